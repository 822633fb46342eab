/*
 * Maps CategoryAndFilm objects to rows of the CATEGORY_AND_FILM table through greenDAO's
 * AbstractDao. The column order in createTable, the Property ordinals, the bind indices in
 * bindValues and the cursor offsets in readEntity all follow one order: id, filmId, categoryId. A
 * change to one must be made in all four.
 */
package com.meldavan.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table CATEGORY_AND_FILM.
*/
public class CategoryAndFilmDao extends AbstractDao<CategoryAndFilm, Long> {

    public static final String TABLENAME = "CATEGORY_AND_FILM";

    /**
     * Properties of entity CategoryAndFilm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make _id the primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FilmId = new Property(1, Long.class, "filmId", false, "FILM_ID");
        public final static Property CategoryId = new Property(2, Long.class, "categoryId", false, "CATEGORY_ID");
    };


    public CategoryAndFilmDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryAndFilmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it on insert when
        // no id is bound.
        String sql = "CREATE TABLE " + constraint + "'CATEGORY_AND_FILM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FILM_ID' INTEGER," + // 1: filmId
                "'CATEGORY_ID' INTEGER);"; // 2: categoryId
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY_AND_FILM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryAndFilm entity) {
        // Cleared first, so a null field is written as NULL rather than keeping a value bound for
        // an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one past the Property ordinal.
            stmt.bindLong(1, id);
        }
 
        Long filmId = entity.getFilmId();
        if (filmId != null) {
            stmt.bindLong(2, filmId);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 0, the id is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryAndFilm readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field rather than 0.
        CategoryAndFilm entity = new CategoryAndFilm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // filmId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // categoryId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryAndFilm entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilmId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CategoryAndFilm entity, long rowId) {
        // Writes the new rowid back, which is the _id here, so the entity carries its key after
        // the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryAndFilm entity) {
        // Null for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
