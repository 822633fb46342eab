/*
 * Maps Film to the FILM table for greenDAO. Properties fixes each field's column name and ordinal,
 * and createTable declares the columns in that order. bindValues writes an entity into statement
 * parameters 1 to 7, and the two readEntity methods read the columns back from a cursor starting
 * at an offset. AbstractDao calls these hooks for inserts, updates and queries, and
 * MyDatabaseHelper creates the table and registers this DAO. getFilmFromCursor finds the columns
 * by name instead of by position.
 */
package com.meldavan.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table FILM.
*/
public class FilmDao extends AbstractDao<Film, Long> {

    /**
     * The SQL strings below repeat this name literally, so renaming the table means changing them
     * as well.
     */
    public static final String TABLENAME = "FILM";

    /**
     * Properties of entity Film.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, the name Android's CursorAdapter expects. Ordinal 0 is the
         * column readKey and readEntity read at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Summary = new Property(4, String.class, "summary", false, "SUMMARY");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property ChapterCount = new Property(6, Integer.class, "chapterCount", false, "CHAPTER_COUNT");
    };


    public FilmDao(DaoConfig config) {
        super(config);
    }
    
    public FilmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // MyDatabaseHelper.onCreate passes true, so running this on a database that already has
        // FILM does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the readEntity offsets.
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite row id, so a row inserted with
        // a NULL id gets the next free one.
        String sql = "CREATE TABLE " + constraint + "'FILM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_ID' INTEGER," + // 1: serverId
                "'NAME' TEXT," + // 2: name
                "'IMAGE_URL' TEXT," + // 3: imageUrl
                "'SUMMARY' TEXT," + // 4: summary
                "'STATUS' TEXT," + // 5: status
                "'CHAPTER_COUNT' INTEGER);"; // 6: chapterCount
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FILM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Film entity) {
        // The statement is reused across calls, so the previous entity's values are cleared first.
        // Without this, a null field here would keep the last row's value instead of being stored
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so the property with ordinal 0 binds at 1, and
            // every field below is shifted by one the same way.
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
 
        Integer chapterCount = entity.getChapterCount();
        if (chapterCount != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(7, chapterCount);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a query on FILM alone.
        // The key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Film readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL column becomes a null field instead
        // of whatever the getter returns for NULL.
        Film entity = new Film( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // summary
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // chapterCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Film entity, int offset) {
        // Fills an existing object in place, column by column as above, so anything holding that
        // object sees the new values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapterCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Film entity, long rowId) {
        // Called after an insert with the SQLite row id, which here is _id. For example, inserting
        // into a table whose largest _id is 41 sets the entity's id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Film entity) {
        // Returns null both for a null entity and for one that was never inserted.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update Film rows by key.
        return true;
    }

    /** Reads a film by column name, so it also works on joins where the columns move. */
    public static Film getFilmFromCursor(Cursor cursor) {
        // Looks each column up by name, so the FILM columns may sit anywhere in the cursor, for
        // example after another table's columns in a join. All seven names must be present.
        int id = cursor.getColumnIndex(Properties.Id.columnName);
        int serverId = cursor.getColumnIndex(Properties.ServerId.columnName);
        int name = cursor.getColumnIndex(Properties.Name.columnName);
        int imageUrl = cursor.getColumnIndex(Properties.ImageUrl.columnName);
        int summary = cursor.getColumnIndex(Properties.Summary.columnName);
        int status = cursor.getColumnIndex(Properties.Status.columnName);
        int chapterCount = cursor.getColumnIndex(Properties.ChapterCount.columnName);
        return new Film( //
            cursor.isNull(id) ? null : cursor.getLong(id), // id
            cursor.isNull(serverId) ? null : cursor.getLong(serverId), // serverId
            cursor.isNull(name) ? null : cursor.getString(name), // name
            cursor.isNull(imageUrl) ? null : cursor.getString(imageUrl), // imageUrl
            cursor.isNull(summary) ? null : cursor.getString(summary), // summary
            cursor.isNull(status) ? null : cursor.getString(status), // status
            cursor.isNull(chapterCount) ? null : cursor.getInt(chapterCount) // chapterCount
        );
    }
    
}
