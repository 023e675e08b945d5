/*
 * Downloads an HLS stream by fetching the playlist through M3u8Downloader and then downloading
 * each listed segment on a fixed pool of five threads. The same pool is handed to every
 * SegmentDownloadTask. Before the loop, run checks the forbidden flag, a pause, network
 * permission, free space, the URL-join listener and the stored root path. Inside the loop it skips
 * segments already on disk and submits the rest. It then shuts the pool down, waits for it to
 * drain and marks the task COMPLETE when the recorded counts or the skipped-file count show every
 * segment present. The pool is created once per instance and shut down at the end of the download,
 * so one instance drives at most one download.
 */
package com.ixleria.downLoad.task;

import android.content.Context;

import com.ixleria.downLoad.DownLoadListenerHolder;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadRecord;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.database.DownLoadDaoFactory;
import com.ixleria.downLoad.m3u8.M3u8Downloader;
import com.ixleria.downLoad.m3u8.TsUrlFile;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.downLoad.utils.M3u8Response;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * M3u8数据的下载
 */
public class M3u8DownloadTask extends BaseDownLoadTask {

    private final String tag = M3u8DownloadTask.class.getName();
    private String playlistPath = "";
    /**
     * Reset on every iteration, so it only describes the segment currently being prepared.
     */
    private boolean nonTsSegment = false;

    /**
     * Read only in the constructor; changing it later does not resize the pool.
     */
    private int threadCount = 5;

    public M3u8DownloadTask(IxleriaDownLoadInfo info, DownLoadRecord record, TaskController.TaskCallback callback, Context context) {
        super(info, record, callback, context);
        AppMethodBeat.i(26332);
        info.setDownloadState(DownLoadTaskState.WAIT.value);
        DownLoadListenerHolder.getInstance(context).onWait(info);
        executor = Executors.newFixedThreadPool(threadCount);
        AppMethodBeat.o(26332);
    }

    @Override
    public void cancel() {
        AppMethodBeat.i(26333);
        super.cancel();
        AppMethodBeat.o(26333);
    }

    @Override
    public void run() {
        AppMethodBeat.i(26334);
        // Lowers the priority of whichever thread runs this task so it competes less with
        // foreground work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);//设置线程的优先级
        downloadM3u8();
        AppMethodBeat.o(26334);
    }

