/*
 * Maps VideoProcess objects to rows of the VIDEO_PROCESS SQLite table and back for greenDAO.
 * Properties numbers the 24 columns, and createTable and dropTable manage the table itself. The
 * two bindValues methods copy an entity into statement parameters, while readKey and both
 * readEntity methods turn cursor columns back into a key or an entity. Every part relies on one
 * column order: property ordinal n is cursor offset n and statement parameter n + 1. After an
 * insert, the new row id is written back to the entity so it can later be found by key.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.model.VideoProcess;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VIDEO_PROCESS".
*/
public class VideoProcessDao extends AbstractDao<VideoProcess, Long> {

    public static final String TABLENAME = "VIDEO_PROCESS";

    /**
     * Properties of entity VideoProcess.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, the same position used in CREATE
         * TABLE, bindValues and readEntity. The boolean argument marks the primary key, which only
         * id sets.
         */
        public final static Property id;
        public final static Property userId;
        public final static Property productId;
        public final static Property courseId;
        public final static Property nodeId;
        public final static Property videoId;
        public final static Property orderNo;
        public final static Property isRecommend;
        public final static Property currentPosition;
        public final static Property isFinished;
        public final static Property videoName;
        public final static Property productName;
        public final static Property completionProgress;
        public final static Property isUpload;
        public final static Property time;
        public final static Property isChuGuo;
        public final static Property videoType;
        public final static Property sep;
        public final static Property liveId;
        public final static Property endTime;
        public final static Property startTime;
        public final static Property playStartTime;
        public final static Property playEndTime;
        public final static Property durations;

