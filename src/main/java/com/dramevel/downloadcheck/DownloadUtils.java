/*
 * Static helpers for the download flow. They build server paths and the query string from
 * AppConfig.downloadUrl and DownloadParams, and tell a plain numeric size from a response that
 * needs ResponseParser. They also scan task lists for XML entries, read and set the per-class
 * parsed flag in LocalStore, and rewrite urls for the CDN or convert them through XYVodSDK.
 */
package com.dramevel.downloadcheck;

import com.dramevel.download.DownloadParams;
import com.dramevel.config.AppConfig;
import com.dramevel.config.ErrorCodeMap;
import com.dramevel.downloadcommon.b.DownloadInfo;
import com.dramevel.downloadcommon.utils.FileType;
import com.dramevel.downloadcommon.utils.UrlUtils;
import com.onething.xyvod.XYVodSDK;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class DownloadUtils {

    public static boolean isListEmpty(List list) {
        AppMethodBeat.i(25433);
        boolean flag = list == null || list.size() == 0;
        AppMethodBeat.o(25433);
        return flag;
    }

    public static String buildNewXmlPath(String classId) {
        AppMethodBeat.i(25434);
        // AppConfig.downloadUrl as set ends with a slash, so class id 42 yields downloadUrl
        // followed by 42/42.new.xml.
        String xmlPath =AppConfig.downloadUrl + classId + "/" + classId + ".new.xml";
        AppMethodBeat.o(25434);
        return xmlPath;
    }

    public static String buildNewXmlName(String classId) {
        AppMethodBeat.i(25435);
        String name =  classId + ".new.xml";
        AppMethodBeat.o(25435);
        return name;
    }

    public static String buildFilePath(String classId, String file) {
        AppMethodBeat.i(25436);
        String path = AppConfig.downloadUrl + classId + "/" + file;
        AppMethodBeat.o(25436);
        return path;
    }

    public static String buildCutXmlPath(String classId) {
        AppMethodBeat.i(25437);
        String path = AppConfig.downloadUrl + classId + "/cut.xml";
        AppMethodBeat.o(25437);
        return path;
    }

    public static String buildQuery(DownloadParams params) {
        AppMethodBeat.i(25438);
        // E.g. class 42 with the default customer and param p1 gives
        // ClassID=42&customer=koo&exStr=null&p=p1. UserInfoSEx is appended only when it is not
        // empty.
        String query = "ClassID=" + params.getClassId() + "&customer=" + params.getCustomer() + "&exStr=null&p="
                + params.getParam();
        if (!ObjectUtils.isEmpty(params.getUserInfoSEx())) {
            query += "&UserInfoSEx=" + params.getUserInfoSEx();
        }
        AppMethodBeat.o(25438);
        return query;
    }

    public static long parseSize(String content) throws Exception {
        AppMethodBeat.i(25439);
        // needsResponseParser is true for content that isn't digits; such text goes to ResponseParser and
        // any parse error propagates. Digit strings with an optional minus go to Long.parseLong,
        // e.g. -2 gives -2. A string like 1-2 passes the digit test but makes Long.parseLong
        // throw.
        if (needsResponseParser(content)) {
            try {
                long totalSize = ResponseParser.getTotalSize(content);
                AppMethodBeat.o(25439);
                return totalSize;
            } catch (Exception e) {
                AppMethodBeat.o(25439);
                throw e;
            }
        }
        long result = Long.parseLong(content);
        AppMethodBeat.o(25439);
        return result;
    }

    public static boolean isCutExist(String content) {
        AppMethodBeat.i(25440);
        try {
            // Any parser exception counts as no cut instead of propagating, unlike in parseSize.
            boolean cutExist = ResponseParser.isCutExist(content);
            AppMethodBeat.o(25440);
            return cutExist;
        } catch (Exception e) {
            AppMethodBeat.o(25440);
            return false;
        }
    }

    public static boolean needsResponseParser(String content) {
        AppMethodBeat.i(25441);
        if (content == null) {
            AppMethodBeat.o(25441);
            return false;
        }
        // Hyphens are removed first, so negative numbers such as -1 count as digits and make this
        // return false.
        String result = content.replace("-", "");
        if (result != null && !ObjectUtils.isDigits(result) && !ErrorCodeMap.codeMap.containsKey(content)) {
            AppMethodBeat.o(25441);
            return true;
        }
        AppMethodBeat.o(25441);
        return false;
    }

    // 是否存在未下载完成的xml文件
    public static boolean hasUnfinishedXml(List<DownloadInfo> tasks) {
        AppMethodBeat.i(25442);
        for (DownloadInfo task : tasks) {
            if (UrlUtils.getFileType(task.getMd5()) == FileType.XML
                    && (task.getEnd() < task.getStart() || task.getStart() == 0)) {
                AppMethodBeat.o(25442);
                return true;
            }
        }
        AppMethodBeat.o(25442);
        return false;
    }

    public static boolean isTaskListEmpty(List<DownloadInfo> list) {
        AppMethodBeat.i(25443);
        if (isListEmpty(list)) {

            AppMethodBeat.o(25443);
            return true;
        }
        AppMethodBeat.o(25443);
        return false;
    }

    public static DownloadInfo findXmlTask(List<DownloadInfo> list) {
        AppMethodBeat.i(25444);
        for (DownloadInfo info : list) {
            // The file type comes from the md5 field, where DbManager.createTasks stores the
            // source path. Returns the first XML task, or null if there is none.
            if (UrlUtils.getFileType(info.getMd5()) == FileType.XML) {
                AppMethodBeat.o(25444);
                return info;
            }
        }
        AppMethodBeat.o(25444);
        return null;
    }


    public static boolean isXmlParsed(String classId) {
        AppMethodBeat.i(25445);
        boolean flag = LocalStore.getInstance().isXmlParsed(classId);
        AppMethodBeat.o(25445);
        return flag;
    }

    public static void markXmlParsed(String classId) {
        AppMethodBeat.i(25446);
        LocalStore.getInstance().markXmlParsed(classId);
        AppMethodBeat.o(25446);
    }

    public static String rewriteCdnUrl(String path, boolean isCdnUrl) {
        AppMethodBeat.i(25447);
        if (path == null || path.equals("")) {
            AppMethodBeat.o(25447);
            return path;
        }
        // Any path containing .png anywhere is returned unchanged, whatever isCdnUrl says.
        if (path.contains(".png")) {
            AppMethodBeat.o(25447);
            return path;
        }
        if (isCdnUrl) {
            path = path.replace(AppConfig.downloadUrl, AppConfig.vodUrl);

            if (path.startsWith("http://") && !path.contains("cdngslb.17wo.cn")) {
                path = path.replace("http://", "http://" + "cdngslb.17wo.cn" + "/");
            } else if (path.startsWith("https://") && !path.contains("cdngslb.17wo.cn")) {
                path = path.replace("https://", "http://" + "cdngslb.17wo.cn" + "/");
            }
        }
        AppMethodBeat.o(25447);
        return path;
    }


    public static String toPlayUrl(String url) {
        AppMethodBeat.i(25448);
        if (url == null || url.contains(".png")) {
            AppMethodBeat.o(25448);
            return url;
        }
        String str;
        // Only strings starting with http are converted by XYVodSDK.a with argument 2; other
        // strings pass through unchanged.
        if (url != null && url.startsWith("http")) {
            str = XYVodSDK.a(url, 2);
        } else {
            str = url;
        }
        String wobileUrl =  new StringBuilder(str).toString();

        AppMethodBeat.o(25448);
        return wobileUrl;
    }
}