    private void downloadM3u8() {
        AppMethodBeat.i(26335);
        if (DownLoadManager.forbidden) {
            this.cancel();
            AppMethodBeat.o(26335);
            return;
        }

        if (this.getState() == DownLoadTaskState.PAUSED) {
            this.callback.onTaskFinished(info);
            AppMethodBeat.o(26335);
            return;
        }

        // Unlike the HTTP task, progress is saved before the controller is told the task ended.
        if(!DownloadUtils.canDownloadNow(context))
        {
            this.cancel();
            this.saveProgress();
            this.callback.onTaskFinished(info);
            AppMethodBeat.o(26335);
            return;
        }

        info.setDownloadState(DownLoadTaskState.STARTED.value);
        DownLoadDaoFactory.getDao(this.productType, context).updateState(info.getUserId(), info.getProductId(), info.getCourseId(), info.getKnowledgeId(), DownLoadTaskState.STARTED);
        store.start(info, context);

        // Pause is checked again after the store update, since the task state may have changed
        // after the first check; only then does the task mark itself STARTED.
        if (this.getState() == DownLoadTaskState.PAUSED) {
            this.callback.onTaskFinished(info);
            AppMethodBeat.o(26335);
            return;
        }
        setState(DownLoadTaskState.STARTED);

        //监测磁盘空间
        if (!DownloadUtils.hasEnoughSpace(info.getDownloadRootDir())) {
            onError(new IxleriaDownloadException(100103, "M3U8下载失败--存储空间不足--"));
            AppMethodBeat.o(26335);
            return;
        }

        // Without this listener there is no way to build the playlist URL, so the task fails with
        // 100000.
        if(null == DownLoadListenerHolder.getInstance(context).getJoinDownLoadUrlListener())
        {
            onError(new IxleriaDownloadException(100000, "M3U8下载失败--未知错误--IxleriaJoinDownLoadUrlListener is null"));
            AppMethodBeat.o(26335);
            return;
        }
        String playlistUrl =  DownLoadListenerHolder.getInstance(context).getJoinDownLoadUrlListener().joinDownLoadUrl(info);
        info.currentDownLoadingUrl = playlistUrl;
        M3u8Downloader playlistDownloader = new M3u8Downloader(context, info);
        M3u8Response response = playlistDownloader.download();
        // A code of 0 means the playlist download succeeded; any other code is reported as the
        // error code together with the response message.
        if (response.getCode() != 0) {
            info.setDownloadErrorUrl(playlistUrl);
            onError(new IxleriaDownloadException(response.getCode(), response.getMessage()));
            AppMethodBeat.o(26335);
            return;
        }

        playlistPath = DownLoadDaoFactory.getDao(this.productType, context).queryRootPath(info.getUserId(), info.getProductId(), info.getCourseId(), info.getKnowledgeId());

        if (playlistPath == null || "".equals(playlistPath)) {
            onError(new IxleriaDownloadException(100102, "M3U8下载失败--缓存路径错误--"));
            AppMethodBeat.o(26335);
            return;
        }

        File tsSegmentDir = new File(DownloadFiles.getDownloadDir(info));
        if (!tsSegmentDir.exists()) {
            tsSegmentDir.mkdirs();
        }

        TsUrlFile tsUrlFile = new TsUrlFile(info);
        List<String> tsUrls = tsUrlFile.loadTsUrls();
        int count = 0;
        int totalSegments = tsUrls.size();

        for (String tsUrl : tsUrls) {

            // The forbidden flag and network permission are rechecked per segment, so no further
            // segments are submitted once either changes.
            if (DownLoadManager.forbidden) {
                this.cancel();
                AppMethodBeat.o(26335);
                return;
            }

            if(!DownloadUtils.canDownloadNow(context))
            {
                this.cancel();
                this.saveProgress();
                this.callback.onTaskFinished(info);
                AppMethodBeat.o(26335);
                return;
            }

            DownLoadTaskState state = getState();

            DownLoadTaskState runningState = DownLoadTaskState.WAIT;
            String runningKey = taskKey(info);
            DownLoadTaskState taskState = DownLoadManager.taskStates.get(runningKey);
            if (taskState != null) {
                runningState = DownLoadManager.taskStates.get(runningKey);
            }

            // A pause or cancel from another thread ends submission here; the method still waits
            // for the pool and runs the completion check.
            if (state != DownLoadTaskState.STARTED) {
                this.callback.onTaskFinished(info);
                break;
            }
            String tsUrlName = DownloadUtils.getFileNameFromUrl(tsUrl);
            // Only names ending in .ts, .TS or .Ts count as segments; any other entry is stored
            // under the key-file name and flagged as a key file.
            if (tsUrlName.endsWith(".ts") || tsUrlName.endsWith(".TS") || tsUrlName.endsWith(".Ts")) {
                nonTsSegment = false;
            } else {
                tsUrlName = DownloadUtils.getM3u8KeyName(info);
                nonTsSegment = true;
            }

            File tsSegmentFile = new File(tsSegmentDir, tsUrlName);

            // Segments already on disk are counted and skipped, which lets an interrupted download
            // resume.
            if (tsSegmentFile.exists()) {
                count++;
                continue;
            }

            String tempName = tsUrlName + "_temp";
            File tempSegmentFile = new File(tsSegmentDir, tempName);

            // A stale temp file from an interrupted attempt is deleted so the subtask starts from
            // an empty file.
            if(tempSegmentFile.exists())
            {
                tempSegmentFile.delete();
            }

            SegmentDownloadTask subtask = new SegmentDownloadTask(info, store, callback, context);
            subtask.setKeyFile(nonTsSegment);
            subtask.setUrl(tsUrl);
            subtask.setPlaylistDownloader(playlistDownloader);
            subtask.setTempFile(tempSegmentFile);
            subtask.setExecutor(this.executor);
            // After shutdown the pool accepts no work, so nothing is submitted on a second run of
            // the same instance.
            if (!this.executor.isShutdown()) {
                this.executor.execute(subtask);
            }
        }

        this.executor.shutdown();
        try {
            // With Long.MAX_VALUE minutes this waits in effect until every submitted segment ends;
            // an interrupt is only printed and the completion check still runs.
            this.executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        updateFileInfo();
        // With 120 segments recorded and 120 downloaded, the task completes; a total of 0 falls to
        // the next branch.
        if (0 != info.getAllTsNums() && info.getAllTsNums() <= info.getDownloadedTsNums()) {
            setState(DownLoadTaskState.COMPLETE);
            saveState();
            store.finish(info, context);
            info.setDownloadState(getState().value);
            callback.onTaskFinished(info);
        } else if (count == totalSegments) {
            info.setDownloadedTsNums(count);
            setState(DownLoadTaskState.COMPLETE);
            saveState();
            store.finish(info, context);
            info.setDownloadState(getState().value);
            this.callback.onTaskFinished(info);
        }

        AppMethodBeat.o(26335);
    }

    /**
     * Reloads the info from the database only when either segment count is still zero, so the
     * completion check can see counts recorded elsewhere.
     */
    private void updateFileInfo() {
        AppMethodBeat.i(26336);
        if (info.getDownloadedTsNums() == 0 || info.getAllTsNums() == 0) {
            DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).refresh(info);
        }
        AppMethodBeat.o(26336);
    }
}
