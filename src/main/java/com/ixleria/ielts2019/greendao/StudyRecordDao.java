/*
 * Maps StudyRecord objects to the STUDY_RECORD table through greenDAO, keyed by a Long _id that
 * SQLite assigns with AUTOINCREMENT. The Properties ordinals, the column order in createTable, the
 * bind positions in both bindValues methods and the cursor offsets in both readEntity methods
 * follow one order and must change together. After an insert, updateKeyAfterInsert writes the new
 * row id into the entity, and getKey and hasKey read it back from there.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.model.StudyRecord;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STUDY_RECORD".
*/
public class StudyRecordDao extends AbstractDao<StudyRecord, Long> {

    public static final String TABLENAME = "STUDY_RECORD";

    /**
     * Properties of entity StudyRecord.
    */
    public static class Properties {
        static {
            AppMethodBeat.i(55344);
        }
        /**
         * Id is the only key property and maps to _id. Its boxed Long type lets an unsaved entity
         * carry a null key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property CourseType = new Property(4, int.class, "courseType", false, "COURSE_TYPE");
        public final static Property PathId = new Property(5, long.class, "pathId", false, "PATH_ID");
        /**
         * process and processDesc are nullable TEXT columns at ordinals 6 and 7, and they bind at
         * positions 7 and 8.
         */
        public final static Property Process = new Property(6, String.class, "process", false, "PROCESS");
        public final static Property ProcessDesc = new Property(7, String.class, "processDesc", false, "PROCESS_DESC");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        static {
            AppMethodBeat.o(55344);
        }
    }


    public StudyRecordDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55197);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give each new row an id larger than any this table has used
        // before, so an id freed by a delete is never handed out again. _id still acts as the
        // rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 4: courseType
                "\"PATH_ID\" INTEGER NOT NULL ," + // 5: pathId
                "\"PROCESS\" TEXT," + // 6: process
                "\"PROCESS_DESC\" TEXT," + // 7: processDesc
                "\"STATUS\" INTEGER NOT NULL );"); // 8: status
        AppMethodBeat.o(55197);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55198);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDY_RECORD\"";
        db.execSQL(sql);
        AppMethodBeat.o(55198);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyRecord entity) {
        AppMethodBeat.i(55199);
        // Nullable columns are skipped below when null. Clearing first makes them NULL instead of
        // keeping values bound for an earlier entity when the statement is used again.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound, so the insert gets the next AUTOINCREMENT id; a
        // non-null id is inserted as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // These NOT NULL columns come from primitive getters and are always bound. courseType and
        // status are ints widened for bindLong.
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getCourseType());
        stmt.bindLong(6, entity.getPathId());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(7, process);
        }
 
        String processDesc = entity.getProcessDesc();
        if (processDesc != null) {
            stmt.bindString(8, processDesc);
        }
        stmt.bindLong(9, entity.getStatus());
        AppMethodBeat.o(55199);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyRecord entity) {
        AppMethodBeat.i(55200);
        // This overload must stay identical to the DatabaseStatement overload above, position for
        // position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getCourseType());
        stmt.bindLong(6, entity.getPathId());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(7, process);
        }
 
        String processDesc = entity.getProcessDesc();
        if (processDesc != null) {
            stmt.bindString(8, processDesc);
        }
        stmt.bindLong(9, entity.getStatus());
        AppMethodBeat.o(55200);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(55201);
        // Reads the key at the table's first column. A NULL cell gives a null key rather than 0.
        Long cursorLong = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(55201);
        return cursorLong;
    }    
 
    @Override
    public StudyRecord readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55202);
        // The constructor arguments follow the column order: id at offset + 0 through status at
        // offset + 8. Only id, userId, process and processDesc are checked for NULL.
        StudyRecord entity = new StudyRecord( //
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // courseId
            cursor.getInt(offset + 4), // courseType
            cursor.getLong(offset + 5), // pathId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // process
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // processDesc
            cursor.getInt(offset + 8) // status
        );
        AppMethodBeat.o(55202);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StudyRecord entity, int offset) {
        // Refreshes an existing object with the same offsets and null handling as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setCourseType(cursor.getInt(offset + 4));
        entity.setPathId(cursor.getLong(offset + 5));
        entity.setProcess(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProcessDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StudyRecord entity, long rowId) {
        AppMethodBeat.i(55203);
        // The insert's rowid is stored in the entity and returned as its key. For example, a
        // record saved into row 12 then returns 12 from getId() and getKey().
        entity.setId(rowId);
        Long valueOf = Long.valueOf(rowId);
        AppMethodBeat.o(55203);
        return valueOf;
    }
    
    @Override
    public Long getKey(StudyRecord entity) {
        AppMethodBeat.i(55204);
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            Long valueOf = entity.getId();
            AppMethodBeat.o(55204);
            return valueOf;
        } else {
            AppMethodBeat.o(55204);
            return null;
        }
    }

    @Override
    public boolean hasKey(StudyRecord entity) {
        // Unlike getKey, this does not check the entity for null, so passing null throws a
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
