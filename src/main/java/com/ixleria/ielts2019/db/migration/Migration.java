/*
 * One schema-upgrade step, which DbHelper.onUpgrade applies to the open database.
 */
package com.ixleria.ielts2019.db.migration;

import org.greenrobot.greendao.database.Database;

public interface Migration {

    void migrate(Database db, int oldVersion);
}
