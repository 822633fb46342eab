/*
 * Links one film to one category by their server ids, as MainActivity queries them; a film in
 * several categories has one row per category.
 */
package com.meldavan.data;

/**
 * Entity mapped to table CATEGORY_AND_FILM.
 */
public class CategoryAndFilm {

	private Long id;
	private Long filmId;
	private Long categoryId;

	public CategoryAndFilm() {
	}

	public CategoryAndFilm(Long id, Long filmId, Long categoryId) {
		this.id = id;
		this.filmId = filmId;
		this.categoryId = categoryId;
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

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}
}
