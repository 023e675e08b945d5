/*
 * Shows speaking-practice questions one at a time: the launch bundle supplies one exam entry, or
 * two for part2Type, and each entry may hold child questions. questionIndex picks the entry and
 * partIndex the child, and showQuestion rebuilds the stem, the prompt audio icon and the recording
 * wall whenever that pair is set. Recording-wall rows play local files listed in the static
 * downloadInfos map. A missing file is queued with the download manager, and its callbacks flow
 * into onDownloadUpdate, which starts playback once the row the user tapped (playingId) completes.
 * Presenter replies arrive in handleMessage keyed by integer codes, and one shared AudioPlayer
 * reports start and stop to whichever PlaybackListener is held in pendingCallback.
 */
package com.ixleria.ielts2019.practice.spoken;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.RecordWallResponse;
import com.ixleria.ielts2019.model.SpeakingJsonBean;
import com.ixleria.ielts2019.practice.fragment.adapter.ExamPartAdapter;
import com.ixleria.ielts2019.practice.fragment.adapter.RecordWallAdapter;
import com.ixleria.ielts2019.practice.layout.TextViewFactory;
import com.ixleria.ielts2019.practice.presenter.BasePracticePresenter;
import com.ixleria.ielts2019.practice.presenter.DownloadPracticePresenter;
import com.ixleria.ielts2019.practice.presenter.DownloadPresenter;
import com.ixleria.ielts2019.practice.presenter.SpokenRecordPresenter;
import com.ixleria.ielts2019.receiver.HeadsetPlugReceiver;
import com.ixleria.ielts2019.receiver.PhoneStateReceiver;
import com.ixleria.ielts2019.utils.function.GuideHelper;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.ixleria.ielts2019.utils.function.provider.NetworkUtil;
import com.ixleria.ielts2019.utils.audio.AudioPlayer;
import com.ixleria.ielts2019.utils.listener.PickerListener;
import com.ixleria.ielts2019.view.CollapsibleTextView;
import com.ixleria.ielts2019.view.EmptyView;
import com.ixleria.ielts2019.view.grouprecycle.adapter.GroupedRecyclerViewAdapter;
import com.ixleria.ielts2019.view.grouprecycle.holder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

/**
 * Registers itself as the listener for the menu, the download manager, recording-wall row actions,
 * the headset and phone-state receivers and drawer child clicks, so all of those events run on
 * this activity instance.
 */
