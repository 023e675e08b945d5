/*
 * Keeps a per-fragment map of download states for question audio and fills it from two sources.
 * The application-wide download manager's callbacks all go through saveDownloadInfo. The state
 * presenter's loaded map replaces the whole map when its event arrives. Subclasses react through
 * the saveDownloadInfo and onDownloadDataChanged hooks, while startDownload and
 * removeDownloadState edit the map and hand an ExamState to the state presenter.
 * buildPracticeBundle turns a finished download into arguments for a practice screen.
 */
package com.ixleria.ielts2019.practice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseAutoSizeFragment;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.db.ExamState;
import com.ixleria.ielts2019.practice.AudioDownloadPresenter;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import java.util.HashMap;

public class BaseDownloadObserveFragment extends BaseAutoSizeFragment implements DownLoadListener {

    /**
     * Keyed by each info's knowledge id as an int, while the rest of the code reads and removes
     * entries by questionCode.hashCode(); anything holding this reference must be handed the new
     * map when handleMessage replaces it.
     */
    protected HashMap<Integer, IxleriaDownLoadInfo> downloadInfos = new HashMap<>();
    AudioDownloadPresenter downloadPresenter;
    private AudioDownloadPresenter statePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state presenter is built once per instance; each onCreate then reloads the stored
        // map and asks it to resume downloads, in that order.
        if (statePresenter == null) {
            statePresenter = new AudioDownloadPresenter();
            statePresenter.attachView(this);
        }
        statePresenter.loadDownloadMap();
        statePresenter.resumeDownloads();
        downloadPresenter = new AudioDownloadPresenter();
        downloadPresenter.attachView(this);
        // The listener is registered on the shared manager, so every task reports here; the
        // removal in onDestroy must stay paired with this, or the destroyed fragment keeps
        // receiving callbacks.
        DownLoadManager.getInstance(BaseApplication.getBaseApplication()).addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadPresenter != null) {
            downloadPresenter.detachView();
        }
        if (statePresenter != null) {
            statePresenter.detachView();
        }
        DownLoadManager.getInstance(BaseApplication.getBaseApplication()).removeListener(this);
    }

    @Override
    public void handleMessage(EventMessage message) {
        super.handleMessage(message);
        // download state map is ready
        if (message.what == 902101) {
            // The loaded map replaces the current one outright, so entries saved through
            // saveDownloadInfo before it arrived are dropped unless the loaded map holds them too.
            downloadInfos = (HashMap<Integer, IxleriaDownLoadInfo>) message.obj;
            onDownloadDataChanged();
        }
    }


    @Override
    public void onWaiting(IxleriaDownLoadInfo downLoadInfo) {
        saveDownloadInfo(downLoadInfo);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downLoadInfo) {
        saveDownloadInfo(downLoadInfo);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downLoadInfo) {
        saveDownloadInfo(downLoadInfo);
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo downLoadInfo, String speed) {
        // The speed text is stored on the info object itself before it is saved.
        downLoadInfo.setSpeed(speed);
        saveDownloadInfo(downLoadInfo);
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo downLoadInfo) {
        saveDownloadInfo(downLoadInfo);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downLoadInfo) {
        saveDownloadInfo(downLoadInfo);
    }


    @Override
    public void onDownloadError(IxleriaDownLoadInfo downLoadInfo, IxleriaDownloadException exception) {
        saveDownloadInfo(downLoadInfo);
    }

    /**
     * Called from onWaiting, onStarted, onDownloadProgress, onDownloadSpeed, onDownloadError, onDownloadPaused
     * and onDownloadCompleted; override it to react to download updates.
     */
    protected void saveDownloadInfo(IxleriaDownLoadInfo downLoadInfo) {
        downloadInfos.put((int) downLoadInfo.getKnowledgeId(), downLoadInfo);
    }

    /**
     * Drops the map entry addressed by the code's hash and passes an ExamState for the question to
     * restartDownload; callers use it before downloading the same question again.
     */
    protected void removeDownloadState(int labelId, String labelName, String questionCode) {
        ExamState examState = new ExamState();
        examState.setUserId(SessionUtils.getUserId());
        examState.setLableName(labelName);
        examState.setQuestionCode(questionCode);
        examState.setLableId(labelId);
        downloadInfos.remove(questionCode.hashCode());
        statePresenter.restartDownload(examState);
    }

    protected void startDownload(int labelId, String labelName, String questionCode) {
        // Checked first: when SessionUtils.isEnabled() is false and Wi-Fi is not connected, only a
        // toast is shown and nothing is saved or queued.
        if (!SessionUtils.isEnabled() && !AppUtils.isWifiConnected()) {
            BaseApplication.toast("已设置不允许运营商网络下载，请到我的设置中授权");
            return;
        }

        ExamState examState = new ExamState();
        examState.setUserId(SessionUtils.getUserId());
        examState.setLableName(labelName);
        examState.setQuestionCode(questionCode);
        examState.setLableId(labelId);

        // An empty label name or question code stops here with a toast, before any map entry is
        // made.
        if (TextUtils.isEmpty(labelName)) {
            BaseApplication.toast("labelName 为空");
            return;
        }
        if (TextUtils.isEmpty(questionCode)) {
            BaseApplication.toast("questionCode 为空");
            return;
        }

        // The info is marked WAIT and saved before the presenter starts the download, so the map
        // and subclass hooks show the question as waiting at once; the code's hash fills two id
        // arguments.
        IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo("1", 1L, examState.getLableId(), 0L,
                examState.getQuestionCode().hashCode(), examState.getQuestionCode().hashCode(), examState.getLableName(), examState.getQuestionCode(),
                SessionUtils.getDownloadRootPath(), 0L, IxleriaDownLoadProductType.MP3);
        downloadInfo.setDownloadState(DownLoadTaskState.WAIT.value);
        saveDownloadInfo(downloadInfo);
        statePresenter.downloadAudio(examState);
    }


    protected void onDownloadDataChanged() {
    }

    public void onRefresh() {

    }

    /**
     * Does nothing if the state presenter was never created.
     */
    protected void pauseAllDownloads() {
        if (statePresenter != null) {
            statePresenter.pauseAllDownloads();
        }
    }

    protected Bundle buildPracticeBundle(IxleriaDownLoadInfo downLoadInfo, int labelId, String questionTitleName) {
        // The info's m3u8Version field carries the question's ExamData as JSON. Mp3Path is the
        // download directory plus the file name of the first listen URL, added only when that list
        // is non-empty. If a step inside the try throws, the error is printed and the bundle keeps
        // whatever keys were put before it.
        ExamData data = new Gson().fromJson(downLoadInfo.getM3u8Version(), ExamData.class);
        Bundle bd = new Bundle();
        bd.putSerializable("ExamData", data);
        bd.putString("QuestionTitleName", questionTitleName);
        String prePath;
        try {
            prePath = DownloadFiles.getDownloadDir(downLoadInfo);
            if (data.getObj().getQuestionInfo().getQuestion().getListenUrl() != null &&
                    data.getObj().getQuestionInfo().getQuestion().getListenUrl().size() > 0) {
                bd.putString("Mp3Path", prePath + DownloadUtils.getFileNameFromUrl(
                        data.getObj().getQuestionInfo().getQuestion().getListenUrl().get(0)));
            }
            bd.putString("PrePath", prePath);
            bd.putInt("QuestionLabelID",labelId);
            bd.putString("mp3Time", downLoadInfo.getSpareId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bd;
    }
}
