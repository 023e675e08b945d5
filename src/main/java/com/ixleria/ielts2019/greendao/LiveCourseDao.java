/*
 * Maps LiveCourse objects to the LIVE_COURSE table, whose nullable Long id is stored in the _id
 * column declared INTEGER PRIMARY KEY. On insert, bindValues leaves _id unbound when the id is
 * null, so SQLite assigns a rowid, and greenDAO hands that rowid to updateKeyAfterInsert, which
 * writes it back into the entity. readKey, getKey and hasKey expose that id as the key. readEntity
 * rebuilds an object from cursor columns offset to offset+7, in the same order as the Property
 * ordinals and the CREATE TABLE columns.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.model.db.LiveCourse;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_COURSE".
*/
public class LiveCourseDao extends AbstractDao<LiveCourse, Long> {

    /**
     * Table name for this DAO; the SQL below repeats it literally, so both must change together.
     */
    public static final String TABLENAME = "LIVE_COURSE";

    /**
     * Properties of entity LiveCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as a primary key, and it maps to the _id column rather
         * than to a column named ID.
         */
        public final static Property Id;
        public final static Property UserId;
        public final static Property LiveType;
        public final static Property Name;
        public final static Property UserProductId;
        public final static Property SeasonId;
        public final static Property ProductLine;
        public final static Property LiveCourseJson;

        static {
            AppMethodBeat.i(55285);
            Id = new Property(0, Long.class, "id", true, "_id");
            UserId = new Property(1, String.class, "userId", false, "USER_ID");
            LiveType = new Property(2, int.class, "liveType", false, "LIVE_TYPE");
            Name = new Property(3, String.class, "name", false, "NAME");
            UserProductId = new Property(4, long.class, "userProductId", false, "USER_PRODUCT_ID");
            SeasonId = new Property(5, int.class, "seasonId", false, "SEASON_ID");
            ProductLine = new Property(6, int.class, "productLine", false, "PRODUCT_LINE");
            LiveCourseJson = new Property(7, String.class, "liveCourseJson", false, "LIVE_COURSE_JSON");
            AppMethodBeat.o(55285);
        }
    }


    public LiveCourseDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55289);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid. An insert with NULL there
        // receives a new rowid, while an explicit id must not already exist. The three TEXT
        // columns may be NULL, but the int and long columns may not.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_COURSE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"LIVE_TYPE\" INTEGER NOT NULL ," + // 2: liveType
                "\"NAME\" TEXT," + // 3: name
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 4: userProductId
                "\"SEASON_ID\" INTEGER NOT NULL ," + // 5: seasonId
                "\"PRODUCT_LINE\" INTEGER NOT NULL ," + // 6: productLine
                "\"LIVE_COURSE_JSON\" TEXT);"); // 7: liveCourseJson
        AppMethodBeat.o(55289);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55290);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_COURSE\"";
        db.execSQL(sql);
        AppMethodBeat.o(55290);
    }

    /**
     * Binds the eight fields to parameters 1 to 8 after clearing old bindings, so a null id or
     * null string is stored as NULL. Leaving a null id unbound at parameter 1 is what lets SQLite
     * choose the key on insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveCourse entity) {
        AppMethodBeat.i(55291);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getLiveType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getUserProductId());
        stmt.bindLong(6, entity.getSeasonId());
        stmt.bindLong(7, entity.getProductLine());
 
        String liveCourseJson = entity.getLiveCourseJson();
        if (liveCourseJson != null) {
            stmt.bindString(8, liveCourseJson);
        }
        AppMethodBeat.o(55291);
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, for Android's SQLiteStatement;
     * both overloads must stay in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveCourse entity) {
        AppMethodBeat.i(55292);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getLiveType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getUserProductId());
        stmt.bindLong(6, entity.getSeasonId());
        stmt.bindLong(7, entity.getProductLine());
 
        String liveCourseJson = entity.getLiveCourseJson();
        if (liveCourseJson != null) {
            stmt.bindString(8, liveCourseJson);
        }
        AppMethodBeat.o(55292);
    }

    /**
     * Reads only the key column at offset and returns null for NULL, which keeps the key a
     * nullable Long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(55293);
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(55293);
        return key;
    }    

    @Override
    public LiveCourse readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55294);
        // Constructor arguments follow Property order. Each TEXT column and the id are checked
        // with isNull so that a stored NULL becomes null.
        LiveCourse entity = new LiveCourse(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // liveType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getLong(offset + 4), // userProductId
            cursor.getInt(offset + 5), // seasonId
            cursor.getInt(offset + 6), // productLine
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // liveCourseJson
        );
        AppMethodBeat.o(55294);
        return entity;
    }
    
    /**
     * Called after an insert with the rowid SQLite returned. Because _id aliases the rowid,
     * storing that value as the id makes the object match its row. For example, inserting a course
     * with a null id into a table whose highest rowid is 4 normally sets the id to 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(LiveCourse entity, long rowId) {
        AppMethodBeat.i(55295);
        entity.setId(rowId);
        AppMethodBeat.o(55295);
        return rowId;
    }
    
    /**
     * Handles null input: a null entity yields null instead of throwing, unlike hasKey.
     */
    @Override
    public Long getKey(LiveCourse entity) {
        AppMethodBeat.i(55296);
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(55296);
            return id;
        } else {
            AppMethodBeat.o(55296);
            return null;
        }
    }

    /**
     * Reports that an existing LiveCourse can be refilled in place through the three-argument
     * readEntity below.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Overwrites all eight fields, including the id, from the row at offset, using the same column
     * order as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, LiveCourse entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLiveType(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserProductId(cursor.getLong(offset + 4));
        entity.setSeasonId(cursor.getInt(offset + 5));
        entity.setProductLine(cursor.getInt(offset + 6));
        entity.setLiveCourseJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Returns true once an id is set, either by the caller or by updateKeyAfterInsert. A null
     * entity throws here.
     */
    @Override
    public boolean hasKey(LiveCourse entity) {
        return entity.getId() != null;
    }
}
