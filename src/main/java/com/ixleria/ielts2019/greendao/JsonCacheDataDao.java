/*
 * greenDAO mapping between JsonCacheData objects and the JSON_CACHE_DATA table, where each row
 * holds a JSON text tagged with a user id, an integer data type and a label id. The key is the
 * SQLite row id in column _id. An entity may be inserted with a null id, and updateKeyAfterInsert
 * then writes the new row id back into it. Properties ordinals 0 to 4 line up with the columns in
 * createTable, the 1-based bind indices in bindValues and the cursor offsets in readEntity, so all
 * of them must change together.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.model.db.JsonCacheData;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "JSON_CACHE_DATA".
*/
public class JsonCacheDataDao extends AbstractDao<JsonCacheData, Long> {

    public static final String TABLENAME = "JSON_CACHE_DATA";

    /**
     * Properties of entity JsonCacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property UserId;
        /**
         * DataType is the only primitive int property, so it has no null state, unlike the
         * object-typed columns.
         */
        public final static Property DataType;
        public final static Property LabelId;
        public final static Property ContentJson;

        static {
            AppMethodBeat.i(55284);
            Id = new Property(0, Long.class, "id", true, "_id");
            UserId = new Property(1, String.class, "userId", false, "USER_ID");
            DataType = new Property(2, int.class, "dataType", false, "DATA_TYPE");
            LabelId = new Property(3, String.class, "labelId", false, "LABEL_ID");
            ContentJson = new Property(4, String.class, "contentJson", false, "CONTENT_JSON");
            AppMethodBeat.o(55284);
        }
    }


    public JsonCacheDataDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55181);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is an INTEGER PRIMARY KEY, SQLite makes it an alias of the rowid and assigns
        // a value when NULL is inserted. DATA_TYPE is NOT NULL to match the primitive int field.
        db.execSQL("CREATE TABLE " + constraint + "\"JSON_CACHE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 2: dataType
                "\"LABEL_ID\" TEXT," + // 3: labelId
                "\"CONTENT_JSON\" TEXT);"); // 4: contentJson
        AppMethodBeat.o(55181);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55182);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JSON_CACHE_DATA\"";
        db.execSQL(sql);
        AppMethodBeat.o(55182);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JsonCacheData entity) {
        AppMethodBeat.i(55183);
        // Bindings are cleared first so that a skipped null field goes in as NULL instead of
        // keeping an earlier entity's value. Leaving id unbound lets SQLite pick the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // dataType is always bound, so an unset field is stored as 0.
        stmt.bindLong(3, entity.getDataType());
 
        String labelId = entity.getLabelId();
        if (labelId != null) {
            stmt.bindString(4, labelId);
        }
 
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(5, contentJson);
        }
        AppMethodBeat.o(55183);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JsonCacheData entity) {
        AppMethodBeat.i(55184);
        // Mirror of the DatabaseStatement version, for Android's SQLiteStatement; the bind indices
        // must match it exactly.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getDataType());
 
        String labelId = entity.getLabelId();
        if (labelId != null) {
            stmt.bindString(4, labelId);
        }
 
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(5, contentJson);
        }
        AppMethodBeat.o(55184);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(55185);
        // This reads the _id column at offset, and a NULL key comes back as null rather than 0.
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(55185);
        return key;
    }    

    /** @inheritdoc */
    @Override
    public JsonCacheData readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55186);
        // dataType is read with getInt and no null check, which relies on its NOT NULL column. The
        // other columns turn SQL NULL into null.
        JsonCacheData entity = new JsonCacheData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // labelId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // contentJson
        );
        AppMethodBeat.o(55186);
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(JsonCacheData entity, long rowId) {
        AppMethodBeat.i(55187);
        // This stores the row id SQLite assigned on insert, for example 1 for the first row in an
        // empty table. The caller's object then carries the key used by later updates and deletes.
        entity.setId(rowId);
        Long key = rowId;
        AppMethodBeat.o(55187);
        return key;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JsonCacheData entity) {
        AppMethodBeat.i(55188);
        // A null entity yields a null key without throwing.
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(55188);
            return id;
        } else {
            AppMethodBeat.o(55188);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, JsonCacheData entity, int offset) {
        // This refills an object in place in the same order as the constructing readEntity, and
        // dataType again has no null check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataType(cursor.getInt(offset + 2));
        entity.setLabelId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContentJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public boolean hasKey(JsonCacheData entity) {
        // An entity not yet inserted has a null id and so reports no key. The entity itself must
        // be non-null here.
        return entity.getId() != null;
    }
}
