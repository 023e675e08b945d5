package com.ixleria.downLoad.database;

import android.content.Context;

import com.ixleria.downLoad.database.dao.IDownLoadDao;

/**
 * Base for the concrete DAOs; it joins the shared database access with the DAO interface.
 */
public abstract class DownLoadDao extends BaseDbAccessor implements IDownLoadDao {


    public DownLoadDao(Context context) {
        super(context);
    }
}