        static {
            AppMethodBeat.i(55304);
            // The id column is named _id and typed as a boxed Long so it can be null before
            // insert. The other numeric properties use primitive types and map to NOT NULL
            // columns.
            id = new Property(0, Long.class, "id", true, "_id");
            userId = new Property(1, String.class, "userId", false, "USER_ID");
            productId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
            courseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
            nodeId = new Property(4, long.class, "nodeId", false, "NODE_ID");
            videoId = new Property(5, long.class, "videoId", false, "VIDEO_ID");
            orderNo = new Property(6, String.class, "orderNo", false, "ORDER_NO");
            isRecommend = new Property(7, boolean.class, "isRecommend", false, "IS_RECOMMEND");
            currentPosition = new Property(8, int.class, "currentPosition", false, "CURRENT_POSITION");
            isFinished = new Property(9, int.class, "isFinished", false, "IS_FINISHED");
            videoName = new Property(10, String.class, "videoName", false, "VIDEO_NAME");
            productName = new Property(11, String.class, "productName", false, "PRODUCT_NAME");
            completionProgress = new Property(12, String.class, "completionProgress", false, "COMPLETION_PROGRESS");
            isUpload = new Property(13, boolean.class, "isUpload", false, "IS_UPLOAD");
            time = new Property(14, long.class, "time", false, "TIME");
            isChuGuo = new Property(15, boolean.class, "isChuGuo", false, "IS_CHU_GUO");
            videoType = new Property(16, int.class, "videoType", false, "VIDEO_TYPE");
            sep = new Property(17, String.class, "sep", false, "SEP");
            liveId = new Property(18, int.class, "liveId", false, "LIVE_ID");
            endTime = new Property(19, long.class, "endTime", false, "END_TIME");
            startTime = new Property(20, long.class, "startTime", false, "START_TIME");
            playStartTime = new Property(21, long.class, "playStartTime", false, "PLAY_START_TIME");
            playEndTime = new Property(22, long.class, "playEndTime", false, "PLAY_END_TIME");
            durations = new Property(23, String.class, "durations", false, "DURATIONS");
            AppMethodBeat.o(55304);
        }
    }


    public VideoProcessDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55254);
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // for an existing table. With false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, which SQLite treats as the row id, so a row inserted with
        // a NULL id receives a new unique value. TEXT columns may hold NULL, and booleans are
        // stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PROCESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"NODE_ID\" INTEGER NOT NULL ," + // 4: nodeId
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 5: videoId
                "\"ORDER_NO\" TEXT," + // 6: orderNo
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 7: isRecommend
                "\"CURRENT_POSITION\" INTEGER NOT NULL ," + // 8: currentPosition
                "\"IS_FINISHED\" INTEGER NOT NULL ," + // 9: isFinished
                "\"VIDEO_NAME\" TEXT," + // 10: videoName
                "\"PRODUCT_NAME\" TEXT," + // 11: productName
                "\"COMPLETION_PROGRESS\" TEXT," + // 12: completionProgress
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 13: isUpload
                "\"TIME\" INTEGER NOT NULL ," + // 14: time
                "\"IS_CHU_GUO\" INTEGER NOT NULL ," + // 15: isChuGuo
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 16: videoType
                "\"SEP\" TEXT," + // 17: sep
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 18: liveId
                "\"END_TIME\" INTEGER NOT NULL ," + // 19: endTime
                "\"START_TIME\" INTEGER NOT NULL ," + // 20: startTime
                "\"PLAY_START_TIME\" INTEGER NOT NULL ," + // 21: playStartTime
                "\"PLAY_END_TIME\" INTEGER NOT NULL ," + // 22: playEndTime
                "\"DURATIONS\" TEXT);"); // 23: durations
        AppMethodBeat.o(55254);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55255);
        // With ifExists false, dropping a missing table makes execSQL fail; DevOpenHelper reaches
        // this through dropAllTables with true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PROCESS\"";
        db.execSQL(sql);
        AppMethodBeat.o(55255);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoProcess entity) {
        AppMethodBeat.i(55256);
        // Clearing first matters because statements are reused. A null id or null string is
        // skipped rather than bound, and it must read as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When no id is bound, _id gets NULL and SQLite assigns a new row id.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getNodeId());
        stmt.bindLong(6, entity.getVideoId());
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(7, orderNo);
        }
        // Booleans go in as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.getIsRecommend() ? 1L: 0L);
        stmt.bindLong(9, entity.getCurrentPosition());
        stmt.bindLong(10, entity.getIsFinished());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(11, videoName);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(12, productName);
        }
 
        String completionProgress = entity.getCompletionProgress();
        if (completionProgress != null) {
            stmt.bindString(13, completionProgress);
        }
        stmt.bindLong(14, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(15, entity.getTime());
        stmt.bindLong(16, entity.getIsChuGuo() ? 1L: 0L);
        stmt.bindLong(17, entity.getVideoType());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(18, sep);
        }
        stmt.bindLong(19, entity.getLiveId());
        stmt.bindLong(20, entity.getEndTime());
        stmt.bindLong(21, entity.getStartTime());
        stmt.bindLong(22, entity.getPlayStartTime());
        stmt.bindLong(23, entity.getPlayEndTime());
 
        String durations = entity.getDurations();
        if (durations != null) {
            stmt.bindString(24, durations);
        }
        AppMethodBeat.o(55256);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoProcess entity) {
        AppMethodBeat.i(55257);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getNodeId());
        stmt.bindLong(6, entity.getVideoId());
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(7, orderNo);
        }
        stmt.bindLong(8, entity.getIsRecommend() ? 1L: 0L);
        stmt.bindLong(9, entity.getCurrentPosition());
        stmt.bindLong(10, entity.getIsFinished());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(11, videoName);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(12, productName);
        }
 
        String completionProgress = entity.getCompletionProgress();
        if (completionProgress != null) {
            stmt.bindString(13, completionProgress);
        }
        stmt.bindLong(14, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(15, entity.getTime());
        stmt.bindLong(16, entity.getIsChuGuo() ? 1L: 0L);
        stmt.bindLong(17, entity.getVideoType());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(18, sep);
        }
        stmt.bindLong(19, entity.getLiveId());
        stmt.bindLong(20, entity.getEndTime());
        stmt.bindLong(21, entity.getStartTime());
        stmt.bindLong(22, entity.getPlayStartTime());
        stmt.bindLong(23, entity.getPlayEndTime());
 
        String durations = entity.getDurations();
        if (durations != null) {
            stmt.bindString(24, durations);
        }
        AppMethodBeat.o(55257);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(55258);
        // Reads only the key column, which comes first among this entity's columns. offset is
        // where those columns begin in the cursor row, and it is nonzero when other columns come
        // before them.
        int i = offset + 0;
        // A NULL _id becomes null rather than 0, matching the boxed id.
        Long nextLong = cursor.isNull(i) ? null : cursor.getLong(i);
        AppMethodBeat.o(55258);
        return nextLong;
    }    

    @Override
    public VideoProcess readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55259);
        VideoProcess entity = new VideoProcess( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // productId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // nodeId
            cursor.getLong(offset + 5), // videoId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orderNo
            cursor.getShort(offset + 7) != 0, // isRecommend
            cursor.getInt(offset + 8), // currentPosition
            cursor.getInt(offset + 9), // isFinished
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // productName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // completionProgress
            cursor.getShort(offset + 13) != 0, // isUpload
            cursor.getLong(offset + 14), // time
            cursor.getShort(offset + 15) != 0, // isChuGuo
            cursor.getInt(offset + 16), // videoType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sep
            cursor.getInt(offset + 18), // liveId
            cursor.getLong(offset + 19), // endTime
            cursor.getLong(offset + 20), // startTime
            cursor.getLong(offset + 21), // playStartTime
            cursor.getLong(offset + 22), // playEndTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // durations
        );
        AppMethodBeat.o(55259);
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(VideoProcess entity, long rowId) {
        AppMethodBeat.i(55260);
        entity.setId(rowId);
        Long l = rowId;
        AppMethodBeat.o(55260);
        return l;
    }
    @Override
    public Long getKey(VideoProcess entity) {
        AppMethodBeat.i(55261);
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(55261);
            return id;
        } else {
            AppMethodBeat.o(55261);
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, VideoProcess entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setNodeId(cursor.getLong(offset + 4));
        entity.setVideoId(cursor.getLong(offset + 5));
        entity.setOrderNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsRecommend(cursor.getShort(offset + 7) != 0);
        entity.setCurrentPosition(cursor.getInt(offset + 8));
        entity.setIsFinished(cursor.getInt(offset + 9));
        entity.setVideoName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProductName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCompletionProgress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsUpload(cursor.getShort(offset + 13) != 0);
        entity.setTime(cursor.getLong(offset + 14));
        entity.setIsChuGuo(cursor.getShort(offset + 15) != 0);
        entity.setVideoType(cursor.getInt(offset + 16));
        entity.setSep(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLiveId(cursor.getInt(offset + 18));
        entity.setEndTime(cursor.getLong(offset + 19));
        entity.setStartTime(cursor.getLong(offset + 20));
        entity.setPlayStartTime(cursor.getLong(offset + 21));
        entity.setPlayEndTime(cursor.getLong(offset + 22));
        entity.setDurations(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    @Override
    public boolean hasKey(VideoProcess entity) {
        return entity.getId() != null;
    }
}
