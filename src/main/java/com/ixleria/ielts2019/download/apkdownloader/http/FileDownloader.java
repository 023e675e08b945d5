/*
 * Downloads a URL into a file with Retrofit, then streams the response body to disk on a private
 * worker thread and renames the result. download builds a one-off Retrofit client for the URL's
 * host. Its callback runs saveResponse, which checks the response and prepares the directory, and
 * then writeStream, which copies the bytes. The DownloadCallback receives onStart, repeated
 * onProgress, and then either onCompleted with the renamed file or onError. A failed HTTP response
 * gets onError without onStart.
 */
package com.ixleria.ielts2019.download.apkdownloader.http;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixleria.ielts2019.service2.FileDownloadService;
import com.ixleria.ielts2019.utils.function.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FileDownloader {
    /**
     * Chunk size for each read and write, 8192 bytes, so a 16384-byte body takes two loop passes.
     */
    private static int bufferSize = 1024 * 8;//默认缓冲区大小

    public static void download(String url, final String fileDir, final String tmpFileName, final DownloadCallback callback) {
        Uri uri = Uri.parse(url);
        // Any scheme other than https, including a missing one, falls back to http. Only the
        // scheme and authority form the base URL, and the path is passed to the service call.
        String scheme = "https".equalsIgnoreCase(uri.getScheme()) ? "https" : "http";
        // Retrofit delivers callbacks on this single thread, so the blocking disk write runs here
        // rather than on Retrofit's default Android main-thread executor; a new executor is made
        // for each download.
        final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(scheme + "://" + uri.getAuthority())
                .callbackExecutor(callbackExecutor)
                .build();
        FileDownloadService service = retrofit.create(FileDownloadService.class);
        service.downloadFile(Uri.parse(url).getPath()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // shutdown lets the current callback finish and then ends the thread; both
                // branches call it so the executor does not linger after the response.
                callbackExecutor.shutdown();
                saveResponse(fileDir, tmpFileName, response, callback);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                callbackExecutor.shutdown();
                callback.onError(t);
            }
        });
    }

    /**
     * 把response体写入到文件
     *
     * @param fileDir      保存文件的路径
     * @param tmpFileName  保存文件的名字
     * @param response     服务器返回
     * @param callback     下载回调
     */
    private static void saveResponse(String fileDir, String tmpFileName, Response<ResponseBody> response, DownloadCallback callback) {
        // A non-2xx status or an absent body is reported with its status code, before onStart is
        // ever called.
        if (!response.isSuccessful() || response.body() == null) {
            callback.onError(new Throwable("response error code:" + response.code()));
            return;
        }
        File dir = new File(fileDir);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, tmpFileName);
        // contentLength can be -1 when the server sends no length, in which case writeStream
        // reports progress 0.
        writeStream(file, response.body().byteStream(), response.body().contentLength(), callback);
    }

    private static void writeStream(File file, InputStream in, long total, DownloadCallback callback) {
        callback.onStart();
        // The file and its parent are created only when absent. On failure the input stream is
        // closed here, because this return happens before the try whose finally block would close
        // it.
        if (!file.exists()) {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdir();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                callback.onError(new Throwable("createNewFile IOException"));
                try {
                    in.close();
                } catch (IOException ignored) {
                }
                return;
            }
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a leftover partial download is
            // overwritten rather than appended to.
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] bytes = new byte[bufferSize];
            int count = -1;
            long progress = 0;
            while ((count = in.read(bytes, 0, bufferSize)) != -1) {
                out.write(bytes, 0, count);
                progress += count;
                // Bytes so far over the total, e.g. 8192 of 16384 gives 0.5; an unknown or zero
                // total reports 0 instead of dividing by it.
                callback.onProgress(total > 0 ? (float) progress / total : 0, total);
            }
            // The buffered tail must reach the file before it is renamed and reported complete.
            out.close();
            Logger.logDebug( Logger.updateVersionTag,"下载完毕后名字:" + file.getAbsolutePath());
            // Every "_temp" in the whole absolute path is removed, so ".../app_temp.apk" becomes
            // ".../app.apk", and onCompleted receives this renamed file.
            String finalPath = file.getAbsolutePath().replace("_temp","");
            File finalFile = new File(finalPath);
            boolean finalResult = file.renameTo(finalFile);
            Logger.logDebug( Logger.updateVersionTag,"下载完毕修改名字:" + (finalResult ? "成功" : "失败"));
            Logger.logDebug( Logger.updateVersionTag,"下载完毕修改完名字:" + finalFile.getAbsolutePath());
            // A failed rename ends with onError and no onCompleted, leaving the downloaded file
            // under its temporary name.
            if (!finalResult) {
                callback.onError(new Throwable("renameTo failed"));
                return;
            }
            callback.onCompleted(finalFile);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(e);
        } finally {
            // The input is closed on every path once the try is entered, including the error and
            // rename-failure returns.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface DownloadCallback {
        void onStart();

        /**
         *
         * @param progress 下载进度, [0,1]
         * @param total 当前正在下载文件的总大小, 单位:字节
         */
        void onProgress(float progress, long total);

        void onCompleted(File file);

        void onError(Throwable throwable);
    }
}
