/*
 * Turns the app's own live-classroom broadcasts into bus messages, saved progress records, uploads
 * or newly started screens. register builds one filter for seven actions, sets its priority and
 * registers the receiver; unregister must later be called with the same context. onReceive drops
 * any intent whose "token" extra differs from the app package name, then branches on the action.
 * Evaluations, in-live progress and exit periods are posted to RxBus under distinct what codes.
 * Replay progress is stored and uploaded through VideoProgressPresenter, and the file-download and
 * course-URL actions open activities in a new task.
 */
package com.ixleria.ielts2019.home.my.mycourse.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.dramevel.koo_main.bean.FileDownBean;
import com.dramevel.koo_main.report.ReportConfig;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.home.my.mycourse.live.presenter.VideoProgressPresenter;
import com.ixleria.ielts2019.model.CourseNodeTypeEnum;
import com.ixleria.ielts2019.model.LiveEvaluate;
import com.ixleria.ielts2019.model.StudyRecordDataSource_Live;
import com.ixleria.ielts2019.model.UploadLiveingPeriodTimeProgress;
import com.ixleria.ielts2019.model.UploadLiveingProgress;
import com.ixleria.ielts2019.model.VideoProcess;
import com.ixleria.ielts2019.model.db.StudyRecord_Live;
import com.ixleria.ielts2019.utils.LiveStatusUtils;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.MessageBus;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.webview.ManageLiveWebViewActivity;
import com.ixleria.stats.StatsAgent;

public class LiveEvaluateReceiver extends BroadcastReceiver {

    /**
     * Holds the priority given to register; onReceive only uses it in its log line.
     */
    int priority;