public class SpokenPracticeActivity extends BaseOldActivityOfDimen implements MenuItem.OnMenuItemClickListener, DownLoadListener,
        RecordWallAdapter.OnRecordActionListener, HeadsetPlugReceiver.Callback, PhoneStateReceiver.PhoneStateListener,GroupedRecyclerViewAdapter.OnChildClickListener {
    private static final String TAG = SpokenPracticeActivity.class.getSimpleName();
    RecordWallAdapter recordAdapter;
    ExamPartAdapter drawerAdapter;
    @BindView(R.id.drawerlayout_drawer)
    DrawerLayout drawerLayout;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    DownloadPresenter recordPresenter;//录音墙的回答
    BasePracticePresenter questionPresenter;
    DownloadPresenter listPresenter;
    @BindView(R.id.listenAudioImg)
    ImageView listenAudioImg;
    @BindView(R.id.loadMoreTv)
    TextView loadMoreTv;
    @BindView(R.id.appBar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.drawRecyclerView)
    RecyclerView mDrawRecycleView;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_title)
    TextView mTopTv;//顶部题目
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.nextQuestionTv)
    TextView nextTv;
    @BindView(R.id.preQuestionTv)
    TextView preTv;
    AudioPlayer audioPlayer;
    @BindView(R.id.spokenNumTv)
    TextView spokenNumTv;
    @BindView(R.id.spokenQuestionTv)
    CollapsibleTextView spokenQuestionTv;//题目的内容


    AnimationDrawable listenAnimation;
    @BindView(R.id.titleNameTv)
    TextView titleNameTv;
    @BindView(R.id.tv_guide_anchor)
    TextView tvGuideAnchor;
    HtmlCleaner htmlCleaner;
    private MenuItem moreMenuItem;
    /**
     * Static, so entries outlive any one screen and are shared by every instance. Keys are the
     * string form of a recording or knowledge id. The same map object is handed to
     * RecordWallAdapter, which reads the download states from it.
     */
    public static HashMap<String, IxleriaDownLoadInfo> downloadInfos = new HashMap<>();
    /**
     * Index 0 comes from the "ExamData" extra, and index 1 exists only for part2Type when
     * "ExamDataTHREE" is present. labelIds, prePaths and titles are filled in the same order, so
     * questionIndex addresses all four lists alike.
     */
    ArrayList<ExamData> examDataList = new ArrayList<>();//字段一: 该属性包围着整个模考Json
    ArrayList<RecordWallResponse.ObjBean> recordList = new ArrayList<>();//录音墙列表
    private int partType = SpokenHomeActivity.part1Type;
    /**
     * Child position inside the current exam entry. It starts at -1 so that the first
     * showQuestion(0, 0) counts as a change.
     */
    int partIndex = -1;//二级索引
    /**
     * Position in examDataList. It is read by labelIds.get in loadRecords and onItemClick, so
     * those must only run after showQuestion has set it to 0 or more.
     */
    int questionIndex = -1;//一级索引
    /**
     * Listener of the latest playAudio call. The player listener sends it onStart and onStop, and
     * it gets onStop when a new clip replaces it or the question changes.
     */
    private SpokenPracticeActivity.PlaybackListener pendingCallback;
    /**
     * An empty value means the current question has no prompt audio: the icon is hidden and
     * tapping it only shows a toast.
     */
    private String listenUrl = "";//获取到的音频地址
    String serialNumber = "";
    String subSerialNumber = "";//子题编号
    ArrayList<Integer> labelIds = new ArrayList<>();
    ExamData examData;
    ArrayList<String> prePaths = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Count of recording pages received for the current question. showQuestion and a page-0 reply
     * reset it to 0, and each list reply adds one, so the next loadRecords asks for the following
     * page.
     */
    int pageIndex = 0;
    /**
     * Page size sent with each request, and also the threshold for offering another page: a reply
     * of 10 items enables load-more, a reply of 7 disables it.
     */
    int pageSize = 10;
    /**
     * -1 means no recording is active. Otherwise it holds the id of the row being played or
     * waiting for its download. onProgress uses it for progress, and onDownloadUpdate uses it to
     * start playback on completion.
     */
    int playingId = -1;//正在播放的录音id
    private PhoneStateReceiver phoneStateReceiver;//电话监听
    private HeadsetPlugReceiver headsetReceiver;//耳机监听
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_spoken_practice;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the screen is open, for instance during long playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        htmlCleaner = HtmlSpanner.createHtmlCleaner();
        getCommonPperation().setTitle("");
        DownLoadManager.getInstance(IeltsApp.getInstance()).addListener(this);
        partType = mBundle.getInt("partType");
        int labelId = mBundle.getInt("QuestionLabelID", -1);
        // A missing label extra is stored as -1 rather than skipped, so labelIds stays the same
        // length as examDataList.
        labelIds.add(labelId);
        prePaths.add(mBundle.getString("PrePath", ""));
        titles.add(mBundle.getString("QuestionTitleName", ""));
        ExamData firstExamData = (ExamData) mBundle.getSerializable("ExamData");//属性一:整个模考的内容
        examDataList.add(firstExamData);
        // A second entry is only expected for part2Type. Without it the lists keep one element and
        // only a toast reports it.
        if (partType == SpokenHomeActivity.part2Type) {
            if (mBundle.getSerializable("ExamDataTHREE") != null) {
                ExamData secondExamData = (ExamData) mBundle.getSerializable("ExamDataTHREE");
                examDataList.add(secondExamData);
                labelIds.add(mBundle.getInt("QuestionLabelIDTHREE", -1));
                prePaths.add(mBundle.getString("PrePathTHREE", ""));
                titles.add(mBundle.getString("QuestionTitleNameTHREE", ""));
            } else {
                BaseApplication.toast("严重错误，需要修复");
            }
        }
        // Must come after the lists are filled: initViews builds the drawer from examDataList and
        // calls showQuestion(0, 0), which reads titles and labelIds.
        initViews();
        if (questionPresenter == null) {
            questionPresenter = new DownloadPracticePresenter();
            questionPresenter.attachView(this);
        }
        // Runs once for each entry with a non-empty serial number. It passes the serialNumber
        // field, which at this point holds what showQuestion(0, 0) assigned. The presenter's reply
        // arrives as message 900067.
        for (ExamData examData : examDataList) {
            if (examData != null && examData.getObj() != null && examData.getObj().getQuestionInfo() != null
                    && !TextUtils.isEmpty(examData.getObj().getQuestionInfo().getSerialNumber())) {
                questionPresenter.loadDownloads(labelId, serialNumber);
            }
        }
        // Both receivers are registered here and unregistered in onDestroy, which keeps the
        // pairing balanced.
        phoneStateReceiver = new PhoneStateReceiver();
        phoneStateReceiver.setListener(this);
        phoneStateReceiver.register(this);
        headsetReceiver = new HeadsetPlugReceiver();
        headsetReceiver.setListener(this);
        headsetReceiver.register(this);
        GuideHelper.showGuide(this, tvGuideAnchor, 3, R.layout.guide_layout_spoken_previous_next
                , "SpokenPracticeActivityNextOrPrecious", null, new GuideHelper.DismissCallback() {
                    @Override
                    public void onGuideDismissed(Activity activity) {

                    }
                });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fdfw_home, menu);
        // The reference is kept so the click handler can compare item ids. Tapping the item opens
        // the question drawer from the end edge.
        moreMenuItem = menu.findItem(R.id.action_nav_btn_more);
        moreMenuItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_nav_btn_more) {
            drawerLayout.openDrawer(Gravity.END);
        }
        // Returning false leaves the event unconsumed, so normal menu handling still runs
        // afterwards.
        return false;
    }
    @Override
    public void handleMessage(EventMessage message) {
        super.handleMessage(message);
        switch (message.what) {
            // Recording-wall page reply. arg1 is treated as the page that was requested: 0 clears
            // the list and resets pageIndex before the new items are added.
            case 900063://录音墙列表
                int requestedPage = (int) message.arg1;
                if (message.obj != null && message.obj instanceof RecordWallResponse) {
                    if (recordList == null) {
                        recordList = new ArrayList<RecordWallResponse.ObjBean>();
                    }
                    if (requestedPage == 0) {
                        pageIndex = 0;
                        recordList.clear();
                    }
                    RecordWallResponse wallResponse = (RecordWallResponse) message.obj;
                    // The empty view is shown only when the first page is empty. An empty later
                    // page leaves the rows already loaded in place.
                    if (requestedPage == 0 && (wallResponse.getObj() == null || wallResponse.getObj().size() == 0)) {
                        showEmptyState(true);//空态展示
                    } else {
                        showEmptyState(false);//空态消除
                    }
                    // 是否还有下一页
                    if (wallResponse.getObj() != null
                            && wallResponse.getObj().size() >= pageSize) {
                        setLoadMoreEnabled(true);
                    } else {
                        setLoadMoreEnabled(false);
                    }
                    // Incremented even when obj is null, so the next request always moves past
                    // this page.
                    pageIndex++;
                    if (recordAdapter != null && wallResponse.getObj() != null) {
                        // Appends to the same list object the adapter was built with, which is why
                        // notifyDataSetChanged is enough to show the new rows.
                        recordList.addAll(wallResponse.getObj());
                        recordAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Reached when the reply is not a RecordWallResponse. Load-more is turned off,
                    // and only a first-page failure switches to the empty view.
                    setLoadMoreEnabled(false);
                    if (requestedPage == 0) {
                        showEmptyState(true);//展示
                    }
                }
                break;
            // List of recordings already on disk. Each one is marked COMPLETE and stored under its
            // knowledge id, so onItemClick can play it without downloading.
            case 900067://每段语音下载或者播放状态
                if (message.obj != null && message.obj instanceof List) {
                    List<IxleriaDownLoadInfo> infoTemp = (List<IxleriaDownLoadInfo>) message.obj;
                    if (infoTemp != null) {
                        for (IxleriaDownLoadInfo kInfo : infoTemp) {
                            kInfo.setDownloadState(DownLoadTaskState.COMPLETE.value);
                            downloadInfos.put(kInfo.getKnowledgeId() + "", kInfo);
                        }
                    }
                }
                break;
            // Like-toggle reply. The map must hold Integer values for id, userType and isSupport,
            // or unboxing throws. isSupport is the state before the toggle: a liked row with 5
            // likes becomes unliked with 4.
            case 900073://点赞结果
                if (message.obj instanceof HashMap) {
                    HashMap<String, Object> paramMap = (HashMap<String, Object>) message.obj;
                    int audioId = (Integer) paramMap.get("id");
                    int userType = (Integer) paramMap.get("userType");
                    boolean isSupport = (Integer) paramMap.get("isSupport") != 0;
                    if (recordList != null) {//点赞改变颜色
                        for (RecordWallResponse.ObjBean objBean : recordList) {
                            // Only the first row matching both the audio id and the user type is
                            // changed.
                            if (objBean.getAudioId() == audioId && objBean.getUserType() == userType) {
                                objBean.setIsSupport(!isSupport);
                                if (isSupport) {
                                    BaseApplication.toast("取消点赞成功");
                                    objBean.setSupportTimes(objBean.getSupportTimes() - 1);
                                } else {
                                    BaseApplication.toast("点赞成功");
                                    objBean.setSupportTimes(objBean.getSupportTimes() + 1);
                                }
                                break;
                            }
                        }
                        if (recordAdapter != null) {
                            // The toggled row is highlighted, and the Runnable below clears it
                            // after 1000 ms, so the highlight lasts about one second.
                            recordAdapter.setSupportToggledAudioId(audioId);
                            recordAdapter.notifyDataSetChanged();
                        }
                        new Handler().postDelayed(new Runnable() {//点赞延迟
                            @Override
                            public void run() {
                                recordAdapter.setSupportToggledAudioId(-1);
                                recordAdapter.notifyDataSetChanged();
                            }
                        }, 1000);
                    }
                }
                break;
        }
    }
    @Override
    public void onSupportClick(final int pos) {
        // Toggles a like. It passes the row's current isSupport to
        // recordPresenter, whose reply comes back as 900073. recordPresenter exists once
        // loadRecords has run.
        if (recordList != null && recordList.size() > pos) {//点赞或取消点赞
            final RecordWallResponse.ObjBean bean = recordList.get(pos);
            if (recordPresenter != null) {
                recordPresenter.supportRecord(bean.getAudioId(), bean.getUserType(), bean.isSupport());
            }
        }
    }
    @Override
    public void onItemClick(final int pos) {//录音播放
        if (recordList != null && recordList.size() > pos) {
            RecordWallResponse.ObjBean bean = recordList.get(pos);
            // Lookups use the row id, not the audio id. There are three cases: a completed entry
            // whose file exists is played; a completed entry whose file is gone is dropped and
            // downloaded again; no completed entry starts a first download.
            if (downloadInfos.get(bean.getId() + "") != null && downloadInfos.get(bean.getId() + "").getDownloadState() == DownLoadTaskState.COMPLETE.value) {
                IxleriaDownLoadInfo info = downloadInfos.get(bean.getId() + "");
                if (new File(info.getDownloadRootDir()).exists()) {//播放文件存在
                    String playUrl = info.getDownloadRootDir();
                    // Only paths ending in ".mp3" are played. Any other path is logged and shown
                    // in a toast.
                    if (!TextUtils.isEmpty(playUrl) && playUrl.endsWith(".mp3")) {
                        final int id = bean.getId();
                        final int audioId = bean.getAudioId();
                        playAudio(info.getDownloadRootDir(), new PlaybackListener() {
                            @Override
                            public void onStart() {
                                // Starting playback reports the play through reportRecordPlay,
                                // then marks the row as playing so the adapter shows it and
                                // receives progress updates.
                                reportRecordPlay(audioId, bean.getUserType());
                                playingId = id;
                                if (recordAdapter != null) {
                                    recordAdapter.clearSelection();
                                    recordAdapter.setSelectedId(id);//设置播放
                                }
                            }
                            @Override
                            public void onStop() {
                                playingId = -1;
                                if (recordAdapter != null) {
                                    recordAdapter.clearSelection();
                                }
                            }
                        });
                    } else {
                        Logger.logDebug(TAG, "播放地址有误" + playUrl + "非mp3格式");
                        BaseApplication.toast(playUrl);
                    }
                } else {//播放文件不存在的时候
                    // Setting playingId before the download is queued is what lets
                    // onDownloadUpdate start playback automatically when this id completes.
                    playingId = bean.getId();
                    downloadInfos.remove(bean.getId() + "");
                    downloadRecording(labelIds.get(questionIndex), serialNumber, bean.getId(), bean.getRecordingUrl());
                }
            } else {//第一次下载
                playingId = bean.getId();
                downloadRecording(labelIds.get(questionIndex), serialNumber, bean.getId(), bean.getRecordingUrl());
            }
        }
    }
    @Override
    public void onTransferClick(final int pos) {
        if (recordList != null && recordList.size() > pos) {
            RecordWallResponse.ObjBean bean = recordList.get(pos);
            // Opens the transcript screen with the row's translation text and a bottom-in
            // animation.
            Intent intent = new Intent(this, SpokenHighRecordTxtActivity.class);
            intent.putExtra("high_record_txt", bean.getTranslation());
            startActivity(intent);
            overridePendingTransition(R.anim.bottom_in, R.anim.slient);
        }
    }
    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        // The group position is used as questionIndex and the child position as partIndex.
        drawerLayout.closeDrawers();
        showQuestion(groupPosition, childPosition);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {//取消所有监听
        super.onDestroy();
        stopAudio();
        if (questionPresenter != null) {
            questionPresenter.detachView();
        }
        questionPresenter = null;
        if (listPresenter != null) {
            listPresenter.detachView();
        }
        if (recordPresenter != null) {
            recordPresenter.detachView();
        }
        listPresenter = null;
        if (phoneStateReceiver != null) {//电话
            phoneStateReceiver.unregister(this);
        }
        if (headsetReceiver != null) {
            headsetReceiver.unregister(this);
        }
        DownLoadManager.getInstance(IeltsApp.getInstance()).removeListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.listenAudioImg://录音播放ICON
                if (TextUtils.isEmpty(listenUrl)) {
                    BaseApplication.toast("获取音频地址失败");
                    return;
                }
                // The prompt is played from a local path made of the current entry's prePaths
                // prefix plus the file name that DownloadUtils takes from listenUrl. Nothing is
                // downloaded on this path.
                playAudio(prePaths.get(questionIndex) + DownloadUtils.getFileNameFromUrl(listenUrl), new PlaybackListener() {
                    @Override
                    public void onStart() {
                        // Clearing playingId stops onProgress from sending prompt progress to a
                        // recording-wall row.
                        if (playingId != -1) {
                            playingId = -1;
                        }
                        if (listenAnimation != null) {
                            listenAudioImg.clearAnimation();
                            listenAnimation.start();
                        }
                    }
                    @Override
                    public void onStop() {
                        if (listenAudioImg != null) {
                            listenAudioImg.clearAnimation();
                        }
                        if (listenAnimation != null) {
                            listenAnimation.stop();
                            // Frame 0 is selected after stopping, so the icon returns to its idle
                            // frame.
                            listenAnimation.selectDrawable(0);
                        }
                    }
                });
                break;
            case R.id.preQuestionTv:
                // At the first child, moves to the previous entry's last child, or to child 0 if
                // that entry has none. For example, a previous entry with 4 children leads to
                // showQuestion(q - 1, 3).
                if (partIndex == 0) {//当前组的第一题
                    if (questionIndex > 0) {//大于零
                        if (getChildCount(questionIndex - 1) == 0) {
                            showQuestion(questionIndex - 1, 0);
                        } else {
                            showQuestion(questionIndex - 1, getChildCount(questionIndex - 1) - 1);
                        }
                    } else {
                        BaseApplication.toast("已经是第一题了");
                    }
                } else {
                    nextTv.setEnabled(true);
                    showQuestion(questionIndex, partIndex - 1);
                }
                break;
            case R.id.nextQuestionTv:
                // Moves to the next child if one exists, otherwise to child 0 of the next entry.
                // An entry without children has a count of 0, so it always moves on to the next
                // entry.
                if (getChildCount(questionIndex) > partIndex + 1) {
                    showQuestion(questionIndex, partIndex + 1);
                } else {
                    if (getExamDataCount() > questionIndex + 1) {
                        showQuestion(questionIndex + 1, 0);
                    } else {
                        BaseApplication.toast("已经是最后一题了");
                    }
                }
                break;
            case R.id.loadMoreTv:
                loadRecords();
                break;
        }
    }

    /**
     * Every state callback except speed passes through onDownloadUpdate, so the map and list
     * always reflect the latest state reported for each id.
     */
    @Override
    public void onWaiting(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        Logger.logDebug(TAG + ":onWaiting", ixleriaDownLoadInfo.getKnowledgeUrl());
        onDownloadUpdate(ixleriaDownLoadInfo);
    }
    @Override
    public void onStarted(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        Logger.logDebug(TAG + ":onWaiting", ixleriaDownLoadInfo.getKnowledgeUrl());
        onDownloadUpdate(ixleriaDownLoadInfo);
    }
    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        Logger.logDebug(TAG + ":onDownloadProgress", ixleriaDownLoadInfo.getKnowledgeUrl());
        onDownloadUpdate(ixleriaDownLoadInfo);
    }
    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo ixleriaDownLoadInfo, String speed) {
        Logger.logDebug(TAG + ":onDownloadSpeed", ixleriaDownLoadInfo.getKnowledgeUrl());
    }
    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        Logger.logDebug(TAG + ":onDownloadPaused", ixleriaDownLoadInfo.getKnowledgeUrl());
        onDownloadUpdate(ixleriaDownLoadInfo);
    }
    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        Logger.logDebug(TAG + ":onDownloadCompleted", ixleriaDownLoadInfo.getKnowledgeUrl());
        onDownloadUpdate(ixleriaDownLoadInfo);
    }
    @Override
    public void onDownloadError(IxleriaDownLoadInfo ixleriaDownLoadInfo, IxleriaDownloadException ixleriaDownloadException) {
        Logger.logDebug(TAG + ":onDownloadError", ixleriaDownLoadInfo.getKnowledgeUrl());
        onDownloadUpdate(ixleriaDownLoadInfo);
    }

    private void onDownloadUpdate(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        // Each report overwrites the stored entry for that id, whatever its state.
        downloadInfos.put(ixleriaDownLoadInfo.getKnowledgeId() + "", ixleriaDownLoadInfo);
        if (ixleriaDownLoadInfo.getDownloadState() == DownLoadTaskState.COMPLETE.value) {
            // Only the download the user tapped, the one matching playingId, starts playing. Other
            // completed downloads just update the map. Each callback reads the download's current
            // state, so several may see it complete: the clip already loaded is not started again,
            // since a second start of the same clip stops it.
            if (ixleriaDownLoadInfo.getKnowledgeId() == playingId
                    && (audioPlayer == null || !ixleriaDownLoadInfo.getDownloadRootDir().equals(audioPlayer.getDataSource()))) {
                final int recordId = (int) ixleriaDownLoadInfo.getKnowledgeId();
                playAudio(ixleriaDownLoadInfo.getDownloadRootDir(), new PlaybackListener() {
                    @Override
                    public void onStart() {
                        // Reported for the row's audio, as a tap on a row already downloaded does.
                        for (RecordWallResponse.ObjBean bean : recordList) {
                            if (bean.getId() == recordId) {
                                reportRecordPlay(bean.getAudioId(), bean.getUserType());
                                break;
                            }
                        }
                        playingId = recordId;
                        if (recordAdapter != null) {
                            recordAdapter.clearSelection();
                            recordAdapter.setSelectedId(recordId);
                        }
                    }
                    @Override
                    public void onStop() {
                        playingId = -1;
                        if (recordAdapter != null) {
                            recordAdapter.clearSelection();
                        }
                    }
                });
            }
        }
        // Refreshed on every callback so the rows can redraw from downloadInfos.
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
    }
    private void initViews() {
        preTv.setOnClickListener(this);//上一题
        nextTv.setOnClickListener(this);//下一题
        loadMoreTv.setOnClickListener(this);//加载更多
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives recordList and downloadInfos by reference, so later changes become
        // visible after notifyDataSetChanged.
        recordAdapter = new RecordWallAdapter(getContext(), recordList, downloadInfos);
        recordAdapter.setOnRecordActionListener(this);
        // Nested scrolling is turned off on both lists, so the NestedScrollView scrolls the whole
        // page.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(recordAdapter);

        mDrawRecycleView.setNestedScrollingEnabled(false);
        mDrawRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        drawerAdapter = new ExamPartAdapter(this, examDataList, partType);//抽屉adapter
        drawerAdapter.setOnChildClickListener(this);
        mDrawRecycleView.setAdapter(drawerAdapter);
        // This is the only place the examData field is assigned.
        if (examDataList != null && examDataList.size() > 0) {
            examData = examDataList.get(0);
            showQuestion(0, 0);
        }
        // Runs after showQuestion(0, 0), so the previous button ends up disabled at the first
        // question.
        preTv.setEnabled(false);
        listenAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_listen_play);
        listenAudioImg.setImageDrawable(listenAnimation);
        listenAudioImg.setOnClickListener(this);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {//toolbar监听
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i goes from 0 when expanded to minus the total scroll range when
                // collapsed, so the title alpha goes from 0 to 1. With a range of 200 and i =
                // -100, alpha is 0.5.
                double alpha = (float) -i / appBarLayout.getTotalScrollRange();
                mTopTv.setAlpha((float)alpha);//渐变
            }
        });
    }
    private void showQuestion(int questionIndexTmp, int partIndexTmp) {//整个页面改变
        // Playback is stopped and the old listener is told onStop only when the position actually
        // changes. The recording list below is reloaded in either case.
        if (questionIndex != questionIndexTmp || partIndex != partIndexTmp) {
            if (recordAdapter != null) {
                recordAdapter.clearSelection();
            }
            if(pendingCallback != null){
                pendingCallback.onStop();
                pendingCallback = null;
            }
            stopAudio();
        }
        questionIndex = questionIndexTmp;
        partIndex = partIndexTmp;
        updateNavButtons();//上一题/下一题按钮状态
        scrollToTop();//滚动到顶部
        // An index out of range only updates the indices and buttons.
        if (getExamDataCount() > questionIndexTmp) {
            ExamData examData = examDataList.get(questionIndexTmp);
            // The list is cleared before any parsing, so an early return still leaves the old
            // question's recordings removed.
            pageIndex = 0;
            recordList.clear();
            recordAdapter.notifyDataSetChanged();
            loadMoreTv.setVisibility(View.GONE);
            if (examData == null || examData.getObj() == null || examData.getObj().getQuestionInfo() == null) {
                return;
            }
            serialNumber = examData.getObj().getQuestionInfo().getSerialNumber();
            // When the entry has a child at partIndex, the child's question is shown and
            // subSerialNumber scopes the recording query to that child.
            if ((getChildCount(questionIndexTmp) > partIndexTmp)) {//有二级目录
                ExamData.ObjBean.QuestionInfoBeanX.QuestionBean.ChildrenBean childrenBean = examData.getObj().getQuestionInfo().getQuestion().getChildren().get(partIndexTmp);//二级内嵌Json
                subSerialNumber = childrenBean.getQuestionInfo().getSerialNumber();//编号
                // Only this question type is rendered. Any other type only shows a toast, yet
                // loadRecords still runs below.
                if ("speaking_recombination_speaking".equals(childrenBean.getQuestionInfo().getQuestionType())) {
                    if (titles.size() > questionIndexTmp) {
                        titleNameTv.setText(titles.get(questionIndexTmp));
                        mTopTv.setText(titles.get(questionIndexTmp));
                    }
                    spokenNumTv.setText("Question " + buildNumberLabel(questionIndex, partIndex));
                    Object questionBean = childrenBean.getQuestionInfo().getQuestion();
                    // The child question is typed as Object, so it is converted to JSON and read
                    // back as a SpeakingJsonBean to get typed fields.
                    Gson gson = new Gson();
                    String jsonInfo = gson.toJson(questionBean);
                    SpeakingJsonBean speakingBean = gson.fromJson(jsonInfo, SpeakingJsonBean.class);

                    if (speakingBean.getListenUrl() != null && speakingBean.getListenUrl().size() > 0) {
                        listenUrl = speakingBean.getListenUrl().get(0);//音频URL
                    } else {
                        listenUrl = "";
                    }
                    // The stem goes through TextViewFactory.cleanHtml, htmlCleaner.clean and
                    // TextViewFactory.trimEmptyNodes. Only a w result is rendered; anything else
                    // shows a parse-error toast and returns before loadRecords.
                    Object node = TextViewFactory.trimEmptyNodes(htmlCleaner.clean(TextViewFactory.cleanHtml(speakingBean.getStem())));
                    if (node instanceof TagNode) {
                        final TagNode tagNode = (TagNode) node;
                        // Both branches build the same text; they differ only in whether the
                        // listen icon is visible.
                        if (TextUtils.isEmpty(listenUrl)) {
                            listenAudioImg.setVisibility(View.INVISIBLE);
                            spokenQuestionTv.setDesc(new HtmlSpanner().fromTagNode(tagNode, null));
                        } else {
                            listenAudioImg.setVisibility(View.VISIBLE);
                            Spannable spannable = new HtmlSpanner().fromTagNode(tagNode, null);
                            spokenQuestionTv.setDesc(spannable);

                        }
                    } else {
                        Toast.makeText(this, "解析出错", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    BaseApplication.toast(childrenBean.getQuestionInfo().getQuestionType());
                }
            } else {
                //整层结构展示
                ExamData.ObjBean.QuestionInfoBeanX questionInfoBeanX = examData.getObj().getQuestionInfo();
                // Reached when the entry has no child at partIndex, and the whole entry's question
                // is shown instead.
                if (titles.size() > questionIndexTmp) {
                    titleNameTv.setText(titles.get(questionIndexTmp));
                    mTopTv.setText(titles.get(questionIndexTmp));
                }
                spokenNumTv.setText("Question " + buildNumberLabel(questionIndex, partIndex));//顶部Question部分

                // Cleared so the recording query covers the whole entry rather than one child.
                subSerialNumber = "";
                if (examData != null && examData.getObj() != null && examData.getObj().getQuestionInfo() != null
                        && examData.getObj().getQuestionInfo().getQuestion() != null
                        && examData.getObj().getQuestionInfo().getQuestion().getListenUrl() != null
                        && examData.getObj().getQuestionInfo().getQuestion().getListenUrl().size() > 0) {
                    listenUrl = examData.getObj().getQuestionInfo().getQuestion().getListenUrl().get(0);
                } else {
                    listenUrl = "";
                }

                //清除空格
                Object node = TextViewFactory.trimEmptyNodes(htmlCleaner.clean(TextViewFactory.cleanHtml(questionInfoBeanX.getQuestion().getStem())));
                if (node instanceof TagNode) {
                    final TagNode tagNode = (TagNode) node;
                    if (TextUtils.isEmpty(listenUrl)) {
                        listenAudioImg.setVisibility(View.INVISIBLE);
                        spokenQuestionTv.setDesc(new HtmlSpanner().fromTagNode(tagNode, null));
                    } else {
                        listenAudioImg.setVisibility(View.VISIBLE);
                        Spannable spannable = new HtmlSpanner().fromTagNode(tagNode, null);
                        spokenQuestionTv.setDesc(spannable);
                    }
                } else {
                    Toast.makeText(this, "解析出错", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // At this point pageIndex is 0, so this loads the first page for the question just
            // shown.
            loadRecords();//底部录音加载
        }
    }
    /**
     * Entries with a question add their child count, or 1 when children is null. The position is
     * the count before outerIndex plus innerIndex + 1. With entries of 3 and 4 children, (1, 2)
     * gives "6/7".
     */
    private String buildNumberLabel(int outerIndex, int innerIndex) {//当前position
        int count = 0;
        int position = 0;
        int partCount = getExamDataCount();
        for (int i = 0; i < partCount; i++) {
            ExamData exam = examDataList.get(i);
            if (exam != null && exam.getObj() != null && exam.getObj().getQuestionInfo() != null
                    && exam.getObj().getQuestionInfo().getQuestion() != null) {
                if (i == outerIndex) {
                    position = count + innerIndex + 1;
                }
                if (exam.getObj().getQuestionInfo().getQuestion().getChildren() == null) {
                    count++;
                } else {
                    count += exam.getObj().getQuestionInfo().getQuestion().getChildren().size();
                }
            }
        }
        return position + "/" + count;
    }
    private int getExamDataCount() {//一级索引数量
        return examDataList != null ? examDataList.size() : 0;
    }
    /**
     * Returns 0 for an index out of range or any missing level, so callers can treat 0 as "no
     * children".
     */
    private int getChildCount(int questionIndexTmp) {
        return (examDataList != null && examDataList.size() > questionIndexTmp && examDataList.get(questionIndexTmp) != null
                && examDataList.get(questionIndexTmp).getObj() != null
                && examDataList.get(questionIndexTmp).getObj().getQuestionInfo() != null
                && examDataList.get(questionIndexTmp).getObj().getQuestionInfo().getQuestion() != null
                && examDataList.get(questionIndexTmp).getObj().getQuestionInfo().getQuestion().getChildren() != null) ?
                examDataList.get(questionIndexTmp).getObj().getQuestionInfo().getQuestion().getChildren().size() : 0;
    }
    /**
     * The presenter is created on first use. The reply arrives as 900063, and questionIndex must
     * already be 0 or more.
     */
    private void loadRecords() {//录音页面的数据
        if (recordPresenter == null) {
            recordPresenter = new SpokenRecordPresenter();
            recordPresenter.attachView(this);
        }
        recordPresenter.loadRecordWall(labelIds.get(questionIndex), pageIndex, pageSize,serialNumber, subSerialNumber);
    }
    private void stopAudio() {//停止播放
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }
    /**
     * With no player, checks the extension and creates one. With an active player, stops it, tells
     * the old listener onStop, and returns if the new url is the one just stopped, so tapping the
     * same clip again acts as a stop.
     */
    public void playAudio(final String url, final PlaybackListener callback) {
        if(audioPlayer == null) {
            // This check only needs the path to end with "mp3", while onItemClick requires ".mp3".
            if (!url.endsWith("mp3")) {
                ToastUtil.showToast("此链接非mp3格式，不支持", Gravity.CENTER);
                return;
            }
            audioPlayer = new AudioPlayer(getContext());
        } else if(audioPlayer.getPlayer() != null){
            //停止当前的，播放新的链接
            String dataSource = audioPlayer.getDataSource();
            audioPlayer.stop();
            if(pendingCallback != null){
                pendingCallback.onStop();
            }
            if (!url.endsWith("mp3")) {
                ToastUtil.showToast("此链接非mp3格式，不支持", Gravity.CENTER);
                return;
            }
            if(url.equals(dataSource)){//停止当前播放，并且不播放新的
                return;
            }
        }
        // The listener is swapped before the new source is set, so state events for this clip
        // reach the new listener.
        pendingCallback = callback;
        audioPlayer.setDataSource(url);
        audioPlayer.getPlayer().setKeepInBackground(false);
        audioPlayer.setListener(new PickerListener() {
            @Override
            public void onValueChange(int state) {
                // States -1, 1, 2 and 3 all stop the player, 4 fires onStart and then pauses, and
                // 6 fires onStop. Any other value is ignored.
                switch (state) {
                    case AudioPlayer.STATE_ERROR:
                    case AudioPlayer.STATE_PAUSED:
                    case 2:
                    case AudioPlayer.STATE_COMPLETED:
                        stopAudio();
                        break;
                    case AudioPlayer.STATE_PREPARED://播放成功的时候
                         if(pendingCallback != null){
                             pendingCallback.onStart();
                         }
                         audioPlayer.pause();
                        break;
                    case AudioPlayer.STATE_STOPPED:
                        if(pendingCallback != null){
                            pendingCallback.onStop();
                        }
                        break;
                }
            }

            @Override
            public void onProgress(int current) {//录音播放的时候每一次变动
                // Progress goes to the adapter only while a recording-wall row is active, and
                // never for the prompt audio.
                if (playingId != -1 && recordAdapter != null) {
                    recordAdapter.updateProgressText(playingId, current);
                }

            }

            @Override
            public void onDuration(int duration) {

            }

            @Override
            public void onReset() {

            }
        });
    }
    /**
     * Lets each caller of playAudio react to its own clip starting and stopping.
     */
    public interface PlaybackListener {
        void onStart();
        void onStop();
    }
    /**
     * Uses the same rules as the click handlers. Next is enabled while a later child or entry
     * exists, and previous is disabled only at partIndex 0 of entry 0.
     */
    private void updateNavButtons() {//上一题/下一题
        if (getChildCount(questionIndex) > partIndex + 1) {
            nextTv.setEnabled(true);
        } else if (getExamDataCount() > questionIndex + 1) {
            nextTv.setEnabled(true);
        } else {
            nextTv.setEnabled(false);
        }
        if (partIndex > 0) {
            preTv.setEnabled(true);
        } else if (questionIndex == 0) {
            preTv.setEnabled(false);
        } else {
            preTv.setEnabled(true);
        }
    }
    protected void downloadRecording(int questionLabelID, String serialNumber, int urlorId, String downloadUrl) {//下载录音
        // If NetworkUtil.isNetworkAvailable fails, only a toast is shown and nothing is queued.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            BaseApplication.toast("网络异常，播放失败");
            return;
        }

        // Queues only when the id has no entry, or its entry is neither STARTED nor COMPLETE, so a
        // download in progress or finished is never started twice.
        if (questionPresenter != null && (downloadInfos.get(urlorId + "") == null || (downloadInfos.get(urlorId + "").getDownloadState() != DownLoadTaskState.STARTED.value
                && downloadInfos.get(urlorId + "").getDownloadState() != DownLoadTaskState.COMPLETE.value))) {
            if (!downloadInfos.isEmpty()) {
                // STARTED and WAIT entries are first collected into a separate list and then
                // removed. Removing them from the map while looping over its values would throw
                // ConcurrentModificationException.
                ArrayList<IxleriaDownLoadInfo> kInfoTemp = new ArrayList<>();
                for (IxleriaDownLoadInfo kInfo : downloadInfos.values()) {
                    if (kInfo.getDownloadState() == DownLoadTaskState.STARTED.value || kInfo.getDownloadState() == DownLoadTaskState.WAIT.value) {
                        kInfoTemp.add(kInfo);
                    }
                }

                for (IxleriaDownLoadInfo kInfo : kInfoTemp) {
                    downloadInfos.remove(kInfo.getKnowledgeId() + "");
                }
            }
            questionPresenter.pauseAllDownloads();
            // Progress for this download comes back through the DownLoadListener callbacks above.
            questionPresenter.addDownload(questionLabelID, serialNumber, urlorId, downloadUrl);
        }
    }
    public void reportRecordPlay(int id, int userType) {
        // Uses its own lazily created presenter, separate from recordPresenter.
        if (listPresenter == null) {
            listPresenter = new SpokenRecordPresenter();
            listPresenter.attachView(this);
        }
        listPresenter.reportRecordPlay(id, userType);
    }
    protected void setLoadMoreEnabled(boolean enabled) {//加载更多的状态
        loadMoreTv.setEnabled(enabled);
        // Only the button state and its label change here.
        if (enabled) {
            loadMoreTv.setText(getContext().getResources().getString(R.string.listview_click_for_more));
        } else {
            loadMoreTv.setText(getContext().getResources().getString(R.string.listview_no_more));
        }
    }
    @Override
    public void onRinging() {

    }
    @Override
    public void onIdle() {
        // When the phone-state listener reports idle, any playback in progress is stopped.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            stopAudio();
        }
    }
    @Override
    public void onBecomingNoisy() {
        // When the headset receiver reports becoming noisy, any playback in progress is stopped.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            stopAudio();
        }
    }
    private void showEmptyState(boolean isEmpty) {//空态显示
        // Switches between the empty view and the list. The load-more button is hidden in both
        // cases.
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            loadMoreTv.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            loadMoreTv.setVisibility(View.GONE);
        }
    }
    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Expands the app bar, then scrolls the outer scroll view and the list. The cast relies on
        // the LinearLayoutManager set in initViews.
        mAppBarLayout.setExpanded(true, true);
        nestedScrollView.scrollTo(0, 0);
        if (mRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
