/*
 * Fetches a URL into a directory over OkHttp, reuses files already on disk and records finished
 * downloads in PrefsStore, so PrefsStore.init must have run first. download first treats the MD5
 * of the URL as a key whose value names a cached file. When a file name is given, it checks that
 * file, and otherwise fetches the URL stored under the MD5 of the name doubled. downloadToFile
 * writes the response body to a temporary sibling file asynchronously, then renames it and records
 * the name. Callbacks for the network path therefore run on a thread of the OkHttp dispatcher, not
 * the caller's.
 */
package com.dramevel.chat.voicemodule.download;

import android.text.TextUtils;

import com.dramevel.chat.voicemodule.util.Md5Util;
import com.dramevel.chat.voicemodule.util.PrefsStore;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    public void download(final String url, final String dir, final String fileName, final DownloadCallback callback) {
        AppMethodBeat.i(40574);
        if (callback != null) {
            callback.onStart();
        }
        // getString returns "" for a missing key, so the blank check below treats it as a cache
        // miss.
        String cacheFile = PrefsStore.getString(Md5Util.md5(url));
        // Only a non-blank name whose file still exists counts as a hit; a name that was recorded
        // but later deleted from disk falls through to the checks below.
        if (cacheFile != null && !cacheFile.trim().equals("")) {
            File file = new File(dir, cacheFile);
            if (file.exists()) {
                if (callback != null) {
                    callback.onSuccess(cacheFile);
                }
                AppMethodBeat.o(40574);
                return;
            }

        }
        // With a file name, only the name decides the path: an existing file returns at once and
        // the url argument is not used. The URL that is fetched comes from the key md5(fileName +
        // fileName), which TextFlowXml.buildTextFlow writes.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(dir, fileName);
            if (file.exists()) {
                if (callback != null) {
                    callback.onSuccess(fileName);
                }
                AppMethodBeat.o(40574);
                return;
            }
            String tempUrl = PrefsStore.getString(Md5Util.md5(fileName+fileName));
            // When no URL was recorded for this name, nothing is fetched and no callback follows
            // onStart.
            if (!TextUtils.isEmpty(tempUrl)) {
                downloadToFile(tempUrl, dir, callback, fileName);
            }
        } else {
            // Without a file name the download is named by the MD5 of the URL, the same key the
            // cache check above reads.
            downloadToFile(url, dir, callback, null);
        }
        AppMethodBeat.o(40574);
    }

    /**
     * Starts the request and returns at once; the file is written and the callbacks run later from
     * the enqueue callback.
     */
    private void downloadToFile(final String url, final String dir, final DownloadCallback callback, final String fileName) {
        AppMethodBeat.i(40575);
        final File tempFile;
        //使用临时缓存文件未下载完成时不影响影响再次播放问题
        if(fileName != null) {
            // The temporary name is the final name plus "t.cache", so "a.mp3" becomes
            // "a.mp3t.cache" and a partial file never takes the final name.
            tempFile = new File(dir, fileName + "t.cache");
        }else{
            tempFile = new File(dir, Md5Util.md5(url)+ "t.cache");
        }
        // Creates the directory tree so FileOutputStream can open the temp file; a leftover temp
        // file from an earlier attempt is deleted before the request starts.
        File parentDir = tempFile.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        if (tempFile.exists()) {
            tempFile.delete();
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppMethodBeat.i(40572);
                if (callback != null) {
                    callback.onError(e);
                }
                AppMethodBeat.o(40572);
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppMethodBeat.i(40573);
                InputStream is = response.body().byteStream();
                // date holds the byte count of each read, at most the 1024-byte buffer size; -1
                // marks the end of the stream.
                int date = 0;
                byte[] buffer = new byte[1024];
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tempFile);
                    while ((date = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, date);
                        fos.flush();
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }finally {
                    try {
                        if (fos != null) {
                            fos.close();
                            // After close, the temp file is renamed and recorded. With a file name
                            // the key and value are both that name. Otherwise both are the URL's
                            // MD5, which is the entry download's first lookup finds on a later
                            // call.
                            if(fileName != null){
                                tempFile.renameTo(new File(dir, fileName));
                                PrefsStore.putString(fileName,fileName);
                                if (callback != null) {
                                    callback.onSuccess(fileName);
                                }
                            }else{
                                tempFile.renameTo(new File(dir, Md5Util.md5(url)));
                                PrefsStore.putString(Md5Util.md5(url), Md5Util.md5(url));
                                if (callback != null) {
                                    callback.onSuccess(Md5Util.md5(url));
                                }
                            }
                        }
                    }catch(IOException e){
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                    AppMethodBeat.o(40573);
                }
            }
        });
        AppMethodBeat.o(40575);
    }
}
