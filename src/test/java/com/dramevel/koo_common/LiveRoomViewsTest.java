/*
 * Smoke tests for the in-room views and dialogs, plus checks that several of them report taps,
 * format values or rebind rows correctly. Each test builds its own activity with Robolectric and
 * drives the widgets directly with clicks, setters or adapter calls. The tab and sale views run
 * under RoomActivity, which sets an AppCompat theme first. The question views are checked by
 * tracing which answers reach their listeners.
 */
package com.dramevel.koo_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dramevel.koo_common.chooseoption.OnChooseListener;
import com.dramevel.koo_common.chooseoption.TabSelectChooseView;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.courserecommendation.CourseListDialog;
import com.dramevel.koo_common.courserecommendation.model.CourseInfo;
import com.dramevel.koo_common.courserecommendation.model.CourseList;
import com.dramevel.koo_common.dialog.ConfirmDialog;
import com.dramevel.koo_common.dialog.ConfirmDialogBuilder;
import com.dramevel.koo_common.dialog.InteractDialog;
import com.dramevel.koo_common.dialog.PromptDialog;
import com.dramevel.koo_common.floatheartview.LikesView;
import com.dramevel.koo_common.m.Coupon;
import com.dramevel.koo_common.m.LiveMessenger;
import com.dramevel.koo_common.noticemodule.NoticeData;
import com.dramevel.koo_common.noticemodule.NoticeView;
import com.dramevel.koo_common.sideslipview.LiveLineAdapter;
import com.dramevel.koo_common.sideslipview.LiveLineItem;
import com.dramevel.koo_common.sl_noticemodule.NoticeInfo;
import com.dramevel.koo_common.sl_noticemodule.SLNoticeView;
import com.dramevel.koo_common.sl_chooseoption.ChooseListener;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectChooseView;
import com.dramevel.koo_common.sl_sideslipview.dialog.MoreSettingDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

