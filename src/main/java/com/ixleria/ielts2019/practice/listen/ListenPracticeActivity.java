/*
 * Plays one listening-practice audio clip with a seek bar, a speed button and a play/pause button,
 * while a two-page pager shows the question tab and the transcript tab and an elapsed-time counter
 * runs. onCreate reads the exam data, title, duration map and path prefix from mBundle and builds
 * the local audio path from the first listen URL. It then wires views, fragments and pager in
 * initViews and registers the phone and headset receivers. The AudioPlayer is created on the first
 * play tap, and its PickerListener callbacks drive the seek bar, the play icon and the restore of
 * speed and position. playbackSpeed and seekProgress are shared by the player callbacks, the seek
 * bar and the speed button. The timer is a single disposable interval that lifecycle and
 * call-state callbacks start and stop.
 */
package com.ixleria.ielts2019.practice.listen;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.AppLogger;
import com.ixleria.ielts2019.base.BaseActivity;
import com.ixleria.ielts2019.base.FragmentListAdapter;
import com.ixleria.ielts2019.practice.fragment.ListenPracticeOriginalTxtFragment;
import com.ixleria.ielts2019.practice.fragment.ListenPracticeQuestionFragment;
import com.ixleria.ielts2019.receiver.HeadsetPlugReceiver;
import com.ixleria.ielts2019.receiver.PhoneStateReceiver;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.utils.FormatUtils;
import com.ixleria.ielts2019.utils.audio.AudioPlayer;
import com.ixleria.ielts2019.utils.listener.PickerListener;
import com.ixleria.ielts2019.utils.function.GuideHelper;
import com.ixleria.ielts2019.view.CustomViewPager;
import com.ixleria.ielts2019.view.PlayerSeekbar;
import com.ixleria.ielts2019.view.toptab.CustomHorizontalScrollView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ListenPracticeActivity extends BaseActivity implements HeadsetPlugReceiver.Callback, PhoneStateReceiver.PhoneStateListener, CustomHorizontalScrollView.OnClickCallback
{

    // seek发送间隔。
    private static final long OWN_TOUCH_INTERVAL = 200;

    /**
     * Filled through ListenPracticeActivity_ViewBinding; initViews calls setOnTouchListener on it,
     * so the binding has to be in place before initViews runs.
     */
    @BindView(R.id.seekBarParentRl)
    RelativeLayout mSeekBarParentRl;

    CustomViewPager viewPager;

    private TextView guideAnchorTv;

    private ExamData examData;

    /**
     * Only the first URL is ever used, both for the audio path and for the duration lookup in
     * initViews.
     */
    private List<String> listenUrls;
    /**
     * prePath joined with the first URL's file name; it stays null when there are no URLs, and
     * then play taps are ignored.
     */
    private String audioPath;
    private String prePath;

    // 音频播放器。
    AudioPlayer audioPlayer;

    // 切换倍速按键
    private ImageView transmissionBtn;
    // 进度条
    PlayerSeekbar playerSeekbar;

    // 计时器
    TextView timeKeepingTv;

    // 计时器订阅
    private Disposable timerDisposable;

    // 来电监听器
    private PhoneStateReceiver phoneStateReceiver;
    // 插入耳机监听器。
    private HeadsetPlugReceiver headsetReceiver;

    private RelativeLayout bottomRl;
    String label = "";

    /**
     * The order fixes both the cycle order of cycleSpeed and the icon chosen by index in
     * updateSpeedIcon.
     */
    private List<Float> speedOptions = Arrays.asList(0.8f, 1.0f, 1.2f, 1.5f);

    // fragments
    List<Fragment> fragments = new ArrayList<>();
    FragmentListAdapter pagerAdapter;
    private String questionCode="";
    TextView showAnswerTv = null;
    ImageView playImg = null;
    /**
     * Toggled by the show-answer button and passed to the question fragment; when true the button
     * offers to hide the answers. initViews resets it to false.
     */
    boolean answerVisible = false;
    private String questionTitleName = "";

    /**
     * File name to duration, used as the seek bar's first max until the player reports the real
     * duration through onDuration; it stays empty when no "mp3Time" string is passed.
     */
    private HashMap<String, Integer> mp3TimeMap = new HashMap<>();
    /**
     * Never reset by stopTimer or startTimer, so the counter carries on from where it stopped
     * after a pause.
     */
    private int elapsedSeconds = 0;

    // tabs
    CustomHorizontalScrollView topBarScrollView;

    /**
     * Last position the user dragged to; only user changes set it, so player progress updates
     * never overwrite it. It stays 0 until the first drag, so a fresh start seeks to 0.
     */
    int seekProgress = 0;
    /**
     * seekBar seek 变量
     */
    private boolean touchPending = false;
    /**
     * True once a synthetic ACTION_DOWN has been sent to the seek bar for the current gesture;
     * cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean seekActionDown = false;
    private long touchDownTime = 0L;

    // 上次播放的倍速
    private float playbackSpeed = 1.0f;

    /**
     * questionCode:题目code
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // With no bundle every field keeps its default, so audioPath stays null.
        if (mBundle != null) {
            questionCode = mBundle.getString("questionCode");
            examData = (ExamData) mBundle.getSerializable("ExamData");
            questionTitleName = mBundle.getString("QuestionTitleName");
            String mp3TimeText = mBundle.getString("mp3Time");
            if(!TextUtils.isEmpty(mp3TimeText)) {
                mp3TimeMap=FormatUtils.parseIntMap(mp3TimeText);
            }
            // Each level is checked, so a missing level anywhere leaves listenUrls null rather
            // than throwing.
            if (examData != null && examData.getObj() != null && examData.getObj().getQuestionInfo() != null && examData.getObj().getQuestionInfo().getQuestion() != null) {
                listenUrls = examData.getObj().getQuestionInfo().getQuestion().getListenUrl();
            }
            prePath = mBundle.getString("PrePath");
            if (listenUrls != null && listenUrls.size() > 0) {
                // Plain concatenation adds no separator, so prePath has to end with one itself.
                audioPath = prePath + DownloadUtils.getFileNameFromUrl(listenUrls.get(0));
            }
        }

        getCommonPperation().setTitle(questionTitleName);

        // Must come after the bundle is read, because initViews uses listenUrls, mp3TimeMap and
        // mBundle.
        initViews();

        // Both receivers are unregistered in onDestroy.
        phoneStateReceiver = new PhoneStateReceiver();
        phoneStateReceiver.setListener(this);
        phoneStateReceiver.register(this);

        headsetReceiver = new HeadsetPlugReceiver();
        headsetReceiver.setListener(this);
        headsetReceiver.register(this);

        // Anchored to guideAnchorTv, which initViews has to have looked up first.
        GuideHelper.showGuide(this, guideAnchorTv, 1, R.layout.guide_layout_listen_show_answer, "SpokenPracticeActivityShowOriginal", null, null);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.playImg:
                // With no audio file the play button does nothing at all.
                if (TextUtils.isEmpty(audioPath)) {
                    return;
                }
                togglePlay(); // 切换播放状态
                break;
            case R.id.showAnswerTv:
                answerVisible = !answerVisible;
                //切换文本
                showAnswerTv.setText(answerVisible ? "隐藏答案" : "显示答案");
                // Index 0 holds the question fragment because addFragments adds it first.
                Fragment fragment = fragments.get(0);
                if (fragment instanceof ListenPracticeQuestionFragment) {
                    ((ListenPracticeQuestionFragment) fragment).setAnswerVisible(answerVisible);
                }
                break;
            case R.id.btn_transmission:
                // 切换倍速
                playbackSpeed = cycleSpeed(1);
                // With no player yet the speed is only stored; the start callback (type 4) applies
                // it once playback begins.
                if (audioPlayer != null) {
                    audioPlayer.setSpeed(playbackSpeed);
                }
                updateSpeedIcon();
                break;
        }
    }

    @Override
    public void onTabClicked(int index) {
        // Only two tabs exist, so only indexes 0 and 1 move the pager.
        if (index >= 2 || index < 0) {
            return;
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * ------------------- 系统方法区 ------------------
     */
    @Override
    protected void onResume() {
        super.onResume();
        // startTimer disposes any running interval first, so repeated resumes never make the
        // counter tick twice.
        startTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 只有音频停止时，才暂停计时器。
        if (audioPlayer == null || !audioPlayer.isPlaying()) {
            stopTimer();
        }
    }

    /**
     * --------------- 来电监听 ---------------
     */
    @Override
    public void onRinging() {
        // 来电暂停音频
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        // The timer stops on a call even if nothing was playing; onIdle restarts only the timer,
        // not the audio.
        stopTimer();
    }

    @Override
    public void onIdle() {
        startTimer();
    }

    /**
     * ------------- 耳机监听区 ------------
     */
    @Override
    public void onBecomingNoisy() {
        // 拔出耳机，自动暂停音频
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            // Only the audio pauses here; the timer keeps running.
            audioPlayer.pause();
        }
    }


    /**
     * ---------- 系统方法区 -----------
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped so that a failed unregister does not skip the player release and timer disposal
        // below.
        try {
            if (phoneStateReceiver != null) {
                phoneStateReceiver.unregister(this);
            }
            if (headsetReceiver != null) {
                headsetReceiver.unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        if (audioPlayer != null) {
            audioPlayer.release();
        }

    }


    /**
     * -------------- 显示区 -----------------
     */
    // 初始化显示区。
    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        guideAnchorTv = findViewById(R.id.tv_guide_anchor);
        bottomRl = findViewById(R.id.bottomRl);
        topBarScrollView = findViewById(R.id.topBarScrollView);
        playerSeekbar = findViewById(R.id.pb_player_progress);
        timeKeepingTv = findViewById(R.id.tv_time_keeping);
        playImg = findViewById(R.id.playImg);
        playImg.setOnClickListener(this);
        transmissionBtn = findViewById(R.id.btn_transmission);
        transmissionBtn.setOnClickListener(this);
        // Without an entry for the file the bar keeps its default max until the player reports the
        // duration.
        if (listenUrls != null && listenUrls.size() > 0) {
            String fileName = DownloadUtils.getFileNameFromUrl(listenUrls.get(0));
            if (mp3TimeMap != null && mp3TimeMap.containsKey(fileName)) {
                playerSeekbar.setMax(mp3TimeMap.get(fileName));
            }
        }
        playerSeekbar.setProgress(0);
        playerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               if(fromUser){
                   // Only user drags are recorded, so setProgress calls from onProgress do not
                   // change the seek target.
                   seekProgress = progress;
               }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    // The seek happens on release, not during the drag. With no player yet,
                    // seekProgress is kept and applied when playback starts.
                    audioPlayer.seekTo(seekProgress);
                }
                if(seekBar.isPressed()){
                    seekBar.setPressed(false);
                }
            }
        });
        // 复写进度条区域触摸事件
        mSeekBarParentRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The down event is consumed and only timestamped; the bar receives nothing yet.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPending = true;
                    touchDownTime = System.currentTimeMillis();
                    return true;
                } else if (touchPending && System.currentTimeMillis() - touchDownTime > OWN_TOUCH_INTERVAL) {
                    // 区域判断。
                    Rect seekRect = new Rect();
                    playerSeekbar.getHitRect(seekRect);

                    // 滑块的边界。
                    Rect thumbRect = playerSeekbar.getThumb().getBounds();
                    // Events more than 500 px above or below the bar's hit rect are not forwarded.
                    if (motionEvent.getY() < seekRect.top - 500 || motionEvent.getY() > seekRect.bottom + 500) {
                        return false;
                    }
                    // 中线y位置。
                    float y = seekRect.top + seekRect.height() / 2;
                    // Converts x to the bar's own coordinates, measured from its left edge.
                    float x = motionEvent.getX() - seekRect.left;
                    AppLogger.debug("onTouch:", "x:"+x+" event.getX:" + motionEvent.getX() + " seekRect.left:" + seekRect.left + ":" + seekRect.right);
                    // Snaps near the ends: with a 40 px thumb the margin is 8 px, so x = 5 becomes
                    // 0, and on a 600 px bar x = 595 becomes 600.
                    if (x < thumbRect.width() / 5) {
                        x = 0;
                    } else if (x > seekRect.width() - thumbRect.width() / 5) {
                        x = seekRect.width();
                    }
                    // 把触摸点转换到进度条中线上，转交给进度条处理。
                    MotionEvent transformEvent = MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(), x, y, motionEvent.getMetaState());
                    // The first forwarded event of a gesture is turned into ACTION_DOWN so the bar
                    // starts tracking, since the real down was never passed on.
                    if (!seekActionDown) {
                        transformEvent.setAction(MotionEvent.ACTION_DOWN);
                        seekActionDown = true;
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            playerSeekbar.onTouchEvent(transformEvent);
                            transformEvent.setAction(MotionEvent.ACTION_UP);
                        }
                    }
                    // Resets both flags so the next gesture starts again with the delay and a
                    // fresh synthetic down.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        touchPending = false;
                        seekActionDown = false;
                    }
                    return playerSeekbar.onTouchEvent(transformEvent);
                }
                return false;
            }
        });

        showAnswerTv = findViewById(R.id.showAnswerTv);
        showAnswerTv.setOnClickListener(this);

        ArrayList<CustomHorizontalScrollView.DataBean> beans = new ArrayList<>();
        String POSITON_QUES = "题目";
        String POSITON_ORIGIN = "原文";
        // Matches the two beans below and the index check in onTabClicked.
        topBarScrollView.setMaxItem(2);
        answerVisible = false;
        // The third argument is the page index, matching the fragment order from addFragments.
        beans.add(new CustomHorizontalScrollView.DataBean(POSITON_QUES, null, 0));
        beans.add(new CustomHorizontalScrollView.DataBean(POSITON_ORIGIN, null, 1));
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        topBarScrollView.setBeans(beans);
        topBarScrollView.setOnTabClickListener(this);

        // Both fragments get the activity's own bundle with "isReading" set to false; the question
        // fragment goes to page 0 and the transcript to page 1, which onClick and onPageSelected
        // rely on.
        addFragments(mBundle);
        initViewPager();
    }

    private void addFragments(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("isReading",false);
        fragments.add(ListenPracticeQuestionFragment.newInstance(bundle));
        fragments.add(ListenPracticeOriginalTxtFragment.newInstance(bundle));
    }

    private void initViewPager() {
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the top tabs in step when the user swipes rather than taps.
                topBarScrollView.onTabClicked(position);
                // The show-answer button applies only to the question page, so it is hidden on the
                // transcript page.
                if (position == 1) {
                    showAnswerTv.setVisibility(View.GONE);
                } else {
                    showAnswerTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * ---------- 播放区 ----------
     */
    // 切换播放状态。
    public void togglePlay() {
        if (audioPlayer == null) {
            // The first tap only creates and prepares the player; auto-play is off, so playback
            // begins in the type 4 callback.
            startPlayer();
        } else {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                // 更新按钮图标。
                if (playImg != null) {
                    // The pause icon after play() is set by the type 0 callback, not here.
                    playImg.setImageResource(R.drawable.listen_practice_play);
                }
            } else {
                audioPlayer.play();
            }
        }
    }

    // 播放音频
    private void startPlayer() {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(getContext());
        }

        audioPlayer.setDataSource(audioPath);
        audioPlayer.setAutoPlay(false);
        audioPlayer.setListener(new PickerListener() {
            @Override
            public void onDuration(int duration) {
                // Replaces the max taken from mp3TimeMap with the duration the player reports.
                playerSeekbar.setMax(duration);
            }

            @Override
            public void onProgress(int progress) {
                playerSeekbar.setProgress(progress);
            }

            @Override
            public void onValueChange(int type) {
                // Type 4 starts playback and restores state, -1 to 3 show the play icon, 0 shows
                // the pause icon, and any other value is ignored.
                switch (type) {
                    case AudioPlayer.STATE_PREPARED:
                        // 开始播放，并恢复倍速和进度。
                        if (audioPlayer == null) {
                            return;
                        }
                        // Playback continues in the background, which is why onStop keeps the
                        // timer running while audio plays.
                        audioPlayer.getPlayer().setKeepInBackground(true);
                        audioPlayer.play();
                        // 将之前设置的倍数设置上去。
                        audioPlayer.setSpeed(playbackSpeed);
                        audioPlayer.seekTo(seekProgress);
                        break;
                    case AudioPlayer.STATE_ERROR:
                    case AudioPlayer.STATE_PAUSED:
                    case 2:
                    case AudioPlayer.STATE_COMPLETED:
                        if (playImg != null) {
                            playImg.setImageResource(R.drawable.listen_practice_play);
                        }
                        break;
                    case AudioPlayer.STATE_PLAYING:
                        if (playImg != null) {
                            playImg.setImageResource(R.drawable.listen_practice_pause);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReset() {
                if (audioPlayer == null) {
                    return;
                }
                // Reads the speed back from the player, with 1.0 as the default, and refreshes the
                // icon to match.
                playbackSpeed = audioPlayer.getPlayer().getSpeed(1.0f);
                updateSpeedIcon();
            }
        });
    }


    /**
     * 更新切换倍速的图标显示
     */
    private void updateSpeedIcon() {
        // indexOf compares with Float.equals, so only an exact list value matches; any other speed
        // gives -1 and the icon stays as it was.
        switch (speedOptions.indexOf(playbackSpeed)) {
            case 0:
                transmissionBtn.setImageResource(R.drawable.icon_btn_transmission_08);
                break;
            case 1:
                transmissionBtn.setImageResource(R.drawable.icon_btn_transmission_10);
                break;
            case 2:
                transmissionBtn.setImageResource(R.drawable.icon_btn_transmission_12);
                break;
            case 3:
                transmissionBtn.setImageResource(R.drawable.icon_btn_transmission_15);
                break;
            default:
                break;
        }
    }


    /**
     * -------------- 控制区 -------------
     */
    /**
     * 功能：轮播所有倍速。 *
     *
     * @param direction 向后移动的档位数。
     * @return 轮播后的速度。
     */
    public float cycleSpeed(int direction) {
        // Syncs from the player first, so a speed changed inside the player is the base of the
        // next step.
        if (audioPlayer != null && audioPlayer.getPlayer() != null) {
            playbackSpeed = audioPlayer.getPlayer().getSpeed(1.0f);
        }
        // A speed not in the list gives -1, so one step lands on index 0 (0.8).
        int speedIndex = speedOptions.indexOf(playbackSpeed);
        speedIndex += direction;
        // Any index past the end wraps to 0 whatever the overshoot, e.g. 1.5 with direction 2
        // returns 0.8. The caller stores the result.
        if (speedIndex >= speedOptions.size()) {
            return speedOptions.get(0);
        } else {
            return speedOptions.get(speedIndex);
        }
    }


    /**
     * ---------- 计时区 -------------
     */
    public void startTimer() {
        // Only one interval may run, or each tick would count twice.
        if (timerDisposable != null) {
            stopTimer();
        }
        // Observed on the main thread so the counter's TextView is updated on the UI thread.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so stopTimer and onDestroy can end the interval.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        elapsedSeconds += 1;
                        if (timeKeepingTv != null) {
                            String formatted = DateUtils.formatDurationWithSeparator(elapsedSeconds, "", true);
                            timeKeepingTv.setText(formatted);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void stopTimer() {
        if (timerDisposable != null) {
            // Set to null after disposing so later stopTimer calls do nothing and startTimer knows
            // no interval is running.
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_practice_layout;
    }



}
