/*
 * Android Service that, once created, uploads cached stats files on a background thread. It lists
 * the cache directory oldest first and handles at most ten entries, skipping the file named after
 * StatsConfig.channel. A file under 1 MB without an app_end event gets one appended. Each file is
 * then gzipped into logDir and posted through UploadHelper. The service stops itself when the loop
 * ends.
 */
package com.ixleria.stats.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixleria.stats.PreferenceHelper;
import com.ixleria.stats.StatsConfig;
import com.ixleria.stats.entity.Body;
import com.ixleria.stats.file.LogUtils;
import com.ixleria.stats.file.GzipUtils;
import com.ixleria.stats.file.StatsFiles;
import com.ixleria.stats.file.UploadHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动上传服务
 */
public class UploadService extends Service {
    /**
     * Retry count for the file being uploaded. It is reset to 0 before each file and used only on
     * the upload thread.
     */
    private int retryCount;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        AppMethodBeat.i(25331);
        super.onCreate();
        // onCreate runs once per service instance, so further startService calls while an upload
        // is running do not start a second pass.
        startUpload();
        AppMethodBeat.o(25331);
    }

    private void startUpload(){
        AppMethodBeat.i(25332);
        // Both directories must be configured. Otherwise no thread starts and stopSelf is not
        // called here.
        if(StatsConfig.cacheDir == null || StatsConfig.logDir == null){
            AppMethodBeat.o(25332);
            return;
        }
        // Service callbacks run on the main thread, so file and network work moves to a new
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(25339);
                try {
                    File[] files = sortedFiles(StatsConfig.cacheDir);
                    // sortedFiles returns null when listing or sorting fails, for example when
                    // cacheDir is not a directory.
                    if(files == null){
                        stopSelf();
                        AppMethodBeat.o(25339);
                        return;
                    }
                    for (int i = 0; i < files.length; i++) {
                        // Caps a run at ten entries. With 13 files, indices 0–9 are handled and
                        // the three newest wait for a later start. The skipped channel file still
                        // counts toward the ten.
                        if(i >= 10){
                            stopSelf();
                            AppMethodBeat.o(25339);
                            return;
                        }
                        File file = files[i];
                        if(file.getName().equals(StatsConfig.channel)){
                            continue;
                        }
                        retryCount = 0;
                        // Integer division: 1,048,575 bytes gives 1023 and passes, while 1,048,576
                        // gives 1024 and is skipped. Only files under that size are read in full
                        // to look for "app_end". When it is absent, an app_end event timestamped
                        // with the stored abnormal-exit time is appended.
                        try {
                            if(file.length()/1024 < 1024 && !StatsFiles.readFileText(file).contains("app_end")){
                                //追加app_end事件
                                StatsFiles.appendBodyToFile(new Body(PreferenceHelper.getInstance(getBaseContext()).getAbnormalExitTime(), "app_end", "event"), file);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            continue;
                        }
                        uploadFile(file);
                    }
                    // Reached only after the loop finishes without an exception.
                    stopSelf();
                }catch (Exception e){
                    e.printStackTrace();
                    stopSelf();
                }
                AppMethodBeat.o(25339);
            }
        }).start();
        AppMethodBeat.o(25332);
    }
    /**
     * 上传文件
     */
    private void uploadFile(File usageFile){
        AppMethodBeat.i(25333);
        try {
            LogUtils.info("压缩文件：" + usageFile.getName());
            // The gzipped copy keeps the source file's name inside logDir, replacing any earlier
            // copy with that name.
            File reportFile = new File(StatsConfig.logDir + File.separator + usageFile.getName());
            GzipUtils.compressFile(usageFile, reportFile);
            LogUtils.info("上传文件：" + reportFile.getName());
            Map<String, File> map = new HashMap<>();
            // The key "file" becomes the multipart field name the server sees.
            map.put("file", reportFile);
            if(UploadHelper.uploadFiles(ServerConfig.uploadUrl, map)){
                LogUtils.info("上传成功删除文件：" + reportFile.getName());
                // The source and its compressed copy are deleted only after a 200 response.
                usageFile.delete();
                reportFile.delete();
            }else{
                // Recursion recompresses and re-sends the file, so it is tried at most three times
                // (one attempt plus two retries). After the last failure both files stay on disk
                // for a later run.
                if(retryCount < 2) {
                    retryCount++;
                    LogUtils.info("上传失败重试：" + usageFile.getName());
                    uploadFile(usageFile);
                }else{
                    LogUtils.info("上传失败：" + usageFile.getName());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        AppMethodBeat.o(25333);
    }

    /**
     * 按修改时间升序取出缓存目录的日志文件
     * @param cacheDir 缓存目录
     * @return 返回文件列表
     */
    private File[] sortedFiles(File cacheDir){
        AppMethodBeat.i(25334);
        try {
            // listFiles returns null for a non-directory; the sort below then throws, and the
            // catch returns null.
            File[] files = cacheDir.listFiles();
            Arrays.sort(files, new Comparator() {
                @Override
                public int compare(Object file1, Object file2) {
                    AppMethodBeat.i(25338);
                    int compareResult = compareByModified((File)file1, (File)file2);
                    AppMethodBeat.o(25338);
                    return compareResult;
                }

                public int compareByModified(File file1, File file2) {
                    AppMethodBeat.i(25337);
                    // Sorts ascending by modification time, oldest first. Only the sign of the
                    // long difference is used, so it is never cast to int and large gaps cannot
                    // overflow.
                    long diff = (file1.lastModified() - file2.lastModified());
                    if (diff > 0) {
                        AppMethodBeat.o(25337);
                        return 1;
                    }
                    else if (diff == 0){
                        AppMethodBeat.o(25337);
                        return 0;
                    }
                    else {
                        AppMethodBeat.o(25337);
                        return -1;
                    }//如果 if 中修改为 返回-1 同时此处修改为返回 1  排序就会是递减
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }});
            AppMethodBeat.o(25334);
            return files;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(25334);
            return null;
        }
    }
}
