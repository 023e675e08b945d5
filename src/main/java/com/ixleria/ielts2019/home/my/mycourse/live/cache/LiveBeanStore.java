/*
 * Keeps a local copy of the individual live lessons found in a live course response, one row per
 * lesson, stamped with this store's user product, course type and the current session user.
 * saveLiveBeans flattens the lessons of every group into one list. Only when that list is
 * non-empty does it build a delete for the user's old rows under the same user product and then
 * hand the new list to the DAO. A response with no lessons therefore leaves the earlier cache
 * untouched.
 */
package com.ixleria.ielts2019.home.my.mycourse.live.cache;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.greendao.LiveBeanDao;
import com.ixleria.ielts2019.live.LiveBean;
import com.ixleria.ielts2019.live.LiveGroup;
import com.ixleria.ielts2019.model.LiveCourseResponse;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.provider.AppCrashInit;

import java.util.ArrayList;
import java.util.List;

public class LiveBeanStore {
    private int courseType;
    private long userProductId;

    private LiveBeanDao liveBeanDao;

    /**
     * With this constructor courseType and userProductId stay 0, so saved rows and the delete
     * statement both use user product 0.
     */
    public LiveBeanStore() {
        liveBeanDao = BaseApplication.getDaoSession().getLiveBeanDao();
    }

    public LiveBeanStore(int courseType, long userProductId) {
        this.courseType = courseType;
        this.userProductId = userProductId;
        liveBeanDao = BaseApplication.getDaoSession().getLiveBeanDao();
    }

    public void saveLiveBeans(LiveCourseResponse liveCourseResponse) {
        // A missing response, body or group list returns at once and keeps the rows already
        // stored.
        if (liveCourseResponse == null || liveCourseResponse.getObj() == null || liveCourseResponse.getObj().getLiveGroupList() == null) {
            return;
        }

        List<LiveBean> list = new ArrayList<>();
        for (LiveGroup liveGroup : liveCourseResponse.getObj().getLiveGroupList()) {
            // Groups without children are skipped, so one empty group does not stop the others
            // from being saved.
            if (liveGroup.getChildList() == null) {
                continue;
            }
            for (LiveBean liveBean : liveGroup.getChildList()) {
                liveBean.setUserProductId(userProductId);
                liveBean.setCourseType(courseType);
                liveBean.setUserId(SessionUtils.getUserId());
                list.add(liveBean);
            }
        }

        // Clearing only after at least one lesson was collected keeps an empty refresh from wiping
        // the stored lessons.
        if (list.size() > 0) {
            clearUserLiveBeans();
            try {
                liveBeanDao.insertOrReplaceInTx(list);
            } catch (Exception e) {
                // Failures are logged and reported, not rethrown, because this usually runs on a
                // background executor.
                Logger.logError(Logger.databaseTag, e.toString());
                AppCrashInit.reportException(e);
            }
        }

    }

    private void clearUserLiveBeans() {
        // The delete is scoped by user product and session user only, not by course type.
        liveBeanDao.getDatabase().execSQL("delete from LIVE_BEAN where USER_PRODUCT_ID=" + userProductId + " and USER_ID=?", new Object[]{SessionUtils.getUserId()});
    }

}
