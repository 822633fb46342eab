/*
 * One category row; it is Serializable so it can travel as an intent extra, and toString gives the
 * name that list rows show.
 */
package com.meldavan.data;

/**
 * Entity mapped to table CATEGORY.
 */
public class Category implements java.io.Serializable {

	private Long id;
	/**
	 * The id that the category and film links use, not the local _id.
	 */
	private Long serverId;
	private String name;

	public Category() {
	}

	public Category(Long id, Long serverId, String name) {
		this.id = id;
		this.serverId = serverId;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getServerId() {
		return serverId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