    /**
     * 注册广播
     */
    public void register(Context context, int sPriority) {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.ixleria.android.receiver.livevaluate");
        myIntentFilter.addAction("com.ixleria.android.receiver.livereport");
        myIntentFilter.addAction(ReportConfig.filesDownClickReceiver);
        myIntentFilter.addAction(ReportConfig.liveQuiteClassRoomReceiver);
        myIntentFilter.addAction(ReportConfig.userKickClassRoomReceiver);
        myIntentFilter.addAction(ReportConfig.openCourseUrlWindomRoomReceiver);
        myIntentFilter.addAction(ReportConfig.liveEnterClassRoomReceiver);
        // For ordered broadcasts, receivers with a higher filter priority are called first.
        myIntentFilter.setPriority(sPriority);
        priority = sPriority;
        // From Android 13 on, RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from
        // reaching this receiver; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(LiveEvaluateReceiver.this, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(LiveEvaluateReceiver.this, myIntentFilter);
        }
    }

    /**
     * 反注册广播
     */
    public void unregister(Context context) {
        // unregisterReceiver throws IllegalArgumentException if this receiver is not registered on
        // that context, so calls must pair with register.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("Live-action:", action + priority);
        String packageName = BaseApplication.getBaseApplication().getPackageName();
        // The sender must put this app's package name in the "token" extra; a missing or different
        // token ends handling before any action is checked.
        if (intent.getStringExtra("token") == null || !packageName.equals(intent.getStringExtra("token"))) {
            return;
        }
        if (action.equals("com.ixleria.android.receiver.livevaluate")) {
            if (intent.getExtras().getSerializable("obj") == null) {
                return;
            }
            LiveEvaluate liveEvaluate = (LiveEvaluate) intent.getExtras().getSerializable("obj");
            // A "type" of 0, or no "type" at all, posts what 10040 to show the evaluation; any
            // other value posts 100401 with the same LiveEvaluate.
            boolean showEvaluate = intent.getExtras().getInt("type", 0) == 0;

            Message message = Message.obtain();
            message.obj = liveEvaluate;
            if (showEvaluate) {
                message.what = 10040;
            } else {
                message.what = 100401;
            }
            MessageBus.RxBus.getInstance().post(message);

        } else if (action.equals("com.ixleria.android.receiver.livereport")) {
            try {
                Bundle bundle = intent.getExtras();
                // Only a StudyRecord_Live is accepted. A null proObj passes this check, and
                // reading liveType below then throws, which the catch block logs.
                if (intent.getExtras().getSerializable("proObj") != null && !(intent.getExtras().getSerializable("proObj") instanceof StudyRecord_Live)) {
                    return;
                }
                StudyRecord_Live recordLive = (StudyRecord_Live) intent.getExtras().getSerializable("proObj");
                // 1012 is the replay branch, as its log text labels it.
                if (recordLive.liveType == 1012) {
                    long time = intent.getLongExtra("time", 0);

                    int percent = intent.getExtras().getInt("percent");
                    // The percent is kept as text, for example 75 becomes "75", and the record is
                    // written to the database before the upload starts.
                    recordLive.setProcess(percent + "");
                    new StudyRecordDataSource_Live().insert(recordLive);// 存入数据库

                    // The completion flag is 1 once percent reaches 100 (100 gives 1, 99 gives 0).
                    // The "time" extra is narrowed from long to int.
                    VideoProcess videoProcess = new VideoProcess(recordLive.getUserId(), recordLive.getUserProductId(), recordLive.orderNo, recordLive.courseId, recordLive.nodeId, -1L, false, (int) time, percent >= 100 ? 1 : 0, recordLive.videoName, percent + "");
                    videoProcess.setLiveId(recordLive.getLiveId());
                    videoProcess.setVideoType(CourseNodeTypeEnum.LIVE.value);
                    // When a record has no sep, one is built from the current session and the live
                    // id.
                    if (TextUtils.isEmpty(recordLive.sep)) {
                        videoProcess.setSep(new SepBuilder().build(SessionUtils.getSession(), recordLive.getLiveId()));//没有sep的直播记录转换成自己的
                    } else {
                        videoProcess.setSep(recordLive.sep);
                    }
                    videoProcess.setPlayStartTime(recordLive.getBeginPlayTime());
                    // Play end time is the moment this broadcast is handled.
                    videoProcess.setPlayEndTime(System.currentTimeMillis());
                    videoProcess.setStartTime(recordLive.startTime);
                    videoProcess.setEndTime(recordLive.endTime);

                    Logger.debug(Logger.TAG, "onReceive 直播回放 videoprocess: " + videoProcess.toString());
                    Logger.debug(Logger.TAG, "onReceive 直播回放 recordLive: " + recordLive.toString());
                    VideoProgressPresenter viewProgressPresenter = new VideoProgressPresenter();
                    viewProgressPresenter.uploadProgress(videoProcess);

                    // After the upload is started, what 10038 is posted with the live id as a
                    // string.
                    Message message = Message.obtain();
                    message.what = 10038;
                    message.obj = videoProcess.getLiveId() + "";
                    MessageBus.RxBus.getInstance().post(message);
                } else if (recordLive.liveType == 1011) {

                    // 1011 is the in-live branch. Missing begints, endts or ts values read as 0.
                    long begints = bundle.getLong("begints");
                    long endts = bundle.getLong("endts");
                    int ts = bundle.getInt("ts");

                    UploadLiveingProgress uploadLiveingProgress = new UploadLiveingProgress();
                    uploadLiveingProgress.setBegints(begints);
                    uploadLiveingProgress.setEndts(endts);
                    uploadLiveingProgress.setTs(ts);
                    uploadLiveingProgress.setLiveid(recordLive.getLiveId());
                    uploadLiveingProgress.setUserid(Long.valueOf(recordLive.getUserId()));
                    uploadLiveingProgress.setSep(recordLive.sep);

                    Logger.debug(Logger.TAG, "onReceive 直播中 UploadLiveingProgress: " + uploadLiveingProgress.toString());

                    // No upload happens here; the handler of what 10039 receives the
                    // UploadLiveingProgress.
                    Message message = Message.obtain();
                    message.obj = uploadLiveingProgress;
                    message.what = 10039;
                    MessageBus.RxBus.getInstance().post(message);
                } else if (recordLive.liveType == 1013) {
                    Logger.log("live--", "辅导进入直播结束");
                }
            } catch (Exception e) {
                // Any exception in this branch, such as a null record or a bad cast, is logged and
                // the broadcast is dropped.
                Logger.log("live--", e.toString());
                Logger.debug(Logger.TAG, "onReceive : " + e.toString());
                return;
            }
        } else if(action.equals(ReportConfig.liveQuiteClassRoomReceiver)){
            // Leaving the classroom always clears the stored session and records the "live_end"
            // event, even when no record is attached.
            SessionUtils.setSession("", 0);
            StatsAgent.onEvent("live_end");
            if (intent.getExtras().getSerializable("proObj") != null){//添加上报直播时间周期
                StudyRecord_Live recordLive = (StudyRecord_Live) intent.getExtras().getSerializable("proObj");
                // Only an in-live record (1011) reports a watch period. It runs from the record's
                // begin-play time to now and is posted as what 100391.
                if (recordLive != null && recordLive.liveType == 1011){
                    //直播周期数据上报
                    UploadLiveingPeriodTimeProgress progress = new UploadLiveingPeriodTimeProgress();
                    progress.setLiveId(recordLive.getLiveId());
                    progress.setSep(recordLive.sep);
                    progress.setStart(recordLive.getBeginPlayTime());
                    progress.setEnd(System.currentTimeMillis());
                    Logger.debug(Logger.TAG, "onReceive 退出直播 UploadLiveingPeriodTimeProgress: " + progress.toString());

                    Logger.debug(Logger.TAG, "onReceive 退出直播 StudyRecord_Live: " + recordLive.toString());

                    Message message = Message.obtain();
                    message.obj = progress;
                    message.what = 100391;
                    MessageBus.RxBus.getInstance().post(message);
                }
            }
        } else if (intent.getAction().equals(ReportConfig.filesDownClickReceiver)){

            Bundle bundle = intent.getExtras();
            if (bundle == null){
                return;
            }
            FileDownBean fileDownBean = (FileDownBean) bundle.getSerializable("fileDownBean");
            if (fileDownBean == null){
                return;
            }
            StudyRecord_Live recordLive = (StudyRecord_Live) intent.getExtras().getSerializable("proObj");
            // The preview gets the file and the record's user product id. FLAG_ACTIVITY_NEW_TASK
            // is needed because a receiver's context is not an Activity.
            Intent previewIntent = new Intent(context, LiveAttachPreviewActivity.class)
                    .putExtra("fileDownBean", fileDownBean)
                    .putExtra("user_product_id",recordLive.getUserProductId())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(previewIntent);
        }  else if (ReportConfig.openCourseUrlWindomRoomReceiver.equals(intent.getAction())){

            Bundle bundle = intent.getExtras();
            if (bundle == null){
                return;
            }
            String openCourseUrl = bundle.getString("courseUrl");
            String codeTitle = bundle.getString("codeTitle");
            String codeUrl = bundle.getString("codeUrl");
            if (!TextUtils.isEmpty(openCourseUrl) && !openCourseUrl.startsWith("https:")){
                openCourseUrl = "https:" + openCourseUrl;
            }
            int isShowBottomButton = bundle.getInt("isShowBottomBtn");

            // The incoming bundle is reused, so all its original extras travel to the web view
            // together with the keys added here.
            bundle.putString("intent_key_url", openCourseUrl);
            bundle.putString("intent_key_code_url", codeUrl);
            bundle.putString("intent_key_code_title", codeTitle);

            //设置是否隐藏工具栏
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            //设置是否隐藏H5标题
            bundle.putBoolean("intent_key_is_show_h5_title", true);
            bundle.putInt("fromType",1);
            //设置是否显示底部按钮
            bundle.putBoolean("intent_key_is_show_bottom_button",isShowBottomButton==1);
            bundle.putString("intent_key_title", "课程详情");
            Intent courseIntent = new Intent(context, ManageLiveWebViewActivity.class)
                    .putExtras(bundle)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(courseIntent);
        }
    }
}
