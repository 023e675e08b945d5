/*
 * Lists the downloaded attachment files of one user product and lets the user open or delete them.
 * Each onResume loads the finished download records on a background task and copies them into the
 * list that the adapter shares, which also resets the screen to view mode. The options menu
 * switches between view mode and edit mode. Edit mode shows the bottom delete bar and the
 * select-all row, and the adapter reports check changes back through onAttachmentChecked. Tapping
 * a row outside edit mode opens an image or attachment preview screen, chosen by the file name.
 */
package com.ixleria.ielts2019.libattachment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.ui.dialog.NormalDialog;
import com.ixleria.ielts2019.utils.function.FileUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.MessageBus.AsyncExecutor;
import com.ixleria.ielts2019.utils.function.MessageBus.TaskCallback;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;
import com.ixleria.ielts2019.view.EmptyView;
import com.ixleria.ielts2019.view.TryCatchLayoutManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理界面
 */
public class DownloadMgrAttachActivity extends BaseOldActivityOfDimen implements DownloadMgrAttachAdapter.IOnCheckListener, DownloadMgrAttachAdapter.IOnClickListener {

    private DownloadMgrAttachAdapter mAdapter;
    private RecyclerView mLvAttach;
    private LinearLayout mEditLayout;
    private CheckBox mSelectAll;
    private EmptyView mEmptyView;
    /**
     * Defaults to 0 when the intent carries no "user_product_id". It scopes both the download
     * query and the extra passed to AttachMainActivity.
     */
    private long mUserProductId;
    private String mProductName;
    private String mCourseType;
    private MenuItem menuCancel; //菜单：取消
    private MenuItem menuDel;
    /**
     * True while edit mode is on. hideMenu sets it and showMenu clears it, and onAttachmentClick
     * ignores row taps while it is true.
     */
    boolean isEdit = false;  //是编辑状态
    protected LinearLayout mCheckAllLL;
    private RelativeLayout mMoreLayout; //下载更多按钮

