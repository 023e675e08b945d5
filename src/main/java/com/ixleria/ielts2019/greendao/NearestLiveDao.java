/*
 * Maps NearestLive objects to rows of the NEAREST_LIVE SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the column list in createTable, the bind positions in both
 * bindValues methods and the cursor offsets in both readEntity methods all follow one column
 * order, so adding or moving a column means changing all of them together. AbstractDao calls
 * bindValues when writing, readKey and readEntity when loading, and updateKeyAfterInsert after an
 * insert to copy the new row id into the object. The nullable _id column is the Long key, and
 * getKey and hasKey read it back from the entity.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.model.db.NearestLive;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEAREST_LIVE".
*/
public class NearestLiveDao extends AbstractDao<NearestLive, Long> {

    /**
     * createTable and dropTable write this name out in their SQL instead of using the constant, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "NEAREST_LIVE";

    /**
     * Properties of entity NearestLive.
    */
    public static class Properties {
        static {
            // Static blocks and field initializers run in textual order, so this entry trace call
            // runs before the Property objects below are built and the matching exit call runs
            // after them.
            AppMethodBeat.i(55239);
        }
        /**
         * Each Property holds its ordinal, Java type, entity property name, a primary-key flag and
         * its column name. The ordinal is the cursor offset from the row start and one less than
         * the bind position. Only id is flagged as the key, and it maps to _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property liveType = new Property(2, int.class, "liveType", false, "LIVE_TYPE");
        public final static Property userProductId = new Property(3, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property seasonId = new Property(4, int.class, "seasonId", false, "SEASON_ID");
        public final static Property productLine = new Property(5, int.class, "productLine", false, "PRODUCT_LINE");
        public final static Property liveGroupId = new Property(6, int.class, "liveGroupId", false, "LIVE_GROUP_ID");
        public final static Property liveId = new Property(7, int.class, "liveId", false, "LIVE_ID");
        public final static Property liveName = new Property(8, String.class, "liveName", false, "LIVE_NAME");
        public final static Property teacherName = new Property(9, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property consumerType = new Property(10, int.class, "consumerType", false, "CONSUMER_TYPE");
        public final static Property startTime = new Property(11, long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(12, long.class, "endTime", false, "END_TIME");
        public final static Property status = new Property(13, int.class, "status", false, "STATUS");
        /**
         * isPush is a Java boolean that is stored as 1 or 0 in an INTEGER column, as the bind and
         * read code below shows.
         */
        public final static Property isPush = new Property(14, boolean.class, "isPush", false, "IS_PUSH");
        public final static Property lType = new Property(15, int.class, "lType", false, "L_TYPE");
        static {
            AppMethodBeat.o(55239);
        }
    }


