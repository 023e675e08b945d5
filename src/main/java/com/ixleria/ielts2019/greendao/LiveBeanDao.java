/*
 * Maps LiveBean objects to rows of the LIVE_BEAN table through greenDAO, which calls createTable
 * and dropTable for schema setup and the bind and read methods for each write and query. Writes go
 * through one of the two bindValues overloads, which copy the 22 fields into statement parameters
 * 1 to 22. Reads go through readEntity, which takes the same fields from cursor columns offset to
 * offset+21. The Property ordinals, the CREATE TABLE column order, the bind order and the cursor
 * order all follow one sequence, so a field that is added or moved must change in every place
 * together. The entity has no key, and every key method returns null or false.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.live.LiveBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_BEAN".
*/
public class LiveBeanDao extends AbstractDao<LiveBean, Void> {

    /**
     * Table name for this DAO; the SQL strings below spell the name out literally, so changing it
     * here alone would not rename the table they create or drop.
     */
    public static final String TABLENAME = "LIVE_BEAN";

    /**
     * Properties of entity LiveBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the cursor column relative to offset and is one less than
         * the bind parameter index. For example, Name has ordinal 5, is bound at parameter 6 and
         * is read from offset+5.
         */
        public final static Property ConsumerType;
        public final static Property EndTime;
        public final static Property ActualEndTime;
        public final static Property Free;
        public final static Property Id;
        public final static Property Name;
        public final static Property StartTime;
        public final static Property Status;
        public final static Property SupportReplay;
        public final static Property TeacherName;
        public final static Property IsChecked;
        public final static Property IsDownload;
        public final static Property LType;
        public final static Property PushFlowType;
        public final static Property IsExpanded;
        public final static Property ReplayType;
        public final static Property SubLiveId;
        public final static Property GroupId;
        public final static Property StudyProgress;
        public final static Property UserProductId;
        public final static Property CourseType;
        public final static Property UserId;

