/*
 * Fetches changed films through FilmSAO at most once per calendar day and merges them, with their
 * category links, into the local database. runUpdateFilmThread checks isRecentUpdate, sets the
 * static isUpdating flag and starts the thread. run writes all films and links in one transaction,
 * then stores the update date after a successful merge. It clears the flag and broadcasts
 * "action.update.films.finished" however it ends. While isUpdating is true, isRecentUpdate reports
 * true, so overlapping calls do not start a second thread.
 */
package com.meldavan.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meldavan.data.CategoryAndFilm;
import com.meldavan.data.CategoryAndFilmDao;
import com.meldavan.data.DaoSession;
import com.meldavan.data.Film;
import com.meldavan.data.FilmDao;
import com.meldavan.data.sao.FilmSAO;
import com.meldavan.util.MyDatabaseHelper;
import com.meldavan.util.MyPreferenceManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateFilmThread extends Thread {
	/**
	 * Set before start, so a call arriving before run begins already sees an update in progress.
	 */
	public static boolean isUpdating = false;

	private Context context;
	private MyPreferenceManager preferenceManager;
	private MyDatabaseHelper databaseHelper;
	private DaoSession mDaoSession;
	public static void runUpdateFilmThread(Context context) {
		if (!isRecentUpdate(context)) {
			UpdateFilmThread thread = new UpdateFilmThread(context);
			isUpdating = true;
			thread.start();
		}
	}

	/**
	 * For example, if the last update was yesterday at 23:00, midnight today is later, so this
	 * returns false and a sync runs. If it was today at 07:00, midnight is earlier, so it returns
	 * true.
	 */
	public static boolean isRecentUpdate(Context context) {
		if (!isUpdating) {
			MyPreferenceManager pref = new MyPreferenceManager(context);
			// The formatted string only detects that no update was ever stored; the Date is what
			// gets compared.
			String lastUpdate = pref.getFormattedLastUpdate();
			Date lastUpdateDate = pref.getDateLastUpdate();
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// not recent if never updated or the last update was before twelve AM today
			if (TextUtils.isEmpty(lastUpdate) || calendar.getTime().compareTo(lastUpdateDate) >= 0) {
				return false;
			}
		}
		return true;
	}

	private UpdateFilmThread(Context context) {
		// Keeps the application context, so the thread holds no Activity.
		this.context = context.getApplicationContext();
		preferenceManager = new MyPreferenceManager(this.context);
		databaseHelper = MyDatabaseHelper.getInstance(this.context);
	}

	public void run() {
		super.run();
		try {
			isUpdating = true;
			FilmDao filmDao = databaseHelper.getmSession().getFilmDao();
			List<Film> updateList = FilmSAO.getUpdateFilms(context);
			Log.e("UpdateFilmThread", updateList.toString());

					if (updateList.size() > 0) {
						try {
							mDaoSession = MyDatabaseHelper.getInstance(context).getmSession();
							filmDao.getDatabase().beginTransaction();
							Film existingFilm = null;
							List<Film> existingFilms = null;

							CategoryAndFilmDao categoryAndFilmDao = mDaoSession.getCategoryAndFilmDao();
							CategoryAndFilm existingLink = null;
							List<CategoryAndFilm> existingLinks=null;
							for (Film updateFilm : updateList) {
								// Films are matched by server id, and at most one row is read.
								existingFilms = filmDao.queryBuilder().where(FilmDao.Properties.ServerId.eq(updateFilm.getServerId())).limit(1).list();
								if (existingFilms != null &&existingFilms.size()>0){  // in data base
									existingFilm = existingFilms.get(0);
									// Only chapter count, image URL, status and summary are copied
									// onto the stored row; its other columns keep their values.
									existingFilm.setChapterCount(updateFilm.getChapterCount());
									existingFilm.setImageUrl(updateFilm.getImageUrl());
									existingFilm.setStatus(updateFilm.getStatus());
									existingFilm.setSummary(updateFilm.getSummary());
									filmDao.update(existingFilm);
								}else{ // not in data base, insert it
									// insert returns the new row id, which is written back onto
									// the film.
									long movieId = filmDao.insert(updateFilm);
									updateFilm.setId(movieId);
								}
								// stores the category links of the film
								if (updateFilm.getCategoryAndFilms()!=null){
									for (CategoryAndFilm catFilm :updateFilm.getCategoryAndFilms()){
										// updates category ceck if exist
										existingLinks =  categoryAndFilmDao.queryBuilder() .where(CategoryAndFilmDao.Properties.FilmId.eq(catFilm.getFilmId()), CategoryAndFilmDao.Properties.CategoryId.eq(catFilm.getCategoryId())).limit(1).list();
										if (existingLinks !=null && existingLinks.size()>0){
											existingLink=existingLinks.get(0);
											existingLink.setFilmId(catFilm.getFilmId());
											existingLink.setCategoryId(catFilm.getCategoryId());                   //spara category
											categoryAndFilmDao.update(existingLink);
										}else{// not in data base, insert it
											long catId =categoryAndFilmDao.insert(catFilm);
											catFilm.setId(catId);
										}//end 					Cat and movie
									}								}
								//end movies
							}
							// Marks the transaction for commit only after every film and link is
							// written. Without it, endTransaction rolls the changes back.
							filmDao.getDatabase().setTransactionSuccessful();
						} catch (Exception er) {
							Log.e("UpdateFilmThread", "what is this" + er.getMessage());
							// Rolled back and no date stored, so the next start merges again.
							return;
						}finally {
							filmDao.getDatabase().endTransaction();
						}
					}// end size
			// The date is stored only when the server returned films and they merged. An empty
			// result leaves it unchanged, so the next call tries again.
			if (updateList.size() > 0) {
				preferenceManager.setLastUpdate(new Date());
			}
		} catch (Exception e) {
			// Catches failures in fetching or logging the list, outside the transaction.
			Log.e("UpdateFilmThread", e.getMessage());
		} finally {
			isUpdating = false;
			context.sendBroadcast(new Intent(
					"action.update.films.finished"));
		}
	}

}
