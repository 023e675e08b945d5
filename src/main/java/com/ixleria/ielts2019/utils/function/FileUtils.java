/*
 * Gathers static file-system helpers for the app: creating folders (optionally with a .nomedia
 * marker), measuring free space and file or folder sizes, turning byte counts into short labels,
 * copying files, and asking the media scanner to index new files. The folder getters pick external
 * storage when it is mounted, fall back to the data directory otherwise, and create an "ixleria"
 * tree under the chosen root. The copy and gallery-save paths end by triggering a media scan so
 * other apps can see the result. No method keeps state between calls, and many failures are
 * printed rather than thrown.
 */
package com.ixleria.ielts2019.utils.function;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.download.apkdownloader.utils.DownloadAppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Creates the folder and its parents when missing; a null or empty path is ignored.
     */
    public static void createDir(String dir) {
        if (dir == null || dir.isEmpty()) {
            return;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 创建nomedia 文件
     *
     * @param dir
     */
    public static void createNoMediaDir(String dir) {
        // Makes the folder the same way createDir does, then adds an empty ".nomedia" file so
        // media scanners skip its contents; an existing marker is left alone, and a failed create
        // is only printed.
        if (dir == null || "".equals(dir))
            return;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File noMediaFile = new File(dir + File.separator + ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns free bytes as block size times available blocks on the download root; if StatFs on
     * that path throws, the same product is taken for the data directory instead. Example:
     * 4096-byte blocks with 1000 free give 4,096,000.
     */
    public static long getAvailableStorageSize() {

        long available = 0;
        try {
            StatFs fs = new StatFs(BaseApplication.getBaseInstance().getDownLoadRootPath());

            long availCount = fs.getAvailableBlocks();
            long blockSize = fs.getBlockSize();
            available = (blockSize * availCount);
        } catch (Exception e) {
            File dataFile = Environment.getDataDirectory();
            StatFs fs = new StatFs(dataFile.getPath());

            long availCount = fs.getAvailableBlocks();
            long blockSize = fs.getBlockSize();
            available = (blockSize * availCount);
        }

        return available;
    }

    /**
     * 取得文件大小
     */
    public static long getFileSize(File file) {
        // On any exception the error is printed and 0 is returned, so 0 can mean an empty, missing
        // or unreadable path.
        long size = 0;
        try {
            // A folder is summed recursively; anything else is measured as a single file, which
            // gives 0 when it does not exist.
            if (file.isDirectory()) {
                size = getDirectorySize(file);
            } else {
                size = getSingleFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 取得单个文件大小
     */
    private static long getSingleFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }

    /**
     * 遍历目录下面的所有文件
     */
    private static long getDirectorySize(File dir) throws Exception {
        // Adds the length of each child and descends into subfolders, so the total counts file
        // bytes only.
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dirSize += getDirectorySize(files[i]);
            } else {
                dirSize += getSingleFileSize(files[i]);
            }
        }
        return dirSize;
    }

    /**
     * 文件大小转化为用户可读数据
     *
     * @param fileS 字节
     * @return 用户可读字符串
     */
    public static String formatFileSize(long fileS) {
        // Units step by 1024 and "#" keeps whole numbers, so 1800 bytes is 1800/1024 ≈ 1.76, shown
        // as "2K"; gigabytes keep one decimal, so 1610612736 bytes gives "1.5G".
        DecimalFormat df = new DecimalFormat("#");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            DecimalFormat dfg = new DecimalFormat("#.0");
            fileSizeString = dfg.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Broadcasts a scan request for one path so the media store picks up a file that was just
     * written, as saveQrCode relies on.
     */
    public static void scanMediaFile(Context context, String filePath) {
        //告诉系统更新指定路径文件列表
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
    }

    /**
     * Picks external storage when mounted, else the data directory, and creates
     * "ixleria/<subDir>" under it; the mkdirs result is not checked.
     */
    public static String getIxleriaSubDir(String subDir) {
        String path = null;
        // 1. sd card
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Paths are joined with "/", so subDir is appended exactly as given; an empty subDir
            // yields the ixleria folder itself.
            path = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/ixleria/").concat(subDir);
        } else {
            path = Environment.getDataDirectory().getAbsolutePath().concat("/ixleria/").concat(subDir);
        }

        // 2. sub dir
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Same choice of volume as getIxleriaSubDir, but returns the "ixleria" folder itself.
     */
    public static String getIxleriaRootDir() {
        String path = null;
        // 1. sd card
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/ixleria/");
        } else {
            path = Environment.getDataDirectory().getAbsolutePath().concat("/ixleria/");
        }

        // 2. make dir
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Turns both paths into File objects and hands them to copyFileChannel, so it shares that
     * method's print-and-continue error handling.
     */
    public static void copyFile(String srcFilePath, String destFilePath) {


        File src = new File(srcFilePath);
        File dest = new File(destFilePath);

        copyFileChannel(src, dest);
    }

    /**
     * Copies src into dest through file channels, truncating any existing dest, then queues dest
     * for a media scan. Errors are printed, the channels are closed in finally, and the caller
     * gets no success signal.
     */
    public static void copyFileChannel(File src, File dest) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dest).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            scanFiles(BaseApplication.getBaseApplication(), dest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void scanFiles(Context ctx, File... files) {
        for (File file : files) {
            FileUtils.scanMediaPaths(ctx, file.getAbsolutePath());
        }
    }

    public static void scanMediaPaths(Context ctx, String... paths) {
        // Passes the application context together with null MIME types, so the scanner infers them
        // from the files, and sets no completion callback.
        MediaScannerConnection.scanFile(ctx.getApplicationContext(), paths, null, null);
    }

    /**
     * Builds the ixleria folder path on external storage and calls createNoMediaDir, which creates
     * the folder if needed and adds a .nomedia marker. The crash and log paths below are built on
     * this result.
     */
    public static String getIxleriaDir() {

        String ixleria = Environment.getExternalStorageDirectory().getAbsolutePath();
        File f = new File(ixleria + File.separator + "ixleria" + File.separator);
        if (f.exists())
            f.mkdirs();
        createNoMediaDir(f.getAbsolutePath());
        return f.getAbsolutePath();
    }

    /**
     * Returns only a path string; this method does not create the logs folders.
     */
    public static String getCrashLogDir() {
        return getIxleriaDir() + "/logs/crash";
    }

    public static String getLogDir() {
        return getIxleriaDir() + "/logs";
    }

    /**
     * 保存图片到本地
     */
    public static String saveImageToGallery(Context context, String imageFilePath, String name) {
        // Returns the content URI string from insertImage, or the empty string if that call
        // throws. A later failure while resolving the file path or broadcasting is printed, and
        // the URI is still returned.
        String url = "";
        try {
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFilePath, name, null);
            notifyMediaScanner(new File(getFilePathFromUri(Uri.parse(url), context)), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    // 最后通知图库更新
    private static void notifyMediaScanner(File imageFileName, Context context) {
        Intent mediaScanIntent = new Intent();
        mediaScanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(imageFileName);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Resolves a MediaStore content URI to the file path in its DATA column by reading the first
     * row, and closes the cursor before returning.
     */
    private static String getFilePathFromUri(Uri uri, Context context) {
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        Cursor c = context.getContentResolver().query(uri, filePathColumns, null, null, null);
        int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        c.moveToFirst();
        String imagePath = c.getString(columnIndex);
        c.close();
        return imagePath;
    }

    public static String getPublicDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * Builds the public Downloads folder, then downloadPath as a subfolder, then a file named by
     * DownloadAppUtils.getApkFileName from the same downloadPath; nothing is created on disk.
     */
    public static File getApkFile(String downloadPath) {
        File apkFile = new File(getPublicDownloadDir() + "/" + downloadPath);
        String filename = DownloadAppUtils.getApkFileName(downloadPath);
        return new File(apkFile, filename);
    }
}
