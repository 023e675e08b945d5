/*
 * Maps the download entity to its table for greenDAO: column metadata, table DDL, statement
 * binding and cursor reading. The Properties ordinals, the CREATE column order, the 1-based bind
 * positions and the cursor offsets all follow one 19-column order, so adding or moving a field
 * means changing all four in step. Inserts and updates pass the entity through bindValues, loads
 * go through readKey and readEntity, and updateKeyAfterInsert writes SQLite's row id back into the
 * entity.
 */
package com.ixleria.klivedownloadlib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KLIVE_DOWNLOAD_ENTITY".
 */
public class KLiveDownloadEntityDao extends AbstractDao<KLiveDownloadEntity, Long> {

    public static final String TABLENAME = "KLIVE_DOWNLOAD_ENTITY";

    /**
     * Properties of entity KLiveDownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position; id is the only primary-key property and maps
         * to the _id column.
         */
        public final static Property id;
        public final static Property downId;
        public final static Property downPath;
        public final static Property downStatus;
        public final static Property progress;
        public final static Property allSize;
        public final static Property finishedSize;
        public final static Property title;
        public final static Property liveId;
        public final static Property consumerType;
        public final static Property classId;
        public final static Property ownerId;
        public final static Property isSelected;
        public final static Property courseType;
        public final static Property userProductId;
        public final static Property startDownLoadTime;
        public final static Property finishDownLoadTime;
        public final static Property obj;
        public final static Property liveBeanType;

