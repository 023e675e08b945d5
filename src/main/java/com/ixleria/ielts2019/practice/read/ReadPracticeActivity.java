/*
 * Runs a timed reading practice screen with two swipeable pages, the passage text and the
 * questions, kept in step with a two-tab bar. initView reads the question code, exam data, title
 * and path from the launch bundle, then builds the tabs and both fragments and wires the pager.
 * initData registers a phone-state receiver. A one-second RxJava interval drives the on-screen
 * clock. It starts in onResume, stops in onStop or when the phone rings, and is disposed in
 * onDestroy along with the receiver unregistration.
 */
package com.ixleria.ielts2019.practice.read;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.base.FragmentListAdapter;
import com.ixleria.ielts2019.practice.fragment.ListenPracticeOriginalTxtFragment;
import com.ixleria.ielts2019.practice.read.fragment.ReadPracticeQuestionFragment;
import com.ixleria.ielts2019.receiver.PhoneStateReceiver;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.view.CustomViewPager;
import com.ixleria.ielts2019.view.toptab.CustomHorizontalScrollView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReadPracticeActivity extends BaseAutoSizeActivity implements PhoneStateReceiver.PhoneStateListener, CustomHorizontalScrollView.OnClickCallback {

    String pathPrefix = "";
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_time_keeping)
    TextView tvTimeKeeping;
    @BindView(R.id.hsv_content)
    LinearLayout hsvContent;
    @BindView(R.id.topBarScrollView)
    CustomHorizontalScrollView horizontalScrollView;
    @BindView(R.id.viewPager)
    CustomViewPager mCourseViewPager;
    private String questionCode = "";
    private ExamData examData;
    /**
     * Handle of the running interval, or null when no timer is active; startTimer and stopTimer
     * use the null check to keep at most one interval alive.
     */
    private Disposable timerSubscription;
    List<Fragment> fragments = new ArrayList<>();
    FragmentListAdapter pagerAdapter;
    boolean needsReload = false;
    private PhoneStateReceiver phoneStateReceiver;
    private String questionTitle = "";
    /**
     * Seconds shown on the clock; incremented once per tick and never reset in this class, so
     * pausing and resuming continues the count, e.g. 40 seconds, a pause, then 5 more ticks shows
     * 45.
     */
    private int elapsedSeconds = 0;
    private String prePath;

    @Override
    public void getIntentValue() {
        AppMethodBeat.i(57812);
        super.getIntentValue();
        AppMethodBeat.o(57812);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(57813);
        // Keeps the screen on while this window is shown, so the display does not sleep during a
        // long read.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without a launch bundle the fields keep their initial values: empty code and title, null
        // exam data and path.
        if (mBundle != null) {
            questionCode = mBundle.getString("questionCode");
            examData = (ExamData) mBundle.getSerializable("ExamData");
            questionTitle = mBundle.getString("QuestionTitleName");
            prePath = mBundle.getString("PrePath");
        }
        getCommonPperation().setTitle(questionTitle);
        final ArrayList<CustomHorizontalScrollView.DataBean> labels = new ArrayList<>();
        horizontalScrollView.setMaxItem(2);
        needsReload = false;
        // Tab order must match the fragment order in addFragments: tab 0 is the text page and tab
        // 1 the questions page.
        labels.add(new CustomHorizontalScrollView.DataBean("原文", null, 1));
        labels.add(new CustomHorizontalScrollView.DataBean("题目", null, 0));
        mCourseViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        horizontalScrollView.setBeans(labels);
        horizontalScrollView.setOnTabClickListener(this);
        // addFragments writes into mBundle, or into a new bundle when there is none.
        addFragments(mBundle);
        setupViewPager();
        AppMethodBeat.o(57813);
    }

    @Override
    public void initData() {
        AppMethodBeat.i(57814);
        phoneStateReceiver = new PhoneStateReceiver();
        phoneStateReceiver.setListener(this);
        phoneStateReceiver.register(this);
        AppMethodBeat.o(57814);
    }

    @Override
    public void onTabClicked(int position) {
        AppMethodBeat.i(57815);
        // Only the two positions that have pages are accepted; anything else is ignored.
        if (position < 2 && position >= 0) {
            mCourseViewPager.setCurrentItem(position);
        }
        AppMethodBeat.o(57815);
    }

    @OnClick({R.id.toolbar_title, R.id.tv_time_keeping})
    public void onViewClicked(View view) {
        AppMethodBeat.i(57816);
        switch (view.getId()) {
            case R.id.toolbar_title:
                break;
            case R.id.tv_time_keeping:
                break;
        }
        AppMethodBeat.o(57816);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_practice_read;
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(57817);
        super.onResume();
        // Started on every resume; startTimer first disposes any interval already running, so
        // returning to the screen never doubles the tick rate.
        startTimer();
        AppMethodBeat.o(57817);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(57818);
        super.onStop();
        // Stops the clock whenever the screen is no longer visible, so time away is not counted.
        stopTimer();
        AppMethodBeat.o(57818);
    }

    @Override
    public void onRinging() {
        AppMethodBeat.i(57819);
        // A ringing call pauses the clock until the next onResume starts it again.
        stopTimer();
        AppMethodBeat.o(57819);
    }

    @Override
    public void onIdle() {

    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(57820);
        super.onDestroy();
        // Unregistering is wrapped so that a failure there still lets the timer below be disposed.
        try {
            if (null != phoneStateReceiver) {
                phoneStateReceiver.unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disposes any interval still live so no tick arrives after the activity is gone.
        if (null != timerSubscription) {
            timerSubscription.dispose();
            timerSubscription = null;
        }
        AppMethodBeat.o(57820);
    }

    private void addFragments(Bundle args) {
        AppMethodBeat.i(57821);
        if (args == null) {
            args = new Bundle();
        }
        // Both fragments receive this same Bundle instance, so both see the isReading flag along
        // with the launch values.
        args.putBoolean("isReading", true);
        fragments.add(ListenPracticeOriginalTxtFragment.newInstance(args));
        fragments.add(ReadPracticeQuestionFragment.newInstance(args));
        AppMethodBeat.o(57821);
    }

    private void setupViewPager() {
        AppMethodBeat.i(57822);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        mCourseViewPager.setAdapter(pagerAdapter);

        mCourseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(57786);
                // Swiping the pager moves the tab highlight, the reverse direction of
                // onTabClicked.
                horizontalScrollView.onTabClicked(position);
                AppMethodBeat.o(57786);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        AppMethodBeat.o(57822);
    }

    public void startTimer() {
        AppMethodBeat.i(57823);
        if (null != timerSubscription) {
            stopTimer();
        }
        // Emits every 1000 ms and delivers each tick on the main thread so the TextView can be
        // updated directly.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AppMethodBeat.i(57787);
                        // onSubscribe runs during subscribe, so the handle is stored before the
                        // first tick arrives.
                        timerSubscription = d;
                        AppMethodBeat.o(57787);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        AppMethodBeat.i(57788);
                        elapsedSeconds++;
                        // When the view field is null the text update is skipped but the count
                        // still advances.
                        if (tvTimeKeeping != null) {
                            String time = DateUtils.formatDurationWithSeparator(elapsedSeconds, "", true);
                            tvTimeKeeping.setText(time);
                        }
                        AppMethodBeat.o(57788);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        AppMethodBeat.o(57823);
    }

    public void stopTimer() {
        AppMethodBeat.i(57824);
        // Does nothing when no interval is running; clearing the field lets the next startTimer
        // subscribe afresh.
        if (timerSubscription != null) {
            timerSubscription.dispose();
            timerSubscription = null;
        }
        AppMethodBeat.o(57824);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
