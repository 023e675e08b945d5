/*
 * Shows a product's attachment list, lets the user open folders, preview finished files, start or
 * pause single downloads, and use a multi-select edit mode to queue many files at once. onCreate
 * reads the intent extras, builds the views and attaches the presenter, which requests the list.
 * The result returns through handleMessage with code 10040, and only then is the adapter created.
 * Download-manager callbacks and bus messages feed state changes into that adapter. mIsEdit is
 * shared state that gates item clicks, menu actions and the back key. mAdapter stays null until a
 * non-empty list arrives, so most handlers check it first.
 */
package com.ixleria.ielts2019.libattachment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.libattachment.model.AttachmentResponse;
import com.ixleria.ielts2019.libattachment.model.AttachmentResponse.ObjBean.ResourcesBean;
import com.ixleria.ielts2019.ui.LoadingAnimView;
import com.ixleria.ielts2019.utils.function.FileUtils;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;
import com.ixleria.ielts2019.view.TryCatchLayoutManager;
import com.ixleria.ielts2019.utils.ui.statusbar.StatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own download listener, presenter view and adapter check/click listener; onClick
 * also receives the clicks registered on the edit bars in initView.
 */
public class AttachMainActivity extends BaseOldActivityOfDimen implements DownLoadListener, BaseView, AttachMainAdapter.IOnCheckListener, AttachMainAdapter.IOnClickListener {

    private AttachMainPresenterImpl mPresenter;
    private RecyclerView mLvAttach;
    private AttachMainAdapter mAdapter;
    /**
     * True while multi-select edit mode is on: item clicks do nothing, every menu selection is
     * swallowed, and back leaves the mode instead of navigating.
     */
    private boolean mIsEdit;
    private TextView mTxtTitle;

    private long mUserProductId;//用户的产品ID
    /**
     * This default and the one below are replaced in initIntent; getString there can leave
     * mOrderNo null when the extra is absent.
     */
    private long mProductId = 0;
    private String mOrderNo = "0";
    private String courseType = "";
    private MenuItem mMenuItem;


    private TextView mTxtShow;
    private TextView mTxtSelectAll;

    private RelativeLayout mEditTopLayout;
    private LinearLayout mEditBottomLayout;

