/*
 * Wraps one private SharedPreferences file. Each setter saves with apply, which writes in the
 * background, and each getter returns a default when the key was never written.
 */
package com.meldavan.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's settings: the date of the last film update, the player volume and the last chapter
 * played.
 */
public class MyPreferenceManager {
	private static final String PREFERENCE_NAME = "anime_english";
	private static final String LAST_UPDATE = "last_update";
	private static final String VOLUME = "volume";
	private static final String LAST_CHAPTER = "last_chapter";

	private SharedPreferences mPreferences;

	public MyPreferenceManager(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** The last update date as yyyyMMddHHmmss, which needs no escaping in a URL; "" before the first update. */
	public String getFormattedLastUpdate() {
		Date date = getDateLastUpdate();
		// Locale.US keeps the digits ASCII whatever the device locale, and the time is in the
		// device's default zone. The 14 digits are year, month, day, hour, minute and second.
		return date == null ? "" : new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
	}

	/** Null before the first update. */
	public Date getDateLastUpdate() {
		// 0 means never set, so a stored time of exactly the epoch would also read as null.
		long time = mPreferences.getLong(LAST_UPDATE, 0);
		return time == 0 ? null : new Date(time);
	}

	public void setLastUpdate(Date date) {
		mPreferences.edit().putLong(LAST_UPDATE, date.getTime()).apply();
	}

	public float getVolume() {
		// Returns 1.0f, full volume, until a value is stored.
		return mPreferences.getFloat(VOLUME, 1.0f);
	}

	public void setLastChapter(String chapterServerId) {
		mPreferences.edit().putString(LAST_CHAPTER, chapterServerId).apply();
	}
}
