/*
 * Holds one row of the FILM table plus the category links an API reply carries. FilmDao reads and
 * writes the seven column fields in constructor order. The class is Serializable so a Film can
 * travel in an Intent, where categoryAndFilms is left behind.
 */
package com.meldavan.data;

import java.util.List;

/**
 * Entity mapped to table FILM.
 */
public class Film implements java.io.Serializable {

	/**
	 * Row key. It is null until FilmDao.updateKeyAfterInsert fills it with the row id; while it is
	 * null, bindValues leaves parameter 1 unbound.
	 */
	private Long id;
	private Long serverId;
	private String name;
	private String imageUrl;
	private String summary;
	private String status;
	private Integer chapterCount;

	/**
	 * Category links from the API. Not a column; transient because CategoryAndFilm is not
	 * Serializable and a Film travels in Intents.
	 */
	private transient List<CategoryAndFilm> categoryAndFilms;

	public Film() {
	}

	/**
	 * The argument order matches column ordinals 0 to 6 in FilmDao.Properties, which readEntity
	 * and getFilmFromCursor rely on when they call this constructor.
	 */
	public Film(Long id, Long serverId, String name, String imageUrl, String summary, String status,
			Integer chapterCount) {
		this.id = id;
		this.serverId = serverId;
		this.name = name;
		this.imageUrl = imageUrl;
		this.summary = summary;
		this.status = status;
		this.chapterCount = chapterCount;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(Integer chapterCount) {
		this.chapterCount = chapterCount;
	}

	public List<CategoryAndFilm> getCategoryAndFilms() {
		return categoryAndFilms;
	}

	public void setCategoryAndFilms(List<CategoryAndFilm> categoryAndFilms) {
		this.categoryAndFilms = categoryAndFilms;
	}

	/**
	 * Returns the name alone, so printing a Film, as AppExample does with the pickedFilm extra,
	 * shows its title; it is null when the name is null.
	 */
	@Override
	public String toString() {
		return name;
	}
}
