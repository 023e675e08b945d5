/*
 * Loads request parameters cached for the current user and a live id from a greenDAO table and
 * returns the first stored JSON map as a Map. The query is built on the first call inside a
 * transaction and kept in a field for later calls. Each call takes a copy for the calling thread
 * with forCurrentThread and collects the rows into a list the transaction fills. The method
 * returns null when no row matches.
 */
package com.ixleria.ielts2019.home.my.mycourse.live;

import com.google.gson.Gson;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.greendao.LiveParamsRequestParamsDao;
import com.ixleria.ielts2019.model.LiveParamsRequestParams;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class LiveParamsCache {
    private LiveParamsRequestParamsDao paramsDao;
    /**
     * Built on the first load and kept for as long as this cache object lives.
     */
    private Query<LiveParamsRequestParams> paramsQuery;

    public LiveParamsCache() {
        paramsDao = BaseApplication.getDaoSession().getLiveParamsRequestParamsDao();
    }

    public Map<String, String> loadParamsMap(String url, int liveId) {
        List<LiveParamsRequestParams> paramsList = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if(paramsQuery==null){
                    QueryBuilder<LiveParamsRequestParams> queryBuilder = paramsDao.queryBuilder();
                    queryBuilder.where(
                            LiveParamsRequestParamsDao.Properties.UserId.eq(SessionUtils.getUserId()),
                            LiveParamsRequestParamsDao.Properties.LiveId.eq(liveId));
                    paramsQuery = queryBuilder.build();
                }

                // greenDAO queries belong to the thread that built them, so forCurrentThread
                // supplies an instance the calling thread may run.
                Query<LiveParamsRequestParams> clone = paramsQuery.forCurrentThread();
                if (clone == null) {
                    return;
                }
                clone.setParameter(0, SessionUtils.getUserId());
                clone.setParameter(1, liveId);
                paramsList.addAll(clone.list());
            }
        });
        Map<String, String> paramsMap = null;
        // Only the first matching row is read; with no match the result stays null rather than an
        // empty map, so callers must check for null.
        if (paramsList.size() > 0) {
            paramsMap = new Gson().fromJson(paramsList.get(0).getMapJson(), Map.class);
        }
        return paramsMap;
    }
}
