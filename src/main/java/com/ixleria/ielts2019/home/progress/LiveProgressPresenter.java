/*
 * Uploads the current user's locally stored live-course progress to the server and tells a
 * LiveProgressView when an upload succeeds. syncVideoProgress reads the stored records, sends at
 * most ten as one JSON batch, and on success a background task flags the records the server
 * accepted as uploaded and saves the batch. It then schedules another read-and-upload round on the
 * main thread, so the chain repeats while the store returns records, the server accepts some of
 * them and a view is attached. Two other public methods post
 * single in-progress and watch-time snapshots without touching the store. Every request carries
 * the session id plus a Gson-serialized processData field and goes through the shared
 * NetworkManager.
 */
package com.ixleria.ielts2019.home.progress;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.service2.UploadApi;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.home.my.mycourse.live.cache.VideoProgressStore;
import com.ixleria.ielts2019.model.StudyRecordDataSource_Live;
import com.ixleria.ielts2019.model.UploadLiveProgress;
import com.ixleria.ielts2019.model.UploadLiveingPeriodTimeProgress;
import com.ixleria.ielts2019.model.UploadLiveingProgress;
import com.ixleria.ielts2019.model.UploadProgressResponse;
import com.ixleria.ielts2019.model.VideoProcess;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.MessageBus;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveProgressPresenter extends BasePresenter<LiveProgressView> {


    /**
     * Obtained once in the constructor and shared by all three upload calls.
     */
    private UploadApi.UploadService dataRepository;

    public LiveProgressPresenter() {
        dataRepository = UploadApi.getService();
    }

    @SuppressLint("CheckResult")
    public void syncVideoProgress() throws NumberFormatException {
        uploadRecentVideoProgress();
    }

    @SuppressLint("CheckResult")
    private void uploadRecentVideoProgress() throws NumberFormatException {
        // A new store is built on every round, keyed by the current user id, so each round reads
        // whatever user is signed in at that moment.
        VideoProgressStore videoProgressStore = new VideoProgressStore(SessionUtils.getUserId());
        List<VideoProcess> allVideoProgress = videoProgressStore.findLiveProgress();
        List<UploadLiveProgress> uploadLiveProgresses = new ArrayList<>();
        // The loop walks every record but uses only indices 0 to 9. For example, 25 stored records
        // give a batch of 10, and the other 15 are left for later rounds.
        int lenth = allVideoProgress.size();
        final List<VideoProcess> needUploadDatas = new ArrayList<>();

        StudyRecordDataSource_Live studyRecordDataSource = new StudyRecordDataSource_Live();

        // at most 10 records are uploaded per request
        for (int index = 0; index < lenth; index++) {
            if (index < 10) {
                VideoProcess videoProcess = allVideoProgress.get(index);
                UploadLiveProgress uploadLiveProgress = new UploadLiveProgress();
                uploadLiveProgress.setVId(videoProcess.getId() + "");
                uploadLiveProgress.setLiveId(videoProcess.getLiveId());
                uploadLiveProgress.setSep(videoProcess.getSep());
                // Completion progress is held as a string, so a non-numeric value throws here
                // before any request is sent.
                uploadLiveProgress.setPercent(Integer.valueOf(videoProcess.getCompletionProgress()));
                uploadLiveProgress.setOrderNo(videoProcess.getOrderNo());
                // Narrowing cast to int, as is done for courseId below.
                uploadLiveProgress.setNodeId((int) videoProcess.getNodeId());
                // The boolean is sent as 1 or 0.
                uploadLiveProgress.setIsRecommend(videoProcess.getIsRecommend() ? 1 : 0);
                uploadLiveProgress.setIsFinished(videoProcess.getIsFinished());
                uploadLiveProgress.setCourseId((int) videoProcess.getCourseId());
                uploadLiveProgress.setStart(videoProcess.getPlayStartTime());
                uploadLiveProgress.setEnd(videoProcess.getPlayEndTime());
                uploadLiveProgresses.add(uploadLiveProgress);
                // Kept in step with uploadLiveProgresses so the success handler can match the sent
                // records against the server's reply.
                needUploadDatas.add(videoProcess);
            }
        }

        // When the store returns nothing, no request is made and the view gets no callback, which
        // ends the upload chain.
        if (uploadLiveProgresses.size() > 0)
            uploadLiveProgressBatch(uploadLiveProgresses, needUploadDatas);
    }

    /**
     * Posts one in-progress snapshot. Success only logs and notifies the view, and failure only
     * logs the payload and error, with no retry.
     */
    public void uploadLiveingProgress(UploadLiveingProgress uploadLiveProgresses) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("processData", new Gson().toJson(uploadLiveProgresses));
        Observable<BaseResponseMode> loginFlowable = dataRepository.uploadLiveProcess(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        Logger.logWarn(Logger.learnRecordTag, "uploadLiveingProcess request before:" + params.get("processData"));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(loginFlowable, new RequestCallback() {
            @Override
            public void requestSuccess(Object o) {
                handleSuccess((BaseResponseMode) o);
            }

            public void handleSuccess(BaseResponseMode responseModel) {
                if (responseModel != null)
                    Logger.logWarn(Logger.learnRecordTag, "uploadLiveingProcess request success:" + new Gson().toJson(responseModel));
                // The view may detach while the request is in flight, so a null view skips the
                // callback.
                if (LiveProgressPresenter.this.getView() == null)
                    return;
                LiveProgressPresenter.this.getView().onUploadSuccess();
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException ex) {
                Logger.logWarn(Logger.learnRecordTag, "uploadLiveingProcess request error:" + params.get("processData"));
                Logger.logWarn(Logger.learnRecordTag, "uploadLiveingProcess request error:" + ex.getErrorCode() + "----" + ex.getErrorMessage());
            }
        });
    }

    /**
     * Same request pattern as uploadLiveingProgress, but against the watch-time statistics
     * endpoint, and it also prints the stack trace on error.
     */
    public void uploadLiveingPeriodTime(UploadLiveingPeriodTimeProgress uploadLiveingPeriodTimeProgress) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("processData", new Gson().toJson(uploadLiveingPeriodTimeProgress));
        Logger.logWarn(Logger.learnRecordTag, "uploadLiveingPeriodTime request before:" + params.get("processData"));
        Observable<BaseResponseMode> loginFlowable = dataRepository.reportLiveTimeStat(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(loginFlowable, new RequestCallback() {

            @Override
            public void requestSuccess(Object o) {
                handleSuccess((BaseResponseMode) o);
            }

            public void handleSuccess(BaseResponseMode responseModel) {
                if (responseModel != null)
                    Logger.logWarn(Logger.learnRecordTag, "uploadLiveingPeriodTime request success:" + new Gson().toJson(responseModel));
                if (LiveProgressPresenter.this.getView() == null)
                    return;
                LiveProgressPresenter.this.getView().onUploadSuccess();
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException ex) {
                Logger.logWarn(Logger.learnRecordTag, "uploadLiveingPeriodTime request error:" + params.get("processData"));
                Logger.logWarn(Logger.learnRecordTag, "uploadLiveingPeriodTime request error:" + ex.getErrorCode() + "----" + ex.getErrorMessage());
                ex.printStackTrace();
            }
        });
    }


    @SuppressLint("CheckResult")
    private void uploadLiveProgressBatch(List<UploadLiveProgress> uploadLiveProgresses, List<VideoProcess> needUploadDatas) {
        // Final so the background task below can capture it to save the batch.
        final VideoProgressStore videoProgressStore = new VideoProgressStore(SessionUtils.getUserId());
        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("processData", new Gson().toJson(uploadLiveProgresses));
        Observable<UploadProgressResponse> loginFlowable = dataRepository.reportLiveVodProcess(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        Logger.logWarn(Logger.learnRecordTag, "uploadLiveProgressSep befor request:" + params.get("processData"));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(loginFlowable, new RequestCallback() {

            @Override
            public void requestSuccess(Object o) {
                handleSuccess((UploadProgressResponse) o);
            }

            public void handleSuccess(final UploadProgressResponse response) {
                Logger.logWarn(Logger.learnRecordTag, "uploadLiveProgressSep request success:" + new Gson().toJson(response));
                // The view is notified before the batch is flagged and saved.
                if (LiveProgressPresenter.this.getView() != null)
                    LiveProgressPresenter.this.getView().onUploadSuccess();

                // mark the uploaded records off the UI thread, then upload the next batch
                MessageBus.AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Set<String> success = new HashSet<>();
                        if (response.getObj() != null && response.getObj().getSuccess() != null) {
                            for (String vid : response.getObj().getSuccess()) {
                                success.add(vid);
                            }
                        }

                        // Only records the server lists as successful are flagged, and the batch is
                        // written back through saveProgressList on MessageBus.AsyncExecutor, off the
                        // main thread.
                        int flagged = 0;
                        for (VideoProcess data : needUploadDatas) {
                            if (success.contains(data.getId() + "")) {
                                data.setIsUpload(true);
                                flagged++;
                            }
                        }
                        videoProgressStore.saveProgressList(needUploadDatas);

                        // A detached view, or a batch with no accepted record, stops the chain here,
                        // after the flags have already been saved.
                        if (LiveProgressPresenter.this.getView() == null || flagged == 0)
                            return;

                        // The next round is posted to the main thread through an RxAndroid worker,
                        // so it reads the store and starts its request on the same thread as the
                        // first call.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                uploadRecentVideoProgress();
                            }
                        });
                    }
                });

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException ex) {
                Logger.logWarn(Logger.learnRecordTag, "uploadLiveProgressSep request error:" + params.get("processData"));
                // On failure nothing is flagged, so a later sync resends the same records. The
                // view is told through event code 100221, and the chain stops.
                EventMessage message = EventMessage.obtain(LiveProgressPresenter.this.getView());
                message.what = 100221;
                message.send();
            }
        });
    }


}
