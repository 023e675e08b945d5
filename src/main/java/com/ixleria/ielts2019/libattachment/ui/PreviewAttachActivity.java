/*
 * Previews a downloaded attachment in a FileReaderView, with the title, size and path passed in
 * the launch Intent. onCreate reads the extras first, then builds the views, then registers a
 * receiver, since initView uses the title, size and path that initIntent fills in. If the reader
 * reports the file type as unsupported, a fallback view with the file's name and size is shown,
 * and its button hands the file to another app. The overflow menu opens a bottom sheet to open the
 * file elsewhere or delete it. Deletion goes through DownloadHelper with a IxleriaDownLoadInfo
 * rebuilt from the extras, posts a MessageBus message and closes the screen; a
 * ReportConfig.liveQuiteClassRoomReceiver broadcast also closes it.
 */
package com.ixleria.ielts2019.libattachment.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevel.koo_main.report.ReportConfig;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.libattachment.util.CallOtherOpeanFile;
import com.ixleria.ielts2019.libattachment.widget.FileReaderView;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.MessageBus;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewAttachActivity extends BaseOldActivityOfDimen implements View.OnClickListener {

    private View mNotSupportView;
    private FileReaderView readerView;
    private Dialog bottomDialog;
    /**
     * Registered in bindReceiver and unregistered in onDestroy.
     */
    private MyReceiver mLivevaluateReceiver;
    /**
     * Built only from the Intent extras in initIntent, and used only to identify the download to
     * delete.
     */
    private IxleriaDownLoadInfo downloadInfo;

    private String path;
    private String title;
    private String fileSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
        bindReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //发广播
        Intent intent = new Intent();
        // Sent on every resume, including the first one after onCreate, so receivers of this
        // action hear each time the preview comes back to the foreground.
        intent.setAction("com.ixleria.android.receiver.gkOnResume");
        sendBroadcast(intent, null);
    }

    private void initIntent() {
        title = getIntent().getStringExtra("title");
        fileSize = getIntent().getStringExtra("fileSize");
        path = getIntent().getStringExtra("path");
        // Missing long extras default to 0, so the rebuilt download info then carries 0 for that
        // id.
        long productId = getIntent().getLongExtra("productId", 0);
        long knowledgeId = getIntent().getLongExtra("knowledgeId", 0);
        long bizType = getIntent().getLongExtra("bizType", 0);

        downloadInfo = new IxleriaDownLoadInfo(SessionUtils.getUserId(), productId);
        downloadInfo.setKnowledgeId(knowledgeId);
        // The bizType extra is stored as the course id.
        downloadInfo.setCourseId(bizType);
        // The file path doubles as the download root directory of the rebuilt info.
        downloadInfo.setDownloadRootDir(path);
        downloadInfo.setDownLoadProductType(IxleriaDownLoadProductType.ZILIAO);
    }

    /**
     * 初始化view
     */
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.icon_back);
        }

        ((TextView) findViewById(R.id.txt_title)).setText(title);

        // The fallback for unsupported files shows "title(fileSize)", e.g. "a.pdf(1.2MB)", and
        // starts hidden until the reader reports its result.
        mNotSupportView = findViewById(R.id.view_not_support);
        ((TextView) mNotSupportView.findViewById(R.id.tv_content)).setText(title + "(" + fileSize + ")");
        mNotSupportView.findViewById(R.id.btn_not_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //使用其它软件打开
                CallOtherOpeanFile.openFile(PreviewAttachActivity.this, new File(getFilePath()));
            }
        });

        mNotSupportView.setVisibility(View.GONE);
        readerView = (FileReaderView) findViewById(R.id.readerView);
        // When the reader invokes this callback, the current path is wrapped in a File and passed
        // back to displayFile.
        readerView.setOnGetFilePathListener(new FileReaderView.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(FileReaderView mReaderView) {
                getFilePathAndShowFile(mReaderView);
            }
        });

        // setFilePath writes the same field that getFilePath reads, and both the reader callback
        // and the open-with actions use that field.
        if (!TextUtils.isEmpty(path)) {
            Logger.logDebug("=T=", "文件path:" + path);
            setFilePath(path);
        }
        // The result callback switches between the reader and the fallback view, so exactly one of
        // them is visible afterwards.
        readerView.show(new FileReaderView.onShowResultListener() {
            @Override
            public void onShowSupport(boolean isSupport) {
                if (!isSupport) {
                    mNotSupportView.setVisibility(View.VISIBLE);
                    readerView.setVisibility(View.GONE);
                } else {
                    mNotSupportView.setVisibility(View.GONE);
                    readerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 关闭页面，释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissBottomDialog();
        // Display is stopped here as well as on Up and on back, so it ends however the screen
        // closes.
        if (readerView != null) {
            readerView.onStopDisplay();
        }
        // unregisterReceiver throws if the receiver is not registered; the exception is caught and
        // only printed, so destruction still completes.
        try {
            if (mLivevaluateReceiver != null) {
                unregisterReceiver(mLivevaluateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFilePath(String filePath) {
        this.path = filePath;
    }

    private String getFilePath() {
        return path;
    }

    private void getFilePathAndShowFile(FileReaderView mReaderView) {
        mReaderView.displayFile(new File(getFilePath()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.attach_menu_download_manager, menu);
        // The download-manager menu is reused: its multi-choose entry is hidden, and only the more
        // entry, with its own icon, is shown.
        menu.findItem(R.id.action_multi_choose).setVisible(false);
        MenuItem menuMore = menu.findItem(R.id.action_more);
        menuMore.setIcon(getResources().getDrawable(R.drawable.icon_nav_more));
        menuMore.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up stops the reader before finishing; other items fall through to the base class.
        if (item.getItemId() == android.R.id.home) {
            if (readerView != null) {
                readerView.onStopDisplay();
            }
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_more) {
            // The sheet title is "title (fileSize)" with a space, e.g. "a.pdf (1.2MB)", unlike the
            // fallback view's text.
            showBottomDialog(String.format("%s (%s)", title, fileSize));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示底部对话框
     */
    private void showBottomDialog(String txt) {
        // A new Dialog is built on each call, so its view and click listeners are recreated every
        // time.
        bottomDialog = new Dialog(this, R.style.attach_ActionSheetDialogStyle);

        View view = LayoutInflater.from(this).inflate(R.layout.attach_dialog_layout, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(txt);
        view.findViewById(R.id.tv_dialog_open).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        bottomDialog.setContentView(view);

        // Layout params are read after setContentView because the view was inflated without a
        // parent and has none before it is added to the dialog. The width becomes the full screen
        // width and the height the x236 dimension.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.x236);
        view.setLayoutParams(layoutParams);

        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.show();
    }

    private void dismissBottomDialog() {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
            // The reference is cleared only when the dialog was showing; a dialog that is already
            // hidden keeps its reference until the next showBottomDialog replaces it.
            bottomDialog = null;
        }
    }

    /**
     * Handles the three sheet entries registered in showBottomDialog, told apart by view id; every
     * branch dismisses the sheet.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dialog_open) {
            //使用其它软件打开
            CallOtherOpeanFile.openFile(this, new File(getFilePath()));
            dismissBottomDialog();

        } else if (id == R.id.tv_dialog_delete) {
            dismissBottomDialog();
            //删除
            List<IxleriaDownLoadInfo> values = new ArrayList<>();
            // deleteTasks takes a list, so the single rebuilt info is wrapped in one. Message what
            // 1018 is posted on MessageBus after the delete call and before finish.
            values.add(downloadInfo);
            DownloadHelper.deleteTasks(values);
            Message message = new Message();
            message.what = 1018;
            MessageBus.getInstance().post(message);
            finish();

        } else if (id == R.id.tv_dialog_cancel) {
            dismissBottomDialog();

        }
    }

    private void bindReceiver() {
        mLivevaluateReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReportConfig.liveQuiteClassRoomReceiver);
        registerReceiver(mLivevaluateReceiver, filter);
    }

    class MyReceiver extends BroadcastReceiver {
        public MyReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action reaching this receiver is ignored; the filter registers only this
            // one action.
            if (ReportConfig.liveQuiteClassRoomReceiver.equals(action)) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The reader is stopped after the base back handling has run.
        super.onBackPressed();
        if (readerView != null) {
            readerView.onStopDisplay();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.attach_activity_preview;
    }

}
