package com.ixleria.ielts2019.home.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.requestpermission.PermissionRequestActivity;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.home.my.changephone.ChangePhoneActivity;
import com.ixleria.ielts2019.home.my.changepwd.ChangePwdActivity;
import com.ixleria.ielts2019.home.my.userinfo.UserInfoActivity;
import com.ixleria.ielts2019.home.my.userinfo.UserInfoInputActivity;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.utils.function.UserSession;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.Users;
import stubs.api.me.MeHandler;
import start.AppUnderTest;

/**
 * The Me tab and its screens against the Me-area stand-in: they show its user and save changes
 * that it then returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeJobsTest {

    private static ApiServer api;
    private static MeHandler me;
    private static int users;
    private Users.User user;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiServer.shared();
        me = api.handler("stubs.api.me.MeHandler");
    }

    /** A user of the stand-in of their own, logged in. */
    @Before
    public void logIn() throws Exception {
        user = api.users().add("reader" + ++users, "1361000000" + users, "read-pass1");
        AppUnderTest.logIn(user);
    }

    /**
     * Job 6: on a 360x640dp screen the Me tab's header shows the stand-in's user with the labelled
     * target and date, each of its rows scrolls into sight with its word and takes a tap, and
     * 等级, 我的订单 and 意见反馈 open the stand-in's pages; a nickname saved from my info comes
     * back; logged out, the log in prompt shows in place of the user's values.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void meTabShowsTheUserAndSavesANickname() throws Exception {
        user.listening = "7";
        user.reading = "7";
        user.writing = "6";
        user.oral = "6";
        user.examTime = "2027-06-12";
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = host.findViewById(R.id.view_pager_main);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        View view = host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView();
        TextView target = view.findViewById(R.id.tv_exam_target_scores);
        await(() -> "6.5".contentEquals(target.getText()));
        assertEquals(user.userName, ((TextView) view.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("目标分数", label(target));
        TextView date = view.findViewById(R.id.tv_exam_date);
        assertEquals("考试时间 2027-06-12", label(date) + " " + date.getText());
        for (int id : new int[]{R.id.iv_user_head, R.id.tv_user_name, R.id.tv_exam_target_scores, R.id.tv_exam_date,
                R.id.iv_user_change_exam_target}) {
            assertTrue(AppUnderTest.onScreen(view.findViewById(id)));
        }
        for (int id : new int[]{R.id.rl_user_level, R.id.rl_grow_up_value, R.id.ll_my_account, R.id.ll_my_order,
                R.id.ll_share_to_friend, R.id.ll_feedback, R.id.ll_setting, R.id.ll_exam_target}) {
            ViewGroup row = view.findViewById(id);
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            ShadowLooper.idleMainLooper();
            Rect shown = new Rect();
            assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight() && row.getHeight() > 0);
            assertTrue(((TextView) row.getChildAt(0)).getText().length() > 0 && row.hasOnClickListeners());
        }
        int[][] pages = {{R.id.rl_user_level, R.string.chengzhangdengji}, {R.id.ll_my_order, R.string.my_order},
                {R.id.ll_feedback, R.string.yijianfeikui}};
        for (int[] page : pages) {
            // a row answers once the user and the menu have loaded
            Intent web = AppUnderTest.await(() -> {
                view.findViewById(page[0]).performClick();
                return org.robolectric.Shadows.shadowOf(host.getApplication()).getNextStartedActivity();
            });
            assertEquals(host.getString(page[1]), AppUnderTest.shownPageTitle(web));
        }

        Intent edit = new Intent().putExtra("type", 2).putExtra("content", "");
        UserInfoInputActivity input = Robolectric.buildActivity(UserInfoInputActivity.class, edit).setup().get();
        type(input, R.id.et_content, "Reader");
        input.findViewById(R.id.btn_right_text_save).performClick();
        await(() -> "Reader".equals(user.nickName));

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView nick = info.findViewById(R.id.tv_nike_name);
        await(() -> "Reader".contentEquals(nick.getText()));

        UserSession.logout();
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        view.scrollTo(0, 0);
        ShadowLooper.idleMainLooper();
        View prompt = view.findViewById(R.id.tv_no_login_show);
        assertTrue(AppUnderTest.onScreen(prompt));
        assertFalse(target.isShown() || date.isShown());
        Rect over = new Rect();
        prompt.getGlobalVisibleRect(over);
        for (int id : new int[]{R.id.tv_user_name, R.id.tv_user_level, R.id.tv_grow_up_value}) {
            Rect under = new Rect();
            view.findViewById(id).getGlobalVisibleRect(under);
            assertTrue(over.contains(under));
        }
    }

    /** The word that a value of the Me tab's header shows under. */
    private static String label(View value) {
        return ((TextView) ((ViewGroup) value.getParent()).getChildAt(0)).getText().toString();
    }

    /**
     * Job 5: a wrong current password is refused; the right one changes it, a new phone is bound
     * with its code, and the new phone and password log in.
     */
    @Test
    public void changesPasswordAndPhone() throws Exception {
        ChangePwdActivity pwd = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(pwd, R.id.et_cur_pwd, "wrong-pass");
        type(pwd, R.id.et_pwd_new, "newpass1");
        type(pwd, R.id.et_pwd_new_re, "newpass1");
        pwd.findViewById(R.id.btn_right_text_save).performClick();
        settle();
        assertEquals("read-pass1", user.password);
        type(pwd, R.id.et_cur_pwd, "read-pass1");
        pwd.findViewById(R.id.btn_right_text_save).performClick();
        // the changed password ends the session on the app's side too
        await(() -> "newpass1".equals(user.password) && !UserSession.hasLoginUser());

        AppUnderTest.logIn(user);
        String phone = "13911112222";
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(change, R.id.et_phone, phone);
        change.findViewById(R.id.tv_get_code).performClick();
        await(() -> me.sentCode(phone) != null);
        type(change, R.id.et_code, me.sentCode(phone));
        change.findViewById(R.id.btn_right_menu).performClick();
        await(() -> phone.equals(user.mobile));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("is_normal", true)).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertEquals(user.id, com.ixleria.ielts2019.utils.function.SessionUtils.getUserId());
    }

    /**
     * Job 20: the permission screen lists its six uses, more than one at a time on a 360x640dp
     * screen, and asks for the two permissions on agree.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void permissionScreenListsUsesAndAsks() {
        PermissionRequestActivity screen = Robolectric.buildActivity(PermissionRequestActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.mPermissionRecyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        assertTrue(list.getChildCount() > 1);
        org.robolectric.Shadows.shadowOf(screen.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.mAgreeBtn).performClick();
        await(screen::isFinishing);
        assertTrue(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity() != null);
    }

    @org.junit.After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Requests answer on the main looper, so the looper is run until the condition holds. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
