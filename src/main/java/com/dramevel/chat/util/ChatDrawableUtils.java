/*
 * Reads files from the app's assets, either as text or as a Drawable. readAssetText opens the
 * asset and hands the stream to readStreamText, which reads it in 64-byte chunks and decodes it as UTF-8;
 * readAssetLines splits that text on CRLF. Errors are printed and not rethrown, so callers get
 * partial or empty text, or a null Drawable, instead of an exception.
 */
package com.dramevel.chat.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class ChatDrawableUtils {

    public static String[] readAssetLines(Context context, String filename) {
        String content = readAssetText(context,filename);
        // Only "\r\n" separates lines, so a file with bare "\n" endings comes back as a single
        // element.
        return content.split("\r\n");
    }


    public static String readAssetText(Context context, String filename) {
        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = am.open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Starts from an empty string, so the result is never null, even when the asset failed to
        // open.
        String result = "";
        result += readStreamText(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String readStreamText(InputStream inputStream) {
        BufferedInputStream inputBuffer = new BufferedInputStream(inputStream);
        byte[] bytes = new byte[64];
        String buffer = "";
        String result = "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bytesRead = 0;
        while (true) {
            try {
                bytesRead = inputBuffer.read(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                // 读取失败时结束读取
                bytesRead = -1;
            }
            // A read error is handled like the end of the stream, so any text decoded before it is
            // still returned.
            if (bytesRead == -1) {
                break;
            }
            out.write(bytes, 0, bytesRead);
        }
        try {
            buffer = out.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result += buffer;
        try {
            inputBuffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static Drawable loadAssetDrawable(Context context, String filename) {
        AssetManager am = context.getAssets();
        Drawable resultDrawable = null;
        try {
            InputStream inputStream = am.open(filename);
            // The file name is also used as the Drawable's source name; a stream that is not a
            // decodable image gives null.
            resultDrawable = Drawable.createFromStream(inputStream, filename);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultDrawable;
    }


}
