/*
 * Creates temporary JPEG files on external storage and turns a source image into a small upload
 * file. compressImageToFile decodes the image downsampled toward 480 by 800 using
 * calculateSampleSize, rotates it by its EXIF angle through ImageUtils, then re-encodes it as JPEG
 * at falling quality until the bytes fit in 100 KB. The result is written to a uniquely named file
 * in the app's private files directory. The temp-file getters return null when external storage is
 * not mounted.
 */
package com.ixleria.ielts2019.utils.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {
    public static java.io.File getTempImageFile() {

        AppMethodBeat.i(56223);
        // An empty suffix gives the fixed name temp.jpg, so every caller shares and overwrites the
        // same file.
        File file = getTempImageFileWithSuffix("");
        AppMethodBeat.o(56223);
        return file;
    }

    public static java.io.File getTempImageFileWithSuffix(String suffix) {

        AppMethodBeat.i(56224);
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new java.io.File(Environment.getExternalStorageDirectory(), "temp" + suffix + ".jpg");
            try {
                // createNewFile leaves an existing file in place, and an IOException is only
                // printed, so the File is returned whether or not it was created.
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();

            }

            AppMethodBeat.o(56224);
            return file;
        }
        AppMethodBeat.o(56224);
        return null;
    }

    public static java.io.File getTempPhotoFile() {
        AppMethodBeat.i(56225);

        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new java.io.File(Environment.getExternalStorageDirectory(), "tempPho" + ".jpg");
            try {
               file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            AppMethodBeat.o(56225);
            return file;
        }
        AppMethodBeat.o(56225);
        return null;

    }


    public static File compressImageForUpload(String srcImagePath, Context mContext) {
        AppMethodBeat.i(56226);
        File compressImageFile = compressImageToFile(srcImagePath, mContext, 30);
        AppMethodBeat.o(56226);
        return compressImageFile;
    }

    public static File compressImageToFile(String srcImagePath, Context mContext, int imageCompressQuality) {
        AppMethodBeat.i(56227);
        // The rotation is read before decoding so that the downsampled bitmap can be turned
        // upright afterwards.
        int bitMapDegree = ImageUtils.getExifRotation(srcImagePath);
        BitmapFactory.Options op = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels; the flag
        // must be reset before the second decode, or no bitmap would be returned.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcImagePath, op);
        op.inSampleSize = calculateSampleSize(op, 480, 800);
        op.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath, op);
        bitmap = ImageUtils.rotateBitmap(bitmap, bitMapDegree);
        // A source that cannot be decoded yields null here, and no output file is created.
        if (bitmap == null) {
            AppMethodBeat.o(56227);
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, imageCompressQuality, baos);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }

        // The millisecond timestamp makes the name unique per call, so earlier upload files are
        // not overwritten.
        File file = mContext.getFileStreamPath("upload_tmp" + System.currentTimeMillis() + ".jpg");
        if (file.exists()) {
            file.delete();
        }

        baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, imageCompressQuality, baos);
        int options = imageCompressQuality;

        // 逐步降低质量，直到不超过100KB
        while (true) {
            // Integer division rounds down, so anything under 101 KB (103424 bytes) passes; e.g.
            // 250 KB at quality 100 is retried at 90, then 80, and so on.
            int count = baos.toByteArray().length / 1024;
            if (count <= 100) {
                break;
            } else {
                baos.reset();
                options -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
        }
        // A write failure is printed and null is returned, as for a source that cannot be decoded.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(56227);
            return null;
        }
        AppMethodBeat.o(56227);
        return file;
    }


    /**
     * Picks the larger rounded ratio so both sides come down near the requested size; e.g. 3000
     * wide by 4000 high gives round(4000/800)=5 and round(3000/480)=6, so 6, while an image within
     * 480 by 800 keeps 1.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        AppMethodBeat.i(56228);

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        AppMethodBeat.o(56228);
        return inSampleSize;
    }

}
