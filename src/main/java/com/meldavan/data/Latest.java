/*
 * Holds one row of the LATEST table: its own key, a film id and a name, which LatestDao reads and
 * writes in that column order.
 */
package com.meldavan.data;

/**
 * Entity mapped to table LATEST.
 */
public class Latest {

	private Long id;
	private Long filmId;
	private String name;

	public Latest() {
	}

	public Latest(Long id, Long filmId, String name) {
		this.id = id;
		this.filmId = filmId;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getFilmId() {
		return filmId;
	}

	public void setFilmId(Long filmId) {
		this.filmId = filmId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