/** Jobs 22-29: the in-room views inflate with their layouts, and the question views send answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomViewsTest {

    /**
     * Class names relative to this test's package; each must have a (Context, AttributeSet)
     * constructor, because eachRoomViewInflatesItsLayout builds them by reflection.
     */
    private static final String[] ROOM_VIEWS = {
            "chooseoption.TabSelectChooseView", "chooseoption.TabSelectShowView",
            "sl_chooseoption.SLTabSelectChooseView", "sl_chooseoption.SLTabSelectShowView",
            "topbar.SaleLiveTopBar", "topbar.SaleVodTopBar", "sl_bottomcontrol.BottomControlView",
            "sideslipview.SpeedView", "sl_viewtabmodule.SLViewTab",
            "countdownview.CountDownView", "countdownview.SaleCountDownView", "timecountview.TimeCountView",
            "noticemodule.NoticeView", "noticemodule.ToastView", "sl_noticemodule.SLNoticeView",
            "systemmessages.SystemNoticeView", "placementmodule.PlacementView",
            "teachmaterials.TeachMaterialsView", "sl_teachmaterials.SLTeachMaterialsView",
            "courserecommendation.RecommendView", "sl_couponwebview.CouponView", "qrcodewindow.QrCodeView",
            "sl_errorview.SLErrorView", "loadingviewmodule.LoadingView", "loadingviewmodule.SLLoadingView",
            "sl_audioanimview.AudioAnimView", "sl_musicview.MusicView", "sl_notloadview.NotLoadedView",
            "floatheartview.LikesView", "lm_playerlayout.PlayerSmallLayout", "lm_stateview.MediaVerStateView",
            "overlapview.OverLapLayoutView", "wechartmodule.DragFloatActionButton"};

    /** The rooms are AppCompat activities; the tab view needs one. */
    public static class RoomActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme has to be set before super.onCreate, since AppCompat reads it while the
            // activity is created; views under it need an AppCompat theme.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void eachRoomViewInflatesItsLayout() throws Exception {
        // RoomActivity rather than a plain Activity, because some of the listed views need the
        // AppCompat theme.
        Activity activity = Robolectric.buildActivity(RoomActivity.class).setup().get();
        List<String> failed = new ArrayList<>();
        for (String name : ROOM_VIEWS) {
            // A missing class throws ClassNotFoundException, which is not caught here and fails
            // the whole test at once rather than being listed.
            Class<?> type = Class.forName("com.dramevel.koo_common." + name);
            try {
                View view = (View) type.getConstructor(Context.class, AttributeSet.class)
                        .newInstance(activity, null);
                // A ViewGroup with no children counts as a view whose layout did not inflate, even
                // though its constructor did not throw.
                if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0) failed.add(name);
            } catch (InvocationTargetException e) {
                // Only exceptions thrown inside a constructor are collected, with their cause, so
                // one run reports every broken view; a missing constructor still throws straight
                // out of the test.
                failed.add(name + ": " + e.getCause());
            }
        }
        // Comparing with an empty list makes the failure message print every failed name at once.
        assertEquals("views that failed to inflate", Arrays.asList(), failed);

        // One of each dialog type; ConfirmDialog is built through its builder, and
        // CourseListDialog is given a null course list.
        Dialog[] dialogs = {new InteractDialog(activity), new PromptDialog(activity),
                new ConfirmDialogBuilder().setContext(activity).setTitle("t").setMessage("m")
                        .setCancelText("c").setConfirmText("ok").build(),
                new CourseListDialog(activity, null), new MoreSettingDialog(activity)};
        // Each dialog must reach the showing state; it is dismissed right away so the next one
        // starts alone.
        for (Dialog dialog : dialogs) {
            dialog.show();
            assertTrue(dialog.getClass().getSimpleName(), dialog.isShowing());
            dialog.dismiss();
        }
    }

    @Test
    public void confirmDialogTellsItsListenerWhichButtonWasTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialogBuilder().setContext(activity).setCancelText("c")
                .setConfirmText("ok").build();
        final List<String> taps = new ArrayList<>();
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            public void onLeftClick() { taps.add("left"); }
            public void onRightClick() { taps.add("right"); }
        });
        dialog.show();
        // Only the right-hand view is tapped, so exactly one "right" and no "left" may be
        // recorded.
        dialog.findViewById(R.id.rightViewTv).performClick();
        assertEquals(Arrays.asList("right"), taps);
    }

    @Test
    public void chooseViewSendsTheChosenAnswerFromEitherOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabSelectChooseView view = new TabSelectChooseView(activity, null);
        final List<int[]> answers = new ArrayList<>();
        view.setChooseListener(new OnChooseListener() {
            public void select(int type, int answer) { answers.add(new int[]{type, answer}); }
            public void close() { answers.add(new int[]{-1, -1}); }
        });
        // The type set here is passed back unchanged as the first value of each select call.
        view.setSelectType(134);

        // A submit with no option chosen must not reach the listener.
        view.findViewById(R.id.sumitVer).performClick();
        assertTrue("nothing is sent before an option is chosen", answers.isEmpty());

        // Trace: choose two in portrait and submit there, giving [134, 2]. Then submit in
        // landscape, giving 2 again through the mirrored choice. Then choose four in landscape and
        // submit in portrait, giving 4. Then close, giving [-1, -1]. That makes four entries.
        view.findViewById(R.id.ver_btn_two).performClick();
        view.findViewById(R.id.sumitVer).performClick();
        // A choice in the portrait group is mirrored, so the landscape submit sends it too.
        view.findViewById(R.id.sumitHor).performClick();
        view.findViewById(R.id.hor_btn_four).performClick();
        view.findViewById(R.id.sumitVer).performClick();
        view.findViewById(R.id.chooseImageClose).performClick();

        assertEquals(4, answers.size());
        // The answer index is 1-based: the second button reports 2.
        assertEquals(Arrays.asList(134, 2), Arrays.asList(answers.get(0)[0], answers.get(0)[1]));
        assertEquals(2, answers.get(1)[1]);
        assertEquals(4, answers.get(2)[1]);
        assertEquals(-1, answers.get(3)[0]);
    }

    @Test
    public void saleChooseViewSendsTheChosenAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SLTabSelectChooseView view = new SLTabSelectChooseView(activity, null);
        final List<Integer> answers = new ArrayList<>();
        view.setChooseListener(new ChooseListener() {
            public void close() { }
            public void select(int type, int answer) { answers.add(answer); }
        });
        // Choosing the first portrait button and submitting must report answer 1, the same 1-based
        // numbering as the live view.
        view.setSelectType(137);
        view.findViewById(R.id.ver_btn_one).performClick();
        view.findViewById(R.id.sumitVer).performClick();
        assertEquals(Arrays.asList(1), answers);
    }

    @Test
    public void couponMessageCarriesEachCoupon() {
        // The list is wrapped in an ArrayList, presumably because buildCouponMessage takes that
        // type.
        String message = new LiveMessenger().buildCouponMessage(
                new ArrayList<>(Arrays.asList(new Coupon("7", "c1", 1))));
        // From the expected text, the Coupon arguments map in order to couponCode, couponName and
        // couponAmount. The check needs exact key order and no spaces in the JSON, because it is a
        // plain substring match.
        assertTrue(message, message.contains(
                "\"couponArray\":[{\"couponAmount\":1,\"couponCode\":\"7\",\"couponName\":\"c1\"}]"));
    }

    @Test
    public void likesShowRoundCountsInTenThousands() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LikesView view = new LikesView(activity);
        // 29000 / 10000 = 2.9, shown with the suffix "w".
        view.setNumber(29000);
        assertEquals("2.9w", ((TextView) view.findViewById(R.id.likes_tv)).getText().toString());
    }

    @Test
    public void floatingLabelOverANarrowPlayerDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 300x200 player inside the content view gives the floating label a small area to place
        // itself in.
        FrameLayout player = new FrameLayout(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(player, new FrameLayout.LayoutParams(300, 200));
        // The widget is built but not kept; its delayed work still runs on the main looper.
        new FloatingWidget(activity, player, "name", "id");
        // The label's first run comes 50 to 60 seconds later; it must not throw on the main thread.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
    }

    /**
     * Checks that a row view that is bound again takes on the new course's teacher list rather
     * than adding to the old one.
     */
    @Test
    public void recycledCourseRowDropsTheTeachersOfTheCourseBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CourseInfo taught = new CourseInfo();
        taught.setProductName("IELTS 7");
        taught.setProductTeachers("Ann");
        // The teacher info is a JSON array with a single entry, so the first binding must add
        // exactly one teacher view.
        taught.setProductTeacherInfos("[{\"minphoto\":\"http://localhost/a.png\",\"name\":\"Ann\","
                + "\"photo\":\"http://localhost/a.png\",\"id\":1}]");
        CourseInfo untaught = new CourseInfo();
        untaught.setProductName("IELTS words");
        CourseList list = new CourseList();
        list.setCourses(Arrays.asList(taught, untaught));
        CourseListDialog dialog = new CourseListDialog(activity, list);
        dialog.show();
        RecyclerView rows = dialog.findViewById(R.id.courses_list_rv);
        // The holder is made and bound by hand, so the same holder can be rebound to another
        // position, as recycling would do.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        ViewGroup teachers = row.itemView.findViewById(R.id.teacher_list_ll);
        assertEquals(1, teachers.getChildCount());
        // The second course has no teachers, so rebinding the same holder must leave the teacher
        // container empty rather than keep the first row's child.
        rows.getAdapter().bindViewHolder(row, 1);
        assertEquals(0, teachers.getChildCount());
        dialog.dismiss();
    }

    @Test
    public void noticeRowsShowTheTimeTheNoticeWasPosted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeView live = new NoticeView(activity, null);
        NoticeData data = new NoticeData();
        // The live view takes its time as a string of epoch seconds, while the sale view's
        // NoticeInfo takes a long.
        data.setNotifySec("1600000000");
        data.setXmlContent("<p>class starts</p>");
        live.setNotice(data);
        SLNoticeView sale = new SLNoticeView(activity, null);
        NoticeInfo info = new NoticeInfo();
        info.setTime(1600000000L);
        info.setText("<p>class starts</p>");
        info.setEnabled(true);
        sale.addNotice(info);
        for (View notices : new View[]{live, sale}) {
            activity.setContentView(notices);
            // Both views are laid out at 480x800 before their time text is read.
            notices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            notices.layout(0, 0, 480, 800);
            TextView time = notices.findViewById(notices == live ? R.id.noticeDate : R.id.slNoticeTime);
            // Only the HH:mm:ss shape is checked, not the value, so the result holds in any time
            // zone.
            assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        }
    }

    @Test
    public void refreshedLinesOfAnotherCountReplaceTheShownOnes() {
        // The adapter starts with one line; updating it with two must change the count, not keep
        // the old size.
        LiveLineAdapter lines = new LiveLineAdapter(new ArrayList<>(Arrays.asList(new LiveLineItem())));
        lines.updateLines(Arrays.asList(new LiveLineItem(), new LiveLineItem()));
        assertEquals(2, lines.getItemCount());
    }
}
