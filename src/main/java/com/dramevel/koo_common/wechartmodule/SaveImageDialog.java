/*
 * Dialog with save and cancel buttons that writes its bitmap as a JPEG to a folder on external
 * storage. On save it shows a toast with the result and closes. saveBitmap creates the folder if
 * needed, names the file after the current time in milliseconds, compresses at quality 60 and then
 * asks the media scanner to index the new file.
 */
package com.dramevel.koo_common.wechartmodule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dramevel.koo_common.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageDialog extends Dialog {
    private Context context;
    private Bitmap bitmap;
    private Button saveButton, cancelButton;

    public SaveImageDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, R.style.MySaveImageDialog);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveimage_dialog);
        setupWindow();
        bindButtons();
    }

    private void setupWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        // Bottom gravity plus full width pins the dialog to the bottom edge across the whole
        // screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void bindButtons() {
        saveButton = (Button) findViewById(R.id.saveImage);
        cancelButton = (Button) findViewById(R.id.cancle);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null bitmap the save button does nothing and the dialog stays open.
                if (bitmap != null) {
                    if (saveBitmap(context, bitmap)) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    SaveImageDialog.this.cancel();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveImageDialog.this.cancel();
            }
        });
    }

    private boolean saveBitmap(Context context, Bitmap mBitmap) {
        String savePath;
        File filePic;
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        filePic = new File(savePath);

        // mkdir creates only the last folder level; if the folder cannot be made, opening the
        // stream below throws and the method returns false.
        if (!filePic.exists()) {
            filePic.mkdir();
        }

        // The name is the epoch time in milliseconds plus .jpg, so saves made in different
        // milliseconds go to different files.
        String fileName = System.currentTimeMillis() + ".jpg";
        filePic = new File(filePic, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
            // Quality 60 on the 0 to 100 scale; the result is kept so a failed compression still
            // returns false after the file is closed.
            boolean compressed = mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(filePic);
            // The scan request is sent whether or not compression succeeded.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (compressed)
                return true;
            else
                return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the stream when an exception skipped the close above; after a normal close
            // this second close has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
