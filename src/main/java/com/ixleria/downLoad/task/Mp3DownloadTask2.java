/*
 * Downloads every file whose http URL appears in an exam's JSON data, for one download entry, as a
 * background task. run calls download, which checks the forbidden, paused and network conditions,
 * marks the entry STARTED in the database and record store, and gets the URL list through
 * resolveUrls, from the cached JSON in m3u8Version or from a blocking Retrofit request. The list
 * is saved on the entry, files already on disk are counted and skipped, and the rest go as
 * Mp3DownloadTask instances to the fixed thread pool built in the constructor, each writing to a
 * "_temp" file. The pool is then shut down and awaited, and the entry is marked COMPLETE unless
 * its state has left STARTED. Failures are reported through onError with numeric codes.
 */
package com.ixleria.downLoad.task;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixleria.downLoad.DownLoadLog;
import com.ixleria.downLoad.DownLoadListenerHolder;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadRecord;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.database.DownLoadDaoFactory;
import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.downLoad.ielts.IeltsApiServiceClass;
import com.ixleria.downLoad.m3u8.TsUrlFile;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The pool made in the constructor is shut down at the end of the first pass through download, so
 * any later pass skips every submission because of the isShutdown guard.
 */
public class Mp3DownloadTask2 extends BaseDownLoadTask implements Comparable {

    /**
     * The Tag.
     */
    private final String tag = Mp3DownloadTask2.class.getName();
    /**
     * The Thread count.
     */
    private int threadCount = 5;
    /**
     * The stored download root path.
     */
    private String rootPath = "";

    /**
     * Instantiates a new Mp 3 download task 2.
     *
     * @param info     the info
     * @param store    the store
     * @param callback the callback
     * @param context  the context
     */
    public Mp3DownloadTask2(IxleriaDownLoadInfo info, DownLoadRecord store, TaskController.TaskCallback callback, Context context) {
        super(info, store, callback, context);
        // The entry is marked WAIT and listeners hear onWait at construction, while the task is
        // still queued and before run starts.
        info.setDownloadState(DownLoadTaskState.WAIT.value);
        DownLoadListenerHolder.getInstance(context).onWait(info);
        // threadCount is read only here, so changing it after construction does not resize the
        // pool.
        executor = Executors.newFixedThreadPool(threadCount);
    }


    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void run() {
        // Lowers the priority of whichever thread executes this task, since the whole download,
        // including the network request, runs on it.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        download();
    }

