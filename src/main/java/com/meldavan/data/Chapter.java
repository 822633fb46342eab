/*
 * Describes one chapter of a film with its links to a video and an image, plus a download percent
 * kept only in memory. isVideoUrlValid tells whether the video link has the form of a web address.
 */
package com.meldavan.data;

import android.util.Patterns;
import android.webkit.URLUtil;

/**
 * Entity mapped to table CHAPTER.
 */
public class Chapter {

	private Long id;
	/**
	 * A String, unlike the Long ids; bookmarks match it with equals.
	 */
	private String serverId;
	private Long filmId;
	private String name;
	private String videoUrl;
	private String imageUrl;

	/** Download progress shown in the chapter list; -1 means no download requested. Not a column. */
	private int percent = -1;

	public Chapter() {
	}

	public Chapter(Long id, String serverId, Long filmId, String name, String videoUrl, String imageUrl) {
		this.id = id;
		this.serverId = serverId;
		this.filmId = filmId;
		this.name = name;
		this.videoUrl = videoUrl;
		this.imageUrl = imageUrl;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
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

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	/** Tells whether videoUrl is a well-formed http(s) link; false when it is null. */
	public boolean isVideoUrlValid() {
		return URLUtil.isNetworkUrl(videoUrl) && Patterns.WEB_URL.matcher(videoUrl).matches();
	}
}
