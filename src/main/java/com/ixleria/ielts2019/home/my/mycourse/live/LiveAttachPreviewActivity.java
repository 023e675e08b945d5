/*
 * Screen that downloads one attachment for a live course and then opens it in a preview screen.
 * onCreate turns the FileDownBean extra into a download task, registers this activity as a
 * DownLoadManager listener, and checks in the background whether a stored task for the same user,
 * product, course and id exists. A finished task opens the preview at once. A missing or
 * unfinished task is saved and queued, and the listener callbacks update the state text and seek
 * bar until completion opens the preview. The activity finishes after opening the preview, when
 * there is no network, or when the quit-classroom broadcast arrives.
 */
package com.ixleria.ielts2019.home.my.mycourse.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_main.bean.FileDownBean;
import com.dramevel.koo_main.report.ReportConfig;
import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseActivity;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.libattachment.ui.PreviewAttachActivity;
import com.ixleria.ielts2019.utils.FormatUtils;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.ImageUtils;
import com.ixleria.ielts2019.utils.function.MessageBus.AsyncExecutor;
import com.ixleria.ielts2019.utils.function.MessageBus.TaskCallback;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveAttachPreviewActivity extends BaseActivity implements DownLoadListener {

    /**
     * Attachment description from the intent. Its name and size are what the preview screen is
     * given as title and size.
     */
    private FileDownBean fileInfo;
    private LinearLayout downloadLayout;
    private TextView stateText;
    private SeekBar progressBar;
    private ImageView loadingImage;
    /**
     * Task built in onCreate. Its URL and knowledge id decide which manager events belong to this
     * screen.
     */
    private IxleriaDownLoadInfo downloadInfo;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the focus change to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.live_attach_preview;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);

        Serializable serial = getIntent().getSerializableExtra("fileDownBean");
        fileInfo = (FileDownBean)serial;
        // Defaults to 0 when the extra is absent. It becomes the task's product id and is part of
        // the stored-task lookup.
        long productId = getIntent().getLongExtra("user_product_id",0);

        // Views are bound first because startLoadingAnimation reads loadingImage and the listener
        // callbacks write stateText and progressBar.
        initViews();

        //设置下载管理器监听
        DownLoadManager.getInstance(this).addListener(this);

        // The extension is appended unless it is empty or the name already ends with it as its
        // trailing extension.
        // For example, name "notes" with ext "pdf" gives "notes.pdf", while "notes.pdf" is kept as
        // it is. The bean's type is passed as bizType.
        downloadInfo
                = buildDownloadInfo(fileInfo.getId(),
                productId,
                fileInfo.getType(),
                TextUtils.isEmpty(fileInfo.getExt()) || fileInfo.getName().endsWith("." + fileInfo.getExt()) ? fileInfo.getName() : fileInfo.getName() + "." + fileInfo.getExt(),
                fileInfo.getUrl(),
                fileInfo.getSize());

        // Requires the img_loading drawable in the layout to be an AnimationDrawable, because
        // startLoadingAnimation casts it.
        startLoadingAnimation();

        checkDownloadState();

        registerQuitReceiver();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Sends the gkOnResume action on every resume, and passes a null permission, so receivers
        // need no permission to get it.
        Intent intent = new Intent();
        intent.setAction("com.ixleria.android.receiver.gkOnResume");
        sendBroadcast(intent, null);

    }

    /**
     * Runs the database lookup through AsyncExecutor and passes its result to handleDownloadInfo.
     * The lookup never returns null, so the cast result can be used without a check.
     */
    private void checkDownloadState() {

        AsyncExecutor.execute(new TaskCallback() {

            @Override
            public Object onExecute() {

                return queryDownloadInfo();
            }

            @Override
            public void onExecuteFinish(Object result) {
                handleDownloadInfo((IxleriaDownLoadInfo) result);
            }

            /**
             * 在后台线程数据库检测下载任务是否存在
             * 有：则恢复
             * 无：则重新下载
             */
            public IxleriaDownLoadInfo queryDownloadInfo() {
                IxleriaDownLoadInfo info = DownloadHelper.findDownloadInfo(SessionUtils.getUserId(),
                        downloadInfo.getProductId(),
                        downloadInfo.getCourseId(),
                        downloadInfo.getKnowledgeId());

                //未找到数据库记录，虚拟一个
                if(info == null) {
                    // The placeholder's id of -1 is how handleDownloadInfo recognises "no stored
                    // task", since it tests for a negative id rather than null.
                    info = new IxleriaDownLoadInfo(-1);
                }

                // A stored record without a URL takes the URL from the intent, so a resumed task
                // still has a download address.
                if(TextUtils.isEmpty(info.getKnowledgeUrl())) {
                    info.setKnowledgeUrl(downloadInfo.getKnowledgeUrl());
                }
                return info;
            }

            /**
             * 处理下载任务
             */
            public void handleDownloadInfo(IxleriaDownLoadInfo info) {

                // For the placeholder, the freshly built downloadInfo is started, not the
                // placeholder. For a stored task that is not complete, the stored record itself is
                // resumed with its saved state.
                if(info.getKnowledgeId() < 0) {
                    //创建下载任务去下载
                    startDownload(downloadInfo);
                }else if(info.getDownloadState() == DownLoadTaskState.COMPLETE.value) {
                    //下载任务已完成，打开预览
                    openPreview(info);
                }else {

                    //下载任务还没有下载完成，先恢复下载
                    startDownload(info);
                }

            }
        });
    }

    /**
     * With no network the screen shows a toast and finishes without saving or queuing anything.
     */
    private void startDownload(IxleriaDownLoadInfo info) {

        if(!AppUtils.isNetworkAvailable()) {
            BaseApplication.toast(R.string.net_error);
            finish();
            return;
        }

        //启动下载进度界面
        downloadLayout.setVisibility(View.VISIBLE);
        // Both manager calls take a list, so the single task is wrapped. It is saved with the
        // ZILIAO type first and only then added to the queue.
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        infos.add(info);

        DownLoadManager.getInstance(getApplicationContext()).saveTasks(infos, IxleriaDownLoadProductType.ZILIAO, getApplicationContext());

        //添加到下载管理器队列
        DownLoadManager.getInstance(getApplicationContext()).addTasks(infos);

    }

    private void initViews() {

        setTitle("附件下载");

        progressBar = (SeekBar)findViewById(R.id.process_seekbar);
        loadingImage = (ImageView) findViewById(R.id.img_loading);
        downloadLayout = (LinearLayout)findViewById(R.id.layout_download);
        stateText = (TextView)findViewById(R.id.txt_state);

    }

    private AnimationDrawable loadingAnimation;

    /**
     * Must run after initViews, which sets loadingImage. The drawable is kept in a field so
     * stopLoadingAnimation can stop it later.
     */
    private void startLoadingAnimation() {
        loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
        loadingAnimation.start();
    }

    private void stopLoadingAnimation() {
        // The field is null when startLoadingAnimation never ran.
        if(loadingAnimation != null){
            loadingAnimation.stop();
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // unregisterReceiver throws if the receiver is not registered, so any failure is caught
        // and printed instead of breaking teardown.
        try{
            if(quitReceiver != null)
                unregisterReceiver(quitReceiver);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Removing the listener stops the manager from calling back into this destroyed activity
        // and its views.
        DownLoadManager.getInstance(this).removeListener(this);

        stopLoadingAnimation();
    }

    /**
     * 创建下载任务
     */
    private IxleriaDownLoadInfo buildDownloadInfo(long knowledgeId, long productId, long bizType, String filename, String downloadUrl, long fileSize) {
        // Only fills in fields; nothing is saved or queued here. bizType is stored as the course
        // id and fileSize as the video size, and the lookup and the preview later read these back.
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(knowledgeId);
        //设置用户id
        info.setUserId(SessionUtils.getUserId());
        //设置产品id
        info.setProductId(productId);
        //设置课程类型
        info.setCourseId(bizType);
        //设置文件名
        info.setKnowledgeName(filename);
        //设置下载地址
        info.setKnowledgeUrl(downloadUrl);
        //设置下载文件根目录
        info.setDownloadRootDir(SessionUtils.getAttachDownloadRootPath());
        //设置文件大小
        info.setVideoSize(fileSize);
        //设置下载类型
        info.setDownLoadProductType(IxleriaDownLoadProductType.ZILIAO);
        return info;
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo downloadInfo) {
        // Every state callback applies the same three checks. It returns if this screen's URL is
        // empty, or if the reported task's URL or knowledge id differs, so events for other tasks
        // never change this screen.
        if(TextUtils.isEmpty(this.downloadInfo.getKnowledgeUrl()))
            return;

        if(!this.downloadInfo.getKnowledgeUrl().equals(downloadInfo.getKnowledgeUrl()))
            return;

        if(this.downloadInfo.getKnowledgeId() != downloadInfo.getKnowledgeId())
            return;

        stateText.setText("等待中");
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downloadInfo) {
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downloadInfo) {
        if(TextUtils.isEmpty(this.downloadInfo.getKnowledgeUrl()))
            return;

        if(!this.downloadInfo.getKnowledgeUrl().equals(downloadInfo.getKnowledgeUrl()))
            return;

        if(this.downloadInfo.getKnowledgeId() != downloadInfo.getKnowledgeId())
            return;

        stateText.setText("下载中");
        // The bar counts segments, not bytes. With getAllTsNums at 40 and getDownloadedTsNums at
        // 10 it shows a quarter. Both long values are narrowed to int.
        progressBar.setMax((int)downloadInfo.getAllTsNums());
        progressBar.setProgress((int)downloadInfo.getDownloadedTsNums());

    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo downloadInfo, String downloadSpeed) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo downloadInfo) {
        if(TextUtils.isEmpty(this.downloadInfo.getKnowledgeUrl()))
            return;

        if(!this.downloadInfo.getKnowledgeUrl().equals(downloadInfo.getKnowledgeUrl()))
            return;

        if(this.downloadInfo.getKnowledgeId() != downloadInfo.getKnowledgeId())
            return;

        stateText.setText("已暂停");
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downloadInfo) {
        if(TextUtils.isEmpty(this.downloadInfo.getKnowledgeUrl()))
            return;

        if(!this.downloadInfo.getKnowledgeUrl().equals(downloadInfo.getKnowledgeUrl()))
            return;

        if(this.downloadInfo.getKnowledgeId() != downloadInfo.getKnowledgeId())
            return;

        // Only completion stops the spinner; a pause or an error leaves it running.
        stopLoadingAnimation();

        //设置下载文件根目录
        downloadInfo.setDownloadRootDir(SessionUtils.getAttachDownloadRootPath());
        // The root dir is set on the reported task itself, which may be a different object from
        // the one built in onCreate, before openPreview builds the file path from it.
        openPreview(downloadInfo);
    }

    /**
     * Picks the image viewer when ImageUtils recognises the file name as an image, and the general
     * attachment preview otherwise.
     */
    private void openPreview(IxleriaDownLoadInfo info) {
        Intent intent ;
        if(ImageUtils.isImageFile(info.getKnowledgeName()))
            intent = new Intent(this, LivePreviewImageActivity.class);
        else
            intent = new Intent(this, PreviewAttachActivity.class);

        // Title and size come from the intent's bean, while the path and ids come from the task
        // passed in. The path is the task's base dir with the file name appended.
        intent.putExtra("title", fileInfo.getName());
        intent.putExtra("fileSize", FormatUtils.formatByteSize(fileInfo.getSize()));
        intent.putExtra("path", DownloadFiles.getBaseDir(info) + info.getKnowledgeName());

        intent.putExtra("productId", info.getProductId());
        intent.putExtra("knowledgeId", info.getKnowledgeId());
        intent.putExtra("bizType", info.getCourseId());
        intent.putExtra("product_type", info.getDownLoadProductType().value);
        startActivity(intent);
        // Finishing here means that leaving the preview does not return to this download screen.
        finish();
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException e) {
        if(TextUtils.isEmpty(this.downloadInfo.getKnowledgeUrl()))
            return;

        if(!this.downloadInfo.getKnowledgeUrl().equals(downloadInfo.getKnowledgeUrl()))
            return;

        if(this.downloadInfo.getKnowledgeId() != downloadInfo.getKnowledgeId())
            return;

        // The error is only displayed; nothing retries the download or closes the screen.
        stateText.setText("下载出错");
    }

    private QuitReceiver quitReceiver;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private void registerQuitReceiver() {
        quitReceiver = new QuitReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReportConfig.liveQuiteClassRoomReceiver);
        registerReceiver(quitReceiver, intentFilter);
    }

    class QuitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is checked again here even though the filter registered for this receiver
            // admits only this action.
            if(ReportConfig.liveQuiteClassRoomReceiver.equals(intent.getAction())) {
                //退出界面
                finish();
            }
        }
    }
}