    private TextView mEditTxtTitle;
    private LoadingAnimView mLoadingAnimView;
    /**
     * Resource ids already turned into tasks in the current batch, so a file reached twice (for
     * example chosen directly and again through its folder) yields one task; onClick clears it
     * after each batch.
     */
    private List<Long> needAddIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initPresenter, which sends these ids with the list request.
        initIntent();
        initView();
        // Runs after initView because it shows mLoadingAnimView, which initView looks up.
        initPresenter();
        // Registered on the application-context manager; onDestroy removes it, so this activity
        // gets no download callbacks after it is destroyed.
        DownLoadManager.getInstance(this.getApplicationContext()).addListener(this);
        subscriptionRxBus();
    }

    @Override
    protected void subscriptionRxBus() {
        try {
            // Bus messages are delivered on the main thread, and the subscription is passed to
            // addSubscrebe when it starts; any exception while setting this up is caught and
            // ignored.
            com.ixleria.ielts2019.utils.function.MessageBus.RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message message) {
                    // Only message code 1018 is acted on: the adapter re-reads all download info.
                    // The message is ignored while no list has loaded.
                    if (message.what == 1018) {
                        if (mAdapter != null) {
                            mAdapter.getAllDownloadInfo();
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownLoadManager.getInstance(this.getApplicationContext()).removeListener(this);
    }

    private void initIntent() {
        // Requires the launching intent to carry extras; a missing long key gives 0 and a missing
        // string key gives null.
        mUserProductId = getIntent().getExtras().getLong("user_product_id");
        mProductId = getIntent().getExtras().getLong("product_id");
        mOrderNo = getIntent().getExtras().getString("orderNo");
        courseType = getIntent().getExtras().getString("course_type");
    }

    public void initView() {
        //Toolbar初始化
        mLoadingAnimView = findViewById(R.id.loading_anim_view);
        // mToolbar is a field of the base activity; the layout may lack it, hence the null check.
        mToolbar = findViewById(R.id.common_toolbar);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.icon_back);
            mToolbar.setTitle("");
        }
        mTxtTitle = findViewById(R.id.toolbar_title);
        mTxtTitle.setText(R.string.attachment_download);
        mLvAttach = findViewById(R.id.lv_attach);
        mEditTopLayout = findViewById(R.id.edit_layout);
        mEditBottomLayout = findViewById(R.id.bottom_layout);
        mEditTxtTitle = findViewById(R.id.tv_edit_title);

        mEditTopLayout.findViewById(R.id.tv_edit_cancel).setOnClickListener(this);

        mEditTopLayout.findViewById(R.id.tv_edit_select_all).setOnClickListener(this);

        mEditBottomLayout.findViewById(R.id.btnConfim).setOnClickListener(this);
        mTxtShow = mEditBottomLayout.findViewById(R.id.txt_show);
        mTxtSelectAll = findViewById(R.id.tv_edit_select_all);

        // Fills the footer with a zero count, a zero size and the current free storage before
        // anything is selected.
        updateCountAndSpace();
        StatusBarUtil.fitStatusBar(this, mEditTopLayout);
    }



    /**
     * 初始化数据
     */
    private void initData(List<ResourcesBean> data) {
        // The adapter is built only for a non-empty list; for null or empty data the empty view
        // shows, the menu title is cleared and mAdapter stays null.
        mLoadingAnimView.hideLoadingAnimView();
        if (data != null && data.size() > 0) {
            mAdapter = new AttachMainAdapter(data, mUserProductId);
            mAdapter.setIOnClickListener(this);
            mAdapter.setIOnCheckListener(this);
            mAdapter.setIsEditable(mIsEdit);
            mLvAttach.setLayoutManager(new TryCatchLayoutManager(AttachMainActivity.this));
            mLvAttach.setAdapter(mAdapter);
            // Zero change duration lets the frequent refreshState calls from download progress
            // redraw rows without the change animation.
            mLvAttach.getItemAnimator().setChangeDuration(0);
            // The options menu may not be inflated yet when data arrives, so the item can be null.
            if (mMenuItem != null) mMenuItem.setCheckable(true);
        } else {
            mLoadingAnimView.showEmptyView();
            if (mMenuItem != null) {
                mMenuItem.setTitle("");
                mMenuItem.setCheckable(false);
            }
        }
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        mPresenter = new AttachMainPresenterImpl();
        mPresenter.attachView(AttachMainActivity.this);
        mLoadingAnimView.showLoadingAnimView();
        // Sent with an empty parameter map; the reply comes back through handleMessage with code
        // 10040.
        mPresenter.getAttachmentList(mProductId, mOrderNo, mUserProductId, new HashMap<String, String>(), true);
    }


    /**
     * 条目的点击事件
     *
     * @param data 数据集
     * @param <T>  数据类型
     */
    @Override
    public <T> void onAttachmentClick(T data) {
        // Anything other than a ResourcesBean is ignored; the generic type only mirrors the
        // adapter interface.
        if (!(data instanceof ResourcesBean)) return;

        final ResourcesBean item = (ResourcesBean) data;


        // In edit mode row clicks do nothing here; selection changes reach onAttachmentChecked
        // instead.
        if (!mIsEdit) {
            // Type 1 is a folder: the adapter opens it in place and the title shows its name until
            // goBack restores the parent title.
            if (item.getType() == AttachMainAdapter.TYPE_FOLDER) {//如果是文件夹则子列表可以浏览
                mAdapter.loadFolder(item);
                mTxtTitle.setText(item.getName());
            } else {//如果是文件的话
                //如果文件已经下载完毕
                if (item.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.value) {
                    //如果是图片
                    if(isImageFile(item.getFileExt())){
                        final Intent intent = new Intent(this, PreviewImageActivity.class);
                        intent.putExtra("path",item.getDownloadRootDirFromD());
                        final ResourcesBean resourcesBean = (ResourcesBean) data;
                        intent.putExtra("productId",resourcesBean.getProductIdFromD());
                        intent.putExtra("knowledgeId",resourcesBean.getId());
                        intent.putExtra("bizType",resourcesBean.getBizType());
                        startActivity(intent);
                    }else {
                        final Intent intent = new Intent(this, PreviewAttachActivity.class);
                        intent.putExtra("title", item.getNameFromD());
                        intent.putExtra("fileSize", com.ixleria.ielts2019.utils.function.FileUtils.formatFileSize(Long.valueOf(item.getFileSize())));
                        intent.putExtra("path", item.getDownloadRootDirFromD());

                        final ResourcesBean resourcesBean = (ResourcesBean) data;
                        intent.putExtra("productId",resourcesBean.getProductIdFromD());
                        intent.putExtra("knowledgeId",resourcesBean.getId());
                        intent.putExtra("bizType",resourcesBean.getBizType());

                        startActivity(intent);
                    }
                }
                //尚未下载或者下载失败
                if (item.getDownloadStateFromD() == -1 || item.getDownloadStateFromD() == DownLoadTaskState.ERROR.value) {
                    onDownloadBtnClick(data);
                }
            }
        }
    }

    private boolean isImageFile(String fileExt) {
        Logger.logDebug("=T=AttachMainActivity","isImageFile: " + fileExt);
        // Matching is case-insensitive and by substring, so "PNG" lowercases to "png" and matches,
        // and so does any extension containing one of these four strings.
        fileExt = fileExt.toLowerCase();
        if(fileExt.contains("jpg") || fileExt.contains("png")
                || fileExt.contains("jpeg") || fileExt.contains("gif")){
            return true;
        }
        return false;
    }

    /**
     * 下载按钮的点击事件
     *
     * @param data 数据
     * @param <T>  数据类型
     */
    @Override
    public <T> void onDownloadBtnClick(T data) {
        if (!(data instanceof ResourcesBean)) return;
        final ResourcesBean item = (ResourcesBean) data;

        // STARTED or WAIT pauses the task; -1, PAUSED or ERROR starts it; COMPLETE and any other
        // state leave it alone. The title joins name and extension, e.g. "Listening" and "pdf"
        // give "Listening.pdf".
        if (item.getDownloadStateFromD() == DownLoadTaskState.STARTED.value || item.getDownloadStateFromD() == DownLoadTaskState.WAIT.value) {//正在下载 暂停
            IxleriaDownLoadInfo downLoadInfo = generateDownloadInfo(item.getId(), mUserProductId, item.getBizType(), item.getName() + "." + item.getFileExt(), item.getDownloadUrl(), courseType, item.getFileSize());
            pauseDownLoad(downLoadInfo);
        } else if (item.getDownloadStateFromD() == -1 || item.getDownloadStateFromD() == DownLoadTaskState.PAUSED.value || item.getDownloadStateFromD() == DownLoadTaskState.ERROR.value) {
            //尚未下载、暂停或者失败 进行下载
            IxleriaDownLoadInfo downLoadInfo = generateDownloadInfo(item.getId(), mUserProductId, item.getBizType(), item.getName() + "." + item.getFileExt(), item.getDownloadUrl(), courseType, item.getFileSize());
            startDownload(downLoadInfo);
        }
    }

    /**
     * 根据资源ID，用户UserProductId，资源BizType拼装出下载类信息
     *
     * @param resourceId   资源的ID（RESOURCE_ID）
     * @param userProductID 用户产品ID
     * @param bizType      资源的BizType
     */
    private IxleriaDownLoadInfo generateDownloadInfo(long resourceId, long userProductID, long bizType, String title, String videoURL, String coursetype, long filesize) {
        // An empty course type is stored as null, so "" and null end up the same; createTime is
        // the current time in milliseconds.
        final IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(resourceId);
        downloadInfo.setUserId(SessionUtils.getUserId());
        downloadInfo.setUserProductId(userProductID);
        downloadInfo.setBizType(bizType);
        downloadInfo.setKnowledgeName(title);
        downloadInfo.setKnowledgeUrl(videoURL);
        downloadInfo.setSessionId(SessionUtils.getSid());
        if (coursetype == null) {
            downloadInfo.setCourseType((String) null);
        } else {
            downloadInfo.setCourseType(coursetype.equals("") ? null : coursetype);
        }
        downloadInfo.setVideoSize(filesize);
        downloadInfo.setDownloadRootDir(SessionUtils.getAttachDownloadRootPath());
        downloadInfo.setDownLoadProductType(IxleriaDownLoadProductType.ZILIAO);
        downloadInfo.createTime = System.currentTimeMillis();
        return downloadInfo;
    }

    /**
     * 暂停下载按钮操作
     *
     * @param downInfo 下载的信息
     */
    private void pauseDownLoad(IxleriaDownLoadInfo downInfo) {
        DownloadHelper.pauseDownload(downInfo);
    }


    /**
     * 数据选中状态变更时的回调方法
     *
     * @param data    数据
     * @param checked 是否选中
     * @param <T>     数据类型
     */
    @Override
    public <T> void onAttachmentChecked(T data, boolean checked) {
        if (mAdapter.isSelectAll()) {
            if (mEditBottomLayout.getVisibility() == View.GONE) {
            }
        } else {
            if (mEditBottomLayout.getVisibility() == View.GONE) {
            }
        }
        // Whatever the branch, the footer count and size are recomputed from the adapter's whole
        // selection.
        updateCountAndSpace4SelectedData();
    }

    /**
     * 回退按钮的处理
     */
    @Override
    public void onBackPressed() {
        // With no list loaded (still loading or empty), back just closes the screen.
        if (mAdapter == null) {
            finish();
            return;
        }

        // Leaving edit mode clears the selection and hides both edit bars but keeps the current
        // folder open.
        if (mIsEdit) {
            mIsEdit = false;
            mAdapter.setIsEditable(mIsEdit);
            mAdapter.setSelectAll(false);
            mEditTopLayout.setVisibility(View.GONE);
            mEditBottomLayout.setVisibility(View.GONE);
            mTxtSelectAll.setText("全选");
        } else {
            // Inside a folder, back climbs one level and shows the title the adapter returns for
            // the parent.
            if (mAdapter.canGoBack()) {
                String title = mAdapter.goBack();
                mTxtTitle.setText(title);
            } else {
                finish();
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.attach_menu_download_manager, menu);
        mMenuItem = menu.findItem(R.id.action_multi_choose);
        // Only the multi-choose item is used; initData later makes it checkable or blanks its
        // title depending on the data.
        menu.findItem(R.id.action_more).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All menu actions, including home, are consumed during edit mode; the edit bar's cancel
        // or the back key must end it first.
        if (mIsEdit) return true;

        if (item.getItemId() == android.R.id.home) {
            // If the list never loaded, home falls through to the base class handling.
            if (mAdapter != null) {
                if (mAdapter.canGoBack()) {
                    String title = mAdapter.goBack();
                    mTxtTitle.setText(title);
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
        } else {
            if (item.getItemId() == R.id.action_multi_choose) {

                // Edit mode needs a loaded list; with none, the tap is consumed and nothing
                // changes.
                if(mAdapter == null) return true;

                mIsEdit = true;
                mAdapter.setIsEditable(mIsEdit);
                mEditTopLayout.setVisibility(View.VISIBLE);
                mEditBottomLayout.setVisibility(View.VISIBLE);
                // The edit bar copies the current toolbar title, so it names the open folder.
                mEditTxtTitle.setText(mTxtTitle.getText());
                updateCountAndSpace4SelectedData();
                return true;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfim) {
            // With at least one item selected, the batch is queued and edit mode ends. This reset
            // and the 1023 post happen even when batchDownload stops at the non-WiFi prompt.
            if (mAdapter.getSelectedData().size() > 0) {
                mTxtSelectAll.setText("全选");
                //这里面就直接返回，走代码就行了，代码运行到这里会添加到数据库
                batchDownload();
                // Clearing here lets a later batch queue the same ids again.
                needAddIds.clear();
                mIsEdit = false;
                mAdapter.setIsEditable(mIsEdit);
                mAdapter.setSelectAll(false);
                mEditTopLayout.setVisibility(View.GONE);
                mEditBottomLayout.setVisibility(View.GONE);

                // Posts bus message code 1023 for other subscribers after the batch is handed off.
                final Message msg = Message.obtain();
                msg.what = 1023;
                com.ixleria.ielts2019.utils.function.MessageBus.RxBus.getInstance().post(msg);
            } else {
                // An empty selection keeps edit mode open and only shows a tip.
                Toast.makeText(this.getApplicationContext(), R.string.attach_add_tip, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.tv_edit_cancel) {
            mIsEdit = false;
            mAdapter.setIsEditable(mIsEdit);
            mAdapter.setSelectAll(false);

            mEditTopLayout.setVisibility(View.GONE);
            mEditBottomLayout.setVisibility(View.GONE);
            mTxtSelectAll.setText("全选");
        } else if (v.getId() == R.id.tv_edit_select_all) {
            // Toggles between select-all and none; the label switches between its two texts, and
            // the footer is refreshed either way.
            if (mAdapter.isSelectAll()) {
                mAdapter.setSelectAll(false);
                updateCountAndSpace4SelectedData();
                mTxtSelectAll.setText("全选");
            } else {
                mTxtSelectAll.setText("取消全选");
                mAdapter.setSelectAll(true);
                updateCountAndSpace4SelectedData();
            }

        }
    }

    @Override
    public void toast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void handleMessage(EventMessage message) {
        // Codes -2, -1 and 0 are ignored; 10040 carries the list reply, and obj is cast to
        // AttachmentResponse.
        switch (message.what) {
            case -2:
                break;
            case -1:
                break;
            case 0:
                break;
            //资料列表返回的数据
            case 10040:
                final AttachmentResponse data = (AttachmentResponse) message.obj;
                final AttachmentResponse.ObjBean obj = data.getObj();
                final List<ResourcesBean> resources = obj.getResources();
                initData(resources);
                break;
        }
    }

    /**
     * Speed updates are not shown on this screen.
     */
    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo taskInfo, String speed) {

    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo loadInfo) {
        onDownloadCallback(loadInfo);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo loadInfo) {
        onDownloadCallback(loadInfo);

    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo loadInfo) {
        onDownloadCallback(loadInfo);
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo loadInfo) {
        onDownloadCallback(loadInfo);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo loadInfo) {
        // The state is set to COMPLETE before the refresh, so the row shows as finished whatever
        // state value the callback carried; tasks of other product types are skipped.
        if (mAdapter == null) return;
        if (loadInfo.getDownLoadProductType() == IxleriaDownLoadProductType.ZILIAO) {
            loadInfo.setDownloadState(DownLoadTaskState.COMPLETE.value);
            mAdapter.refreshState(loadInfo);
        }

    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo loadInfo, IxleriaDownloadException e) {
        onDownloadCallback(loadInfo);
    }

    /**
     * Shared by the waiting, start, progress, pause and error callbacks. The manager serves every
     * product type, so only ZILIAO tasks reach the adapter.
     */
    private void onDownloadCallback(IxleriaDownLoadInfo loadInfo) {
        if (mAdapter == null) return;
        if (loadInfo.getDownLoadProductType() == IxleriaDownLoadProductType.ZILIAO) {
            mAdapter.refreshState(loadInfo);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.attach_activity_attach_main;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Format arguments are selected count, selected size and free storage, with the first two
     * fixed at zero.
     */
    protected void updateCountAndSpace() {
        String format = getString(R.string.attach_select_count_and_space);
        mTxtShow.setText(String.format(format, 0, FileUtils.formatFileSize(0), FileUtils.formatFileSize(FileUtils.getAvailableStorageSize())));
    }

    /**
     * A selected folder adds whatever getChildrenSize reports to the count and the recursive size
     * of its files to the size; a file adds 1 and its size. E.g. a folder reporting 3 children of
     * 5 MB total plus one 2 MB file gives count 4 and 7 MB.
     */
    private void updateCountAndSpace4SelectedData() {
        int count = 0;
        long size = 0;
        for (ResourcesBean resource : mAdapter.getSelectedData()) {
            if (resource.getType() == AttachMainAdapter.TYPE_FOLDER) {
                count += resource.getChildrenSize();
                size += getFolderTotalSize(resource);
            } else {
                count++;
                size += resource.getFileSize();
            }
        }
        String format = getString(R.string.attach_select_count_and_space);
        mTxtShow.setText(String.format(format, count, FileUtils.formatFileSize(size), FileUtils.formatFileSize(FileUtils.getAvailableStorageSize())));
    }

    /**
     * Depth-first sum over nested folders in which only files add size; an empty folder gives 0.
     */
    private long getFolderTotalSize(ResourcesBean root) {
        long size = 0;
        for (ResourcesBean resource : root.getChildren()) {
            if (resource.getType() == AttachMainAdapter.TYPE_FOLDER) {
                size += getFolderTotalSize(resource);
            } else {
                size += resource.getFileSize();
            }
        }
        return size;
    }


    /**
     * 批量下载选中的资料,非WiFi时显示提示弹框
     */
    private void batchDownload() {
        //首先判断用户设置！：是否开启WiFi下载，2：是否是无WiFi状态下
        if (!SessionUtils.isMobileDownloadAllowed() && !com.ixleria.ielts2019.utils.function.AppUtils.isWifiConnected()) {
            com.ixleria.ielts2019.ui.DialogManger.NonWifiDownLoadPrompt(this);
            return;
        }
        // Shown before already finished files are filtered out, so it appears even if every
        // selected file ends up skipped.
        BaseApplication.toast("已添加到下载队列");
        final List<ResourcesBean> selectedData = mAdapter.getSelectedData();
        final List<IxleriaDownLoadInfo> tasks = new ArrayList<>();
        // Folders are flattened recursively into file tasks, and generateDInfo4File drops repeated
        // ids.
        for (ResourcesBean resource : selectedData) {
            if (resource.getType() == AttachMainAdapter.TYPE_FOLDER) {
                generateDInfo4Folder(resource.getChildren(), tasks);
            } else {
                generateDInfo4File(resource, tasks);
            }
        }
        final List<Long> downloadedIds = new ArrayList<>();
        // Tasks whose resource id is already in this user's finished list for this user product
        // are dropped, so completed files are not queued again.
        final List<IxleriaDownLoadInfo> finishedList = DownloadHelper.getFinishedList(SessionUtils.getUserId(), mUserProductId);
        for (IxleriaDownLoadInfo ixleriaDownLoadInfo : finishedList) {
            downloadedIds.add(ixleriaDownLoadInfo.getKnowledgeId());
        }

        // 去掉已经存在的下载任务
        Iterator<IxleriaDownLoadInfo> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            if (downloadedIds.contains(iterator.next().getKnowledgeId())) {
                iterator.remove();
            }
        }

        // Tasks are saved first and then added to the running queue, the same order startDownload
        // uses.
        DownLoadManager.getInstance(this.getApplicationContext()).saveTasks(tasks, IxleriaDownLoadProductType.ZILIAO, this.getApplicationContext());
        DownLoadManager.getInstance(this.getApplicationContext()).addTasks(tasks);
    }


    /**
     * Offset added to createTime so tasks built in one batch get distinct, increasing times within
     * a single millisecond; it is never reset while the activity lives.
     */
    int index = 0;

    /**
     * 下载所提供的方法
     *
     * @param file
     * @param infos
     */
    private void generateDInfo4File(ResourcesBean file, List<IxleriaDownLoadInfo> infos) {

        // The first occurrence of an id wins; later ones in the same batch are skipped.
        if (needAddIds.contains(file.getId())) return;
        needAddIds.add(file.getId());
        final IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(file.getId());
        downloadInfo.setUserId(SessionUtils.getUserId());
        downloadInfo.setUserProductId(mUserProductId);
        downloadInfo.setBizType(file.getBizType());
        downloadInfo.setKnowledgeName(file.getName() + "." + file.getFileExt());
        downloadInfo.setKnowledgeUrl(file.getDownloadUrl());
        downloadInfo.setSessionId(SessionUtils.getSid());
        // The same rule as generateDownloadInfo: a null course type stays null and an empty one
        // becomes null.
        if (courseType == null) {
            downloadInfo.setCourseType(courseType);
        } else {
            downloadInfo.setCourseType(courseType.equals("") ? null : courseType);
        }
        downloadInfo.setVideoSize(file.getFileSize());
        downloadInfo.setDownloadRootDir(SessionUtils.getAttachDownloadRootPath());
        downloadInfo.setDownLoadProductType(IxleriaDownLoadProductType.ZILIAO);
        // With the clock at T and index 0, three files get T, T+1 and T+2 if the clock does not
        // move, keeping their order of traversal.
        downloadInfo.createTime = System.currentTimeMillis() + index;
        index += 1;
        infos.add(downloadInfo);

    }

    /**
     * Walks the tree depth-first; only files produce tasks, and empty folders add nothing.
     */
    private void generateDInfo4Folder(List<ResourcesBean> children, List<IxleriaDownLoadInfo> infos) {

        for (ResourcesBean child : children) {
            if (child.getType() == AttachMainAdapter.TYPE_FOLDER) {
                generateDInfo4Folder(child.getChildren(), infos);
            } else {

                generateDInfo4File(child, infos);
            }
        }
    }

    /**
     * 单个文件的下载,需检查网络和WiFi设置.
     *
     * @param downloadInfo
     */
    private void startDownload(IxleriaDownLoadInfo downloadInfo) {
        // Checks connectivity first, then the WiFi policy; either failure returns before any task
        // is saved.
        if (!com.ixleria.ielts2019.utils.function.AppUtils.isNetworkAvailable()) {
            toast(getContext().getString(R.string.net_error));
            return;
        }

        //首先判断用户设置！：是否开启WiFi下载，2：是否是无WiFi状态下
        if (!SessionUtils.isMobileDownloadAllowed() && !com.ixleria.ielts2019.utils.function.AppUtils.isWifiConnected()) {
            com.ixleria.ielts2019.ui.DialogManger.NonWifiDownLoadPrompt(this);
            return;
        }
        final List<IxleriaDownLoadInfo> taskInfos = new ArrayList<>();
        taskInfos.add(downloadInfo);
        // A one-item list is used because saveTasks and addTasks both take lists.
        DownLoadManager.getInstance(this.getApplicationContext()).saveTasks(taskInfos, IxleriaDownLoadProductType.ZILIAO, this.getApplicationContext());
        DownLoadManager.getInstance(this.getApplicationContext()).addTasks(taskInfos);
    }
}
