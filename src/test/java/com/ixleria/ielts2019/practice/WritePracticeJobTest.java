package com.ixleria.ielts2019.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppUnderTest.await;
import static start.AppUnderTest.open;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.ixleria.ielts2019.practice.write.WritePracticeActivity;
import com.ixleria.ielts2019.practice.write.WritePracticeModelEssaysActivty;
import com.ixleria.ielts2019.practice.write.bytime.WriteTimeGroupAdapter;
import com.ixleria.ielts2019.practice.write.bytime.WritingPracticeByTimeActivity;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.api.ApiServer;

/** Job 10, writing: a question opened from the by-time list shows its task and the teacher's model essay. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WritePracticeJobTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiServer.shared();
    }

    @Test
    public void questionFromTheTimeListShowsItsModelEssay() {
        WritingPracticeByTimeActivity list = open(WritingPracticeByTimeActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rcv_write_practice);
        WriteTimeGroupAdapter adapter = await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1
                ? (WriteTimeGroupAdapter) rows.getAdapter() : null);
        WriteQuestionListBean first = adapter.getQuestion(0, 0);
        list.onChildClick(adapter, null, 0, 0);
        Intent open = await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(WritePracticeActivity.class.getName(), open.getComponent().getClassName());

        WritePracticeActivity screen = open(WritePracticeActivity.class, open);
        assertEquals(first.getWriteQuestionSubject(), ((TextView) screen.findViewById(R.id.tv_write_question_subject)).getText().toString());
        Intent essay = await(() -> {
            screen.findViewById(R.id.tv_show_model_essays).performClick();
            return shadowOf(screen).getNextStartedActivity();
        });
        assertEquals(WritePracticeModelEssaysActivty.class.getName(), essay.getComponent().getClassName());

        FragmentActivity essays = open(WritePracticeModelEssaysActivty.class, essay);
        assertEquals("Wang 老师", ((TextView) essays.findViewById(R.id.tv_teacher_name)).getText().toString());
        String answer = ((TextView) essays.findViewById(R.id.tv_model_essays_stem)).getText().toString();
        assertTrue(answer, answer.contains(first.getQuestionName()));
    }

    @org.junit.After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }
}
