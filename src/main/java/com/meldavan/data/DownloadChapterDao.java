/*
 * Maps DownloadChapter objects to the DOWNLOAD_CHAPTER table through greenDAO's AbstractDao. Eight
 * columns keep one order: id, chapterId, chapterName, filmId, imageUrl, videoUrl, downloadStatus,
 * percent. That order is shared by createTable, the Property ordinals, the bind slots and the
 * cursor offsets. imageUrl sits before videoUrl here, the reverse of ChapterDao, so values copied
 * between the two tables must go by name, not position.
 */
package com.meldavan.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table DOWNLOAD_CHAPTER.
*/
public class DownloadChapterDao extends AbstractDao<DownloadChapter, Long> {

    public static final String TABLENAME = "DOWNLOAD_CHAPTER";

    /**
     * Properties of entity DownloadChapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChapterId = new Property(1, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterName = new Property(2, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property FilmId = new Property(3, Long.class, "filmId", false, "FILM_ID");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property VideoUrl = new Property(5, String.class, "videoUrl", false, "VIDEO_URL");
        /**
         * The two Integer fields are stored as INTEGER columns and mapped to Integer properties.
         */
        public final static Property DownloadStatus = new Property(6, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property Percent = new Property(7, Integer.class, "percent", false, "PERCENT");
    };


    public DownloadChapterDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so an insert without an id gets a fresh
        // one.
        String sql = "CREATE TABLE " + constraint + "'DOWNLOAD_CHAPTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CHAPTER_ID' TEXT," + // 1: chapterId
                "'CHAPTER_NAME' TEXT," + // 2: chapterName
                "'FILM_ID' INTEGER," + // 3: filmId
                "'IMAGE_URL' TEXT," + // 4: imageUrl
                "'VIDEO_URL' TEXT," + // 5: videoUrl
                "'DOWNLOAD_STATUS' INTEGER," + // 6: downloadStatus
                "'PERCENT' INTEGER);"; // 7: percent
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_CHAPTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadChapter entity) {
        // After clearBindings every slot is NULL, so each null field below is simply left unbound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based: the Property with ordinal n fills slot n + 1.
            stmt.bindLong(1, id);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(3, chapterName);
        }
 
        Long filmId = entity.getFilmId();
        if (filmId != null) {
            stmt.bindLong(4, filmId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
 
        Integer downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            // Integer fields are widened to long for bindLong.
            stmt.bindLong(7, downloadStatus);
        }
 
        Integer percent = entity.getPercent();
        if (percent != null) {
            stmt.bindLong(8, percent);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the entity's first column, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadChapter readEntity(Cursor cursor, int offset) {
        // For offset 0, the columns are read in table order from 0 to 7; a larger offset shifts
        // all of them, as when the entity's columns follow others in a cursor.
        DownloadChapter entity = new DownloadChapter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // filmId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoUrl
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // downloadStatus
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // percent
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadChapter entity, int offset) {
        // Refreshes an existing entity in place from the same columns, writing null for every NULL
        // column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilmId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt reads the INTEGER columns into the boxed Integer fields.
        entity.setDownloadStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPercent(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DownloadChapter entity, long rowId) {
        // The new rowid is the _id value, so writing it back gives the entity the key of its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadChapter entity) {
        // A null entity, or one never inserted, yields a null key.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
