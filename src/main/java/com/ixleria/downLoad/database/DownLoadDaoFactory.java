/*
 * Returns whatever KnowledgeDownLoadDao.getInstance gives for every product type, null included,
 * so the type argument is never read.
 */
package com.ixleria.downLoad.database;

import android.content.Context;

import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class DownLoadDaoFactory {

    public static DownLoadDao getDao(IxleriaDownLoadProductType type, Context context){
        return KnowledgeDownLoadDao.getInstance(context);
    }
}
