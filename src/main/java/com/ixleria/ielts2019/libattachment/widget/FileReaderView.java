/*
 * Renders a local file inside this frame and reports through onShowResultListener whether that
 * worked. Text up to 1 MiB goes into a scrolling TextView, and anything BitmapFactory can decode
 * is shown as an image. Each displayFile first clears the earlier view and bitmap, so the frame
 * shows one file at a time.
 */
package com.ixleria.ielts2019.libattachment.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Shows a downloaded attachment in place: text files as text, pictures as an image. show() asks
 * the OnGetFilePathListener for the file, which it passes to displayFile; the result listener then
 * learns whether the file could be shown, so the caller can offer another app instead.
 */
public class FileReaderView extends FrameLayout {
    public interface OnGetFilePathListener {
        void onGetFilePath(FileReaderView readerView);
    }

    public interface onShowResultListener {
        void onShowSupport(boolean isSupport);
    }

    /**
     * The 1 MiB cap on text files also keeps the (int) cast of the file length in range.
     */
    private static final int MAX_TEXT_BYTES = 1024 * 1024;

    private OnGetFilePathListener onGetFilePathListener;
    private onShowResultListener resultListener;
    /**
     * Kept only so onStopDisplay can recycle it.
     */
    private Bitmap bitmap;

    public FileReaderView(Context context) {
        this(context, null);
    }

    public FileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        onGetFilePathListener = listener;
    }

    public void show(onShowResultListener listener) {
        resultListener = listener;
        // With no path listener set, nothing is displayed and the result listener is never called.
        if (onGetFilePathListener != null) {
            onGetFilePathListener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        onStopDisplay();
        // Text is tried first, and the image only when text fails, so a .txt over the cap still
        // goes to BitmapFactory and usually ends in false. A null file, a missing path or a
        // directory gives false without either attempt.
        boolean shown = file != null && file.isFile() && (showText(file) || showImage(file));
        if (resultListener != null) {
            resultListener.onShowSupport(shown);
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private boolean showText(File file) {
        String ext = extension(file);
        // "notes.TXT" lowers to "txt" and passes when it is 1048576 bytes or less; a ".pdf" file,
        // or any text file over the cap, returns false.
        if (!(ext.equals("txt") || ext.equals("log") || ext.equals("csv") || ext.equals("json")) || file.length() > MAX_TEXT_BYTES) {
            return false;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends; any bytes never read stay zero.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return false;
        }
        TextView textView = new TextView(getContext());
        // 16 dp converted to pixels: with a density of 2.0 this is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // The bytes are decoded as UTF-8, whatever encoding the file actually uses.
        textView.setText(new String(data, StandardCharsets.UTF_8));
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(textView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return true;
    }

    private boolean showImage(File file) {
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return true;
    }

    /** Drops the shown file and frees its memory. */
    public void onStopDisplay() {
        // The views are removed before the bitmap is recycled, so no ImageView is left holding a
        // recycled bitmap.
        removeAllViews();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
