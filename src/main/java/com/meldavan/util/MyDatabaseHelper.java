/*
 * Builds one greenDAO session over the app's SQLite database. The constructor opens the writable
 * database, which on first use runs onCreate to make all seven tables. It then registers a
 * DaoConfig for each DAO and creates the session. Callers reach the DAOs through getmSession on
 * the single instance.
 */
package com.meldavan.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldavan.data.BookmarkDao;
import com.meldavan.data.CategoryAndFilmDao;
import com.meldavan.data.CategoryDao;
import com.meldavan.data.ChapterDao;
import com.meldavan.data.DaoSession;
import com.meldavan.data.DownloadChapterDao;
import com.meldavan.data.FilmDao;
import com.meldavan.data.LatestDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app database and holds the one DaoSession every caller shares.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "animeenglish.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Set only inside the synchronized getInstance, so two threads cannot build two helpers.
	 */
	private static MyDatabaseHelper instance;

	private final DaoSession mSession;

	/** Keeps the application context, so the singleton never holds an Activity. */
	public static synchronized MyDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MyDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private MyDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening the database here runs onCreate before the session is built, so the tables exist
		// by the time any DAO is used.
		SQLiteDatabase db = getWritableDatabase();
		Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap =
				new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
		daoConfigMap.put(CategoryDao.class, new DaoConfig(db, CategoryDao.class));
		daoConfigMap.put(FilmDao.class, new DaoConfig(db, FilmDao.class));
		daoConfigMap.put(CategoryAndFilmDao.class, new DaoConfig(db, CategoryAndFilmDao.class));
		daoConfigMap.put(ChapterDao.class, new DaoConfig(db, ChapterDao.class));
		daoConfigMap.put(BookmarkDao.class, new DaoConfig(db, BookmarkDao.class));
		daoConfigMap.put(LatestDao.class, new DaoConfig(db, LatestDao.class));
		daoConfigMap.put(DownloadChapterDao.class, new DaoConfig(db, DownloadChapterDao.class));
		// The Session identity scope makes the session hand back the same object for the same key
		// while it lives, so two loads of one film give one shared Film instance.
		mSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession getmSession() {
		return mSession;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CategoryDao.createTable(db, true);
		FilmDao.createTable(db, true);
		CategoryAndFilmDao.createTable(db, true);
		ChapterDao.createTable(db, true);
		BookmarkDao.createTable(db, true);
		LatestDao.createTable(db, true);
		DownloadChapterDao.createTable(db, true);
	}

	/** Version 1 is the only schema so far, so there is nothing to migrate. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
