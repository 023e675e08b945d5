/*
 * Collects recent xlog files into a zip and uploads it with its SHA-256 hash, and also builds the
 * dated names for log and upload files. upLoad drives the path: it lists the log directory
 * newest-first, keeps up to the configured count of non-.mmap2 files, zips them with zipFiles, and
 * hands the archive to uploadFile. uploadFile posts the zip as multipart data with sid and shaCode
 * fields, then reports to the optional upload listener and deletes the zip in its callbacks. Every
 * method pairs AppMethodBeat.i and AppMethodBeat.o with one id, and each early return calls o
 * first so the pair stays matched.
 */
package com.tencent.mars.xlog;

import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Description: xlog工具类
 */
public class Util {

    /**
     * 获取log文件名称
     * @param logNamePrefix prefix
     */
    public static String getLogName(String logNamePrefix) {
        AppMethodBeat.i(10535);
        // One name per calendar day: prefix "main" gives "main_" plus eight date digits plus
        // ".xlog", so all calls on the same day share one file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String date = format.format(new Date());
        String logName = logNamePrefix + "_" + date + ".xlog";

        AppMethodBeat.o(10535);
        return logName;
    }

    /**
     * 获取上传文件名
     */
    public static String getUploadFileName() {
        AppMethodBeat.i(10536);
        // The pattern has minute precision, so two uploads in the same minute get the same zip
        // name, and zipFiles then overwrites the earlier archive.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        String date = format.format(new Date());
        String name = Klog.getInstance().getNamePrefix() + "_" + date + ".zip";

        AppMethodBeat.o(10536);
        return name;
    }

    /**
     * 根据文件的最后修改时间进行倒序排列
     */
    public static class CompratorByLastModified implements Comparator<File> {

        public int compare(File file1, File file2) {
            AppMethodBeat.i(10533);
            // Only the sign of the long difference is returned, so no large millisecond gap is
            // narrowed to int; for times 2000 and 1000, diff is 1000 and file1 sorts first, giving
            // newest-first order.
            long diff = file1.lastModified() - file2.lastModified();
            if (diff > 0)
            {
                AppMethodBeat.o(10533);
                return -1;
            }
            else if (diff == 0){
                AppMethodBeat.o(10533);
                return 0;
            }
            else
            {
                AppMethodBeat.o(10533);
                return 1;
            }

        }
    }

