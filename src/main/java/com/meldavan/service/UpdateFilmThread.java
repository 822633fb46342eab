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

/**
 * Background thread that fetches changed films through FilmSAO and merges them into the local
 * database, at most once per day. It broadcasts when done.
 */
public class UpdateFilmThread extends Thread {
	/**
	 * Static so every caller sees a running update. While it is set, isRecentUpdate returns true
	 * and no second thread starts.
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
	 * Returns true while an update runs. Otherwise an update counts as recent only if it happened
	 * after local midnight today, so one made at 23:50 stops counting at 00:00.
	 */
	public static boolean isRecentUpdate(Context context) {
		if (!isUpdating) {
			MyPreferenceManager pref = new MyPreferenceManager(context);
			String lastUpdate = pref.getFormatedLastUpdate();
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

	/**
	 * Holds the application context so the thread does not keep an Activity alive.
	 */
	private UpdateFilmThread(Context context) {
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
							// All film and category writes go into one transaction.
							filmDao.getDatabase().beginTransaction();
							Film temps = null;
							List<Film> temp = null;

							CategoryAndFilmDao categoryAndFilmDao = mDaoSession.getCategoryAndFilmDao();
							CategoryAndFilm Cat_titel = null;
							List<CategoryAndFilm> temps_cat=null;
							for (Film updateFi : updateList) {
								// Films are matched by server id. An existing row keeps its local
								// id and only gets these four fields from the server.
								temp = filmDao.queryBuilder().where(FilmDao.Properties.ServerId.eq(updateFi.getServerId())).limit(1).list();
								if (temp != null &&temp.size()>0){  // in data base
									temps = temp.get(0);
									temps.setChapterCount(updateFi.getChapterCount());
									temps.setImageUrl(updateFi.getImageUrl());
									temps.setStatus(updateFi.getStatus());
									temps.setSummary(updateFi.getSummary());
									filmDao.update(temps);
								}else{ // not in data base, insert it
									// insert returns the new row id, which is written back to the
									// entity.
									long movieId = filmDao.insert(updateFi);
									updateFi.setId(movieId);
								}
								// stores the category links of the film
								if (updateFi.getCategoryAndFilms()!=null){
									for (CategoryAndFilm catFilm :updateFi.getCategoryAndFilms()){
										// updates category ceck if exist
										temps_cat =  categoryAndFilmDao.queryBuilder() .where(CategoryAndFilmDao.Properties.FilmId.eq(catFilm.getFilmId()), CategoryAndFilmDao.Properties.CategoryId.eq(catFilm.getCategoryId())).limit(1).list();
										if (temps_cat !=null && temps_cat.size()>0){
											Cat_titel=temps_cat.get(0);
											Cat_titel.setFilmId((catFilm.getFilmId()));
											Cat_titel.setCategoryId(catFilm.getCategoryId());                   //spara category
											categoryAndFilmDao.update(Cat_titel);
										}else{// not in data base, insert it
											long catId =categoryAndFilmDao.insert(catFilm);
											catFilm.setId(catId);
										}//end 					Cat and movie
									}								}
								//end movies
							}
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
			Log.e("UpdateFilmThread", e.getMessage());
		} finally {
			// Runs even after a failure, so listeners always get the finished broadcast and the
			// flag never stays set.
			isUpdating = false;
			context.sendBroadcast(new Intent(
					"action.update.films.finished"));
		}
	}

}
