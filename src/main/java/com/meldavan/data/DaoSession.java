/*
 * Creates and holds one DAO for each of seven entity tables, all working on the database passed
 * in. Each DAO gets its own clone of the shared configuration from daoConfigMap, given an identity
 * scope of the requested type, so entity caching in this session is kept apart from any other
 * session built from the same map. The DAOs are registered with the base session by entity class
 * and handed out through getters, and clear empties every scope.
 */
package com.meldavan.data;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configurations; each is a clone, so calling initIdentityScope on it leaves the
     * map's shared entries unchanged.
     */
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig filmDaoConfig;
    private final DaoConfig categoryAndFilmDaoConfig;
    private final DaoConfig chapterDaoConfig;
    private final DaoConfig bookmarkDaoConfig;
    private final DaoConfig latestDaoConfig;
    private final DaoConfig downloadChapterDaoConfig;

    private final CategoryDao categoryDao;
    private final FilmDao filmDao;
    private final CategoryAndFilmDao categoryAndFilmDao;
    private final ChapterDao chapterDao;
    private final BookmarkDao bookmarkDao;
    private final DownloadChapterDao downloadChapterDao;
    private final LatestDao latestDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the seven DAO classes; a missing one makes get
        // return null and the clone call throw.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        filmDaoConfig = daoConfigMap.get(FilmDao.class).clone();
        filmDaoConfig.initIdentityScope(type);

        categoryAndFilmDaoConfig = daoConfigMap.get(CategoryAndFilmDao.class).clone();
        categoryAndFilmDaoConfig.initIdentityScope(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);

        latestDaoConfig = daoConfigMap.get(LatestDao.class).clone();
        latestDaoConfig.initIdentityScope(type);
        
        downloadChapterDaoConfig = daoConfigMap.get(DownloadChapterDao.class).clone();
        downloadChapterDaoConfig.initIdentityScope(type);
        
        // Configs are finished first because each DAO is constructed from its config together with
        // a reference to this session.
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        filmDao = new FilmDao(filmDaoConfig, this);
        categoryAndFilmDao = new CategoryAndFilmDao(categoryAndFilmDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);
        downloadChapterDao = new DownloadChapterDao(downloadChapterDaoConfig, this);
        latestDao = new LatestDao(latestDaoConfig, this);

        // Registering maps each entity class to its DAO, so the base session's generic insert,
        // load and delete calls can find the right DAO from an entity's class.
        registerDao(Category.class, categoryDao);
        registerDao(Film.class, filmDao);
        registerDao(CategoryAndFilm.class, categoryAndFilmDao);
        registerDao(Chapter.class, chapterDao);
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(Latest.class, latestDao);
        registerDao(DownloadChapter.class, downloadChapterDao);
    }
    
    /**
     * Empties each identity scope so cached entities are dropped and later loads read rows from
     * the database again; the stored data is not touched.
     */
    public void clear() {
        categoryDaoConfig.getIdentityScope().clear();
        filmDaoConfig.getIdentityScope().clear();
        categoryAndFilmDaoConfig.getIdentityScope().clear();
        chapterDaoConfig.getIdentityScope().clear();
        bookmarkDaoConfig.getIdentityScope().clear();
        downloadChapterDaoConfig.getIdentityScope().clear();
        latestDaoConfig.getIdentityScope().clear();
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public FilmDao getFilmDao() {
        return filmDao;
    }

    public CategoryAndFilmDao getCategoryAndFilmDao() {
        return categoryAndFilmDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public LatestDao getLatestDao() {
        return latestDao;
    }

	public DownloadChapterDao getDownloadChapterDao() {
		return downloadChapterDao;
	}
}
