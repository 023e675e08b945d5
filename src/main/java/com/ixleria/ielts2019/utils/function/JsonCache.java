/*
 * Persists objects as Gson JSON in a greenDAO table, with one slot per current user id and data
 * type, optionally narrowed by a label id. Writers look up an existing row for the same key and
 * reuse its id, so insertOrReplace overwrites that row instead of adding a duplicate. Readers
 * query the same key and deserialize the first match, or return null when nothing matches. The
 * user id is read from SessionUtils on each call, so one JsonCache instance serves whichever user
 * id the session holds at that moment.
 */
package com.ixleria.ielts2019.utils.function;

import com.google.gson.Gson;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.greendao.JsonCacheDataDao;
import com.ixleria.ielts2019.model.db.JsonCacheData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonCache<T> {

    /**
     * Taken once from the application's DAO session in the constructor; the transactions still go
     * through BaseApplication.getDaoSession().
     */
    private JsonCacheDataDao dao;

    public JsonCache() {
        this.dao = BaseApplication.getDaoSession().getJsonCacheDataDao();
    }

    /**
     * The method's own type parameter T hides the class's T, so the return type comes from classz,
     * not from the cache's type. No labelId filter is applied, so rows saved with a label for the
     * same user and type can also match.
     */
    public <T> T getCachedObject(final int dataType, final Class<T> classz) {
        final List<JsonCacheData> results = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                org.greenrobot.greendao.query.QueryBuilder<JsonCacheData> queryBuilder = dao.queryBuilder();
                queryBuilder.where(JsonCacheDataDao.Properties.UserId.eq(SessionUtils.getUserId()), JsonCacheDataDao.Properties.DataType.eq(dataType));
                results.addAll(queryBuilder.list());
            }
        });

        T cache = null;
        if (results.size() > 0) {
            Gson gson = new Gson();
            cache = gson.fromJson(results.get(0).getContentJson(), classz);
        }
        return cache;
    }

    public void cacheObject(final int dataType, T object) {
        final JsonCacheData cacheData = new JsonCacheData();
        cacheData.setUserId(SessionUtils.getUserId());
        cacheData.setDataType(dataType);
        Gson gson = new Gson();
        cacheData.setContentJson(gson.toJson(object));
        final org.greenrobot.greendao.query.QueryBuilder<JsonCacheData> queryBuilder = dao.queryBuilder();
        queryBuilder.where(JsonCacheDataDao.Properties.UserId.eq(SessionUtils.getUserId()), JsonCacheDataDao.Properties.DataType.eq(dataType));

        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Runs inside the transaction so the lookup and the write happen together;
                // limit(1) keeps unique() from failing when several rows share the key.
                JsonCacheData data = queryBuilder.limit(1).unique();
                if (null != data) {
                    cacheData.setId(data.getId());
                }
                dao.insertOrReplace(cacheData);
            }
        });
    }

    public <T> T getCachedObjectByLabel(final int dataType, final String labelId, final Class<T> classz) {
        final List<JsonCacheData> results = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                org.greenrobot.greendao.query.QueryBuilder<JsonCacheData> queryBuilder = dao.queryBuilder();
                queryBuilder.where(JsonCacheDataDao.Properties.UserId.eq(SessionUtils.getUserId()), JsonCacheDataDao.Properties.DataType.eq(dataType), JsonCacheDataDao.Properties.LabelId.eq(labelId));
                results.addAll(queryBuilder.list());
            }
        });
        T cache = null;
        if (results.size() > 0) {
            Gson gson = new Gson();
            cache = gson.fromJson(results.get(0).getContentJson(), classz);
        }
        return cache;
    }

    /**
     * Takes a reflect Type so generic targets, such as a list of a model class, can be rebuilt; a
     * plain Class cannot describe them.
     */
    public <T> T getCachedObjectByType(final int dataType, final String labelId, final Type typeOfT) {
        final List<JsonCacheData> results = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                org.greenrobot.greendao.query.QueryBuilder<JsonCacheData> queryBuilder = dao.queryBuilder();
                queryBuilder.where(JsonCacheDataDao.Properties.UserId.eq(SessionUtils.getUserId()), JsonCacheDataDao.Properties.DataType.eq(dataType), JsonCacheDataDao.Properties.LabelId.eq(labelId));
                results.addAll(queryBuilder.list());
            }
        });
        T cache = null;
        if (results.size() > 0) {
            Gson gson = new Gson();
            cache = gson.fromJson(results.get(0).getContentJson(), typeOfT);
        }
        return cache;
    }

    public void cacheObjectByLabel(final int dataType, final String labelId, T object) {
        JsonCacheData cacheData = new JsonCacheData();
        cacheData.setUserId(SessionUtils.getUserId());
        cacheData.setDataType(dataType);
        cacheData.setLabelId(labelId);
        Gson gson = new Gson();
        cacheData.setContentJson(gson.toJson(object));
        org.greenrobot.greendao.query.QueryBuilder<JsonCacheData> queryBuilder = dao.queryBuilder();
        queryBuilder.where(JsonCacheDataDao.Properties.UserId.eq(SessionUtils.getUserId()), JsonCacheDataDao.Properties.DataType.eq(dataType), JsonCacheDataDao.Properties.LabelId.eq(labelId));
        // Reuses an existing row's id as cacheObject does, so the single row for this user, type
        // and label is overwritten.
        JsonCacheData data = queryBuilder.limit(1).unique();
        if (null != data) {
            cacheData.setId(data.getId());
        }
        dao.insertOrReplace(cacheData);
    }

}