    /**
     * 压缩文件
     * @param srcFileList xlog路径list
     */
    public static void zipFiles(List<File> srcFileList, File logZip){
        AppMethodBeat.i(10537);

        // A failure here is only printed; the FileOutputStream below then reports any real problem
        // through the IOException path.
        if(!logZip.exists()) {
            try {
                logZip.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream outputStream = null;
        ZipOutputStream zipOutputStream = null;
        FileInputStream inputStream = null;
        try {
            outputStream = new FileOutputStream(logZip);
            zipOutputStream = new ZipOutputStream(outputStream);
            for (int i = 0; i < srcFileList.size(); i++)
            {
                // 创建FileInputStream对象
                inputStream = new FileInputStream(srcFileList.get(i));
                // 创建ZipEntry对象
                ZipEntry zipEntry = new ZipEntry(srcFileList.get(i).getName());
                // 为每个ZipEntry对象初始化
                zipOutputStream.putNextEntry(zipEntry);
                // 创建数组缓冲，保存源文件信息
                byte[] bytes = new byte[1024];
                int length;
                // 将源文件写入到ZIP文件中
                while ((length = inputStream.read(bytes)) > 0)
                {
                    zipOutputStream.write(bytes, 0, length);
                }
                inputStream.close();
            }
            zipOutputStream.closeEntry();
            zipOutputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Streams are closed before the partial archive is deleted, so no half-written zip is
            // left for upload, which would then skip it because the file no longer exists.
            closeQuietly(inputStream);
            closeQuietly(zipOutputStream);
            closeQuietly(outputStream);
            logZip.delete();
        } finally {
            // The success path already closed these, and closing these stream types a second time
            // does nothing.
            closeQuietly(inputStream);
            closeQuietly(zipOutputStream);
            closeQuietly(outputStream);
            AppMethodBeat.o(10537);
        }
    }

    /**
     * Null-tolerant close used by every cleanup path; a failing close is printed and swallowed so
     * one stream's error cannot stop the others from closing.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void upLoad() {
        AppMethodBeat.i(10538);
        File logDir = new File(Klog.getInstance().getLogDir());
        if (!logDir.exists()) {
            AppMethodBeat.o(10538);
            return;
        }

        File[] files = logDir.listFiles();
        if (files == null || files.length == 0) {
            AppMethodBeat.o(10538);
            return;
        }

        // Sorting newest-first means the count limit below keeps the most recently modified logs.
        Arrays.sort(files, new Util.CompratorByLastModified());

        List<File> logs = new ArrayList<>();
        for (File log : files) {
            // Files ending in .mmap2 are left out of the upload.
            if (!log.getName().endsWith(".mmap2")) {
                logs.add(log);
                // The check runs after each add, so the list holds at least one file here; a
                // configured count of zero or less never matches, and every non-.mmap2 file is
                // taken.
                if (logs.size() == KlogUploadSpec.getInstance().getUploadCount()) {
                    break;
                }
            }
        }

        if (logs.size() == 0) {
            AppMethodBeat.o(10538);
            return;
        }

        // The zip is written inside the log directory itself, next to the logs it contains.
        File logZip = new File(logDir.getAbsolutePath() + File.separator + Util.getUploadFileName());
        Util.zipFiles(logs, logZip);

        uploadFile(logZip);
        AppMethodBeat.o(10538);
    }

    /**
     * 进行上传文件
     * @param file
     */
    private static void uploadFile(final File file) {
        AppMethodBeat.i(10539);
        if (!file.exists()) {
            AppMethodBeat.o(10539);
            return;
        }

        // The whole zip becomes the body of the "file" form field below.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);//表单类型
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        HashMap<String,String> map = new HashMap<>();
        map.put("sid", KlogUploadSpec.getInstance().getSid());
        // The hash lets the receiver check the upload; it is null when getShaCode cannot read the
        // file.
        map.put("shaCode", getShaCode(file));

        Map<String, String> request = NetworkManager.getInstance(Klog.getInstance().getContext()).getRequestMap(map);
        Observable<UploadModel> observable = ApiServiceClass.getApiService().uploadFile(request, body);

        NetworkManager.getInstance(Klog.getInstance().getContext()).requestByRxJava(observable, new RequestListener<UploadModel>() {
            @Override
            public void onRequestSuccess(UploadModel uploadModel) {
                AppMethodBeat.i(10529);
                if (KlogUploadSpec.getInstance().getUploadListener() != null) {
                    // A non-zero code counts as failure and goes through requestError, which
                    // notifies uploadFail and deletes the zip; a code of 0 falls through to
                    // success.
                    if(null != uploadModel && uploadModel.getCode() != 0) {
                        requestError(new IxleriaException(uploadModel.getCode(),uploadModel.getMessage()));
                        AppMethodBeat.o(10529);
                        return;
                    }

                    // The URL is passed on only when the response carries an obj; with no listener
                    // registered the zip is still deleted.
                    if (null != uploadModel.getObj()) {
                        KlogUploadSpec.getInstance().getUploadListener().uploadSuccess(uploadModel.getObj().getUrl());
                    }
                }
                file.delete();
                AppMethodBeat.o(10529);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                AppMethodBeat.i(10530);
                // Transport errors only delete the zip; unlike requestError, no listener is told.
                file.delete();
                AppMethodBeat.o(10530);
            }

            @Override
            public void requestError(IxleriaException exception) {
                AppMethodBeat.i(10531);
                if (KlogUploadSpec.getInstance().getUploadListener() != null) {
                    KlogUploadSpec.getInstance().getUploadListener().uploadFail(exception.toString());
                }

                file.delete();
                AppMethodBeat.o(10531);
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }
        });
        AppMethodBeat.o(10539);
    }

    /**
     * 返回文件的SHA-256签名
     * @param file
     */
    private static String getShaCode(File file) {
        AppMethodBeat.i(10540);
        // Directories and missing paths yield null rather than a hash.
        if (!file.isFile()) {
            AppMethodBeat.o(10540);
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            in = new FileInputStream(file);
            // The file is fed to the digest in 1024-byte chunks, so memory use stays fixed
            // whatever the file size.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(10540);
            return null;
        } finally {
            closeQuietly(in);
        }
        // Signum 1 reads the 32 digest bytes as a non-negative number, and toString(16) gives
        // lowercase hex without leading zeros, so the result can be shorter than 64 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String shaCode = bigInt.toString(16);
        AppMethodBeat.o(10540);
        return shaCode;
    }
}
