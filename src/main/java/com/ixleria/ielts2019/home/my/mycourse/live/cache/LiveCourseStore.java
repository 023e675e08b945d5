/*
 * Stores a whole live course response as one JSON row keyed by user, live type, user product,
 * season and product line, and reads it back as a LiveCourseResponse. saveCourse builds a delete
 * for the old row for that key and then writes the new entity, both inside a lock on the DAO.
 * loadCourse records the caller's callback and passes it any cached copy. saveCourse later reports
 * a full-storage error through that same callback, so loadCourse should come before saveCourse
 * when that error has to reach the caller. readCachedCourse builds its query once per instance and
 * decodes only the first matching row.
 */
package com.ixleria.ielts2019.home.my.mycourse.live.cache;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.greendao.LiveCourseDao;
import com.ixleria.ielts2019.greendao.NearestLiveDao;
import com.ixleria.ielts2019.home.my.mycourse.callback.LoadCallback;
import com.ixleria.ielts2019.model.LiveCourseResponse;
import com.ixleria.ielts2019.model.db.LiveCourse;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class LiveCourseStore {
    private int liveType;
    private String userId;
    private long userProductId;
    private int seasonId;
    private int productLine;
    private String courseName;

    /**
     * Set only by loadCourse; saveCourse uses it to report a full disk, and while it is null that
     * error is dropped.
     */
    private LoadCallback loadCallback;

    private LiveCourseDao liveCourseDao;
    private NearestLiveDao nearestLiveDao;
    /**
     * Built lazily on the first readCachedCourse and reused afterwards, since the key fields never
     * change after construction.
     */
    private Query<LiveCourse> liveCourseQuery;

    public LiveCourseStore(int liveType, String userId, long userProductId, int seasonId, int productLine, String courseName) {
        this.liveType = liveType;
        this.userId = userId;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.courseName = courseName;
        liveCourseDao = BaseApplication.getDaoSession().getLiveCourseDao();
        nearestLiveDao = BaseApplication.getDaoSession().getNearestLiveDao();
    }

    public void saveCourse(LiveCourseResponse liveCourseResponse) {
        LiveCourse liveCourseEntity = new LiveCourse();
        liveCourseEntity.setUserId(SessionUtils.getUserId());
        liveCourseEntity.setUserProductId(userProductId);
        liveCourseEntity.setLiveType(liveType);
        liveCourseEntity.setSeasonId(seasonId);
        liveCourseEntity.setProductLine(productLine);
        liveCourseEntity.setName(courseName);
        // The whole response is kept as one JSON string, so readCachedCourse rebuilds it with Gson
        // rather than from columns.
        liveCourseEntity.setLiveCourseJson(AppUtils.toJson(liveCourseResponse));

        // Holding the DAO's lock keeps the delete and the write together against other saveCourse
        // calls that share the same DAO object.
        synchronized (liveCourseDao) {
            try {
                // The delete uses the userId passed to the constructor, while the new entity is
                // stamped with SessionUtils.getUserId().
                liveCourseDao.getDatabase().execSQL("delete from LIVE_COURSE where LIVE_TYPE=" + liveType +
                        " and USER_PRODUCT_ID=" + userProductId +
                        " and USER_ID=?" +
                        " and SEASON_ID=" + seasonId +
                        " and PRODUCT_LINE=" + productLine, new Object[]{userId}
                );
                liveCourseDao.insertOrReplace(liveCourseEntity);
            } catch (Exception e) {
                // Only a full disk is reported, with the no_storage_space message; every other
                // exception is swallowed.
                if ((e instanceof SQLiteFullException)) {
                    if (loadCallback != null) {
                        loadCallback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                    }
                }
            }
        }
    }

    public void loadCourse(LoadCallback<LiveCourseResponse> loadCallback) {
        // Stored before reading, so a later saveCourse on this instance reports to the same
        // callback.
        this.loadCallback = loadCallback;
        // 读取缓存并回调
        LiveCourseResponse cachedCourse = readCachedCourse();
        // With no cached row the callback is never called, so callers must not wait on it for a
        // cache miss.
        if (cachedCourse != null) {
            if (this.loadCallback != null) {
                this.loadCallback.onLoadSuccess(cachedCourse);
            }
        }
    }


    public LiveCourseResponse readCachedCourse() {
        // Final so the Runnable inside the transaction can fill it; results are read after runInTx
        // returns.
        final List<LiveCourse> results = new ArrayList<>();

        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (liveCourseQuery == null) {
                    QueryBuilder<LiveCourse> queryBuilder = liveCourseDao.queryBuilder();
                    queryBuilder.where(LiveCourseDao.Properties.UserId.eq(userId),
                            LiveCourseDao.Properties.LiveType.eq(liveType),
                            LiveCourseDao.Properties.UserProductId.eq(userProductId),
                            LiveCourseDao.Properties.SeasonId.eq(seasonId),
                            LiveCourseDao.Properties.ProductLine.eq(productLine)
                    );
                    liveCourseQuery = queryBuilder.build();
                }
                Query query = liveCourseQuery.forCurrentThread();
                if (query != null) {
                    results.addAll(query.list());
                }
            }
        });
        LiveCourseResponse liveCourse = null;
        // With several matching rows only the first is decoded; an empty result returns null.
        if (results.size() > 0) {
            liveCourse = new Gson().fromJson(results.get(0).getLiveCourseJson(), LiveCourseResponse.class);
        }
        return liveCourse;
    }
}