    /**
     * Download.
     */
    private void download() {
        //进入的时候应该依次判断状态，看是否需要继续下载 user exit
        //be forbidden by user force
        if (DownLoadManager.forbidden) {
            // Unlike the paused and network branches, this path returns without calling
            // callback.onTaskFinished.
            cancel();
            return;
        }

        //the task is paused, return and wait to be continued
        if (getState() == DownLoadTaskState.PAUSED) {
            // A paused task is reported finished but not cancelled, so it can be continued later.
            callback.onTaskFinished(info);
            return;
        }

        //the network changed, return and wait to be continued
        if (!DownloadUtils.canDownloadNow(context)) {
            cancel();
            saveProgress();
            callback.onTaskFinished(info);
            return;
        }

        // The entry is set to STARTED in memory, in the database and in the record store before
        // the task's own state changes.
        info.setDownloadState(DownLoadTaskState.STARTED.value);
        //更新数据库的状态为STARTED 可以开始下载
        DownLoadDaoFactory.getDao(productType, context).updateState(info.getUserId(), info.getProductId(), info.getCourseId(), info.getKnowledgeId(), DownLoadTaskState.STARTED);

        //save state
        store.start(info, context);
        //the task is paused, return and wait to be continued
        if (getState() == DownLoadTaskState.PAUSED) {
            callback.onTaskFinished(info);
            return;
        }
        setState(DownLoadTaskState.STARTED);

        // 磁盘空间足够
        if (!DownloadUtils.hasEnoughSpace(info.getDownloadRootDir())) {
            onError(new IxleriaDownloadException(100103, "MP3文件下载失败--存储空间不足--"));
            return;
        }
        if (DownLoadListenerHolder.getInstance(context).getJoinDownLoadUrlListener() == null) {
            onError(new IxleriaDownloadException(100000, "MP3文件下载失败--未知错误--IxleriaJoinDownLoadUrlListener is null"));
            return;
        }

        //读取数据库中缓存的url
        rootPath = DownLoadDaoFactory.getDao(productType, context).queryRootPath(info.getUserId(), info.getProductId(), info.getCourseId(), info.getKnowledgeId());
        // The stored root path must be present; an empty or missing value fails with code 100102.
        if (rootPath == null || "".equals(rootPath)) {
            onError(new IxleriaDownloadException(100102, "MP3文件下载失败--缓存路径错误--"));
            //MP3文件下载失败--缓存路径错误
            return;
        }

        File saveDir = new File(DownloadFiles.getDownloadDir(info));
        if (!saveDir.exists()) {
            saveDir.mkdirs();//目录不存在，则建立文件夹
        }

        if (context == null) {
            onError(new IxleriaDownloadException(100000, "context is null"));
            return;
        }

        // When resolveUrls fetches from the network it also writes the JSON into m3u8Version,
        // which the empty check below relies on.
        String mp3Urls = resolveUrls(info);
        if (mp3Urls == null) {
            onError(new IxleriaDownloadException(300001, "获取examData失败"));
            return;
        }
        if (TextUtils.isEmpty(info.getM3u8Version())) {
            onError(new IxleriaDownloadException(100104, "ExamData请求失败--"));
            return;
        }

        // Persists the JSON and expiry time that resolveUrls placed on the entry.
        DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).updateM3u8Version(info);
        DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).updateVideoTimes(info);

        String[] MP3urls = null;
        // The literal text "null" counts as no URLs. split drops trailing empty strings, so
        // "a.mp3;b.mp3;" gives two entries.
        if (!TextUtils.isEmpty(mp3Urls) && !"null".equals(mp3Urls)) {
            MP3urls = mp3Urls.split(";");
        }
        if (MP3urls == null || MP3urls.length == 0) {
            DownLoadLog.error("MP3urls ==null || mp3Urls.length ==0", "300101MP3文件下载失败--MP3列表和歌词列表获取为空");

            // With no URLs the entry is still marked COMPLETE, with nothing downloaded.
            setState(DownLoadTaskState.COMPLETE);
            saveState();
            //更新到数据库
            store.finish(info, context);
            info.setDownloadState(getState().value);
            callback.onTaskFinished(info);
            return;
        }

        int ts_count = MP3urls.length;// MP3 url文件个数
        // The list is cleared before refilling so a rerun does not append duplicate entries.
        info.getTsEntryList().clear();
        for (int i = 0; i < ts_count; i++) {
            TsUrlFile urlFile = new TsUrlFile(MP3urls[i]);
            info.getTsEntryList().add(urlFile);
        }
        info.setAllTsNums(ts_count);
        //保存info表 mp3url列表
        new TsUrlFile(info).saveTsUrls();
        DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).updateTotals(info);
        TsUrlFile m3u8file = new TsUrlFile(info);
        int dowloaded_ts_count = 0;//已经下载的
        // The URLs are saved through TsUrlFile and read back, and the loop works on the reloaded
        // list.
        List<String> urls = m3u8file.loadTsUrls();//进入循环前把全部urls装好
        for (String url : urls) {
            //在循环开始时再次检测是否要进行下去，如果不进行则停止
            if (DownLoadManager.forbidden) {
                cancel();
                return;
            }

            if (!DownloadUtils.canDownloadNow(context)) {
                cancel();
                saveProgress();
                callback.onTaskFinished(info);
                return;
            }

            // The state is read on every iteration, so a pause, cancel or failed sub-task stops
            // further submissions; tasks already submitted keep running.
            DownLoadTaskState state = getState();
            String key = taskKey(info);
            DownLoadTaskState systemState = DownLoadTaskState.WAIT;
            if (DownLoadManager.taskStates.get(key) != null) {
                systemState = DownLoadManager.taskStates.get(key);
            }

            if (state != DownLoadTaskState.STARTED) {
                callback.onTaskFinished(info);
                return;
            }

            String tsName = DownloadUtils.getFileNameFromUrl(url);
            File file = new File(saveDir, tsName);
            // A file under its final name counts as done and is not downloaded again.
            if (file.exists()) {
                dowloaded_ts_count++;
                continue;
            }
            File tsTempFile = new File(saveDir, tsName + "_temp");
            // A leftover partial temp file from an earlier pass is removed so the sub-task starts
            // with no existing output.
            if (tsTempFile.exists()) {
                tsTempFile.delete();
            }
            // Every sub-task shares this task's info, store, callback and executor.
            Mp3DownloadTask mp3Task = new Mp3DownloadTask(info, store, callback, context);
            mp3Task.setUrl(url);
            mp3Task.setOutputFile(tsTempFile);
            mp3Task.setExecutorService(executor);
            // ExecutorService.execute throws RejectedExecutionException once the pool is shut
            // down, so submission is skipped in that case.
            if (!executor.isShutdown()) {
                executor.execute(mp3Task);
            }

        }
        // shutdown lets queued sub-tasks finish while refusing new ones; awaiting Long.MAX_VALUE
        // minutes waits in practice until all are done. An interrupt only prints the trace and
        // falls through to the completion steps.
        executor.shutdown();
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        updateFileInfo();
        // A failed download has already recorded the task as failed, and a pause as paused.
        if (getState() != DownLoadTaskState.STARTED) {
            return;
        }

        // Treated as verified when a total size is known and has been reached. Otherwise only the
        // count of files found on disk before the pass is recorded. Both branches mark the task
        // COMPLETE; a task whose downloads failed has returned above.
        if (0 != info.getAllTsNums() && info.getAllTsNums() <= info.getDownloadedTsNums()) {
            setState(DownLoadTaskState.COMPLETE);
            saveState();
            //更新到数据库
            store.finish(info, context);
            info.setDownloadState(getState().value);
            callback.onTaskFinished(info);
            DownLoadLog.debug(Mp3DownloadTask2.class.getSimpleName(), "非本地校验");
        } else {
            DownLoadLog.debug(Mp3DownloadTask2.class.getSimpleName(), "本地校验");
            info.setDownloadedTsNums(dowloaded_ts_count);
            setState(DownLoadTaskState.COMPLETE);
            saveState();
            //更新到数据库
            store.finish(info, context);
            info.setDownloadState(getState().value);
            callback.onTaskFinished(info);
        }
    }

    /**
     * 更新文件信息
     * update file info
     */
    private void updateFileInfo() {
        // The entry is reloaded from the database only when either count is still zero.
        if (info.getDownloadedTsNums() == 0 || info.getAllTsNums() == 0) {
            DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).refresh(info);
        }
    }

    /**
     * 从ExamData中解析出以";"分隔的url列表，本地没有可用的ExamData时请求网络
     *
     * @param info the info
     * @return the string
     */
    public String resolveUrls(IxleriaDownLoadInfo info) {
        if (!TextUtils.isEmpty(info.getM3u8Version())) {
            try {
                // Malformed cached JSON makes Gson throw, and a literal "null" yields null and a
                // NullPointerException in isDataValid; both land in the catch, which fetches fresh
                // data.
                ExamData examData = new Gson().fromJson(info.getM3u8Version(), ExamData.class);
                // URLs are taken from the raw JSON text, not from the parsed object.
                String mp3Urls = extractUrls(info.getM3u8Version());
                if (!isDataValid(examData)) {
                    reportError("题目维护中");
                    return null;
                }
                return mp3Urls;
            } catch (Exception e) {
                ExamData examData = requestExamData(info);
                if (examData == null || examData.getObj() == null) {
                    return null;
                }
                // The fetched data replaces the cached JSON, and URLs are then extracted from this
                // re-serialized form.
                info.setM3u8Version(new Gson().toJson(examData));
                if (examData.getObj().getQuestionInfo() != null) {
                    // The question update time becomes the entry's video expiry time when question
                    // info is present.
                    info.setVideoExpiresTime(examData.getObj().getQuestionInfo().getQuestionUpdateTime());
                }
                String mp3Urls = extractUrls(info.getM3u8Version());
                if (!isDataValid(examData)) {
                    reportError("题目维护中");
                    return null;
                }
                return mp3Urls;
            }
        } else {
            ExamData examData = requestExamData(info);
            // requestExamData already returns only code-0 bodies; this branch also rejects a
            // missing obj.
            if (examData == null || examData.getObj() == null || examData.getCode() != 0) {
                return null;
            }
            info.setM3u8Version(new Gson().toJson(examData));
            if (examData.getObj().getQuestionInfo() != null) {
                info.setVideoExpiresTime(examData.getObj().getQuestionInfo().getQuestionUpdateTime());
            }
            String mp3Urls = extractUrls(info.getM3u8Version());
            if (!isDataValid(examData)) {
                reportError("题目维护中");
                return null;
            }
            return mp3Urls;
        }
    }

    private boolean isDataValid(ExamData examData) {
        // Data is usable only with code 0 and non-null obj, questionInfo and question; otherwise
        // callers report "题目维护中" and return null.
        if (examData.getCode() != 0
                || examData.getObj() == null
                || examData.getObj().getQuestionInfo() == null
                || examData.getObj().getQuestionInfo().getQuestion() == null
                ) {
            return false;
        }
        return true;
    }

    /**
     * 解析ExamData
     * 用于从courseware 提出 mp3 其他文件 url
     *
     * @param examData the exam data
     * @return string string
     */
    private String extractUrls(String examData) {
        // Matches any double-quoted string starting with "http", in any field, including its
        // quotes; group() therefore contains the quotes, which are stripped next.
        String urlAll = "\"(http[^\"]*)\"";
        Pattern pat = Pattern.compile(urlAll);
        Matcher mat = pat.matcher(examData);
        StringBuilder builder = new StringBuilder();
        while (mat.find()) {
            String src = mat.group();
            String source = src.replaceAll("\"", "");
            if (source.endsWith("\\")) {
                source = source.substring(0, source.length() - 1);
            }
            // Each URL is followed by ";" and duplicates are kept; no match returns an empty
            // string.
            builder.append(source).append(";");
        }
        return builder.toString();
    }

    /**
     * 根据下载条目信息获取到Exam
     *
     * @param downloadInfo the download info
     * @return exam data
     */
    private ExamData requestExamData(IxleriaDownLoadInfo downloadInfo) {
        String questionCode = downloadInfo.getKnowledgeUrl();
        if (TextUtils.isEmpty(questionCode)) {
            // An empty question code is reported, yet the request is still sent.
            reportError("questionCode 为空 需处理");
        }
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null course id or knowledge URL into the text "null".
        params.put("labelId", "" + downloadInfo.getCourseId());
        params.put("questionCode", "" + downloadInfo.getKnowledgeUrl());
        params.put("labelName", downloadInfo.getKnowledgeName());
        // Call.execute blocks the current thread until the response arrives.
        Call<ExamData> examDataCall = IeltsApiServiceClass.getApiService(context).getExamData(NetworkManager.getInstance(context).getRequestMap(params));
        try {
            Response<ExamData> listResponse = examDataCall.execute();
            // A non-2xx response or nonzero code returns null without reporting; a null body
            // throws inside the try and is reported as "无网络".
            if (listResponse.isSuccessful() && listResponse.body().getCode() == 0) {
                return listResponse.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError("无网络");
        }
        return null;
    }

    private void reportError(String tip) {
        // Every error from URL resolution shares code 300001 and differs only in its message.
        onError(new IxleriaDownloadException(300001, tip));
    }


    @Override
    public int compareTo(Object another) {
        // Comparing with any object that is not an Mp3DownloadTask2 throws ClassCastException.
        Mp3DownloadTask2 other = (Mp3DownloadTask2) another;
        return compareTask(other);
    }

    /**
     * Compare task int.
     *
     * @param other the other
     * @return the int
     */
    public int compareTask(Mp3DownloadTask2 other) {
        // Every pair of tasks compares as equal, so ordering by this comparison does not rank one
        // before another.
        return 0;
    }

}
