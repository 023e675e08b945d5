/*
 * Maps PlayRecord objects to the PLAY_RECORD table through greenDAO, keeping one column order
 * across Properties, createTable, the bind positions and the cursor offsets. The table has no
 * primary key, so the key type is Void. readKey, getKey and updateKeyAfterInsert all return null
 * and hasKey returns false, which leaves rows reachable only through queries on their column
 * values. Nothing in the schema prevents two identical rows from being stored.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.model.db.PlayRecord;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAY_RECORD".
*/
public class PlayRecordDao extends AbstractDao<PlayRecord, Void> {

    public static final String TABLENAME = "PLAY_RECORD";

    /**
     * Properties of entity PlayRecord.
    */
    public static class Properties {
        static {
            AppMethodBeat.i(55288);
        }
        /**
         * No id property exists, so ordinals start at userId. Bind positions are the ordinal plus
         * one: userId binds at 1 and currentPosition at 5.
         */
        public final static Property userId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property productId = new Property(1, long.class, "productId", false, "PRODUCT_ID");
        public final static Property courseId = new Property(2, long.class, "courseId", false, "COURSE_ID");
        public final static Property nodeId = new Property(3, long.class, "nodeId", false, "NODE_ID");
        public final static Property currentPosition = new Property(4, int.class, "currentPosition", false, "CURRENT_POSITION");
        static {
            AppMethodBeat.o(55288);
        }
    }


    public PlayRecordDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55268);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY or UNIQUE, so each row has only SQLite's hidden rowid,
        // which this DAO never reads.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_RECORD\" (" + //
                "\"USER_ID\" TEXT," + // 0: userId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: productId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 2: courseId
                "\"NODE_ID\" INTEGER NOT NULL ," + // 3: nodeId
                "\"CURRENT_POSITION\" INTEGER NOT NULL );"); // 4: currentPosition
        AppMethodBeat.o(55268);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55269);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_RECORD\"";
        db.execSQL(sql);
        AppMethodBeat.o(55269);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayRecord entity) {
        AppMethodBeat.i(55270);
        // Clearing first makes a null userId, which is skipped below, insert as NULL rather than
        // as a value left over from an earlier bind.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        // productId, courseId and nodeId are longs, and currentPosition is an int widened for
        // bindLong. All four columns are NOT NULL and are always bound.
        stmt.bindLong(2, entity.getProductId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getNodeId());
        stmt.bindLong(5, entity.getCurrentPosition());
        AppMethodBeat.o(55270);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayRecord entity) {
        AppMethodBeat.i(55271);
        // This overload must bind the same values at the same positions as the DatabaseStatement
        // overload above.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getProductId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getNodeId());
        stmt.bindLong(5, entity.getCurrentPosition());
        AppMethodBeat.o(55271);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, and null is the only value a Void can hold.
        return null;
    }

    @Override
    public PlayRecord readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55272);
        // userId is the only column that can be NULL; the four numeric columns are read directly
        // at offsets 1 to 4.
        PlayRecord entity = new PlayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.getLong(offset + 1), // productId
            cursor.getLong(offset + 2), // courseId
            cursor.getLong(offset + 3), // nodeId
            cursor.getInt(offset + 4) // currentPosition
        );
        AppMethodBeat.o(55272);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayRecord entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductId(cursor.getLong(offset + 1));
        entity.setCourseId(cursor.getLong(offset + 2));
        entity.setNodeId(cursor.getLong(offset + 3));
        entity.setCurrentPosition(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(PlayRecord entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(PlayRecord entity) {
        return null;
    }

    @Override
    public boolean hasKey(PlayRecord entity) {
        // Always false, so every PlayRecord counts as having no key, whether or not it has been
        // saved.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
