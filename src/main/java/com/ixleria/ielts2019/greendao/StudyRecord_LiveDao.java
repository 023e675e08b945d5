/*
 * Maps StudyRecord_Live objects to rows of the STUDY_RECORD__LIVE SQLite table for greenDAO's
 * AbstractDao, which calls the methods below when it writes and reads rows. The column order is
 * set by the Properties ordinals 0 to 5. createTable declares the columns in that order,
 * bindValues writes fields to placeholders 1 to 6, and both readEntity methods read cursor columns
 * offset+0 to offset+5. On insert a null id is left unbound so SQLite assigns the row id, which
 * updateKeyAfterInsert then copies back onto the entity.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.model.db.StudyRecord_Live;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StudyRecord_LiveDao extends AbstractDao<StudyRecord_Live, Long> {

    /**
     * createTable and dropTable write this name out literally instead of using the constant, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "STUDY_RECORD__LIVE";

    /**
     * Properties of entity StudyRecord_Live.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property UserId;
        public final static Property UserProductId;
        public final static Property LiveId;
        public final static Property Process;
        public final static Property BeginPlayTime;

        static {
            // The first argument of each Property is its column ordinal, which must agree with the
            // createTable column order and the cursor offsets used when reading; the true flag
            // marks id, stored in the _id column, as the primary key.
            AppMethodBeat.i(55360);
            Id = new Property(0, Long.class, "id", true, "_id");
            UserId = new Property(1, String.class, "userId", false, "USER_ID");
            UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
            LiveId = new Property(3, int.class, "liveId", false, "LIVE_ID");
            Process = new Property(4, String.class, "process", false, "PROCESS");
            BeginPlayTime = new Property(5, long.class, "beginPlayTime", false, "BEGIN_PLAY_TIME");
            AppMethodBeat.o(55360);
        }
    }


    public StudyRecord_LiveDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55330);
        // With ifNotExists an existing table is left alone; without it the statement fails when
        // the table already exists. AUTOINCREMENT stops SQLite from reusing the ids of deleted
        // rows, and the three NOT NULL columns back fields the entity holds as primitive long or
        // int.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STUDY_RECORD__LIVE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 3: liveId
                "\"PROCESS\" TEXT," + // 4: process
                "\"BEGIN_PLAY_TIME\" INTEGER NOT NULL );"); // 5: beginPlayTime
        AppMethodBeat.o(55330);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55331);
        // Without ifExists, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDY_RECORD__LIVE\"";
        db.execSQL(sql);
        AppMethodBeat.o(55331);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyRecord_Live entity) {
        AppMethodBeat.i(55332);
        // Statements are reused across entities, so clearing first makes every field skipped below
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves placeholder 1 NULL, so an insert lets SQLite pick the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive fields are bound unconditionally, and each placeholder index is the field's
        // Properties ordinal plus one.
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getLiveId());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(5, process);
        }
        stmt.bindLong(6, entity.getBeginPlayTime());
        AppMethodBeat.o(55332);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyRecord_Live entity) {
        AppMethodBeat.i(55333);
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
        stmt.bindLong(4, entity.getLiveId());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(5, process);
        }
        stmt.bindLong(6, entity.getBeginPlayTime());
        AppMethodBeat.o(55333);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(55334);
        // A NULL key column yields null rather than 0, which keeps "no key" distinct from a real
        // id of 0.
        Long key = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        AppMethodBeat.o(55334);
        return key;
    }    

    /** @inheritdoc */
    @Override
    public StudyRecord_Live readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55335);
        // The offset lets the entity's columns start partway through a row: with offset 3, id is
        // read from column 3 and beginPlayTime from column 8. Nullable columns are checked with
        // isNull, and the NOT NULL columns are read directly.
        StudyRecord_Live entity = new StudyRecord_Live(
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getInt(offset + 3), // liveId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // process
            cursor.getLong(offset + 5) // beginPlayTime
        );
        AppMethodBeat.o(55335);
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StudyRecord_Live entity, long rowId) {
        AppMethodBeat.i(55336);
        // Writing the new row id onto the entity lets later updates and deletes of the same object
        // find its row.
        entity.setId(rowId);
        Long key = rowId;
        AppMethodBeat.o(55336);
        return key;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StudyRecord_Live entity) {
        AppMethodBeat.i(55337);
        // A null entity yields null instead of throwing, and each branch calls o before it returns
        // so the call pairs with the i above.
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(55337);
            return id;
        } else {
            AppMethodBeat.o(55337);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, StudyRecord_Live entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor-based readEntity; the two methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setLiveId(cursor.getInt(offset + 3));
        entity.setProcess(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBeginPlayTime(cursor.getLong(offset + 5));
    }

    @Override
    public boolean hasKey(StudyRecord_Live entity) {
        // A null id means the entity has no key the base class can use to address its row.
        return entity.getId() != null;
    }
}