        static {
            AppMethodBeat.i(26474);
            // The first argument is the ordinal that readEntity's offsets follow; the last is the
            // SQL column name that query conditions such as the one in hasKey use.
            id = new Property(0, long.class, "id", true, "_id");
            downId = new Property(1, String.class, "downId", false, "DOWN_ID");
            downPath = new Property(2, String.class, "downPath", false, "DOWN_PATH");
            downStatus = new Property(3, int.class, "downStatus", false, "DOWN_STATUS");
            progress = new Property(4, int.class, "progress", false, "PROGRESS");
            allSize = new Property(5, long.class, "allSize", false, "ALL_SIZE");
            finishedSize = new Property(6, long.class, "finishedSize", false, "FINISHED_SIZE");
            title = new Property(7, String.class, "title", false, "TITLE");
            liveId = new Property(8, String.class, "liveId", false, "LIVE_ID");
            consumerType = new Property(9, String.class, "consumerType", false, "CONSUMER_TYPE");
            classId = new Property(10, String.class, "classId", false, "CLASS_ID");
            ownerId = new Property(11, String.class, "ownerId", false, "OWNER_ID");
            // Declared boolean but stored as an INTEGER holding 1 or 0; see bindValues and
            // readEntity.
            isSelected = new Property(12, boolean.class, "isSelected", false, "IS_SELECTED");
            courseType = new Property(13, int.class, "courseType", false, "COURSE_TYPE");
            userProductId = new Property(14, long.class, "userProductId", false, "USER_PRODUCT_ID");
            startDownLoadTime = new Property(15, long.class, "startDownLoadTime", false, "START_DOWN_LOAD_TIME");
            finishDownLoadTime = new Property(16, long.class, "finishDownLoadTime", false, "FINISH_DOWN_LOAD_TIME");
            obj = new Property(17, String.class, "obj", false, "OBJ");
            liveBeanType = new Property(18, int.class, "liveBeanType", false, "LIVE_BEAN_TYPE");
            AppMethodBeat.o(26474);
        }
    }


    public KLiveDownloadEntityDao(DaoConfig config, KLiveDownloadDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(26453);
        // With ifNotExists true the CREATE does nothing on an existing table; with false it
        // throws, which is how onCreate calls it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid. Text columns are nullable and
        // numeric ones NOT NULL, matching bindValues, which binds every numeric field
        // unconditionally and strings only when non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"KLIVE_DOWNLOAD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"DOWN_ID\" TEXT," + // 1: downId
                "\"DOWN_PATH\" TEXT," + // 2: downPath
                "\"DOWN_STATUS\" INTEGER NOT NULL ," + // 3: downStatus
                "\"PROGRESS\" INTEGER NOT NULL ," + // 4: progress
                "\"ALL_SIZE\" INTEGER NOT NULL ," + // 5: allSize
                "\"FINISHED_SIZE\" INTEGER NOT NULL ," + // 6: finishedSize
                "\"TITLE\" TEXT," + // 7: title
                "\"LIVE_ID\" TEXT," + // 8: liveId
                "\"CONSUMER_TYPE\" TEXT," + // 9: consumerType
                "\"CLASS_ID\" TEXT," + // 10: classId
                "\"OWNER_ID\" TEXT," + // 11: ownerId
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 12: isSelected
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 13: courseType
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 14: userProductId
                "\"START_DOWN_LOAD_TIME\" INTEGER NOT NULL ," + // 15: startDownLoadTime
                "\"FINISH_DOWN_LOAD_TIME\" INTEGER NOT NULL ," + // 16: finishDownLoadTime
                "\"OBJ\" TEXT," + // 17: obj
                "\"LIVE_BEAN_TYPE\" INTEGER NOT NULL );"); // 18: liveBeanType
        AppMethodBeat.o(26453);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(26454);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KLIVE_DOWNLOAD_ENTITY\"";
        db.execSQL(sql);
        AppMethodBeat.o(26454);
    }

    /**
     * Bind positions are 1-based, one more than the Property ordinal: downStatus has ordinal 3 and
     * binds at position 4, liveBeanType has ordinal 18 and binds at 19.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KLiveDownloadEntity entity) {
        AppMethodBeat.i(26455);
        // The statement is reused across entities and a null string is skipped rather than bound,
        // so without clearing, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // The id is bound unconditionally, so the stored _id is the entity's own id value rather
        // than one SQLite picks.
        stmt.bindLong(1, entity.getId());
 
        String downId = entity.getDownId();
        if (downId != null) {
            stmt.bindString(2, downId);
        }
 
        String downPath = entity.getDownPath();
        if (downPath != null) {
            stmt.bindString(3, downPath);
        }
        stmt.bindLong(4, entity.getDownStatus());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getAllSize());
        stmt.bindLong(7, entity.getFinishedSize());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String liveId = entity.getLiveId();
        if (liveId != null) {
            stmt.bindString(9, liveId);
        }
 
        String consumerType = entity.getConsumerType();
        if (consumerType != null) {
            stmt.bindString(10, consumerType);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(11, classId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(12, ownerId);
        }
        // Booleans are stored as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(13, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(14, entity.getCourseType());
        stmt.bindLong(15, entity.getUserProductId());
        stmt.bindLong(16, entity.getStartDownLoadTime());
        stmt.bindLong(17, entity.getFinishDownLoadTime());
 
        String obj = entity.getObj();
        if (obj != null) {
            stmt.bindString(18, obj);
        }
        stmt.bindLong(19, entity.getLiveBeanType());
        AppMethodBeat.o(26455);
    }

    /**
     * Same binding as the DatabaseStatement overload but for the platform statement type; the two
     * must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KLiveDownloadEntity entity) {
        AppMethodBeat.i(26456);
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String downId = entity.getDownId();
        if (downId != null) {
            stmt.bindString(2, downId);
        }
 
        String downPath = entity.getDownPath();
        if (downPath != null) {
            stmt.bindString(3, downPath);
        }
        stmt.bindLong(4, entity.getDownStatus());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getAllSize());
        stmt.bindLong(7, entity.getFinishedSize());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String liveId = entity.getLiveId();
        if (liveId != null) {
            stmt.bindString(9, liveId);
        }
 
        String consumerType = entity.getConsumerType();
        if (consumerType != null) {
            stmt.bindString(10, consumerType);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(11, classId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(12, ownerId);
        }
        stmt.bindLong(13, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(14, entity.getCourseType());
        stmt.bindLong(15, entity.getUserProductId());
        stmt.bindLong(16, entity.getStartDownLoadTime());
        stmt.bindLong(17, entity.getFinishDownLoadTime());
 
        String obj = entity.getObj();
        if (obj != null) {
            stmt.bindString(18, obj);
        }
        stmt.bindLong(19, entity.getLiveBeanType());
        AppMethodBeat.o(26456);
    }

    /**
     * offset is the cursor index of this entity's first column, nonzero when other columns come
     * first in the query; the key sits at offset + 0.
     */
    @Override    
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(26457);
        Long readKey = cursor.getLong(offset + 0);
        AppMethodBeat.o(26457);
        return readKey;
    }    
    
    /** @inheritdoc */
    @Override
    public KLiveDownloadEntity readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(26458);
        // Nullable text columns are checked with isNull first so NULL becomes a null String; NOT
        // NULL numeric columns are read directly. Arguments follow column order 0 to 18.
        KLiveDownloadEntity entity = new KLiveDownloadEntity( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // downPath
            cursor.getInt(offset + 3), // downStatus
            cursor.getInt(offset + 4), // progress
            cursor.getLong(offset + 5), // allSize
            cursor.getLong(offset + 6), // finishedSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // liveId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // consumerType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // classId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ownerId
            cursor.getShort(offset + 12) != 0, // isSelected
            cursor.getInt(offset + 13), // courseType
            cursor.getLong(offset + 14), // userProductId
            cursor.getLong(offset + 15), // startDownLoadTime
            cursor.getLong(offset + 16), // finishDownLoadTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // obj
            cursor.getInt(offset + 18) // liveBeanType
        );
        AppMethodBeat.o(26458);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, KLiveDownloadEntity entity, int offset) {
        // Refreshes an existing object in place and must set the same fields from the same offsets
        // as the constructing overload above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDownId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownStatus(cursor.getInt(offset + 3));
        entity.setProgress(cursor.getInt(offset + 4));
        entity.setAllSize(cursor.getLong(offset + 5));
        entity.setFinishedSize(cursor.getLong(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLiveId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setConsumerType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClassId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOwnerId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // getShort then != 0: a stored 1 gives true, a stored 0 gives false.
        entity.setIsSelected(cursor.getShort(offset + 12) != 0);
        entity.setCourseType(cursor.getInt(offset + 13));
        entity.setUserProductId(cursor.getLong(offset + 14));
        entity.setStartDownLoadTime(cursor.getLong(offset + 15));
        entity.setFinishDownLoadTime(cursor.getLong(offset + 16));
        entity.setObj(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLiveBeanType(cursor.getInt(offset + 18));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(KLiveDownloadEntity entity, long rowId) {
        AppMethodBeat.i(26459);
        // Because _id aliases the rowid and the id was bound explicitly, rowId equals the id that
        // was written, e.g. an entity inserted with id 42 gets 42 back.
        entity.setId(rowId);
        Long aLong = rowId;
        AppMethodBeat.o(26459);
        return aLong;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KLiveDownloadEntity entity) {
        AppMethodBeat.i(26460);
        // A null entity yields a null key instead of throwing; both branches close the trace with
        // the same id as the opening call.
        if(entity != null) {
            Long key = entity.getId();
            AppMethodBeat.o(26460);
            return key;
        } else {
            AppMethodBeat.o(26460);
            return null;
        }
    }

    /**
     * The id is set by whoever builds the entity, before any row exists, so save asks whether a
     * row with that id is stored: a new entity is inserted and a stored one updated.
     */
    @Override
    public boolean hasKey(KLiveDownloadEntity entity) {
        // Runs a COUNT query on each call and reads getId directly, so entity must be non-null.
        return queryBuilder().where(Properties.id.eq(entity.getId())).count() > 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
