/*
 * Holds one saved playback position: a film, one of its chapters and the time reached in it.
 * FilmDetailActivity fills filmId with the film's server id and lastPlayedTime with the player's
 * current time, cast to int.
 */
package com.meldavan.data;

/**
 * Entity mapped to table BOOKMARK.
 */
public class Bookmark {

	private Long id;
	private Long filmId;
	/**
	 * Compared with Chapter.getServerId to find the chapter to resume.
	 */
	private String chapterId;
	private String chapterName;
	/**
	 * Null on a Bookmark made with the no-argument constructor until it is set.
	 */
	private Integer lastPlayedTime;

	/** The bookmarked film, set by BookmarkDao.getAllBookmarksWithFilm. Not a column. */
	private Film film;

	public Bookmark() {
	}

	public Bookmark(Long id, Long filmId, String chapterId, String chapterName, Integer lastPlayedTime) {
		this.id = id;
		this.filmId = filmId;
		this.chapterId = chapterId;
		this.chapterName = chapterName;
		this.lastPlayedTime = lastPlayedTime;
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

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public Integer getLastPlayedTime() {
		return lastPlayedTime;
	}

	public void setLastPlayedTime(Integer lastPlayedTime) {
		this.lastPlayedTime = lastPlayedTime;
	}

	public Film getFilm() {
		return film;
	}

	public void setFilm(Film film) {
		this.film = film;
	}
}
