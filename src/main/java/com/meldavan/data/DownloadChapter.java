/*
 * Records one chapter download: the chapter's id and name, its film, both links, a download status
 * and the percent reached. Every field is boxed, so a column that was never set reads back as null
 * rather than 0.
 */
package com.meldavan.data;

/**
 * Entity mapped to table DOWNLOAD_CHAPTER.
 */
public class DownloadChapter {

	private Long id;
	/**
	 * Holds a chapter server id, a String like Chapter.serverId.
	 */
	private String chapterId;
	private String chapterName;
	private Long filmId;
	private String imageUrl;
	private String videoUrl;
	/**
	 * Kept as a plain Integer; this class gives its values no meaning.
	 */
	private Integer downloadStatus;
	/**
	 * Boxed, unlike Chapter.percent, which is an int starting at -1.
	 */
	private Integer percent;

	public DownloadChapter() {
	}

	public DownloadChapter(Long id, String chapterId, String chapterName, Long filmId, String imageUrl,
			String videoUrl, Integer downloadStatus, Integer percent) {
		this.id = id;
		this.chapterId = chapterId;
		this.chapterName = chapterName;
		this.filmId = filmId;
		this.imageUrl = imageUrl;
		this.videoUrl = videoUrl;
		this.downloadStatus = downloadStatus;
		this.percent = percent;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public Long getFilmId() {
		return filmId;
	}

	public void setFilmId(Long filmId) {
		this.filmId = filmId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public Integer getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(Integer downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public Integer getPercent() {
		return percent;
	}

	public void setPercent(Integer percent) {
		this.percent = percent;
	}
}