    /**
     * Hands the table config and owning session to AbstractDao, which holds the DAO's state; this
     * class declares no instance fields.
     */
    public NearestLiveDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55240);
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, a second create on the same database fails in execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it is an alias of the
        // rowid. An insert with a NULL id gets a rowid chosen by SQLite, and the id of a deleted
        // last row can be handed out again. The four columns without NOT NULL are the four read as
        // nullable types: id, userId, liveName and teacherName.
        db.execSQL("CREATE TABLE " + constraint + "\"NEAREST_LIVE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"LIVE_TYPE\" INTEGER NOT NULL ," + // 2: liveType
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 3: userProductId
                "\"SEASON_ID\" INTEGER NOT NULL ," + // 4: seasonId
                "\"PRODUCT_LINE\" INTEGER NOT NULL ," + // 5: productLine
                "\"LIVE_GROUP_ID\" INTEGER NOT NULL ," + // 6: liveGroupId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 7: liveId
                "\"LIVE_NAME\" TEXT," + // 8: liveName
                "\"TEACHER_NAME\" TEXT," + // 9: teacherName
                "\"CONSUMER_TYPE\" INTEGER NOT NULL ," + // 10: consumerType
                "\"START_TIME\" INTEGER NOT NULL ," + // 11: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 12: endTime
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"IS_PUSH\" INTEGER NOT NULL ," + // 14: isPush
                "\"L_TYPE\" INTEGER NOT NULL );"); // 15: lType
        AppMethodBeat.o(55240);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55241);
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEAREST_LIVE\"";
        db.execSQL(sql);
        AppMethodBeat.o(55241);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NearestLive entity) {
        AppMethodBeat.i(55242);
        // The nullable columns below are skipped when null rather than bound. Without this clear,
        // a statement that is used again would keep the previous entity's value for them instead
        // of writing NULL.
        stmt.clearBindings();
 
        // Bind positions are one-based and equal the Property ordinal plus one. For example, id
        // (ordinal 0) binds at 1 and lType (ordinal 15) binds at 16.
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so _id is NULL on insert and SQLite assigns a
        // rowid, which updateKeyAfterInsert then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // The getters for these NOT NULL columns return primitives, so a value is always bound.
        // int values widen to long for bindLong, and userProductId is already a long.
        stmt.bindLong(3, entity.getLiveType());
        stmt.bindLong(4, entity.getUserProductId());
        stmt.bindLong(5, entity.getSeasonId());
        stmt.bindLong(6, entity.getProductLine());
        stmt.bindLong(7, entity.getLiveGroupId());
        stmt.bindLong(8, entity.getLiveId());
 
        String liveName = entity.getLiveName();
        if (liveName != null) {
            stmt.bindString(9, liveName);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(10, teacherName);
        }
        stmt.bindLong(11, entity.getConsumerType());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getStatus());
        // A true isPush is stored as 1 and false as 0. readEntity turns any nonzero value back
        // into true.
        stmt.bindLong(15, entity.getIsPush() ? 1L: 0L);
        stmt.bindLong(16, entity.getLType());
        AppMethodBeat.o(55242);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NearestLive entity) {
        AppMethodBeat.i(55243);
        // This overload must bind the same values at the same positions as the DatabaseStatement
        // overload above. Otherwise a row's contents would depend on which statement type
        // AbstractDao uses.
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
        stmt.bindLong(4, entity.getUserProductId());
        stmt.bindLong(5, entity.getSeasonId());
        stmt.bindLong(6, entity.getProductLine());
        stmt.bindLong(7, entity.getLiveGroupId());
        stmt.bindLong(8, entity.getLiveId());
 
        String liveName = entity.getLiveName();
        if (liveName != null) {
            stmt.bindString(9, liveName);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(10, teacherName);
        }
        stmt.bindLong(11, entity.getConsumerType());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getIsPush() ? 1L: 0L);
        stmt.bindLong(16, entity.getLType());
        AppMethodBeat.o(55243);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(55244);
        // offset is the cursor index of this table's first column, and each field is read at
        // offset plus its ordinal. A NULL _id gives a null key rather than 0.
        Long cursorLong = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(55244);
        return cursorLong;
    }    
 
    @Override
    public NearestLive readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55245);
        // Builds a new entity through the all-fields constructor, whose arguments follow the
        // column order. Only the four nullable columns are checked with isNull; NOT NULL columns
        // are read directly. isPush is read as a short and compared with zero, so a stored 1 gives
        // true and 0 gives false.
        NearestLive entity = new NearestLive( //
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // liveType
            cursor.getLong(offset + 3), // userProductId
            cursor.getInt(offset + 4), // seasonId
            cursor.getInt(offset + 5), // productLine
            cursor.getInt(offset + 6), // liveGroupId
            cursor.getInt(offset + 7), // liveId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // liveName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // teacherName
            cursor.getInt(offset + 10), // consumerType
            cursor.getLong(offset + 11), // startTime
            cursor.getLong(offset + 12), // endTime
            cursor.getInt(offset + 13), // status
            cursor.getShort(offset + 14) != 0, // isPush
            cursor.getInt(offset + 15) // lType
        );
        AppMethodBeat.o(55245);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NearestLive entity, int offset) {
        // Fills an existing object in place, with the same offsets and null handling as the
        // constructor-based readEntity above. The two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLiveType(cursor.getInt(offset + 2));
        entity.setUserProductId(cursor.getLong(offset + 3));
        entity.setSeasonId(cursor.getInt(offset + 4));
        entity.setProductLine(cursor.getInt(offset + 5));
        entity.setLiveGroupId(cursor.getInt(offset + 6));
        entity.setLiveId(cursor.getInt(offset + 7));
        entity.setLiveName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTeacherName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setConsumerType(cursor.getInt(offset + 10));
        entity.setStartTime(cursor.getLong(offset + 11));
        entity.setEndTime(cursor.getLong(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setIsPush(cursor.getShort(offset + 14) != 0);
        entity.setLType(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NearestLive entity, long rowId) {
        AppMethodBeat.i(55246);
        // The rowid from the insert is written into the entity and also returned as its key. For
        // example, an entity inserted with a null id that lands in row 7 leaves with getId()
        // returning 7.
        entity.setId(rowId);
        Long valueOf = Long.valueOf(rowId);
        AppMethodBeat.o(55246);
        return valueOf;
    }
    
    @Override
    public Long getKey(NearestLive entity) {
        AppMethodBeat.i(55247);
        // A null entity gives a null key instead of throwing. An entity whose id was never set
        // also gives null.
        if(entity != null) {
            Long valueOf = entity.getId();
            AppMethodBeat.o(55247);
            return valueOf;
        } else {
            AppMethodBeat.o(55247);
            return null;
        }
    }

    @Override
    public boolean hasKey(NearestLive entity) {
        // Unlike getKey, this does not check the entity for null, so passing null throws a
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that NearestLive objects may be changed in place, which
        // updateKeyAfterInsert and the setter-based readEntity both do.
        return true;
    }
    
}
