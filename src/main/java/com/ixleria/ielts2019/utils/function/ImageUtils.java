/*
 * Groups bitmap and image-file helpers: writing bitmaps or Base64 data to files, saving a QR image
 * to the public Pictures folder with a media scan, checking image extensions, and reading EXIF
 * orientation. getExifRotation and rotateBitmap work as a pair: the degrees from the first feed
 * the second, which turns a photo upright.
 */
package com.ixleria.ielts2019.utils.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Always writes to the same file name, so each call overwrites the previous image; it then
     * broadcasts a scan so galleries list the file.
     */
    public static void saveQrCode(Context context, Bitmap bitmap) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "dearxy";
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        String fileName = path + File.separator + "erCode.jpg";

        saveBitmap(bitmap, fileName);
        FileUtils.scanMediaFile(context, fileName);
    }

    /**
     * 判断是否为图片的扩展名
     *
     * @param path
     * @return
     */
    public static boolean isImageFile(String path) {
        // Matches on the suffix only, ignoring case and without checking for a dot, so both
        // "photo.JPG" and "xjpg" count; a null path throws.
        String endWith = path.toLowerCase();
        if (endWith.endsWith("jpg") || endWith.endsWith("jpeg") || endWith.endsWith("png") || endWith.endsWith("bmp") || endWith.endsWith("gif")) {
            return true;
        }
        return false;
    }

    public static void saveBitmap(Bitmap bm, String picName) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(picName);
            // Writes JPEG at quality 100 whatever extension picName has. Flush and close run in
            // finally, so the stream is released even if compress throws.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean saveBase64Image(String base64Image, String imagePath) {
        byte[] bytes = decodeBase64(base64Image);
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] < 0) {
                //调整异常数据
                bytes[i] += 256;
            }
        }
        OutputStream output = null;
        try {
            output = new FileOutputStream(imagePath);
            output.write(bytes);
            output.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * A data URI such as "data:image/png;base64,<payload>" is split at its commas, and only the
     * part after the first comma is decoded; any other input is decoded whole.
     */
    public static byte[] decodeBase64(String urlSafe) {
        if (urlSafe.startsWith("data:image")) {
            return Base64.decode(urlSafe.split(",")[1], Base64.DEFAULT);
        }
        return Base64.decode(urlSafe, Base64.DEFAULT);
    }

    /**
     * 获取Exif的旋转角度
     */
    public static int getExifRotation(String imageFilePath) {
        // Returns 0 when the file cannot be read or has no orientation tag. Mirrored and other
        // orientations also fall to 0, so only plain 90, 180 and 270 turns are reported.
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imageFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        }
        return degree;
    }

    /**
     * Rotates about the centre and recycles the input, so callers must use only the returned
     * bitmap afterwards. When the degree is 0 or bmp is null, the same object comes back
     * untouched.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int orientationDegree) {
        if (orientationDegree == 0 || bmp == null) {
            return bmp;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree, bmp.getWidth() / 2, bmp.getHeight() / 2);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        bmp.recycle();
        return rotatedBitmap;
    }

}
