/*
 * Declares the Retrofit endpoints for course content: home banners and text config, practice
 * filters, question lists and question data, topic label trees, the user's courses, the recent
 * live schedule, and the recording wall (list, likes and play counts). getService returns one
 * proxy created through the initialization-on-demand holder: CourseServiceHolder is loaded, and
 * its static block runs, only when getService first reads its field. Later calls therefore take no
 * lock. Every method posts a form built from the caller's map and returns an Observable of the
 * parsed model.
 */
package com.ixleria.ielts2019.service2;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.AdvertisingResponse;
import com.ixleria.ielts2019.model.BannerResponse;
import com.ixleria.ielts2019.model.HomeTextResponse;
import com.ixleria.ielts2019.model.PracticeSelectResponse;
import com.ixleria.ielts2019.model.QuestionListResponse;
import com.ixleria.ielts2019.model.RecordSupportResponse;
import com.ixleria.ielts2019.model.RecordWallResponse;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.model.ToeflLiveCalendarResponse;
import com.ixleria.ielts2019.model.TopicLabelListResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class CourseApi {

    public interface CourseService {
        /**
         * Posts to the unversioned coursesTypeList path and parses AdvertisingResponse.
         * getBannerList posts to the v2 path of the same name and parses BannerResponse instead.
         */
        @FormUrlEncoded
        @POST("/api/ielts/web/courses/coursesTypeList")
        Observable<AdvertisingResponse> getAdvertisingList(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/api/ielts/web/courses/coursesTypeList/v2")
        Observable<BannerResponse> getBannerList(@FieldMap Map<String, String> map);

        /**
         * 获取精品课|练习题文案
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/cfg/configs")
        Observable<HomeTextResponse> getHomeConfig(@FieldMap Map<String, String> map);


        /**
         * Fetches the options shown on the practice filter screen, parsed into
         * PracticeSelectResponse.
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/labelInfo/screenInfo")
        Observable<PracticeSelectResponse> getPracticeScreen(@FieldMap Map<String, String> map);

        /**
         * 随机练习题
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/question/initQuestionInfo")
        Observable<QuestionListResponse> getQuestionList(@FieldMap Map<String, String> map);

        /**
         * 获取话题标签列表
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/labelInfo/getLabelTree")
        Observable<TopicLabelListResponse> getLabelTree(@FieldMap Map<String, String> map);

        /**
         * 开始话题标签练习获取题目列表
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/question/orderQuestionList")
        Observable<QuestionListResponse> getOrderedQuestionList(@FieldMap Map<String, String> map);

        /**
         * 获取托福课程列表
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/userCourse")
        Observable<ToeflCourseListResponse> getUserCourses(@FieldMap Map<String, String> map);

        /**
         * 直播课表
         * @param map
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/userLive/daily/recentLive")
        Observable<ToeflLiveCalendarResponse> getRecentLiveCalendar(@FieldMap Map<String, String> map);

        /**
         * 录音墙列表
         * @param map
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/recordingWall/list")
        Observable<RecordWallResponse> getRecordWall(@FieldMap Map<String, String> map);

        /**
         * 录音墙点赞
         * @param map
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/recordingWall/support")
        Observable<RecordSupportResponse> supportRecord(@FieldMap Map<String, String> map);

        /**
         * 录音墙录音播放次数
         * @param map
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/recordingWall/play")
        Observable<BaseResponseMode> playRecord(@FieldMap Map<String, String> map);

        /**
         * 随机练习题数据
         *
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/question/getQuestionData")
        Observable<ExamData> getQuestionData(@FieldMap Map<String, String> map);

    }

    /**
     * The first read of the holder's field makes the JVM initialize CourseServiceHolder. Class
     * initialization runs once under the JVM's own locking, so concurrent first callers all
     * receive the same proxy.
     */
    public static CourseService getService() {
        AppMethodBeat.i(57576);
        CourseService courseService = CourseApi.CourseServiceHolder.service;
        AppMethodBeat.o(57576);
        return courseService;
    }

    /**
     * Nested and private so that nothing triggers its loading before getService first needs the
     * proxy.
     */
    private static class CourseServiceHolder {
        private static final CourseService service;

        static {
            AppMethodBeat.i(57582);
            // If this throws, class initialization fails for good and later getService calls get
            // NoClassDefFoundError rather than a retry. NetworkManager and the application object
            // must therefore be usable before the first call.
            service = NetworkManager
                    .getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(CourseService.class);
            AppMethodBeat.o(57582);
        }
    }

}
