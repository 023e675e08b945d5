package com.ixleria.downLoad.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class DownloadUtils {
    /**
     * 获取磁盘空闲空间，单位 B
     *
     * @param path
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSpace(String path) {
        long availableSpare = -1L;
        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are block size times available blocks, e.g. 4096 × 25600 = 104857600
            // bytes, which is 100 MiB.
            availableSpare = blockSize * availableBlocks;
        } catch (Exception e) {
            // If StatFs rejects the path, for example because it does not exist, the free space of
            // the internal data directory is reported instead.
            File file = Environment.getDataDirectory();
            StatFs statFs = new StatFs(file.getPath());
            int blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            availableSpare = blockSize * availableBlocks;
        }

        return availableSpare;
    }

    /**
     * 判断空闲空间是否不少于100M
     *
     * @param path
     */
    public static boolean hasEnoughSpace(String path) {
        long availableSpace = DownloadUtils.getAvailableSpace(path);
        // Integer division floors, so 104857599 bytes gives 99 and fails, while exactly 104857600
        // passes.
        if (availableSpace / 1024 / 1024 < 100)
            return false;
        return true;
    }

    public static String bytesToString(byte[] data) {
        String result = "";
        // newDecoder reports malformed input by default, which is why decoding throws instead of
        // substituting characters; null data lands in the generic catch and "" is returned.
        try {
            // Bytes that are no UTF-8 text (a binary key) give null.
            result = java.nio.charset.StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(data)).toString();
        } catch (java.nio.charset.CharacterCodingException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String bytesToPreview(byte[] data) {
        String result = "";
        try {
            int N = 1024;
            // At most the first 1024 bytes are kept, so 3000 bytes give 1024; a multi-byte
            // character cut at the end decodes to a replacement character, and null data returns
            // "".
            byte[] previewData = new byte[data.length < N ? data.length : N];
            System.arraycopy(data, 0, previewData, 0, previewData.length);
            result = new String(previewData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从 URL 链接中获取 文件名
     *
     * @param url
     */
    public static String getFileNameFromUrl(String url) {
        String fileName = "";
        try {
            java.net.URL urlObj = new java.net.URL(url);
            String path = urlObj.getPath();
            fileName = path.substring(path.lastIndexOf("/") + 1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return fileName;
    }


    /**
     * 格式化下载速度
     *
     * @param speed
     */
    public static String formatSpeed(float speed) {

        if (speed >= 1024 * 1024 * 1024) {
            return "0 B/s";
        } else if (speed >= 1048576.0f) {
            // For example, 1572864 gives "1.5M/s", 2048 gives "2K/s" and 500.4 gives "500B/s",
            // while speeds below 1 give "0 B/s"; String.format uses the default locale, so the
            // decimal mark may be a comma.
            return String.format("%.1fM/s", speed / 1048576.0f);
        } else if (speed >= 1024) {
            return String.format("%.0fK/s", speed / 1024);
        } else if (speed >= 1) {
            return String.format("%.0fB/s", speed / 1);
        }

        return "0 B/s";

    }


    public static String buildHostPort(String url, int port) {
        // ("host", 8080) gives "host:8080"; the port is not range-checked.
        return url + ":" + port;
    }

    /**
     * 是否可以下载
     *
     * @param context
     */
    public static boolean canDownloadNow(Context context) {
        boolean isFree = PreferenceHelper.getInstance(context).isFreeEnabled();

        // The operands are evaluated left to right with short-circuiting, so Wi-Fi is queried only
        // when the carrier free-traffic flag is off and isFreeEnabled returns true.
        if (PreferenceHelper.getInstance(context).isLiantongFree() || !isFree || isWifiConnected(context)) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isWifiConnected(Context context) {

        try {
            // A null context or any exception counts as not being on Wi-Fi.
            if (context != null && getNetworkState(context)[0].equals("Wi-Fi")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }


    private static String[] getNetworkState(Context context) {
        // Slot 0 holds the network kind ("Wi-Fi", "2G/3G" or "Unknown"), and slot 1 holds the
        // mobile subtype name, staying "Unknown" otherwise.
        String[] info = new String[]{
                "Unknown", "Unknown"
        };
        try {
            // This requires the ACCESS_NETWORK_STATE permission.
            PackageManager pm = context.getPackageManager();
            int permission =
                    pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName());
            // Without the permission nothing is queried and both slots stay "Unknown"; a null
            // context throws into the empty catch with the same result.
            if (permission == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    info[0] = "Unknown";
                    return info;
                }
                NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Wi-Fi is checked before mobile, so when both are connected Wi-Fi is reported.
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    info[0] = "Wi-Fi";
                    return info;
                }
                networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    // Any connected mobile network is labelled "2G/3G" whatever its generation;
                    // its actual subtype goes into slot 1.
                    info[0] = "2G/3G";
                    info[1] = networkInfo.getSubtypeName();
                }
            }
        } catch (Exception e) {
        }

        return info;

    }

    public static boolean hasNetwork(Context context) {
        String netType = getNetworkState(context)[0];
        // Both "Wi-Fi" and "2G/3G" count as having a network.
        if (!netType.equals("Unknown")) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * 获取 m3u8 key 的文件名
     *
     * @param info
     */
    public static String getM3u8KeyName(IxleriaDownLoadInfo info) {
        // A knowledge id of 9 gives "9.m3u8Key".
        return info.getKnowledgeId() + ".m3u8Key";
    }

    /**
     * 解析时间戳，time 为下载的 url
     *
     * @param url
     */
    public static long parseTimeParam(final String url) {
        long time = System.currentTimeMillis();
        try {
            // Only the first "time=" in the string is read, so "a=1&time=1700&b=2" gives 1700; a
            // missing value or a non-numeric one, which makes Long.valueOf throw, leaves the
            // current time in milliseconds.
            Matcher m = Pattern.compile("time=([^&]*)").matcher(url);
            if (m.find()) {
                time = Long.valueOf(m.group(1));
            }
        } catch (Exception ignored) {
        }
        return time;
    }

    /**
     * 获取当前时间的字符串
     */
    public static String getCurrentTimeString() {
        String time = "";
        try {
            // Minute precision in the default time zone; if formatting fails, the raw millisecond
            // count is returned as text instead.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date currentDate = new Date();
            currentDate.setTime(System.currentTimeMillis());
            time = sdf.format(currentDate);
        } catch (Exception e) {
            time = "" + System.currentTimeMillis();
        }

        return time;
    }

    public static M3u8Response toM3u8Response(String tip, Exception exception) {

        M3u8Response response;
        // ConnectException is a subclass of SocketException, so it is excluded here in order to
        // reach its own code 100005 further down.
        if (exception instanceof SocketException && !(exception instanceof ConnectException)) {
            response = new M3u8Response(100001, tip + exception.toString());
        } else if (exception instanceof ProtocolException) {
            response = new M3u8Response(100001, tip + exception.toString());
        } else if (exception instanceof UnknownHostException) {

            response = new M3u8Response(100003, tip + exception.toString());
        } else if (exception instanceof SocketTimeoutException) {
            response = new M3u8Response(100004, tip + exception.toString());
        } else if (exception instanceof FileNotFoundException) {
            response = new M3u8Response(100100, tip + exception.toString());
        } else if (exception instanceof ConnectException) {
            response = new M3u8Response(100005, tip + exception.toString());
        } else if (exception instanceof SSLHandshakeException) {
            response = new M3u8Response(100008, tip + exception.toString());
        } else if (exception instanceof SSLPeerUnverifiedException) {
            response = new M3u8Response(100009, tip + exception.toString());
        }else if (exception instanceof IOException) {
            // Every more specific exception above extends IOException, so this branch must stay
            // after them or their codes would all collapse into 100101.
            response = new M3u8Response(100101, tip + exception.toString());
        }else {
            // Anything that is not an IOException, runtime exceptions included, ends here with
            // code 100000.
            response = new M3u8Response(100000, tip + "未知错误--" + exception.toString());
        }
        return response;
    }

    /**
     * Uses the same branch order and codes as toM3u8Response, except that the unknown-error
     * message here starts with the fixed text and leaves out tip.
     */
    public static IxleriaDownloadException toDownloadException(String tip, Exception exception) {
        IxleriaDownloadException throwable;
        if (exception instanceof SocketException && !(exception instanceof ConnectException)) {
            //客户端和服务器建立连接，但无法获取输入输出流
            throwable = new IxleriaDownloadException(100001, tip + exception.toString());
        } else if (exception instanceof ProtocolException) {
            throwable = new IxleriaDownloadException(100001, tip + exception.toString());
        } else if (exception instanceof UnknownHostException) {
            // 连接不上服务器，出现网络连接问题
            throwable = new IxleriaDownloadException(100003, tip + exception.toString());
        } else if (exception instanceof SocketTimeoutException) {
            throwable = new IxleriaDownloadException(100004, tip + exception.toString());
        } else if (exception instanceof FileNotFoundException) {
            throwable = new IxleriaDownloadException(100100, tip + exception.toString());
        } else if (exception instanceof ConnectException) {
            throwable = new IxleriaDownloadException(100005, tip + exception.toString());
        } else if (exception instanceof SSLHandshakeException) {
            throwable = new IxleriaDownloadException(100008, tip + exception.toString());
        } else if (exception instanceof SSLPeerUnverifiedException) {
            throwable = new IxleriaDownloadException(100009, tip + exception.toString());
        }else if (exception instanceof IOException) {
            throwable = new IxleriaDownloadException(100101, tip + exception.toString());
        }  else {
            //         其他异常
            throwable = new IxleriaDownloadException(100000, "未知错误--" + exception.toString());
        }
        return throwable;
    }
    public static int getPercent(long current, long total) {
        // Multiplies by 100/total and truncates, so 1 of 3 gives 33 and 50 of 200 gives 25; with a
        // total of 0 the factor is infinite, so a current of 0 gives 0 and a positive current
        // gives Integer.MAX_VALUE.
        return (int) (current * (100.0f / total));
    }

}
