package com.ixleria.ielts2019.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppUnderTest.await;
import static start.AppUnderTest.open;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.downLoad.service.IxleriaDownloadService;
import com.ixleria.downLoad.service.IxleriaDownloadServiceProxy;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.home.practise.PractiseFragment;
import com.ixleria.ielts2019.practice.fragment.SpokenSubQuestionListFragment;
import com.ixleria.ielts2019.practice.spoken.SpokenHomeActivity;
import com.ixleria.ielts2019.practice.spoken.SpokenPracticeActivity;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.view.CollapsibleTextView;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.ApiServer;
import stubs.api.Users;
import stubs.api.practice.PracticeHandler;

/**
 * Job 10, speaking: the Practise tab shows the signed-in user's exam hint and its four cards, and
 * its sign-in button and camp row open their pages; a topic opened from the speaking card downloads its question, shows it with the recording wall,
 * plays a recording and likes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class SpeakPracticeJobTest {

    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiServer.shared();
    }

    @Test
    public void topicFromThePractiseTabShowsItsQuestionAndRecordings() throws Exception {
        // Android binds the app's download service when asked; under Robolectric it is handed over
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(SessionUtils.getDownloadRootPath(), 1000000, 1000000, 1000000);
        IxleriaDownloadService service = Robolectric.setupService(IxleriaDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IxleriaDownloadService.class), service.onBind(null));
        IxleriaDownloadServiceProxy.getInstance(app).bindService();
        // the media player has no device here: Robolectric's player prepares any clip at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        // a signed-in user sees the exam hint of its target and the four practice cards; a like is the user's
        Users.User speaker = api.users().add("speaker1", "13710000001", "speak-pass1");
        speaker.listening = "7";
        speaker.reading = "7";
        speaker.writing = "6";
        speaker.oral = "6";
        start.AppUnderTest.logIn(speaker);
        MainActivity main = open(MainActivity.class, new Intent());
        PractiseFragment tab = await(() -> find(main.getSupportFragmentManager(), PractiseFragment.class));
        TextView hint = tab.getView().findViewById(R.id.tv_user_exam_hint);
        await(() -> hint.getText().toString().startsWith("考试目标6.5分") ? hint : null);
        for (int card : new int[]{R.id.rl_official_practise_listen, R.id.rl_official_practise_read,
                R.id.rl_official_practise_write, R.id.rl_official_practise_spoken}) {
            assertTrue(onScreen(tab.getView().findViewById(card)));
        }
        // 今日签到 offers the user's sign-in growth and opens the sign-in page; the camp row opens its page
        TextView signIn = tab.getView().findViewById(R.id.tv_sign_in_hint);
        await(() -> "今日签到 +5成长值".contentEquals(signIn.getText()) ? signIn : null);
        tab.getView().findViewById(R.id.ll_today_sign_in).performClick();
        assertEquals("签到中心", start.AppUnderTest.shownPageTitle(shadowOf(app).getNextStartedActivity()));
        RecyclerView camp = tab.getView().findViewById(R.id.rcl_home_training_camp);
        await(() -> camp.getChildCount() > 0 ? camp : null).getChildAt(0).performClick();
        assertEquals("训练营", start.AppUnderTest.shownPageTitle(shadowOf(app).getNextStartedActivity()));
        tab.getView().findViewById(R.id.rl_official_practise_spoken).performClick();
        Intent topics = shadowOf(main).getNextStartedActivity();
        assertEquals(SpokenHomeActivity.class.getName(), topics.getComponent().getClassName());

        SpokenHomeActivity home = open(SpokenHomeActivity.class, topics);
        TextView part1 = home.findViewById(R.id.part1Cb);
        await(() -> "Part 1".contentEquals(part1.getText()) ? part1 : null);
        SpokenSubQuestionListFragment list = await(() -> find(home.getSupportFragmentManager(), SpokenSubQuestionListFragment.class));
        RecyclerView rows = list.getView().findViewById(R.id.recycleView);
        await(() -> rows.getChildCount() > 0 && onScreen(rows.getChildAt(0)) ? rows : null);
        assertEquals("Hometown", ((TextView) rows.getChildAt(0).findViewById(R.id.questionNameTv)).getText().toString());
        // the first tap downloads the question and opens it once it is there
        rows.getChildAt(0).performClick();
        Intent open = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(SpokenPracticeActivity.class.getName(), open.getComponent().getClassName());

        SpokenPracticeActivity screen = open(SpokenPracticeActivity.class, open);
        assertEquals("Question 1/2", ((TextView) screen.findViewById(R.id.spokenNumTv)).getText().toString());
        CollapsibleTextView stem = screen.findViewById(R.id.spokenQuestionTv);
        assertTrue(String.valueOf(stem.getDesc()), String.valueOf(stem.getDesc()).contains("Where is your hometown?"));
        // the wall of the first part: Amy's and the teacher's recordings, with their likes
        RecyclerView wall = screen.findViewById(R.id.recycleview);
        await(() -> wall.getAdapter().getItemCount() == 2 && laidOut(wall) == 2 ? wall : null);
        View amy = wall.getChildAt(0);
        assertEquals("Amy", ((TextView) amy.findViewById(R.id.userNameTv)).getText().toString());
        TextView likes = amy.findViewById(R.id.supportTimesTv);
        assertEquals("3", likes.getText().toString());
        // only the teacher's recording carries the teacher badge
        View teacher = wall.getChildAt(1);
        assertEquals("Teacher Li", ((TextView) teacher.findViewById(R.id.userNameTv)).getText().toString());
        TextView badge = teacher.findViewById(R.id.userTag);
        assertTrue(onScreen(badge) && "老师".contentEquals(badge.getText()));
        assertEquals(View.GONE, amy.findViewById(R.id.userTag).getVisibility());

        // a tap on the recording downloads it and plays it; the play is counted
        PracticeHandler practice = api.handler("stubs.api.practice.PracticeHandler");
        int plays = practice.plays.getOrDefault(1, 0);
        amy.findViewById(R.id.recordPlayRl).performClick();
        await(() -> practice.plays.getOrDefault(1, 0) > plays ? practice : null);

        // a like is sent and the row counts it
        amy.findViewById(R.id.supportImg).performClick();
        await(() -> "4".contentEquals(((TextView) wall.getChildAt(0).findViewById(R.id.supportTimesTv)).getText()) ? wall : null);

        // the next part has its own wall
        screen.findViewById(R.id.nextQuestionTv).performClick();
        assertEquals("Question 2/2", ((TextView) screen.findViewById(R.id.spokenNumTv)).getText().toString());
        await(() -> wall.getAdapter().getItemCount() == 1 && laidOut(wall) == 1 ? wall : null);
        assertEquals("Tom", ((TextView) wall.getChildAt(0).findViewById(R.id.userNameTv)).getText().toString());

        // opened again, the list reads which questions are on disk and opens this one at once
        SpokenHomeActivity again = open(SpokenHomeActivity.class, topics);
        SpokenSubQuestionListFragment list2 = await(() -> find(again.getSupportFragmentManager(), SpokenSubQuestionListFragment.class));
        RecyclerView rows2 = list2.getView().findViewById(R.id.recycleView);
        await(() -> rows2.getAdapter().getItemCount() > 0 && laidOut(rows2) > 0 ? rows2 : null);
        await(() -> ((java.util.Map<?, ?>) ReflectionHelpers.getField(list2, "downloadInfos")).containsKey("S-P1-1".hashCode()) ? list2 : null);
        rows2.getChildAt(0).performClick();
        Intent reopened = shadowOf(again).getNextStartedActivity();
        assertEquals(SpokenPracticeActivity.class.getName(), reopened.getComponent().getClassName());
    }

    /** Whether a view shows within the screen (360x640dp), where a user can see and tap it. */
    static boolean onScreen(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() > 0 && shown.width() > 0;
    }

    /** The rows a list shows once it is laid out (a page of a pager off screen is not). */
    private static int laidOut(RecyclerView list) {
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1000, 1000);
        return list.getChildCount();
    }

    static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            F inner = f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }
}
