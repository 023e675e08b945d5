/*
 * Base class for database accessors: it takes the shared helper at construction and opens a
 * writable database lazily, reopening it if it has been closed.
 */
package com.ixleria.downLoad.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDbAccessor {

    private DownLoadDbHelper helper;
    private SQLiteDatabase database;

    public BaseDbAccessor(Context context){
        helper = DownLoadDbHelper.getInstance(context);
    }

    public SQLiteDatabase getDatabase(){
        if(database == null || !database.isOpen()){
            database = helper.getWritableDatabase();
        }
        return database;
    }
}
