package com.ixleria.ielts2019.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.ucenter.login.SendEdCodeActivity;
import com.ixleria.ielts2019.ucenter.register.RegisterActivity;
import com.ixleria.ielts2019.ucenter.retrieve.NewPasswordActivity;
import com.ixleria.ielts2019.ucenter.retrieve.RetrieveActivity;
import com.ixleria.ielts2019.utils.function.UserSession;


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
        TextView error = login.findViewById(R.id.tv_phone_error);

        type(login, R.id.et_phone, "demo");
        type(login, R.id.et_password, "not-the-password");
        login.findViewById(R.id.btn_login).performClick();
        await(() -> login.getString(R.string.error_password).contentEquals(error.getText()));
        assertTrue(!login.isFinishing());

        type(login, R.id.et_password, "demo123");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertEquals(10003, shadowOf(login).getResultCode());
        assertTrue(UserSession.hasLoginUser());
    }

    @Test
    public void registersANewUser() {
        Intent intent = new Intent().putExtra("fParam", "s");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String phone = "13900000002";

        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.tv_get_code).performClick();
        await(() -> accounts.codeSentTo(phone, "4") != null);
        type(register, R.id.et_code, accounts.codeSentTo(phone, "4"));
        register.findViewById(R.id.btn_register).performClick();
        await(register::isFinishing);

        assertEquals(10007, shadowOf(register).getResultCode());
        assertNotNull(api.users().byMobile(phone));
    }

    @Test
    public void resetsAPassword() {
        String phone = "13700000000";
        api.users().add("forgetful", phone, "old-pass1");
        RetrieveActivity retrieve = Robolectric.buildActivity(RetrieveActivity.class).setup().get();
        type(retrieve, R.id.et_phone, phone);
        retrieve.findViewById(R.id.btn_getCode).performClick();
        await(() -> shadowOf(retrieve).peekNextStartedActivity() != null);

        Intent toCode = shadowOf(retrieve).getNextStartedActivity();
        assertEquals(SendEdCodeActivity.class.getName(), toCode.getComponent().getClassName());
        SendEdCodeActivity codeScreen = Robolectric.buildActivity(SendEdCodeActivity.class, toCode).setup().get();
        type(codeScreen, R.id.edit_underline, accounts.codeSentTo(phone, "2"));
        await(() -> shadowOf(codeScreen).peekNextStartedActivity() != null);

        Intent toPassword = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(NewPasswordActivity.class.getName(), toPassword.getComponent().getClassName());
        NewPasswordActivity newPassword = Robolectric.buildActivity(NewPasswordActivity.class, toPassword).setup().get();
        type(newPassword, R.id.et_password, "fresh-pass1");
        type(newPassword, R.id.et_password_two, "fresh-pass1");
        newPassword.findViewById(R.id.btn_confirm).performClick();
        await(newPassword::isFinishing);

        assertEquals(10013, shadowOf(newPassword).getResultCode());
        assertEquals("fresh-pass1", api.users().byMobile(phone).password);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Requests run on a background thread and answer on the main looper, so the looper is run
     * until the condition holds.
     */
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
