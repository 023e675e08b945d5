/*
 * Maps LiveParamsRequestParams objects to the LIVE_PARAMS_REQUEST_PARAMS table. The table is keyed
 * by a nullable Long stored in _id, declared INTEGER PRIMARY KEY AUTOINCREMENT. An insert with a
 * null id leaves _id unbound, SQLite assigns the key, and updateKeyAfterInsert writes it back into
 * the entity. readEntity and both bindValues overloads walk columns 0 to 4 in the same order as
 * the Property ordinals and the CREATE TABLE columns.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.model.LiveParamsRequestParams;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_PARAMS_REQUEST_PARAMS".
*/
public class LiveParamsRequestParamsDao extends AbstractDao<LiveParamsRequestParams, Long> {

    /**
     * Table name for this DAO; the SQL below repeats it literally.
     */
    public static final String TABLENAME = "LIVE_PARAMS_REQUEST_PARAMS";

    /**
     * Properties of entity LiveParamsRequestParams.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property UserId;
        public final static Property LiveId;
        public final static Property Sep;
        public final static Property MapJson;

        static {
            AppMethodBeat.i(55286);
            // The property is named Id with a capital I, which differs from the lowercase id used
            // by the other DAOs. Queries must use this Property constant rather than a hand-typed
            // name.
            Id = new Property(0, Long.class, "Id", true, "_id");
            UserId = new Property(1, String.class, "userId", false, "USER_ID");
            LiveId = new Property(2, int.class, "liveId", false, "LIVE_ID");
            Sep = new Property(3, String.class, "sep", false, "SEP");
            MapJson = new Property(4, String.class, "mapJson", false, "MAP_JSON");
            AppMethodBeat.o(55286);
        }
    }


    public LiveParamsRequestParamsDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55225);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse a rowid, even one freed by deleting the newest
        // row, so assigned ids only grow. USER_ID, SEP and MAP_JSON may be NULL, but LIVE_ID may
        // not.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_PARAMS_REQUEST_PARAMS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 2: liveId
                "\"SEP\" TEXT," + // 3: sep
                "\"MAP_JSON\" TEXT);"); // 4: mapJson
        AppMethodBeat.o(55225);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55226);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_PARAMS_REQUEST_PARAMS\"";
        db.execSQL(sql);
        AppMethodBeat.o(55226);
    }

    /**
     * Binds the five fields to parameters 1 to 5 after clearing old bindings. A null Id or null
     * string therefore stays NULL, and a null Id lets SQLite pick the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveParamsRequestParams entity) {
        AppMethodBeat.i(55227);
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getLiveId());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(4, sep);
        }
 
        String mapJson = entity.getMapJson();
        if (mapJson != null) {
            stmt.bindString(5, mapJson);
        }
        AppMethodBeat.o(55227);
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, for Android's SQLiteStatement;
     * both overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveParamsRequestParams entity) {
        AppMethodBeat.i(55228);
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getLiveId());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(4, sep);
        }
 
        String mapJson = entity.getMapJson();
        if (mapJson != null) {
            stmt.bindString(5, mapJson);
        }
        AppMethodBeat.o(55228);
    }

    /**
     * Reads only the key column at offset; a NULL becomes a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(55229);
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(55229);
        return key;
    }    

    @Override
    public LiveParamsRequestParams readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55230);
        // Arguments follow Property order, and every column except liveId goes through isNull so
        // that NULL becomes null.
        LiveParamsRequestParams entity = new LiveParamsRequestParams(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // liveId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sep
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // mapJson
        );
        AppMethodBeat.o(55230);
        return entity;
    }
    
    /**
     * Stores the rowid from the insert as the entity's Id and returns it as the key. With
     * AUTOINCREMENT, this value is always larger than any id the table has handed out before.
     */
    @Override
    protected final Long updateKeyAfterInsert(LiveParamsRequestParams entity, long rowId) {
        AppMethodBeat.i(55231);
        entity.setId(rowId);
        AppMethodBeat.o(55231);
        return rowId;
    }
    
    /**
     * Returns null for a null entity instead of throwing, unlike hasKey.
     */
    @Override
    public Long getKey(LiveParamsRequestParams entity) {
        AppMethodBeat.i(55232);
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(55232);
            return id;
        } else {
            AppMethodBeat.o(55232);
            return null;
        }
    }

    /**
     * Reports that an existing entity can be refilled in place by the three-argument readEntity
     * below.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Overwrites all five fields, including Id, from the row at offset, in the same column order
     * as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, LiveParamsRequestParams entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLiveId(cursor.getInt(offset + 2));
        entity.setSep(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMapJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * Returns true once Id is set, either by the caller or by updateKeyAfterInsert. A null entity
     * throws here.
     */
    @Override
    public boolean hasKey(LiveParamsRequestParams entity) {
        return entity.getId() != null;
    }
}
