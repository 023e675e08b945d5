/*
 * Builds the greenDAO schema for the single download-entity table and hands out sessions over it.
 * createAllTables and dropAllTables delegate to the entity DAO's static DDL. The open helpers call
 * them when a database is first created and, in UpgradeOpenHelper, on any version change, which
 * drops the table and recreates it empty, so stored rows are lost. The constructor registers the
 * DAO class, filling the config map that each newSession later clones from, so a master must exist
 * before any session.
 */
package com.ixleria.klivedownloadlib.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class KLiveDownloadDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and AbstractDaoMaster; raising it makes the helper run
     * onUpgrade on databases created at a lower version, which here empties the table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppMethodBeat.i(26469);
        KLiveDownloadEntityDao.createTable(db, ifNotExists);
        AppMethodBeat.o(26469);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppMethodBeat.i(26470);
        KLiveDownloadEntityDao.dropTable(db, ifExists);
        AppMethodBeat.o(26470);
    }
    
    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so the CREATE throws if a table of that name is already
            // present instead of reusing it.
            createAllTables(db, false);
        }
    }

    public static class UpgradeOpenHelper extends DevOpenHelper {

        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);

        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            AppMethodBeat.i(26467);
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a missing table from aborting the upgrade; the table is then rebuilt
            // through onCreate, discarding every stored row whatever oldVersion was.
            dropAllTables(db, true);
            onCreate(db);
            AppMethodBeat.o(26467);
        }
    }


    /**
     * Wraps the raw SQLiteDatabase so both constructors end in the Database overload, which is
     * where the DAO is registered.
     */
    public KLiveDownloadDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
        AppMethodBeat.i(26471);
        AppMethodBeat.o(26471);
    }

    public KLiveDownloadDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        AppMethodBeat.i(26472);
        registerDaoClass(KLiveDownloadEntityDao.class);
        AppMethodBeat.o(26472);
    }

    /**
     * Uses the Session identity scope, so within one session loading the same id twice yields the
     * same cached entity object.
     */
    public KLiveDownloadDaoSession newSession() {
        AppMethodBeat.i(26473);
        KLiveDownloadDaoSession daoSession = new KLiveDownloadDaoSession(db, IdentityScopeType.Session, daoConfigMap);
        AppMethodBeat.o(26473);
        return daoSession;
    }

    /**
     * Lets callers pick the scope, e.g. IdentityScopeType.None to get a fresh object on each load.
     */
    public KLiveDownloadDaoSession newSession(IdentityScopeType type) {
        return new KLiveDownloadDaoSession(db, type, daoConfigMap);
    }

}
