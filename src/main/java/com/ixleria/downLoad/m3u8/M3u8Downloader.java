/*
 * Downloads the playlist at the download info's URL, rewrites it for local playback and records
 * its segment list. download returns success without any request when the final .m3u8 already
 * exists in the download directory; otherwise it calls fetchPlaylist, repeating while the result
 * code is -2. fetchPlaylist reads the body into the shared content buffer, then either hands it to
 * parsePlaylist or reads it as a JSON error. parsePlaylist replaces the key URI and segment URLs
 * with local names, fills the info's TS entry list and writes the text to a _temp file, which it
 * renames on success. Code 0 means success; other codes describe the failure.
 */
package com.ixleria.downLoad.m3u8;

import android.content.Context;
import android.text.TextUtils;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.database.DownLoadDaoFactory;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.downLoad.utils.M3u8Response;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import net.ixleria.lib.net.NetworkManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class M3u8Downloader {

    private OkHttpClient httpClient;
    private Request request;
    private Response response;

    private IxleriaDownLoadInfo downloadInfo;
    private File saveDir;
    private File m3u8File;

    private Context context;
    /**
     * Set by parsePlaylist when writing the playlist fails, and appended to the message of the
     * code 100000 response.
     */
    private String lastError = "";
    private InputStreamReader contentReader;
    /**
     * Holds the last fetched playlist text; fetchPlaylist clears and refills it, and download's
     * empty-URL message appends whatever it holds.
     */
    private StringBuffer content;

    public M3u8Downloader(Context context, IxleriaDownLoadInfo downloadInfo) {
        this.context = context;
        this.downloadInfo = downloadInfo;
        httpClient = NetworkManager.getInstance(context).getOkHttpClient();
        content = new StringBuffer();
    }

    public M3u8Response download() {

        String extName = ".m3u8";
        String m3u8Name = this.downloadInfo.getKnowledgeName() + extName;
        this.saveDir = new File(DownloadFiles.getDownloadDir(this.downloadInfo));
        if (!this.saveDir.exists()) {
            this.saveDir.mkdirs();
        }
        this.m3u8File = new File(this.saveDir, m3u8Name);
        // A final file only exists after parsePlaylist has renamed a fully written temp file, so
        // its presence counts as success.
        if (this.m3u8File != null && this.m3u8File.exists()) {
            return new M3u8Response(0, "");
        }

        // Writes go to name.m3u8_temp; parsePlaylist later drops everything from the last
        // underscore to get the final name.
        m3u8Name = m3u8Name + "_temp";
        this.m3u8File = new File(this.saveDir, m3u8Name);

        // 重试次数
        int retryCount = 0;

        // fetchPlaylist returns -2 only for timeouts, refused connections and unknown hosts while
        // its retry count is at most 5, so the loop makes at most seven attempts: counts 0 to 5
        // can ask for a retry, and count 6 falls through to a final error response.
        if (this.downloadInfo.getKnowledgeUrl() != null && !"".equals(this.downloadInfo.getKnowledgeUrl())) {
            // 下载解析M3U8
            M3u8Response m3u8Response = fetchPlaylist(retryCount);

            // 需要重试的错误
            while (m3u8Response.getCode() == -2) {
                // 重新下载解析M3U8
                m3u8Response = fetchPlaylist(++retryCount);
            }

            return m3u8Response;
        } else {
            return new M3u8Response(100007, "M3U8下载失败--内容不完整--" +
                    "下载url为空" + content.toString());
        }

    }

    /**
     * 下载M3u8Url,解析M3U8中切片地址
     *
     * @param retryCount 重试次数
     * @return 下载解析结果
     */
    private M3u8Response fetchPlaylist(int retryCount) {

        try {
            // 下载并保存M3U8中切片地址文件
            this.request = new Request.Builder().url(this.downloadInfo.getKnowledgeUrl()).build();
            // Synchronous call; the finally block below closes the response on every path that
            // leaves the try.
            this.response = httpClient.newCall(this.request).execute();

            if (this.response.isSuccessful()) {
                String contentType = "";
                MediaType responseType = this.response.body().contentType();

                // 判断文件类型
                if (responseType != null) {
                    contentType = responseType.toString().toLowerCase();
                }

                // An HTML or JSON content type is rejected with 100006 and the temp file is
                // removed; a preview of the body is read only on Wi-Fi.
                if (!TextUtils.isEmpty(contentType) && (contentType.contains("html") || contentType.contains("json"))) {
                    String text = "";
                    if (DownloadUtils.isWifiConnected(context)) {
                        byte[] bodyByte = this.response.body().bytes();
                        text = DownloadUtils.bytesToPreview(bodyByte);
                    }
                    deleteTempFile();
                    return new M3u8Response(100006, "M3U8下载失败--非法的文件内容--contentType:" + contentType + "--" + text);
                } else {

                    //全部读取M3u8 只要一行行的读就好
                    this.contentReader = new InputStreamReader(this.response.body().byteStream());
                    BufferedReader br = new BufferedReader(this.contentReader);    //缓冲

                    String str;//保存每行数据
                    content.setLength(0);
                    // 每行循环
                    while ((str = br.readLine()) != null) {
                        // content is a field; it is cleared before each read, so a retry starts
                        // from an empty buffer.
                        content.append(str + '\n');
                    }
                }
            } else {
                // The HTTP status is prefixed with 111, so a 404 becomes code 111404.
                return new M3u8Response(Integer.valueOf("111" + response.code()),
                        "M3U8下载失败--服务器响应失败--Code:" + response.code());
            }
        } catch (Exception e) {
            // 重试次数不超过5次时: 网络异常直接重试
            if (retryCount <= 5) {
                if (e instanceof SocketTimeoutException
                        || e instanceof ConnectException
                        || e instanceof UnknownHostException) {
                    return new M3u8Response(-2, "");
                }
            }
            // 防止请求异常,下载过的切片受影响
            deleteTempFile();
            // Any other exception, or a network one past the retry limit, removes the temp file
            // and becomes an error response built from the exception.
            return DownloadUtils.toM3u8Response("M3U8下载失败--", e);
        } finally {
            // Runs before every return in the try and catch, including the -2 retry result, so
            // each attempt releases its response and reader.
            if (this.request != null) {
                this.request = null;
            }
            if (this.response != null) {
                this.response.close();
            }
            if (this.contentReader != null) {
                try {
                    this.contentReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //如果content非空则解析完成
        if (content.toString() != null && !content.toString().trim().equals("") &&
                content.toString().trim().contains("#EXTM3U")) {
            if (content.toString().trim().equals("")) {
                return new M3u8Response(100007, "M3U8下载失败--内容不完整--m3u8文件内容为空");
            } else {
                // 解析M3U8
                if (parsePlaylist(content.toString())) {
                    // The list must hold at least one entry; parsePlaylist adds the key URL before
                    // the segments, so the saved count includes that entry.
                    if (downloadInfo.getTsEntryList() != null && downloadInfo.getTsEntryList().size() > 0) {
                        // 保存M3U8中切片地址
                        new TsUrlFile(this.downloadInfo).saveTsUrls();
                        // 保存切片个数
                        this.downloadInfo.setAllTsNums(downloadInfo.getTsEntryList().size());
                        // Persist the entry count, a start time parsed from the playlist URL, and
                        // the key version that parsePlaylist stored.
                        DownLoadDaoFactory.getDao(this.downloadInfo.getDownLoadProductType(), context).updateTotals(this.downloadInfo);

                        this.downloadInfo.setVideoStartRequestTime(DownloadUtils.parseTimeParam(this.downloadInfo.getKnowledgeUrl()));
                        DownLoadDaoFactory.getDao(this.downloadInfo.getDownLoadProductType(), context).updateVideoTimes(this.downloadInfo);
                        DownLoadDaoFactory.getDao(this.downloadInfo.getDownLoadProductType(), context).updateM3u8Version(this.downloadInfo);
                        return new M3u8Response(0, "");
                    } else {
                        return new M3u8Response(100007, "M3U8下载失败--内容不完整--" +
                                "切片数量为0" + content.toString());
                    }
                } else {
                    return new M3u8Response(100000, "M3U8下载失败--未知错误--解析切片失败" + lastError);
                }
            }
        } else {
            try {
                // Content without #EXTM3U is tried as a JSON error body; an object with both code
                // and message passes them through, while anything else, including text that is not
                // JSON, gives 100000.
                JSONObject contentObj = new JSONObject(content.toString().trim());
                if(contentObj.has("code") && contentObj.has("message")){
                    return new M3u8Response(contentObj.getInt("code"),contentObj.getString("message"));
                } else {
                    return new M3u8Response(100000, "M3U8下载失败--未知错误--" + content.toString());
                }
            } catch (Exception e){
                e.printStackTrace();
                return new M3u8Response(100000, "M3U8下载失败--未知错误--" + e.toString());
            }
        }
    }

    /**
     * m3u8File keeps the _temp path even after parsePlaylist renames it, so calling this after
     * success finds nothing to delete.
     */
    public void deleteTempFile() {
        if (this.m3u8File != null && this.m3u8File.exists()) {
            this.m3u8File.delete();
        }
    }

    /**
     * 解析M3u8中切片地址
     *
     * @param m3u8UrlContent M3u8下载内容
     * @return 是否成功
     */
    private boolean parsePlaylist(String m3u8UrlContent) {

        // UrlAddress
        String urlAddress = "";
        // Greedy capture: everything between URI=" and the last quote on that line becomes the key
        // URL, and only the first match is used.
        String urlReg = "\\bURI=\"(.*)\"";
        Matcher urlMatcher = Pattern.compile(urlReg).matcher(m3u8UrlContent);
        // Without a key URI the playlist is treated as unparsable and nothing is added to the
        // entry list.
        if (urlMatcher.find() && (urlMatcher.group(1) != null)) {
            // URL捕获
            urlAddress = urlMatcher.group(1);

            // 修复http://http://
            if (urlAddress.contains("http://http://")) {
                urlAddress = urlAddress.replace("http://http://", "http://");
            }

            // 替换Key路径
            m3u8UrlContent = m3u8UrlContent.replace(urlMatcher.group(1), DownloadUtils.getM3u8KeyName(this.downloadInfo));

            // 捕获keyId
            String keyIdReg = "#EXT-X-XDF-KE:(.*)";
            Matcher keyIdMatcher = Pattern.compile(keyIdReg).matcher(m3u8UrlContent);
            long keyId = 0;
            // A missing key id tag leaves keyId at 0; a value that is not a whole number fails the
            // parse.
            if (keyIdMatcher.find()) {
                try {
                    keyId = Long.valueOf(keyIdMatcher.group(1));
                } catch (Exception e) {
                    return false;
                }
            }
            this.downloadInfo.setKeyId(keyId);

            // 捕获keyVersion
            String versionReg = "#EXT-X-XDF-VERSION:(.*)";
            Matcher versionMatcher = Pattern.compile(versionReg).matcher(m3u8UrlContent);
            String keyVersion = "";
            if (versionMatcher.find()) {
                keyVersion = versionMatcher.group(1);
            }
            // An absent version tag stores an empty string.
            this.downloadInfo.setM3u8Version(keyVersion);
        } else {
            return false;
        }

        // 添加UrlAddress
        this.downloadInfo.getTsEntryList().add(new TsUrlFile(urlAddress));

        // Item正则表达式
        String itemReg = "#EXTINF.*\n(.*)\n";
        // Each match is the line right after an #EXTINF tag. The matcher keeps scanning the text
        // it was created on, so reassigning m3u8UrlContent inside the loop does not disturb it;
        // each replace swaps every occurrence of that URL for its file name.
        Matcher itemMatcher = Pattern.compile(itemReg).matcher(m3u8UrlContent);

        // 捕获Url,替换名称
        while (itemMatcher.find()) {

            this.downloadInfo.getTsEntryList().add(new TsUrlFile(itemMatcher.group(1)));
            // 替换请求路径
            String itemUrl = itemMatcher.group(1);
            m3u8UrlContent = m3u8UrlContent.replace(itemUrl, DownloadUtils.getFileNameFromUrl(itemUrl));
        }

        // 写入M3U8
        OutputStreamWriter write = null;
        BufferedWriter bw = null;
        FileOutputStream fos = null;

        try {
            // Writes the rewritten playlist to the _temp file; a failure stores its text in
            // lastError and returns false.
            fos = new FileOutputStream(this.m3u8File);
            write = new OutputStreamWriter(fos);
            bw = new BufferedWriter(write);
            bw.write(m3u8UrlContent);
        } catch (Exception e) {
            lastError = e.toString();
            return false;
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (write != null) {
                    write.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                lastError = e.toString();
                return false;
            }
        }

        // 命名
        File newNameM3u8 = new File(this.saveDir, this.m3u8File.getName().substring(0, this.m3u8File.getName().lastIndexOf("_")));
        this.m3u8File.renameTo(newNameM3u8);
        return true;
    }

}
