/*
 * Opens the "ixleria" greenDAO database once at startup, keeps a single shared AppDaoSession in a
 * static field, and upgrades the schema when the stored version is older than the current one.
 * initDatabase must run before getDaoSession, which returns null until then. onUpgrade walks each
 * version step from oldVersion+1 up to newVersion and applies the Migration registered for that
 * step in MigrationRegistry. The first step that throws causes every table to be dropped and
 * recreated and the app cache to be cleared, and then the upgrade stops.
 */
package com.ixleria.ielts2019.db;

import android.content.Context;

import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.db.migration.Migration;
import com.ixleria.ielts2019.db.migration.MigrationRegistry;
import com.ixleria.ielts2019.greendao.AppDaoMaster;
import com.ixleria.ielts2019.greendao.AppDaoSession;
import com.ixleria.ielts2019.utils.function.provider.AppCrashInit;
import com.ixleria.ielts2019.utils.function.provider.CacheCleaner;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.database.Database;

public class DbHelper extends AppDaoMaster.DevOpenHelper {

    /**
     * Assigned only by initDatabase and shared by every caller of getDaoSession.
     */
    private static AppDaoSession daoSession;

    public DbHelper(Context context, String name) {
        super(context, name);
    }

    public static void initDatabase(Context context) {
        AppMethodBeat
                .i(57568);
        Database db = new DbHelper(context, "ixleria").getWritableDb();
        daoSession = new AppDaoMaster(db).newSession();
        AppMethodBeat
                .o(57568);
    }

    public static AppDaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        AppMethodBeat
                .i(57569);

        MigrationRegistry migrationRegistry = MigrationRegistry.getInstance();

        // Example: oldVersion 3 and newVersion 5 visit steps 4 and then 5, in ascending order; a
        // step with no registered Migration is skipped.
        for (int newerVersion = oldVersion + 1; newerVersion <= newVersion; newerVersion++) {
            try {
                Migration migration = migrationRegistry.getSteps()
                        .get(newerVersion);
                if (migration != null) {
                    migration.migrate(db, oldVersion);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The failure is reported with the starting version in its message before recovery
                // begins.
                AppCrashInit.reportException(new Exception("oldVersion ------> " + oldVersion, e));
                //升级失败：重建所有表并清除缓存
                AppDaoMaster.dropAllTables(db, true);
                AppDaoMaster.createAllTables(db, false);
                CacheCleaner.clearAll(IeltsApp.getInstance(), new String[0]);
                // No further steps run, because the recreated tables already use the current
                // schema.
                break;
            }
        }
        AppMethodBeat
                .o(57569);
    }
}
