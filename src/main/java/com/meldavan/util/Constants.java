/*
 * Holds enums shared across the app. DownloadStatus values must keep their order, because the
 * stored ordinals depend on it.
 */
package com.meldavan.util;

public class Constants {

	/** States of FilmService's MediaPlayer. */
	public enum MediaState {
		IDLE, PREPARED, STARTED, PAUSED, ERROR, END
	}

	/** States of a DownloadChapter; the ordinal is what the database stores. */
	public enum DownloadStatus {
		NOT_STARTED, DOWNLOADING, SUCCEED, FAILED
	}
}
