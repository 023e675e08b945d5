/*
 * Declares the Retrofit endpoints for writing practice: a list of practice questions, and a
 * teacher's model essay looked up by question code. getService creates the proxy on its first call
 * under the class lock and caches it in a static field for every later caller.
 */
package com.ixleria.ielts2019.service2;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.model.BaseGenericityResponse;
import com.ixleria.ielts2019.model.ListResponseModel;
import com.ixleria.ielts2019.model.TeacherModelEssaysBean;
import com.ixleria.ielts2019.model.WritePracticeQuestionListResponse;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class WritingApi {
    /**
     * getWritePracticeQuestions posts to the same initQuestionInfo path as
     * CourseApi.getQuestionList but parses the reply into nested generic models. Retrofit converts
     * using the method's full generic return type.
     */
    public interface WritingService {
        /**
         * 随机练习题
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/question/initQuestionInfo")
        Observable<ListResponseModel<WritePracticeQuestionListResponse<WriteQuestionListBean>>> getWritePracticeQuestions(@FieldMap Map<String, String> map);

        /**
         * 获取老师示范作文
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/teacherAnswer/getByQuestionCode")
        Observable<BaseGenericityResponse<TeacherModelEssaysBean>> getTeacherEssay(@FieldMap Map<String, String> map);

    }

    private static WritingService service;

    /**
     * Synchronized so concurrent first calls cannot build two proxies; if create throws, the field
     * stays null and the next call retries.
     */
    public static synchronized WritingService getService() {
        AppMethodBeat.i(57580);
        if (service == null) {
            service = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(WritingService.class);
        }
        WritingService writingService = service;
        AppMethodBeat.o(57580);
        return writingService;
    }
}
