/*
 * Opens the SQLite file ixleria_download.db at schema version 6 and keeps a single lazily created
 * helper in a static field. A new install builds its tables through
 * KnowledgeDownLoadDao.createTables. An older file is brought up to date by onUpgrade, which
 * applies each version step in turn, and each step adds columns to ixleria_knowledge_table.
 */
package com.ixleria.downLoad.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownLoadDbHelper extends SQLiteOpenHelper {

    private static DownLoadDbHelper instance;

    /**
     * Stores the application context, so the static helper does not hold a shorter-lived context.
     */
    public static DownLoadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoadDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public DownLoadDbHelper(Context context) {
        // This version must match the last case in upgradeToVersion; a version with no matching
        // case leaves the schema unchanged for that step, because the switch has no default.
        super(context, "ixleria_download.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    void createTables(SQLiteDatabase db) {
        KnowledgeDownLoadDao.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // apply each schema step between the two versions in order
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            // For example, an upgrade from 3 to 6 runs steps 4, 5 and 6 and skips steps 2 and 3,
            // which the file already has.
            upgradeToVersion(db, i);
        }
    }

    private void upgradeToVersion(SQLiteDatabase db, int version) {
        switch (version) {
            case 2:
                // Every step only adds columns and never drops or renames any, so existing rows
                // keep their data and take the declared default in each new column.
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD video_expires_time default '0'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD video_request_time default '0'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD download_product_type default '-1'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD video_id default '-1'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD m3u8_version default '-1'");
                break;
            case 3:
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD video_size default '0'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD learningSubjectId default '0'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD spare_id default ''");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD isXuanXiuKe default 0");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD start_download_time default '0'");
                break;
            case 4:
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD is_auto_pause default '0'");
                break;
            case 5:
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD download_url default ''");
                break;
            case 6:
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD finish_download_time default '0'");
                // The obj column is typed BLOB and has no default, so existing rows get NULL
                // there.
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD obj BLOB");
                break;
        }
    }
}
