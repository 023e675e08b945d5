/*
 * Runs the account flows through real activities built by Robolectric: password login,
 * registration and login by code, WeChat login with phone binding, password reset and the
 * authorize link. Requests go to the shared ApiServer; its UcenterHandler keeps the codes it
 * sends, and its user store is checked after each flow. Screens are chained by taking each started
 * Intent from the activity shadow and building the next activity from it. The local await runs the
 * main looper in 20 ms steps for up to 10 s, because answers arrive there from a background
 * thread. UserSession state set by one step is read by the next, and the @After hook forgets the
 * application between tests.
 */
package com.ixleria.ielts2019.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.home.my.MeFragment;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.ucenter.bind.BindMobileActivity;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.ucenter.login.SendEdCodeActivity;
import com.ixleria.ielts2019.ucenter.register.RegisterActivity;
import com.ixleria.ielts2019.ucenter.retrieve.NewPasswordActivity;
import com.ixleria.ielts2019.ucenter.retrieve.RetrieveActivity;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.ucenter.UcenterHandler;

/**
 * Log in, register and reset a password through the screens, against the account stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountJobsTest {

    private static ApiServer api;
    private static UcenterHandler accounts;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiServer.shared();
        // The handler is looked up by its class name, which is the key the server uses.
        accounts = api.handler(UcenterHandler.class.getName());
    }

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    @Test
    public void logsInAndRefusesAWrongPassword() {
        Intent intent = new Intent().putExtra("is_normal", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Login errors, including a wrong password, appear in the phone error view.
        TextView error = login.findViewById(R.id.tv_phone_error);

        type(login, R.id.et_phone, "demo");
        type(login, R.id.et_password, "not-the-password");
        login.findViewById(R.id.btn_login).performClick();
        // contentEquals is used because getText returns a CharSequence that may be styled rather
        // than a String.
        await(() -> login.getString(R.string.error_password).contentEquals(error.getText()));
        // A refused password must leave the login screen open.
        assertTrue(!login.isFinishing());

        // demo123 is the password the server holds for the demo user.
        type(login, R.id.et_password, "demo123");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        // 10003 is the result code the login screen sets when this flow succeeds.
        assertEquals(10003, shadowOf(login).getResultCode());
        assertTrue(UserSession.hasLoginUser());
    }

    /**
     * Job 21: a logged-in user opens the authorize link; the session goes to apps that hold the
     * authorize permission, as the sign-in library's screen does, and to no other installed app.
     */
    @Test
    public void authorizeHandsTheSessionOnlyToPermittedApps() throws Exception {
        User user = new User();
        user.setUser_id("7001");
        user.setSid("authorize-session");
        // The saved session's sid is the token the authorize broadcast is expected to carry.
        UserSession.saveUser(user);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.reader";
        // Installing a second package lets a context be created for it below, so a receiver can be
        // registered as another app.
        shadowOf(app.getPackageManager()).installPackage(other);
        List<String> permitted = new ArrayList<>();
        List<String> stranger = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.ixleria.android.authorize");
        // This receiver, in the app's own context, requires the AUTHORIZE permission of whoever
        // sends to it.
        app.registerReceiver(tokensTo(permitted), filter, "com.ixleria.android.permission.AUTHORIZE", null);
        // The other package's receiver requires no permission, so it stays empty only if the
        // broadcast itself is limited to permitted receivers.
        app.createPackageContext(other.packageName, 0).registerReceiver(tokensTo(stranger), filter);

        // The activity is built from a view intent on the authorize link with appId a1, rather
        // than from the Me tab.
        Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kooscheme://com.ixleria.android/authorize?appId=a1"))).setup();
        // Idling delivers the broadcast that the login screen sends while it is set up.
        ShadowLooper.idleMainLooper();
        assertEquals("[authorize-session]", permitted.toString());
        assertEquals("[]", stranger.toString());
    }

    /**
     * Each receiver appends the token extra of every broadcast it gets, so a list's toString shows
     * every delivery in order.
     */
    private static BroadcastReceiver tokensTo(List<String> tokens) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokens.add(intent.getStringExtra("token"));
            }
        };
    }

    /**
     * Jobs 3 and 2: from the Me tab, a new phone registers by code, and after a log out logs in again
     * by code; the Me tab then shows that user.
     */
    @Test
    public void registersByCodeAndLogsInAgainByCode() {
        // A fresh number, so the register step creates a new user.
        String phone = "13900000002";
        LoginActivity login = loginFromTheMeTab();
        login.findViewById(R.id.tv_register).performClick();
        // The intent is used without a class check and taken straight away, so register must start
        // its screen synchronously.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.tv_get_code).performClick();
        // The second argument to codeSentTo selects one of the codes the handler has recorded for
        // that phone; each flow here uses its own value.
        await(() -> accounts.codeSentTo(phone, "4") != null);
        type(register, R.id.et_code, accounts.codeSentTo(phone, "4"));
        register.findViewById(R.id.btn_register).performClick();
        await(register::isFinishing);
        assertEquals(10007, shadowOf(register).getResultCode());
        assertNotNull(api.users().byMobile(phone));

        // Logging out puts the Me tab's log-in prompt back for the second round.
        UserSession.logout();
        login = loginFromTheMeTab();
        type(login, R.id.et_phone, phone);
        // No password is typed, so the login button goes on to the code screen.
        login.findViewById(R.id.btn_login).performClick();
        // login is reassigned above, so this effectively final copy is what the lambda may
        // capture.
        LoginActivity screen = login;
        // peek leaves the intent queued, and getNextStartedActivity on the next line then takes
        // it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        SendEdCodeActivity code = Robolectric.buildActivity(SendEdCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Typing the code alone finishes the screen; no button is pressed.
        type(code, R.id.edit_underline, accounts.codeSentTo(phone, "5"));
        await(code::isFinishing);
        assertEquals(10017, shadowOf(code).getResultCode());
        // The session's user id must be the server's id for that mobile number, not just any
        // logged-in user.
        assertEquals(api.users().byMobile(phone).id, UserSession.getCurrentUser().getUser_id());

        TextView name = meTab().findViewById(R.id.tv_user_name);
        // Traced: 13900000002 shows with its middle four digits masked as 139****0002.
        await(() -> "139****0002".contentEquals(name.getText()));
    }

    /**
     * Job 2, WeChat: WeChat's answer reaches the login screen; an account with no phone goes on to
     * bind one, and logs in once bound; next time it logs in at once.
     */
    @Test
    public void weChatLogInBindsAPhoneThenLogsIn() {
        String phone = "13900000003";
        // the user lets the app read the code's SMS
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.READ_SMS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // WeChat's answer goes to a separate entry activity, and the login screen built above must
        // react to it.
        answerFromWeChat("wx-reader");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toBind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), toBind.getComponent().getClassName());

        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, toBind).setup().get();
        type(bind, R.id.et_phone, phone);
        // The agreement box is ticked before next step is pressed.
        bind.findViewById(R.id.agreeBox).performClick();
        bind.findViewById(R.id.nextStepBtn).performClick();
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(bind).getNextStartedActivity();
        assertEquals(SendEdCodeActivity.class.getName(), toCode.getComponent().getClassName());
        SendEdCodeActivity code = Robolectric.buildActivity(SendEdCodeActivity.class, toCode).setup().get();
        type(code, R.id.edit_underline, accounts.codeSentTo(phone, "bind"));
        await(code::isFinishing);
        assertEquals(10017, shadowOf(code).getResultCode());
        assertEquals(api.users().byMobile(phone).id, UserSession.getCurrentUser().getUser_id());

        UserSession.logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        answerFromWeChat("wx-reader");
        // The phone is now bound, so the same WeChat code logs in and the login screen finishes
        // without opening the bind screen.
        await(again::isFinishing);
        assertEquals(api.users().byMobile(phone).id, UserSession.getCurrentUser().getUser_id());
    }

    /** WeChat, having asked its user, answers the app's entry screen with an auth code. */
    private static void answerFromWeChat(String authCode) {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = authCode;
        // onResp is called directly on a freshly set up entry activity, as WeChat would call it.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
    }

    /**
     * Set by meTab and read by loginFromTheMeTab, so meTab must run first in any flow that uses
     * it.
     */
    private MainActivity main;

    /** The main screen showing the Me tab. */
    private View meTab() {
        // Each call builds a new MainActivity, so the tab reflects the current UserSession.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager_main)).setCurrentItem(1, false);
        // Idling lets the pager create and attach the Me fragment before the fragments are
        // searched.
        ShadowLooper.idleMainLooper();
        // findFirst().get() throws if no MeFragment is attached.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView();
    }

    /** The login screen as the Me tab's log in prompt opens it. */
    private LoginActivity loginFromTheMeTab() {
        meTab().findViewById(R.id.tv_no_login_show).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Building from the recorded intent keeps whatever extras the Me tab's prompt sets.
        return Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
    }

    @Test
    public void resetsAPassword() {
        String phone = "13700000000";
        // The user exists beforehand with an old password, so the final check proves it was
        // replaced.
        api.users().add("forgetful", phone, "old-pass1");
        RetrieveActivity retrieve = Robolectric.buildActivity(RetrieveActivity.class).setup().get();
        type(retrieve, R.id.et_phone, phone);
        retrieve.findViewById(R.id.btn_getCode).performClick();
        await(() -> shadowOf(retrieve).peekNextStartedActivity() != null);

        Intent toCode = shadowOf(retrieve).getNextStartedActivity();
        assertEquals(SendEdCodeActivity.class.getName(), toCode.getComponent().getClassName());
        SendEdCodeActivity codeScreen = Robolectric.buildActivity(SendEdCodeActivity.class, toCode).setup().get();
        type(codeScreen, R.id.edit_underline, accounts.codeSentTo(phone, "2"));
        // A correct code moves on to the new-password screen without any click.
        await(() -> shadowOf(codeScreen).peekNextStartedActivity() != null);

        Intent toPassword = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(NewPasswordActivity.class.getName(), toPassword.getComponent().getClassName());
        NewPasswordActivity newPassword = Robolectric.buildActivity(NewPasswordActivity.class, toPassword).setup().get();
        type(newPassword, R.id.et_password, "fresh-pass1");
        type(newPassword, R.id.et_password_two, "fresh-pass1");
        newPassword.findViewById(R.id.btn_confirm).performClick();
        await(newPassword::isFinishing);

        assertEquals(10013, shadowOf(newPassword).getResultCode());
        // The server's stored password must now be the one typed twice.
        assertEquals("fresh-pass1", api.users().byMobile(phone).password);
    }

    /**
     * setText fires the screen's text listeners; idling then runs any work they post, such as
     * starting a request.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Requests run on a background thread and answer on the main looper, so the looper is run
     * until the condition holds.
     */
    private static void await(BooleanSupplier done) {
        // The deadline is 10 s of wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                // The sleep gives the request's background thread time to post its answer before
                // the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