        static {
            AppMethodBeat.i(55303);
            ConsumerType = new Property(0, int.class, "consumerType", false, "CONSUMER_TYPE");
            EndTime = new Property(1, long.class, "endTime", false, "END_TIME");
            ActualEndTime = new Property(2, long.class, "actualEndTime", false, "ACTUAL_END_TIME");
            Free = new Property(3, boolean.class, "free", false, "FREE");
            // Id is flagged as not a primary key, and its column has no PRIMARY KEY or UNIQUE
            // constraint, so the table accepts any number of rows with the same id.
            Id = new Property(4, int.class, "id", false, "ID");
            Name = new Property(5, String.class, "name", false, "NAME");
            StartTime = new Property(6, long.class, "startTime", false, "START_TIME");
            Status = new Property(7, int.class, "status", false, "STATUS");
            SupportReplay = new Property(8, boolean.class, "supportReplay", false, "SUPPORT_REPLAY");
            TeacherName = new Property(9, String.class, "teacherName", false, "TEACHER_NAME");
            IsChecked = new Property(10, boolean.class, "isChecked", false, "IS_CHECKED");
            IsDownload = new Property(11, boolean.class, "isDownload", false, "IS_DOWNLOAD");
            LType = new Property(12, int.class, "lType", false, "L_TYPE");
            PushFlowType = new Property(13, int.class, "pushFlowType", false, "PUSH_FLOW_TYPE");
            IsExpanded = new Property(14, boolean.class, "isExpanded", false, "IS_EXPANDED");
            ReplayType = new Property(15, int.class, "replayType", false, "REPLAY_TYPE");
            SubLiveId = new Property(16, int.class, "subLiveId", false, "SUB_LIVE_ID");
            GroupId = new Property(17, int.class, "groupId", false, "GROUP_ID");
            StudyProgress = new Property(18, String.class, "studyProgress", false, "STUDY_PROGRESS");
            UserProductId = new Property(19, long.class, "userProductId", false, "USER_PRODUCT_ID");
            CourseType = new Property(20, int.class, "courseType", false, "COURSE_TYPE");
            UserId = new Property(21, String.class, "userId", false, "USER_ID");
            AppMethodBeat.o(55303);
        }
    }


    /**
     * Passes the config and session unchanged to AbstractDao; this class keeps no state of its
     * own.
     */
    public LiveBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55305);
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Property ordinal order. Primitive fields are NOT NULL, while the
        // four TEXT columns may hold NULL, which matches the null checks in bindValues and
        // readEntity. Booleans are stored as INTEGER, and no primary key is declared.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_BEAN\" (" +
                "\"CONSUMER_TYPE\" INTEGER NOT NULL ," + // 0: consumerType
                "\"END_TIME\" INTEGER NOT NULL ," + // 1: endTime
                "\"ACTUAL_END_TIME\" INTEGER NOT NULL ," + // 2: actualEndTime
                "\"FREE\" INTEGER NOT NULL ," + // 3: free
                "\"ID\" INTEGER NOT NULL ," + // 4: id
                "\"NAME\" TEXT," + // 5: name
                "\"START_TIME\" INTEGER NOT NULL ," + // 6: startTime
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"SUPPORT_REPLAY\" INTEGER NOT NULL ," + // 8: supportReplay
                "\"TEACHER_NAME\" TEXT," + // 9: teacherName
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 10: isChecked
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 11: isDownload
                "\"L_TYPE\" INTEGER NOT NULL ," + // 12: lType
                "\"PUSH_FLOW_TYPE\" INTEGER NOT NULL ," + // 13: pushFlowType
                "\"IS_EXPANDED\" INTEGER NOT NULL ," + // 14: isExpanded
                "\"REPLAY_TYPE\" INTEGER NOT NULL ," + // 15: replayType
                "\"SUB_LIVE_ID\" INTEGER NOT NULL ," + // 16: subLiveId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 17: groupId
                "\"STUDY_PROGRESS\" TEXT," + // 18: studyProgress
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 19: userProductId
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 20: courseType
                "\"USER_ID\" TEXT);"); // 21: userId
        AppMethodBeat.o(55305);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55306);
        // ifExists adds IF EXISTS so that dropping a table that is not there is not an error; any
        // rows in the table are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_BEAN\"";
        db.execSQL(sql);
        AppMethodBeat.o(55306);
    }

    /**
     * Copies every field into an insert or update statement using 1-based parameter indexes, so
     * the field at ordinal n goes to parameter n+1. This overload serves greenDAO's Database
     * wrapper, and the SQLiteStatement overload below must keep the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveBean entity) {
        AppMethodBeat.i(55307);
        // Clearing first means a parameter that is skipped below, such as a null name, is bound as
        // NULL rather than keeping a value from an earlier bind of the same statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getConsumerType());
        stmt.bindLong(2, entity.getEndTime());
        stmt.bindLong(3, entity.getActualEndTime());
        // Booleans are written as 1 or 0. readEntity turns them back with getShort != 0, so any
        // nonzero stored value reads as true.
        stmt.bindLong(4, entity.getFree() ? 1L: 0L);
        stmt.bindLong(5, entity.getId());
 
        // Strings are bound only when they are non-null. A null name leaves parameter 6 unbound
        // after clearBindings, so the row stores NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSupportReplay() ? 1L: 0L);
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(10, teacherName);
        }
        stmt.bindLong(11, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsDownload() ? 1L: 0L);
        stmt.bindLong(13, entity.getLType());
        stmt.bindLong(14, entity.getPushFlowType());
        stmt.bindLong(15, entity.getIsExpanded() ? 1L: 0L);
        stmt.bindLong(16, entity.getReplayType());
        stmt.bindLong(17, entity.getSubLiveId());
        stmt.bindLong(18, entity.getGroupId());
 
        String studyProgress = entity.getStudyProgress();
        if (studyProgress != null) {
            stmt.bindString(19, studyProgress);
        }
        stmt.bindLong(20, entity.getUserProductId());
        stmt.bindLong(21, entity.getCourseType());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(22, userId);
        }
        AppMethodBeat.o(55307);
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for Android's
     * SQLiteStatement. The two overloads must change together, or the two write paths would store
     * different rows for the same bean.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveBean entity) {
        AppMethodBeat.i(55308);
        stmt.clearBindings();
        stmt.bindLong(1, entity.getConsumerType());
        stmt.bindLong(2, entity.getEndTime());
        stmt.bindLong(3, entity.getActualEndTime());
        stmt.bindLong(4, entity.getFree() ? 1L: 0L);
        stmt.bindLong(5, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSupportReplay() ? 1L: 0L);
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(10, teacherName);
        }
        stmt.bindLong(11, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsDownload() ? 1L: 0L);
        stmt.bindLong(13, entity.getLType());
        stmt.bindLong(14, entity.getPushFlowType());
        stmt.bindLong(15, entity.getIsExpanded() ? 1L: 0L);
        stmt.bindLong(16, entity.getReplayType());
        stmt.bindLong(17, entity.getSubLiveId());
        stmt.bindLong(18, entity.getGroupId());
 
        String studyProgress = entity.getStudyProgress();
        if (studyProgress != null) {
            stmt.bindString(19, studyProgress);
        }
        stmt.bindLong(20, entity.getUserProductId());
        stmt.bindLong(21, entity.getCourseType());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(22, userId);
        }
        AppMethodBeat.o(55308);
    }

    /**
     * There is no key column, so this returns null for every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Builds a new LiveBean from the row that starts at column offset, passing all 22 columns to
     * the constructor in Property order. TEXT columns are checked with isNull so that a stored
     * NULL becomes a null field.
     */
    @Override
    public LiveBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55309);
        // The argument order must match the LiveBean constructor exactly. If two same-typed
        // arguments were swapped, such as two int columns, the code would still compile but the
        // fields would be silently mixed up.
        LiveBean entity = new LiveBean(
            cursor.getInt(offset + 0), // consumerType
            cursor.getLong(offset + 1), // endTime
            cursor.getLong(offset + 2), // actualEndTime
            cursor.getShort(offset + 3) != 0, // free
            cursor.getInt(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getLong(offset + 6), // startTime
            cursor.getInt(offset + 7), // status
            cursor.getShort(offset + 8) != 0, // supportReplay
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // teacherName
            cursor.getShort(offset + 10) != 0, // isChecked
            cursor.getShort(offset + 11) != 0, // isDownload
            cursor.getInt(offset + 12), // lType
            cursor.getInt(offset + 13), // pushFlowType
            cursor.getShort(offset + 14) != 0, // isExpanded
            cursor.getInt(offset + 15), // replayType
            cursor.getInt(offset + 16), // subLiveId
            cursor.getInt(offset + 17), // groupId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // studyProgress
            cursor.getLong(offset + 19), // userProductId
            cursor.getInt(offset + 20), // courseType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // userId
        );
        AppMethodBeat.o(55309);
        return entity;
    }
    
    /**
     * Ignores the rowid returned by the insert because the entity has no field to receive it, so
     * that rowid is not kept anywhere by this DAO.
     */
    @Override
    protected final Void updateKeyAfterInsert(LiveBean entity, long rowId) {
        return null;
    }
    
    /**
     * Returns null for every entity, so nothing here identifies a stored row. Rows must be found
     * with queries on the Properties columns.
     */
    @Override
    public Void getKey(LiveBean entity) {
        return null;
    }

    /**
     * Reports that an existing LiveBean can be refilled in place, which the three-argument
     * readEntity below does.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Overwrites every field of an existing entity with the row at offset, using the same column
     * order as the constructor-based readEntity. All 22 setters run, so no field keeps its old
     * value.
     */
    @Override
    public void readEntity(Cursor cursor, LiveBean entity, int offset) {
        entity.setConsumerType(cursor.getInt(offset + 0));
        entity.setEndTime(cursor.getLong(offset + 1));
        entity.setActualEndTime(cursor.getLong(offset + 2));
        // Decodes booleans the same way as above: a stored 0 gives false and any other value gives
        // true.
        entity.setFree(cursor.getShort(offset + 3) != 0);
        entity.setId(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.getLong(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setSupportReplay(cursor.getShort(offset + 8) != 0);
        entity.setTeacherName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsChecked(cursor.getShort(offset + 10) != 0);
        entity.setIsDownload(cursor.getShort(offset + 11) != 0);
        entity.setLType(cursor.getInt(offset + 12));
        entity.setPushFlowType(cursor.getInt(offset + 13));
        entity.setIsExpanded(cursor.getShort(offset + 14) != 0);
        entity.setReplayType(cursor.getInt(offset + 15));
        entity.setSubLiveId(cursor.getInt(offset + 16));
        entity.setGroupId(cursor.getInt(offset + 17));
        entity.setStudyProgress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserProductId(cursor.getLong(offset + 19));
        entity.setCourseType(cursor.getInt(offset + 20));
        entity.setUserId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    /**
     * Always returns false, matching getKey, so no LiveBean ever counts as having a key.
     */
    @Override
    public boolean hasKey(LiveBean entity) {
        return false;
    }
}
