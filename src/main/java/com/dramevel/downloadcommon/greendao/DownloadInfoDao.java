/*
 * Maps DownloadInfo to table DOWNLOAD_INFO for greenDAO. createTable defines the seven columns,
 * and bindValues writes an entity's fields into an insert or update statement in column order.
 * readEntity reads a cursor row back in that same order. taskId is the row id, copied into the
 * entity after an insert.
 */
package com.dramevel.downloadcommon.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dramevel.downloadcommon.b.DownloadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_INFO", one row for each file of a class download.
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO";

    public static class Properties {
        /**
         * The property ordinals match the column order in createTable and the offsets in
         * readEntity, so all three must keep the same order.
         */
        public final static Property TaskId = new Property(0, Long.class, "taskId", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property Start = new Property(4, Long.class, "start", false, "START");
        public final static Property End = new Property(5, Long.class, "end", false, "END");
        public final static Property Md5 = new Property(6, String.class, "md5", false, "MD5");
    }

    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is AUTOINCREMENT, SQLite does not reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"URL\" TEXT,\"LOCAL_PATH\" TEXT,\"FILE_NAME\" TEXT,\"START\" INTEGER,\"END\" INTEGER,\"MD5\" TEXT);");
    }

    private static void bind(DownloadInfo entity, Binder b) {
        // Values are listed in column order, and value i binds to parameter i + 1 because SQL
        // parameters count from 1.
        Object[] values = {entity.getTaskId(), entity.getUrl(), entity.getLocalPath(), entity.getFileName(),
                entity.getStart(), entity.getEnd(), entity.getMd5()};
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            // Long fields bind as integers and the rest as strings. A null field stays unbound,
            // which after clearBindings means NULL.
            if (v instanceof Long) {
                b.bindLong(i + 1, (Long) v);
            } else if (v != null) {
                // Only Strings reach this branch, since each non-Long field of the entity is a
                // String.
                b.bindString(i + 1, (String) v);
            }
        }
    }

    /**
     * This interface lets one bind routine serve both statement types, which share method names
     * but not a common type.
     */
    private interface Binder {
        void bindLong(int index, long value);

        void bindString(int index, String value);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // Clearing first keeps values from the previous entity out of a reused statement.
        stmt.clearBindings();
        bind(entity, new Binder() {
            public void bindLong(int index, long value) {
                stmt.bindLong(index, value);
            }

            public void bindString(int index, String value) {
                stmt.bindString(index, value);
            }
        });
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        stmt.clearBindings();
        bind(entity, new Binder() {
            public void bindLong(int index, long value) {
                stmt.bindLong(index, value);
            }

            public void bindString(int index, String value) {
                stmt.bindString(index, value);
            }
        });
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        DownloadInfo entity = new DownloadInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        // offset is where this entity's columns begin in the cursor row, and each later column
        // adds one to it.
        entity.setTaskId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEnd(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMd5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // The new row id is copied into taskId, so a later save updates this row instead of
        // inserting another.
        entity.setTaskId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadInfo entity) {
        return entity != null ? entity.getTaskId() : null;
    }

    @Override
    public boolean hasKey(DownloadInfo entity) {
        // A null taskId marks an entity that has never been inserted.
        return entity.getTaskId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write changed entities back to their rows.
        return true;
    }
}
