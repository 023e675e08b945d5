/*
 * Walks the listening practice flow from the home screen to the shown answers. The app's download
 * service is bound by hand first, because a later section tap downloads through it. MainActivity
 * opens, the practise tab's listening hint loads, and the card leads to the choice screen and then
 * to the by-order list. The first section is tapped twice: once to download it, with only pause,
 * complete and error events recorded, and once to open it. On the question screen, answers are
 * shown, and the visible ticks and row text are read. Each screen is opened from the intent the
 * previous one recorded, and await polls each lambda until it returns non-null.
 */
package com.ixleria.ielts2019.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppUnderTest.await;
import static start.AppUnderTest.open;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.practice.fragment.ListenPracticeQuestionFragment;
import com.ixleria.ielts2019.practice.listen.ListenPracticeActivity;
import com.ixleria.ielts2019.practice.listen.ListenPracticeListByOrderActivity;
import com.ixleria.ielts2019.practice.listen.fragment.ListenPracticeListFragment;
import com.ixleria.ielts2019.view.grouprecycle.adapter.GroupedRecyclerViewAdapter;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import com.ixleria.downLoad.service.IxleriaDownloadService;
import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * Job 10, listening: from the Practise tab's card and its choice screen, a section shown in the
 * by-order list is downloaded from the stand-in and shows its answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class ListenPracticeJobTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // ApiServer.shared() is called once before the tests run; its result is not kept here.
        ApiServer.shared();
    }

    @Test
    public void sectionFromTheListDownloadsAndShowsItsAnswers() {
        // Android binds the app's download service when asked; under Robolectric it is handed over
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Gives the download root path 1,000,000 total, free and available blocks in ShadowStatFs,
        // so a StatFs query on that path reports space.
        ShadowStatFs.registerStats(com.ixleria.ielts2019.utils.function.SessionUtils.getDownloadRootPath(), 1000000, 1000000, 1000000);
        // Robolectric creates the service and runs its lifecycle. Its binder is then registered
        // with the shadow application, so a bindService for this component name connects to that
        // instance.
        IxleriaDownloadService service = Robolectric.setupService(IxleriaDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IxleriaDownloadService.class), service.onBind(null));
        // The proxy binds before any screen opens, so the download triggered below can reach the
        // service.
        com.ixleria.downLoad.service.IxleriaDownloadServiceProxy.getInstance(app).bindService();
        // Running the main looper lets the pending service connection be delivered.
        ShadowLooper.idleMainLooper();
        // the listening card opens its choice screen, labelled with the texts the tab has loaded
        com.ixleria.ielts2019.home.MainActivity main = open(com.ixleria.ielts2019.home.MainActivity.class, new Intent());
        // find searches child fragment managers as well and returns only a fragment that already
        // has a view. await waits until one is found.
        View tab = await(() -> SpeakPracticeJobTest.find(main.getSupportFragmentManager(),
                com.ixleria.ielts2019.home.practise.PractiseFragment.class)).getView();
        // Waits until the hint has its loaded text, so the tab's data is in place before the card
        // is tapped.
        await(() -> "剑桥雅思真题".contentEquals(((TextView) tab.findViewById(R.id.tv_official_practise_listen_hint)).getText()) ? tab : null);
        tab.findViewById(R.id.rl_official_practise_listen).performClick();
        // Robolectric records started activities instead of launching them. getNextStartedActivity
        // takes the intent that the click queued.
        FragmentActivity choose = open(com.ixleria.ielts2019.practice.listen.ListenPracticeChooseActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView kinds = choose.findViewById(R.id.rcv_choose_type);
        // The first laid-out row of the choice list, which must be the by-order kind.
        View byOrder = await(() -> kinds.getChildCount() > 0 ? kinds.getChildAt(0) : null);
        assertEquals("剑桥雅思真题，按section练习", ((TextView) byOrder.findViewById(R.id.descTv)).getText().toString());
        byOrder.performClick();
        FragmentActivity list = open(ListenPracticeListByOrderActivity.class, shadowOf(choose).getNextStartedActivity());
        // Returns the first ListenPracticeListFragment that has a view, or null so that await
        // keeps polling.
        ListenPracticeListFragment page = await(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f instanceof ListenPracticeListFragment && f.getView() != null) {
                    return (ListenPracticeListFragment) f;
                }
            }
            return null;
        });
        RecyclerView rows = page.getView().findViewById(R.id.recycleView);
        // Waits until more than one row is attached and the second row is visible within the
        // 360x640dp window.
        await(() -> rows.getChildCount() > 1 && SpeakPracticeJobTest.onScreen(rows.getChildAt(1)) ? rows : null);
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) rows.getAdapter();
        // A copy-on-write list lets the await loop read the list while the listener adds to it
        // from whatever thread calls it.
        java.util.List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Only terminal outcomes are recorded, so a clean download leaves exactly one entry.
        DownLoadManager.getInstance(app).addListener(new DownLoadListener() {
            public void onWaiting(IxleriaDownLoadInfo info) {
            }

            public void onStarted(IxleriaDownLoadInfo info) {
            }

            public void onDownloadProgress(IxleriaDownLoadInfo info) {
            }

            public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {
            }

            public void onDownloadPaused(IxleriaDownLoadInfo info) {
                events.add("paused");
            }

            public void onDownloadCompleted(IxleriaDownLoadInfo info) {
                events.add("completed");
            }

            public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException e) {
                events.add("error " + e);
            }
        });
        // the first tap on a section downloads it, a tap once it is downloaded opens it
        page.onChildClick(adapter, null, 0, 0);
        // Waits for the first terminal event. An error entry would carry its exception text into
        // the assertion below.
        await(() -> events.isEmpty() ? null : events);
        assertEquals("[completed]", events.toString());
        // Taps the same group 0, child 0 again. With the file now downloaded, this tap must start
        // the practice activity instead of another download.
        page.onChildClick(adapter, null, 0, 0);
        // getNextStartedActivity returns null until the start is recorded, so await keeps polling
        // until then.
        Intent open = await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(ListenPracticeActivity.class.getName(), open.getComponent().getClassName());

        FragmentActivity screen = open(ListenPracticeActivity.class, open);
        ListenPracticeQuestionFragment questions = await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ListenPracticeQuestionFragment && f.getView() != null) {
                    return (ListenPracticeQuestionFragment) f;
                }
            }
            return null;
        });
        // The show-answer control is looked up on the activity, not on the question fragment.
        TextView show = screen.findViewById(R.id.showAnswerTv);
        show.performClick();
        ViewGroup content = questions.getView().findViewById(R.id.htmlLl);
        StringBuilder ticks = new StringBuilder();
        StringBuilder text = new StringBuilder();
        // A row that holds an answerRightImg is a choice row: its tag is appended with "+" if the
        // tick is visible and "-" if not. Other TextView rows add their text. For example, tags A,
        // B and C with only B ticked give "A-B+C-".
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            View tick = row.findViewById(R.id.answerRightImg);
            if (tick != null) {
                ticks.append(((TextView) row.findViewById(R.id.answerTagTv)).getText()).append(tick.getVisibility() == View.VISIBLE ? "+" : "-");
            } else if (row instanceof TextView) {
                text.append(((TextView) row).getText());
            }
        }
        // the stand-in's answers: B for the choice, "Smith" for the gap
        assertEquals("A-B+C-", ticks.toString());
        assertTrue(text.toString(), text.toString().contains("Smith"));
    }

    @org.junit.After
    public void forgetApplication() {
        // AppUnderTest.forget() runs after each test.
        start.AppUnderTest.forget();
    }
}