    /**
     * The adapter is built on this same list instance, so refreshList must clear and refill it rather
     * than replace it for notifyDataSetChanged to show the new rows.
     */
    private List<IxleriaDownLoadInfo> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read before initView because the title text depends on mProductName.
        initIntent();
        initView();
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so returning from a preview or from
        // AttachMainActivity shows the current set of finished downloads.
        getDownLoadedFileList();
    }

    private void initIntent() {
        mUserProductId = getIntent().getLongExtra("user_product_id", 0);
        mProductName = getIntent().getStringExtra("product_name");
        mCourseType = getIntent().getStringExtra("course_type");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.attach_activity_download_mgr;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnConfim) {
            // With nothing selected, only a tip toast is shown and no dialog opens.
            int deleteCount = mAdapter.getSelectedData().size();
            if (deleteCount > 0) {
                NormalDialog.Builder builder = new NormalDialog.Builder();
                builder.setMessage("确认要删除所选文件？").setMode(NormalDialog.NEGATIVE_POSITIVE).setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the selected tasks are deleted, the list is reloaded and the
                        // screen leaves edit mode with the select-all box cleared.
                        DownloadHelper.deleteTasks(mAdapter.getSelectedData());
                        getDownLoadedFileList();
                        showMenu();
                        showMenuState();
                    }
                }).setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).build(this).show();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.attach_delete_tip, Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (id == R.id.check_all) {
            // The click has already toggled the checkbox, so its new state is pushed to the
            // adapter as select all or select none.
            if (mSelectAll.isChecked()) {
                mAdapter.setSelectAll(true);
            } else {
                mAdapter.setSelectAll(false);
            }
        } else if (id == R.id.rl_download_more) {
            Bundle bundle = new Bundle();
            bundle.putLong("user_product_id", mUserProductId);
            bundle.putString("course_type", mCourseType);
            getCommonPperation().startActivityIfLoggedIn(AttachMainActivity.class, bundle);
        }
    }

    public void initView() {

        Toolbar mToolBar = (Toolbar) findViewById(R.id.common_toolbar);
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolBar.setNavigationIcon(R.drawable.icon_back);
        }
        TextView title = (TextView) findViewById(R.id.txt_title);
        // A null or empty product name falls back to the download_ziliao string.
        title.setText(mProductName != null && !mProductName.isEmpty() ? mProductName : getString(R.string.download_ziliao));
        mLvAttach = (RecyclerView) findViewById(R.id.lv_attach);
        mEditLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mMoreLayout = (RelativeLayout) findViewById(R.id.rl_download_more);
        mMoreLayout.setOnClickListener(this);
        mCheckAllLL = (LinearLayout) findViewById(R.id.checkAll_LL);
        mEditLayout.findViewById(R.id.btnConfim).setOnClickListener(this);
        mSelectAll = (CheckBox) findViewById(R.id.check_all);
        mSelectAll.setOnClickListener(this);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);

    }

    private void getDownLoadedFileList() {
        // The query runs in onExecute and the UI update in onExecuteFinish. hideLoading ends the
        // spinner started in onCreate.
        AsyncExecutor.execute(new TaskCallback<List<IxleriaDownLoadInfo>>() {
            @Override
            public List<IxleriaDownLoadInfo> onExecute() {
                return DownloadHelper.getFinishedList(SessionUtils.getUserId(), mUserProductId);
            }

            @Override
            public void onExecuteFinish(List<IxleriaDownLoadInfo> result) {
                hideLoading();
                refreshList(result);
            }
        });
    }

    private void refreshList(List<IxleriaDownLoadInfo> result) {
        // The first call creates and attaches the adapter with this activity as both listeners.
        // Later calls only notify it.
        data.clear();
        data.addAll(result);
        if (mAdapter == null) {
            mAdapter = new DownloadMgrAttachAdapter(data);
            mAdapter.setIOnCheckListener(this);
            mAdapter.setIOnClickListener(this);
            mLvAttach.setLayoutManager(new TryCatchLayoutManager(this));
            mLvAttach.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Every refresh, including the one after a delete, leaves edit mode and turns off the
        // adapter's editable state.
        showMenu();
        showMenuState();
        // The empty view is shown only when no finished downloads exist. mMoreLayout is hidden in
        // both cases.
        if (data == null || data.size() == 0) {
            mMoreLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mMoreLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachmentChecked(IxleriaDownLoadInfo attachment, boolean checked) {
        // The select-all box follows the adapter's isSelectAll, but only while the edit bar is
        // visible.
        if (mAdapter.isSelectAll()) {
            if (mEditLayout.getVisibility() == View.VISIBLE)
                mSelectAll.setChecked(true);
        } else {
            if (mEditLayout.getVisibility() == View.VISIBLE)
                mSelectAll.setChecked(false);
        }
    }

    @Override
    public void onAttachmentClick(IxleriaDownLoadInfo download, int position) {
        // In edit mode a tap only toggles the selection, so no preview is opened.
        if (isEdit) return;
        // The record's root dir is used as the file path, and a missing file shows a toast instead
        // of opening a screen.
        String path = download.getDownloadRootDir();
        File f = new File(path);
        if (!f.exists()) {
            BaseApplication.toast("文件不存在");
        } else {
            // Both preview screens get the path, productId, knowledgeId, and the course id as
            // bizType. The attachment preview also gets a title and a formatted size.
            if (isImageFile(f.getName())) {
                Intent intent = new Intent(this, PreviewImageActivity.class);
                intent.putExtra("path", download.getDownloadRootDir());
                intent.putExtra("productId", download.getProductId());
                intent.putExtra("knowledgeId", download.getKnowledgeId());
                intent.putExtra("bizType", download.getCourseId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PreviewAttachActivity.class);
                intent.putExtra("title", download.getKnowledgeName());
                // The size shown is getAllTsNums formatted by FileUtils.formatFileSize.
                intent.putExtra("fileSize", FileUtils.formatFileSize(download.getAllTsNums()));
                intent.putExtra("path", download.getDownloadRootDir());
                intent.putExtra("productId", download.getProductId());
                intent.putExtra("knowledgeId", download.getKnowledgeId());
                intent.putExtra("bizType", download.getCourseId());
                startActivity(intent);
            }
        }
    }

    private boolean isImageFile(String fileName) {
        // The test is a case-insensitive suffix match. For example, "Notes.PNG" gives true, and
        // "a.jpg.pdf" gives false.
        String lower = fileName.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_downloadmanager, menu);
        menuDel = menu.findItem(R.id.item_del);
        menuCancel = menu.findItem(R.id.item_cancel);
        // The menu items exist only from this point on. showMenu is called again so that their
        // visibility matches the current isEdit after an earlier refresh ran with null items.
        showMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_del) {
                //启动编辑
                // Edit mode is not entered before the first load has created the adapter, because
                // enterEditState calls the adapter.
                if (mAdapter == null) return true;
                hideMenu();
                enterEditState();
        } else if (item.getItemId() == R.id.item_cancel) {
                //取消编辑
                showMenu();
                showMenuState();
        } else {
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * 进入编辑状态
     */
    private void enterEditState() {
        // Turns on edit mode: the adapter becomes editable and the delete bar and
        // select-all row appear. mMoreLayout is shown but made unclickable.
        mAdapter.setIsEditable(true);
        mEditLayout.setVisibility(View.VISIBLE);
        mMoreLayout.setVisibility(View.VISIBLE);
        mMoreLayout.setClickable(false);
        mCheckAllLL.setVisibility(View.VISIBLE);
    }

    /**
     * 显示菜单状态
     */
    private void showMenuState() {
        mAdapter.setIsEditable(false);
        mEditLayout.setVisibility(View.GONE);
        mSelectAll.setChecked(false);
        mMoreLayout.setVisibility(View.GONE);
        // The reverse of enterEditState: editing is off, the bars are hidden, select-all is
        // unchecked, and mMoreLayout is clickable again.
        mMoreLayout.setClickable(true);
        mCheckAllLL.setVisibility(View.GONE);
    }

    /**
     * 隐藏右上角菜单
     */
    public void hideMenu() {
        this.isEdit = true;// 隐藏右上角编辑按钮时，改变切换状态。
        // The null checks matter because showMenu and hideMenu can run from refreshList before
        // onCreateOptionsMenu has found the items.
        if (menuDel != null) {
            menuDel.setVisible(false);
        }
        if (menuCancel != null) {
            menuCancel.setVisible(true);
        }
    }

    /**
     * 显示右上角菜单
     */
    public void showMenu() {
        this.isEdit = false;// 显示编辑按钮时，改变切换状态。
        if (menuDel != null) {
            menuDel.setVisible(true);
        }
        if (menuCancel != null) {
            menuCancel.setVisible(false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
