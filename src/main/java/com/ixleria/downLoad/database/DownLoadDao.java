/*
 * Combines the database base class with the DAO interface from the dao package and adds nothing
 * else.
 */
package com.ixleria.downLoad.database;

import android.content.Context;


public abstract class DownLoadDao extends BaseDbAccessor implements com.ixleria.downLoad.dao.DownLoadDao {


    public DownLoadDao(Context context) {
        super(context);
    }
}
