/*
 * Walks the reading practice flow from the Practise tab to a passage's shown answers. MainActivity
 * opens, the tab's reading hint loads, and the reading card leads to the choice screen and then to
 * the by-order passage list. A tap on the first passage starts ReadPracticeActivity. Its pager is
 * moved to the second page, where the question fragment lives, and the answers are shown there.
 * The visible ticks and the text of the rendered rows are then read back. Screens are opened from
 * the intents that the previous screen recorded, and await polls each lambda until it returns
 * non-null.
 */
package com.ixleria.ielts2019.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppUnderTest.await;
import static start.AppUnderTest.open;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.practice.read.ReadPracticeActivity;
import com.ixleria.ielts2019.practice.read.ReadingPracticeListByOrderActivity;
import com.ixleria.ielts2019.practice.read.fragment.ReadPracticeListFragment;
import com.ixleria.ielts2019.practice.read.fragment.ReadPracticeQuestionFragment;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * Job 10, reading: from the Practise tab's card and its choice screen, a passage shown in the
 * by-order list loads from the stand-in and shows its answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class ReadPracticeJobTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // ApiServer.shared() is called once before the tests run; its result is not kept here.
        ApiServer.shared();
    }

    @Test
    public void passageFromTheListShowsItsAnswers() {
        // the reading card opens its choice screen, labelled with the texts the tab has loaded
        com.ixleria.ielts2019.home.MainActivity main = open(com.ixleria.ielts2019.home.MainActivity.class, new Intent());
        // SpeakPracticeJobTest.find searches nested fragment managers and returns only a fragment
        // whose view exists.
        View tab = await(() -> SpeakPracticeJobTest.find(main.getSupportFragmentManager(),
                com.ixleria.ielts2019.home.practise.PractiseFragment.class)).getView();
        // Waits until the reading hint shows its loaded text before the card is tapped.
        await(() -> "剑桥雅思真题".contentEquals(((TextView) tab.findViewById(R.id.tv_official_practise_read_hint)).getText()) ? tab : null);
        tab.findViewById(R.id.rl_official_practise_read).performClick();
        // The card's click is not launched by Robolectric. The recorded intent is taken and passed
        // to open.
        FragmentActivity choose = open(com.ixleria.ielts2019.practice.read.ReadingPracticeChooseActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView kinds = choose.findViewById(R.id.rcv_choose_type);
        // The first laid-out row of the choice list must be the by-order kind, as checked by its
        // description.
        View byOrder = await(() -> kinds.getChildCount() > 0 ? kinds.getChildAt(0) : null);
        assertEquals("剑桥雅思真题，按passage练习", ((TextView) byOrder.findViewById(R.id.descTv)).getText().toString());
        byOrder.performClick();
        FragmentActivity list = open(ReadingPracticeListByOrderActivity.class, shadowOf(choose).getNextStartedActivity());
        // Returns the first ReadPracticeListFragment with a view, or null so that await polls
        // again.
        ReadPracticeListFragment page = await(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f instanceof ReadPracticeListFragment && f.getView() != null) {
                    return (ReadPracticeListFragment) f;
                }
            }
            return null;
        });
        RecyclerView rows = page.getView().findViewById(R.id.recycleView);
        // Waits until more than one row is attached and the second row is visible in the 360x640dp
        // window.
        await(() -> rows.getChildCount() > 1 && SpeakPracticeJobTest.onScreen(rows.getChildAt(1)) ? rows : null);
        // a tap on the first passage of the first label, as the list's adapter reports it
        page.onChildClick((com.ixleria.ielts2019.view.grouprecycle.adapter.GroupedRecyclerViewAdapter) rows.getAdapter(), null, 0, 0);
        // Polls until the tap's activity start has been recorded.
        Intent open = await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(ReadPracticeActivity.class.getName(), open.getComponent().getClassName());

        FragmentActivity screen = open(ReadPracticeActivity.class, open);
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The pager is moved to page 1 before the looper runs, so the question fragment for that
        // page is created and gets its view.
        ShadowLooper.idleMainLooper();
        ReadPracticeQuestionFragment questions = await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ReadPracticeQuestionFragment && f.getView() != null) {
                    return (ReadPracticeQuestionFragment) f;
                }
            }
            return null;
        });
        // Here the show-answer control is inside the question fragment's view, not on the
        // activity.
        TextView show = questions.getView().findViewById(R.id.tv_show_answer);
        show.performClick();
        // After the tap, the label must switch to this text, which confirms that the click took
        // effect.
        assertEquals("隐藏答案", show.getText().toString());
        ViewGroup content = questions.getView().findViewById(R.id.htmlLl);
        StringBuilder ticks = new StringBuilder();
        StringBuilder text = new StringBuilder();
        // Choice rows, those with an answerRightImg, append their tag and then "+" for a visible
        // tick or "-" otherwise. Other TextView rows add their text. For example, A ticked and B
        // not gives "A+B-".
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            View tick = row.findViewById(R.id.answerRightImg);
            if (tick != null) {
                ticks.append(((TextView) row.findViewById(R.id.answerTagTv)).getText()).append(tick.getVisibility() == View.VISIBLE ? "+" : "-");
            } else if (row instanceof TextView) {
                text.append(((TextView) row).getText());
            }
        }
        // the stand-in's answers: A for the choice, "sand" for the gap
        assertEquals("A+B-", ticks.toString());
        // The collected text is the failure message, so a failing run shows what was rendered.
        assertTrue(text.toString(), text.toString().contains("sand"));
    }

    @org.junit.After
    public void forgetApplication() {
        // AppUnderTest.forget() runs after each test.
        start.AppUnderTest.forget();
    }
}
