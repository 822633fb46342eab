/*
 * Maps Bookmark entities to the BOOKMARK table through the greenDAO AbstractDao base. It creates
 * and drops the table and its FILM_ID index, binds entity fields to statement parameters, and
 * rebuilds entities from cursor columns in the fixed order given by Properties. Two extra queries
 * sit on top: one finds a bookmark for a film id, and one joins bookmarks with the film table and
 * attaches each Film to its Bookmark.
 */
package com.meldavan.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table BOOKMARK.
*/
public class BookmarkDao extends AbstractDao<Bookmark, Long> {

    public static final String TABLENAME = "BOOKMARK";

    /**
     * Properties of entity Bookmark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, which bindValues and readEntity
         * rely on: ordinal 0 is bound at parameter 1 and read at cursor offset + 0, ordinal 4 at
         * parameter 5 and offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FilmId = new Property(1, Long.class, "filmId", false, "FILM_ID");
        public final static Property ChapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property LastPlayedTime = new Property(4, Integer.class, "lastPlayedTime", false, "LAST_PLAYED_TIME");
    };


    public BookmarkDao(DaoConfig config) {
        super(config);
    }
    
    public BookmarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table; the same prefix goes on the index statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "'BOOKMARK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FILM_ID' INTEGER," + // 1: filmId
                "'CHAPTER_ID' TEXT," + // 2: chapterId
                "'CHAPTER_NAME' TEXT," + // 3: chapterName
                "'LAST_PLAYED_TIME' INTEGER);"; // 4: lastPlayedTime
        db.execSQL(sql);
        // execSQL runs one statement, so the index gets its own call.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOOKMARK_FILM_ID ON BOOKMARK (FILM_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOKMARK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Bookmark entity) {
        // The statement is reused across entities, and a null field skips its bind; clearing first
        // makes such a field go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long filmId = entity.getFilmId();
        if (filmId != null) {
            stmt.bindLong(2, filmId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        Integer lastPlayedTime = entity.getLastPlayedTime();
        if (lastPlayedTime != null) {
            stmt.bindLong(5, lastPlayedTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the given offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        Bookmark entity = new Bookmark( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // filmId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // lastPlayedTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bookmark entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilmId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastPlayedTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Bookmark entity, long rowId) {
        // After an insert, the row id SQLite assigned becomes the entity's id, so later updates
        // and deletes target the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Bookmark entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Returns one bookmark with the given film id, or null if there is none; with limit(1) and no
     * ordering, which bookmark comes back when several match is not fixed by the query.
     */
    public Bookmark getBookMarkFromFilmId(long filmId)
    {
    	List<Bookmark> bookmarks = queryBuilder()
    	.where(Properties.FilmId.eq(filmId))
    	.limit(1).list();
    	
    	return bookmarks.size()>0?bookmarks.get(0):null;
    }

	public List<Bookmark> getAllBookmarksWithFilm() 
	{
		List<Bookmark> result = new ArrayList<Bookmark>();
		
		// The inner join returns bookmark and film columns in one row and keeps only bookmarks
		// whose FILM_ID equals some film's server_id; bookmarks with no matching film are left
		// out.
		String query = "select distinct * from bookmark b inner join film f on b.film_id=f.server_id";
		Cursor cursor = db.rawQuery(query, null);
		// On an empty result the cursor stays after the last row, so the loop does not run and an
		// empty list is returned.
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			//Get Bookmark Info
			Bookmark bookmark = getBookmarkFromCursor(cursor);
			//Get film info
			Film film = FilmDao.getFilmFromCursor(cursor);
			
			bookmark.setFilm(film);
			// getBookmarkFromCursor does not read FILM_ID, so the film id is taken from the joined
			// film, which equals it by the join condition.
			bookmark.setFilmId(film.getServerId());
			result.add(bookmark);

			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Reads columns by name rather than by position because the joined cursor does not follow the
	 * Properties ordering.
	 */
	private Bookmark getBookmarkFromCursor(Cursor cursor){
		Bookmark bookmark = new Bookmark();
		//Set properties for Bookmark

		bookmark.setId(cursor.getLong(cursor.getColumnIndex(Properties.Id.columnName)));
		bookmark.setChapterId(cursor.getString(cursor.getColumnIndex(Properties.ChapterId.columnName)));
		bookmark.setChapterName(cursor.getString(cursor.getColumnIndex(Properties.ChapterName.columnName)));
		bookmark.setLastPlayedTime(cursor.getInt(cursor.getColumnIndex(Properties.LastPlayedTime.columnName)));
		
		return bookmark;
	}
}
