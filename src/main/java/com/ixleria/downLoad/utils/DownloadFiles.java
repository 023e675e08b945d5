/*
 * Builds and manages the download module's files on external storage: paths built from
 * IxleriaDownLoadInfo fields, a cache folder, recursive deletion, MP3 duration lookup and text
 * logging. The path helpers share one layout. The base directory is root, user and product, the
 * detail directory adds course and knowledge below it, and the temp file sits directly in the base
 * directory. logCacheError ties the rest together: it formats a record, getCacheDirectory creates
 * the folder, and writeFile either creates and fills the file or appends to it. All methods are
 * static and keep no state.
 */
package com.ixleria.downLoad.utils;

import android.media.MediaPlayer;
import android.os.Environment;

import com.ixleria.downLoad.DownLoadLog;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class DownloadFiles {


    /**
     * @return 返回ｐａｔｈ＋目录
     */
    public static String getCacheDirectory() {
        // The trailing separator lets callers append a file name directly, as logCacheError does
        // with "cacheError.txt"; the path is returned whether or not mkdirs succeeds.
        String cacheDir = getExternalStorageDir() + File.separator + "Ixleria" + File.separator;
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 获取本地下载到sdcard上的mp3文件的时间，单位毫秒
     *
     * @param mp3File 下载到外部存储上的mp3文件
     */
    public static int getMp3Duration(File mp3File) {

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mp3File.getPath());
            // prepare loads the file synchronously and must run before getDuration; a null,
            // missing or unreadable file throws inside the try and the method returns 0.
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();

            DownLoadLog.debug("MediaDownload", "getMp3Time:"+mp3File.getAbsolutePath()+"---"+duration);
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            DownLoadLog.debug("MediaDownload", "获取时长错误" + e.getMessage());
        } finally {
            // Runs on both the success and the failure path, freeing the player's native resources
            // before the duration or 0 is returned.
            mediaPlayer.release();
        }
        return 0;
    }


    /**
     * @return sdcard路径
     */
    public static String getExternalStorageDir() {
        File dir = Environment.getExternalStorageDirectory();
        return dir.getAbsolutePath();
    }

    /**
     * 删除文件 先重命名，然后删除
     *
     * @param file
     */
    public static void deleteRecursively(File file) {

        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            String old_Name = file.getName();
            // The renamed file stays in the same parent folder, e.g. "/r/a.mp4" becomes
            // "/r/del_a.mp4" just before it is deleted.
            File to = new File(file.getParent(), "del_" + old_Name);
            file.renameTo(to);
            DownLoadLog.debug("FileUtil.recursionDeleteFile:-----", old_Name);
            to.delete();
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the directory cannot be read, and that case is handled
            // like an empty directory.
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                DownLoadLog.debug("FileUtil.recursionDeleteFile:-----", file.getAbsolutePath() + file.getName());
                file.delete();
                return;
            }
            // Children go first because File.delete removes a directory only once it is empty.
            for (File f : childFile) {
                deleteRecursively(f);
            }
            DownLoadLog.debug("FileUtil.recursionDeleteFile:-----", file.getAbsolutePath() + file.getName());
            file.delete();
        }
    }

    /**
     * 根据KoolearnDownLoadInfo中存的数据返回detail的根目录
     */
    public static String getDownloadDir(IxleriaDownLoadInfo info) {
        if (info == null) return null;
        StringBuilder builder = new StringBuilder();
        // The root path is appended with no separator, so it must already end with one; root
        // "/sdcard/Ixleria/", user "u1", product 5, course 7, knowledge 9 gives
        // "/sdcard/Ixleria/u1/5/7/9/".
        builder.append(info.getDownloadRootDir()).append(info.getUserId()).append(File.separator);
        builder.append(info.getProductId()).append(File.separator);
        builder.append(info.getCourseId()).append(File.separator);
        builder.append(info.getKnowledgeId()).append(File.separator);

        return builder.toString();
    }

    /**
     * 返回下载信息的基础目录
     */
    public static String getBaseDir(IxleriaDownLoadInfo info) {
        // The same prefix as getDownloadDir, stopping after the product directory.
        if (info == null) return null;
        StringBuilder builder = new StringBuilder();
        builder.append(info.getDownloadRootDir()).append(info.getUserId()).append(File.separator);
        builder.append(info.getProductId()).append(File.separator);

        return builder.toString();
    }

    /**
     * 获取缓存文件临时路径
     */
    public static String getTempFilePath(IxleriaDownLoadInfo info) {
        String baseDir = getBaseDir(info);
        // info must not be null, since getBaseDir then returns null and new File(null) throws
        // NullPointerException; the directory is created so the temp file can later be opened
        // inside it.
        File dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        StringBuilder builder = new StringBuilder(baseDir);
        // The temp file sits in the product directory, not in the knowledge directory: base
        // "/r/u1/5/" with name "a.mp4" gives "/r/u1/5/a.mp4_temp".
        builder.append(info.getKnowledgeName()).append("_temp");
        return builder.toString();
    }


    /**
     * 检查　filePath　是否存在，不存在创建，存在后向文件追加　content 内容. 追加在文件末尾
     *
     * @param content  写入的内容,追加新起一行
     * @param filePath 文件路径
     * @return 是否写入文件 成功　返回 true
     */
    public static boolean writeFile(String content, String filePath) {

        File file = new File(filePath);
        // An existing file gets the content after a newline, and a new one gets it as is: writing
        // "A" and then "B" leaves "A\nB".
        if (file.exists()) {

            return appendToFile(content, filePath);
        } else {
            try {
                // Throws IOException when the parent directory does not exist, and false is
                // returned.
                file.createNewFile();
                return overwriteFile(content, filePath);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }


    }


    /**
     * 重写文件，用　content 内容
     *
     * @param content  写入的内容
     * @param filePath 文件路径
     */
    private static boolean overwriteFile(String content, String filePath) {

        boolean flag = false;
        OutputStreamWriter out = null;
        try {

            // Without the append flag FileOutputStream truncates the file, so any earlier content
            // is lost.
            out = new OutputStreamWriter(
                    new FileOutputStream(filePath), "UTF-8");
            out.write(content);
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
            flag = false;

        } finally {

            if (out != null) {
                try {
                    // Closing also flushes characters still buffered in the writer, so they reach
                    // the file here.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }


    /**
     * 追加文件：使用FileOutputStream，在构造FileOutputStream时，把第二个参数设为true
     *
     * @param content  写入的内容,追加新起一行
     * @param filePath 文件路径
     */
    private static boolean appendToFile(String content, String filePath) {

        boolean flag = false;
        OutputStreamWriter out = null;
        try {

            out = new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8");
            // The newline goes before the content, so entries are separated and the file does not
            // end with a newline from this method.
            out.write("\n" + content);
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
            flag = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 将错误信息写入文件
     *
     * @param info
     * @param e
     */
    public static void logCacheError(IxleriaDownLoadInfo info, IxleriaDownloadException e) {
        StringBuffer content = new StringBuffer();
        content.append("**************开始**************").append("\n");
        // info and e must be non-null; these calls sit outside the try, so a null throws to the
        // caller.
        content.append("出错文件:" + info.getKnowledgeName()).append("\n");
        content.append("出错时间:" + DownloadUtils.getCurrentTimeString()).append("\n");
        content.append("错误信息:" + e.getErrorMessage() + "--errorCode:" + e.getErrorCode()).append("\n");
        content.append("**************结束**************").append("\n");
        content.append("\n");
        try {

            // writeFile reports I/O failures by returning false; the empty catch also drops any
            // runtime exception, so logging never interrupts the caller.
            DownloadFiles.writeFile(content.toString(), DownloadFiles.getCacheDirectory() + "cacheError.txt");
        } catch (Exception e1) {

        }
    }

}
