/*
 * Maps Update entities to rows of a seven-column SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id stored in the "_id" column. createTable and dropTable are static
 * helpers run against a raw SQLiteDatabase. The instance methods are callbacks the base class
 * invokes: bindValues fills a prepared statement for writes, readKey and readEntity turn a cursor
 * row back into a key or an entity, and updateKeyAfterInsert writes the new row id into the
 * entity. All of them share one column order: Properties ordinals 0–6, the CREATE TABLE column
 * list, bind indexes 1–7 and cursor offsets +0 to +6 must stay aligned.
 */
package com.meldavan.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UPDATE".
*/
public class UpdateDao extends AbstractDao<Update, Long> {

    /**
     * Quoted as in createTable, since UPDATE is a keyword and greenDAO puts TABLENAME as is into
     * its INSERT, SELECT, UPDATE and DELETE SQL; deleteAll() and count() quote it again and fail.
     */
    public static final String TABLENAME = "'UPDATE'";

    /**
     * Properties of entity Update.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is flagged as the primary key (true) and maps field "id" to column "_id". Each
         * ordinal equals the cursor offset used by readEntity and is one less than the bind index
         * used in bindValues, so Status is ordinal 6, offset 6 and bind index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pkname = new Property(1, String.class, "pkname", false, "PKNAME");
        public final static Property Devid_sa = new Property(2, String.class, "devid_sa", false, "DEVID_SA");
        public final static Property Appid_sa = new Property(3, String.class, "appid_sa", false, "APPID_SA");
        public final static Property Devid_ap = new Property(4, String.class, "devid_ap", false, "DEVID_AP");
        public final static Property Appid_ap = new Property(5, String.class, "appid_ap", false, "APPID_AP");
        public final static Property Status = new Property(6, Long.class, "status", false, "STATUS");
    }


    /**
     * The class keeps no instance state of its own; config carries everything the base class
     * needs.
     */
    public UpdateDao(DaoConfig config) {
        super(config);
    }
    
    public UpdateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'UPDATE' (", so a
        // second call on an existing table is a no-op instead of an error.
        String sql = "CREATE TABLE " + constraint + "'UPDATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PKNAME' TEXT," + // 1: pkname
                "'DEVID_SA' TEXT," + // 2: devid_sa
                "'APPID_SA' TEXT," + // 3: appid_sa
                "'DEVID_AP' TEXT," + // 4: devid_ap
                "'APPID_AP' TEXT," + // 5: appid_ap
                "'STATUS' INTEGER);"; // 6: status
        db.execSQL(sql);
        // execSQL runs one statement, so the index gets its own call.
        db.execSQL("CREATE INDEX " + constraint + "IDX_UPDATE ON 'UPDATE' (_id);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws from execSQL. SQLite drops the
        // table's indexes along with it, so IDX_UPDATE needs no separate drop.
        String ifExistsStr = ifExists ? "IF EXISTS " : "";
        String sql = "DROP TABLE " + ifExistsStr + "'UPDATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Update entity) {
        // The statement may be reused across entities, so bindings are cleared first. A null field
        // is then left unbound and written as NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id stays NULL, so on insert SQLite picks a rowid for the INTEGER PRIMARY KEY
        // column; updateKeyAfterInsert then stores that value back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pkname = entity.getPkname();
        if (pkname != null) {
            stmt.bindString(2, pkname);
        }
 
        String devid_sa = entity.getDevid_sa();
        if (devid_sa != null) {
            stmt.bindString(3, devid_sa);
        }
 
        String appid_sa = entity.getAppid_sa();
        if (appid_sa != null) {
            stmt.bindString(4, appid_sa);
        }
 
        String devid_ap = entity.getDevid_ap();
        if (devid_ap != null) {
            stmt.bindString(5, devid_ap);
        }
 
        String appid_ap = entity.getAppid_ap();
        if (appid_ap != null) {
            stmt.bindString(6, appid_ap);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so offset + 0 is "_id".
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Update readEntity(Cursor cursor, int offset) {
        // Each isNull check turns SQL NULL into Java null instead of leaving it to getLong or
        // getString to decide what a NULL becomes.
        Update entity = new Update( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pkname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devid_sa
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appid_sa
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // devid_ap
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appid_ap
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Update entity, int offset) {
        // Refreshes an existing entity in place, reading the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPkname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevid_sa(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppid_sa(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevid_ap(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppid_ap(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Update entity, long rowId) {
        // Because "_id" is an INTEGER PRIMARY KEY, it is an alias of SQLite's rowid, so rowId is
        // exactly the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Update entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because Update has setters, which updateKeyAfterInsert and the in-place
        // readEntity rely on.
        return true;
    }
    
}
