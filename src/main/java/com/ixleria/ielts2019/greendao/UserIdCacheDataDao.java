/*
 * Maps UserIdCacheData objects to rows of the USER_ID_CACHE_DATA SQLite table for greenDAO's
 * AbstractDao, which calls these methods for inserts, updates and queries. Five columns, in
 * Properties ordinal order 0 to 4, hold the id key, a user id text, an integer data type, a
 * calendar month text and a JSON content text. createTable, the two bindValues overloads and the
 * two readEntity methods must all keep that order. A null id is left unbound on insert, and the
 * row id SQLite assigns is then written back by updateKeyAfterInsert.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.model.db.UserIdCacheData;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserIdCacheDataDao extends AbstractDao<UserIdCacheData, Long> {

    /**
     * createTable and dropTable spell out this name literally, so a rename has to touch all three
     * places.
     */
    public static final String TABLENAME = "USER_ID_CACHE_DATA";

    /**
     * Properties of entity UserIdCacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property UserId;
        public final static Property DataType;
        public final static Property CalendarMonth;
        public final static Property JsonContent;

        static {
            AppMethodBeat.i(55359);
            // The ordinals 0 to 4 fix both the placeholder index (ordinal plus one) and the cursor
            // position (offset plus ordinal); only id, in the _id column, is flagged as the
            // primary key.
            Id = new Property(0, Long.class, "id", true, "_id");
            UserId = new Property(1, String.class, "userId", false, "USER_ID");
            DataType = new Property(2, int.class, "dataType", false, "DATA_TYPE");
            CalendarMonth = new Property(3, String.class, "calendarMonth", false, "CALENDAR_MONTH");
            JsonContent = new Property(4, String.class, "jsonContent", false, "JSON_CONTENT");
            AppMethodBeat.o(55359);
        }
    }


    public UserIdCacheDataDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55345);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike STUDY_RECORD__LIVE, this key has no AUTOINCREMENT, so SQLite may reuse the id of
        // a deleted highest row. Only DATA_TYPE is NOT NULL, matching the one primitive int field,
        // and the three text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ID_CACHE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 2: dataType
                "\"CALENDAR_MONTH\" TEXT," + // 3: calendarMonth
                "\"JSON_CONTENT\" TEXT);"); // 4: jsonContent
        AppMethodBeat.o(55345);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55346);
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ID_CACHE_DATA\"";
        db.execSQL(sql);
        AppMethodBeat.o(55346);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserIdCacheData entity) {
        AppMethodBeat.i(55347);
        // The compiled statement is reused between entities, so the bindings are cleared first;
        // otherwise a null userId, calendarMonth or jsonContent would keep the previous entity's
        // text instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving placeholder 1 unbound for a null id makes an insert store NULL there, so SQLite
        // assigns the row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // dataType is a primitive int and is always bound, even when it is 0.
        stmt.bindLong(3, entity.getDataType());
 
        String calendarMonth = entity.getCalendarMonth();
        if (calendarMonth != null) {
            stmt.bindString(4, calendarMonth);
        }
 
        String jsonContent = entity.getJsonContent();
        if (jsonContent != null) {
            stmt.bindString(5, jsonContent);
        }
        AppMethodBeat.o(55347);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserIdCacheData entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement, so both must be
        // edited together when a column changes.
        AppMethodBeat.i(55348);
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
 
        String calendarMonth = entity.getCalendarMonth();
        if (calendarMonth != null) {
            stmt.bindString(4, calendarMonth);
        }
 
        String jsonContent = entity.getJsonContent();
        if (jsonContent != null) {
            stmt.bindString(5, jsonContent);
        }
        AppMethodBeat.o(55348);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(55349);
        // The key is the first column of the entity's block, and a NULL value yields null rather
        // than 0.
        Long key = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        AppMethodBeat.o(55349);
        return key;
    }    

    /** @inheritdoc */
    @Override
    public UserIdCacheData readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55350);
        // Columns are read relative to offset, so with offset 2 the id comes from column 2 and
        // jsonContent from column 6. Text columns go through isNull so NULL stays null, while
        // dataType is read directly because its column is NOT NULL.
        UserIdCacheData entity = new UserIdCacheData(
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // calendarMonth
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // jsonContent
        );
        AppMethodBeat.o(55350);
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserIdCacheData entity, long rowId) {
        AppMethodBeat.i(55351);
        // Storing the assigned row id on the entity lets a later update or delete of the same
        // object reach its row.
        entity.setId(rowId);
        Long key = rowId;
        AppMethodBeat.o(55351);
        return key;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserIdCacheData entity) {
        AppMethodBeat.i(55352);
        // A null entity gives null instead of a NullPointerException, and both branches call o
        // before returning so it pairs with the i call.
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(55352);
            return id;
        } else {
            AppMethodBeat.o(55352);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, UserIdCacheData entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataType(cursor.getInt(offset + 2));
        entity.setCalendarMonth(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJsonContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public boolean hasKey(UserIdCacheData entity) {
        // An entity whose id is still null has no key yet for the base class to address its row.
        return entity.getId() != null;
    }
}
