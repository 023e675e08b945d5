/*
 * Drives the writing-practice screens in Robolectric against the shared API server. One path goes
 * from the by-time list to a question, then to its model essay. The other tests use the by-kind
 * screen's Task 2 tab, covering its rows, its category popup and a quick double tap. Each step
 * opens an activity with AppUnderTest.open and polls with AppUnderTest.await; each await lambda
 * returns null until the view, adapter or intent it needs exists. openTaskTwo is shared by three
 * tests, and the @After hook forgets the application so no screen state carries into the next
 * test.
 */
package com.ixleria.ielts2019.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppUnderTest.await;
import static start.AppUnderTest.open;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.ixleria.ielts2019.practice.write.WritePracticeActivity;
import com.ixleria.ielts2019.practice.write.WritePracticeModelEssaysActivty;
import com.ixleria.ielts2019.practice.write.bykind.WritePracticeTask2Fragment;
import com.ixleria.ielts2019.practice.write.bykind.WritingPracticeByKindActivity;
import com.ixleria.ielts2019.practice.write.bytime.WriteTimeGroupAdapter;
import com.ixleria.ielts2019.practice.write.bytime.WritingPracticeByTimeActivity;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** Job 10, writing: a question shown in the by-time list opens with its task and the teacher's model essay. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class WritePracticeJobTest {

    /**
     * Calling ApiServer.shared() once for the class brings the server up before any screen sends a
     * request; the returned instance is not kept.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        ApiServer.shared();
    }

    @Test
    public void questionFromTheTimeListShowsItsModelEssay() {
        // The by-time list is opened with an empty intent, so it loads its questions from the
        // server alone.
        WritingPracticeByTimeActivity list = open(WritingPracticeByTimeActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rcv_write_practice);
        // The adapter is awaited with more than one item, so the date row at position 0 and the
        // first question row at position 1 both exist before they are read.
        WriteTimeGroupAdapter adapter = await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1
                ? (WriteTimeGroupAdapter) rows.getAdapter() : null);
        // Group 0, child 0 is the first question under the first date; the click below uses the
        // same indices, so the screens it opens must show this bean.
        WriteQuestionListBean first = adapter.getQuestion(0, 0);
        // under its date each question shows as a row on screen
        View row = await(() -> rows.getChildCount() > 1 && SpeakPracticeJobTest.onScreen(rows.getChildAt(1)) ? rows.getChildAt(1) : null);
        // The row at child index 1 is the first question under its date row.
        assertEquals(first.getWriteQuestionStem(), ((TextView) row.findViewById(R.id.tv_write_question_stem)).getText().toString());
        // The click handler is called directly with a null view, so it must work from the adapter
        // and indices alone.
        list.onChildClick(adapter, null, 0, 0);
        // getNextStartedActivity removes the intent it returns, and it is polled because the start
        // can come after a request answers.
        Intent open = await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(WritePracticeActivity.class.getName(), open.getComponent().getClassName());

        // The recorded intent is reused, so whatever extras the list put on it reach the practice
        // screen unchanged.
        WritePracticeActivity screen = open(WritePracticeActivity.class, open);
        assertEquals(first.getWriteQuestionSubject(), ((TextView) screen.findViewById(R.id.tv_write_question_subject)).getText().toString());
        // The click is repeated on every poll because the button may start nothing until the
        // question's data has loaded; the first recorded start is taken.
        Intent essay = await(() -> {
            screen.findViewById(R.id.tv_show_model_essays).performClick();
            return shadowOf(screen).getNextStartedActivity();
        });
        assertEquals(WritePracticeModelEssaysActivty.class.getName(), essay.getComponent().getClassName());

        FragmentActivity essays = open(WritePracticeModelEssaysActivty.class, essay);
        assertEquals("Wang 老师", ((TextView) essays.findViewById(R.id.tv_teacher_name)).getText().toString());
        String answer = ((TextView) essays.findViewById(R.id.tv_model_essays_stem)).getText().toString();
        // The text is passed as the message, so a failure prints the whole essay stem.
        assertTrue(answer, answer.contains(first.getQuestionName()));
    }

    /** Writing by kind: the Task 2 tab lists Task 2's questions. */
    @Test
    public void taskTwoTabListsTaskTwoQuestions() {
        WritePracticeTask2Fragment task2 = openTaskTwo();
        RecyclerView rows = task2.getView().findViewById(R.id.rcv_task2_list);
        View row = await(() -> rows.getChildCount() > 0 && SpeakPracticeJobTest.onScreen(rows.getChildAt(0)) ? rows.getChildAt(0) : null);
        assertEquals("Task 2", ((TextView) row.findViewById(R.id.tv_write_question_category)).getText().toString());
        // The server's data gives exactly two Task 2 questions.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** Writing by kind: the category tab drops its categories below the tabs, on screen. */
    @Test
    public void categoryTabDropsItsCategories() {
        WritePracticeTask2Fragment task2 = openTaskTwo();
        RecyclerView rows = task2.getView().findViewById(R.id.rcv_task2_list);
        // The category row is clicked only after the list has rows, so the tab's data has already
        // arrived.
        await(() -> rows.getChildCount() > 0 ? rows : null);
        task2.getView().findViewById(R.id.ll_write_task2_category).performClick();
        // The dropdown is a PopupWindow, read through the application shadow's latest popup;
        // rcv_tab_lable is the grid inside it.
        RecyclerView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rcv_tab_lable);
        // No assertion follows; the test depends on await getting a laid-out first cell from the
        // grid.
        await(() -> grid.getChildCount() > 0 && SpeakPracticeJobTest.onScreen(grid.getChildAt(0)) ? grid : null);
    }

    /** Two quick taps on Task 2 questions open the second once, with its own exam data. */
    @Test
    public void secondQuickTapOpensItsOwnQuestionOnce() throws InterruptedException {
        WritePracticeTask2Fragment task2 = openTaskTwo();
        RecyclerView rows = task2.getView().findViewById(R.id.rcv_task2_list);
        await(() -> rows.getChildCount() > 1 ? rows : null);
        // Both taps run back to back with no looper idling between them, as two quick taps would.
        task2.onQuestionClick(0);
        task2.onQuestionClick(1);
        Intent open = await(() -> shadowOf(task2.getActivity()).getNextStartedActivity());
        WriteQuestionListBean tapped = (WriteQuestionListBean) open.getSerializableExtra("WritePractiseJumpDetailsData");
        ExamData data = (ExamData) open.getSerializableExtra("ExamData");
        // The stem in the exam data must contain the stem of the question carried by the same
        // intent, so the data belongs to that question.
        assertTrue(data.getObj().getQuestionInfo().getQuestion().getStem().contains(tapped.getWriteQuestionStem()));
        // Waiting 500 ms and then idling the main looper lets any delayed second start run before
        // the check that nothing else was started.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(task2.getActivity()).getNextStartedActivity());
    }

    /** Writing by kind, on its Task 2 tab. */
    private static WritePracticeTask2Fragment openTaskTwo() {
        FragmentActivity kinds = open(WritingPracticeByKindActivity.class, new Intent());
        // part2Cb switches the screen to its Task 2 tab.
        kinds.findViewById(R.id.part2Cb).performClick();
        // The fragment is polled for because it is added to the fragment manager only after the
        // tab switch is handled.
        return await(() -> SpeakPracticeJobTest.find(kinds.getSupportFragmentManager(), WritePracticeTask2Fragment.class));
    }

    @org.junit.After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }
}
