/*
 * Stores and reads live-calendar replies as JSON rows in the local database, keyed by user id,
 * data type 1 and month string. queryCachedResponse filters on those three fields and parses the
 * first matching row with Gson. cacheResponse serializes a reply and reuses the id of an existing
 * row that has the same three fields. Both read SessionUtils.getUserId() at call time, so each row
 * belongs to whoever is logged in at that moment.
 */
package com.ixleria.ielts2019.live_calendar;

import com.google.gson.Gson;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.greendao.UserIdCacheDataDao;
import com.ixleria.ielts2019.model.LiveCalendarResponse;
import com.ixleria.ielts2019.model.db.UserIdCacheData;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.provider.AppCrashInit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class LiveCalendarCache {
    private Query<UserIdCacheData> cachedDataQuery;
    private UserIdCacheDataDao userIdCacheDataDao;

    public LiveCalendarCache() {
        userIdCacheDataDao = BaseApplication.getDaoSession().getUserIdCacheDataDao();
    }

    public LiveCalendarResponse queryCachedResponse(final String calendarMonth) {
        // Final so that the anonymous Runnable can add rows to it; the size check below decides
        // the result.
        final List<UserIdCacheData> cachedList = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // the query is rebuilt on each call so that the current user and month are used
                QueryBuilder<UserIdCacheData> queryBuilder = userIdCacheDataDao.queryBuilder();
                queryBuilder.where(UserIdCacheDataDao.Properties.UserId.eq(SessionUtils.getUserId()),
                        UserIdCacheDataDao.Properties.DataType.eq(1),
                        UserIdCacheDataDao.Properties.CalendarMonth.eq(calendarMonth));
                cachedDataQuery = queryBuilder.build();
                Query<UserIdCacheData> query = cachedDataQuery.forCurrentThread();
                if (null != query) {
                    cachedList.addAll(query.list());
                }
            }
        });
        LiveCalendarResponse cachedResponse = null;
        // No rows gives null; when there are several, only the first is parsed.
        if (cachedList.size() > 0) {
            Gson gson = new Gson();
            cachedResponse = gson.fromJson(cachedList.get(0).getJsonContent(), LiveCalendarResponse.class);
        }
        return cachedResponse;
    }

    public void cacheResponse(LiveCalendarResponse response, String calendarMonth) {
        final UserIdCacheData userIdCacheData = new UserIdCacheData();
        userIdCacheData.setUserId(SessionUtils.getUserId());
        Gson gson = new Gson();
        userIdCacheData.setJsonContent(gson.toJson(response));
        userIdCacheData.setDataType(1);
        userIdCacheData.setCalendarMonth(calendarMonth);
        QueryBuilder<UserIdCacheData> queryBuilder = userIdCacheDataDao.queryBuilder();
        queryBuilder.where(UserIdCacheDataDao.Properties.UserId.eq(SessionUtils.getUserId()),
                UserIdCacheDataDao.Properties.DataType.eq(1),
                UserIdCacheDataDao.Properties.CalendarMonth.eq(calendarMonth));
        try {
            // When a row with the same user, type and month exists, its id is copied so the new
            // row carries that same key.
            UserIdCacheData data = queryBuilder.limit(1).unique();
            if (null != data) {
                userIdCacheData.setId(data.getId());
            }
            userIdCacheDataDao.insertOrReplace(userIdCacheData);
        } catch (Exception e) {
            Logger.logError(Logger.databaseTag, e.toString());
            AppCrashInit.reportException(e);
        }
    }
}
