package com.ixleria.ielts2019.home.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.requestpermission.PermissionRequestActivity;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.home.my.changephone.ChangePhoneActivity;
import com.ixleria.ielts2019.home.my.changepwd.ChangePwdActivity;
import com.ixleria.ielts2019.home.my.userinfo.UserInfoActivity;
import com.ixleria.ielts2019.home.my.userinfo.UserInfoInputActivity;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.function.SessionUtils;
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
import stubs.api.me.MeHandler;

/**
 * The Me tab and its screens against the Me-area stand-in: they show its user and save changes
 * that it then returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeJobsTest {

    private static MeHandler me;
    private static final String SID = "me-session";

    @BeforeClass
    public static void startApi() throws Exception {
        if (me != null) {
            return;
        }
        ApiServer api = ApiServer.shared();
        me = new MeHandler();
        for (String path : MeHandler.PATHS) {
            api.mount(path, me);
        }
    }

    /** The user info address belongs to the sign-in area by default: given back for later tests. */
    @org.junit.AfterClass
    public static void giveBackUserInfo() throws Exception {
        ApiServer.shared().mount("/ci/user_info/v1", ApiServer.shared().handler("stubs.api.ucenter.UcenterHandler"));
    }

    @Before
    public void logIn() {
        User user = new User();
        user.setUser_id(me.profile(SID).userId);
        user.setUser_name("demo");
        user.setBinding_mobile(me.profile(SID).mobile);
        user.setSid(SID);
        UserSession.saveUser(user);
        SessionUtils.setSid(SID);
    }

    /** Job 6: the Me tab shows the stand-in's user and target; a nickname saved from my info comes back. */
    @Test
    public void meTabShowsTheUserAndSavesANickname() {
        me.profile(SID).listening = "7";
        me.profile(SID).reading = "7";
        me.profile(SID).writing = "6";
        me.profile(SID).oral = "6";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment tab = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        TextView target = tab.getView().findViewById(R.id.tv_exam_target_scores);
        await(() -> "6.5".contentEquals(target.getText()));
        assertEquals("demo", ((TextView) tab.getView().findViewById(R.id.tv_user_name)).getText().toString());

        Intent edit = new Intent().putExtra("type", 2).putExtra("content", "");
        UserInfoInputActivity input = Robolectric.buildActivity(UserInfoInputActivity.class, edit).setup().get();
        type(input, R.id.et_content, "Reader");
        input.findViewById(R.id.btn_right_text_save).performClick();
        await(() -> "Reader".equals(me.profile(SID).nickName));

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView nick = info.findViewById(R.id.tv_nike_name);
        await(() -> "Reader".contentEquals(nick.getText()));
    }

    /** Job 5: a wrong current password is refused; the right one changes it, and a new phone is bound with its code. */
    @Test
    public void changesPasswordAndPhone() {
        me.profile(SID).password = "demo123";
        ChangePwdActivity pwd = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(pwd, R.id.et_cur_pwd, "wrong-pass");
        type(pwd, R.id.et_pwd_new, "newpass1");
        type(pwd, R.id.et_pwd_new_re, "newpass1");
        pwd.findViewById(R.id.btn_right_text_save).performClick();
        settle();
        assertEquals("demo123", me.profile(SID).password);
        type(pwd, R.id.et_cur_pwd, "demo123");
        pwd.findViewById(R.id.btn_right_text_save).performClick();
        // the changed password ends the session on the app's side too
        await(() -> "newpass1".equals(me.profile(SID).password) && !UserSession.hasLoginUser());

        logIn();
        String phone = "13911112222";
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(change, R.id.et_phone, phone);
        change.findViewById(R.id.tv_get_code).performClick();
        await(() -> me.sentCode(phone) != null);
        type(change, R.id.et_code, me.sentCode(phone));
        change.findViewById(R.id.btn_right_menu).performClick();
        await(() -> phone.equals(me.profile(SID).mobile));
    }

    /** Job 20: the permission screen lists its six uses and asks for the two permissions on agree. */
    @Test
    public void permissionScreenListsUsesAndAsks() {
        PermissionRequestActivity screen = Robolectric.buildActivity(PermissionRequestActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.mPermissionRecyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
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
