package com.ixleria.ielts2019.home.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.download.apkdownloader.service.DownloadService;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.home.my.dialog.SelectExamScoreDialog;
import com.ixleria.ielts2019.home.my.myaccount.MyAccountActivity;
import com.ixleria.ielts2019.home.my.onlinconsult.OnlineConsultActivity;
import com.ixleria.ielts2019.home.my.setting.SettingActivity;
import com.ixleria.ielts2019.home.my.userinfo.UserExamTargetActivit;
import com.ixleria.ielts2019.home.my.userinfo.UserInfoActivity;
import com.ixleria.ielts2019.home.my.userinfo.UserInfoInputActivity;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.ApiServer;
import stubs.api.app.AppHandler;
import stubs.api.Users;
import start.AppUnderTest;

/**
 * Job 6: the screens behind the Me tab, each opened from the main screen, show the Me-area
 * stand-in's user and save a change that the stand-in then returns.
 */
@RunWith(RobolectricTestRunner.class)
public class MeScreensJobTest {

    private static int users;

    private ApiServer api;
    private Users.User user;
    private String sid;
    private MainActivity main;

    /** The app reads the stand-in's address when it is created, so the server starts first. */
    @BeforeClass
    public static void startApi() throws Exception {
        ApiServer.shared();
    }

    @Before
    public void logIn() throws Exception {
        api = ApiServer.shared();
        user = api.users().add("learner" + ++users, "1362000000" + users, "learn-pass1");
        sid = AppUnderTest.logIn(user);
    }

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    /** Exam target: the Me tab and the target screen show the stand-in's scores; a new listening score is saved. */
    @Test
    public void examTargetShowsAndSavesTheScores() {
        user.listening = "7";
        user.reading = "7";
        user.writing = "6";
        user.oral = "6";
        user.examTime = "2027-03-20";
        View tab = openMeTab();
        await(() -> "6.5".contentEquals(((TextView) tab.findViewById(R.id.tv_exam_target_scores)).getText()));
        assertEquals("2027-03-20", ((TextView) tab.findViewById(R.id.tv_exam_date)).getText().toString());

        UserExamTargetActivit target = open(tab, R.id.ll_exam_target, UserExamTargetActivit.class);
        TextView scores = target.findViewById(R.id.tv_user_exam_target_scores);
        await(() -> "6.5".contentEquals(scores.getText()));
        assertEquals("2027-03-20", ((TextView) target.findViewById(R.id.tv_user_exam_target_time)).getText().toString());

        scores.performClick();
        SelectExamScoreDialog dialog = (SelectExamScoreDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        assertEquals("7", dialog.getSelectedScores().get(0));
        dragUp(dialog.findViewById(R.id.seletor_1), 2);
        assertEquals("目标分数：7.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_save).performClick();
        await(() -> "8".equals(user.listening));
        await(() -> "7.0".contentEquals(scores.getText()));
        assertEquals("7", user.reading);
    }

    /** Exam date: the 31st of January moved to April, a shorter month, is saved as April 30th. */
    @Test
    public void examDateOnTheLastDayMovesToAShorterMonth() {
        UserExamTargetActivit target = open(openMeTab(), R.id.ll_exam_target, UserExamTargetActivit.class);
        target.findViewById(R.id.tv_user_exam_target_time).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        dragUp(dialog.findViewById(R.id.seletor_1), 1);
        dragUp(dialog.findViewById(R.id.seletor_2), -12);
        dragUp(dialog.findViewById(R.id.seletor_3), 31);
        dragUp(dialog.findViewById(R.id.seletor_2), 3);
        dialog.findViewById(R.id.tv_save).performClick();
        String year = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1) + "年";
        await(() -> (year + "4月30日").equals(user.examTime));
    }

    /** My info: the sex picker opens on the saved sex, so saving it as it opens keeps it. */
    @Test
    public void sexPickerOpensOnTheSavedSex() {
        user.sex = 1;
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        await(() -> "女".contentEquals(((TextView) info.findViewById(R.id.tv_user_sex)).getText()));
        user.sex = 0; // so that the save's write shows
        info.findViewById(R.id.ll_user_sex).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        await(() -> user.sex != 0);
        assertEquals(1, user.sex);
    }

    /** My info's name: a letter typed inside the name is dropped and the name around it stays. */
    @Test
    public void letterTypedInsideTheNameIsDropped() {
        Intent edit = new Intent().putExtra("type", 1).putExtra("content", "张三丰");
        TextView name = Robolectric.buildActivity(UserInfoInputActivity.class, edit).setup().get().findViewById(R.id.et_content);
        name.getEditableText().insert(1, "a");
        assertEquals("张三丰", name.getText().toString());
    }

    /**
     * Settings: the stand-in's phone and binding show; unbinding WeChat is saved; the version row
     * shows the app's version; the release the stand-in publishes is marked in that row, offered,
     * downloaded and installed; log out ends the session.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void settingsShowBindingsUnbindCheckUpdateAndLogOut() {
        user.mobile = "13955556666";
        user.bindings.put("WeiXin", "reader-wx");
        AppHandler app = api.handler("stubs.api.app.AppHandler");
        app.release(90512, "9.5.12", "新版本: 设置页检查更新", 1);
        View tab = openMeTab();

        SettingActivity settings = open(tab, R.id.ll_setting, SettingActivity.class);
        TextView wechat = settings.findViewById(R.id.tv_wechat);
        await(() -> "reader-wx".contentEquals(wechat.getText()));
        assertTrue("loading the bindings logged the user out", UserSession.hasLoginUser());

        settings.findViewById(R.id.ll_wechat).performClick();
        await(() -> user.bindings.isEmpty());
        await(() -> "未绑定".contentEquals(wechat.getText()));
        TextView phone = settings.findViewById(R.id.tv_phone);
        await(() -> "13955556666".contentEquals(phone.getText()));
        assertTrue("the phone shows", phone.getHeight() > 0);

        // the version row shows the app's version, and the dot of a newer release once one is found
        android.view.ViewGroup version = settings.findViewById(R.id.ll_version);
        version.requestRectangleOnScreen(new android.graphics.Rect(0, 0, version.getWidth(), version.getHeight()), true);
        ShadowLooper.idleMainLooper();
        TextView versionName = settings.findViewById(R.id.tv_version_name);
        assertTrue(AppUnderTest.onScreen(versionName) && versionName.getParent() == version);
        assertEquals(com.ixleria.ielts2019.BuildConfig.VERSION_NAME, versionName.getText().toString());
        version.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        View newVersion = settings.findViewById(R.id.v_is_have_new_version);
        assertTrue(newVersion.isShown() && newVersion.getParent() == version);
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本: 设置页检查更新", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // the app's update path downloads the apk and opens the installer with it
        android.app.Application context = settings.getApplication();
        shadowOf(context).setComponentNameAndServiceForBindService(new android.content.ComponentName(context, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent()));
        offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(context).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(app.file(AppHandler.apkPath("9.5.12")), readAll(context, install[0].getData()));

        settings.findViewById(R.id.ll_logout).performClick();
        assertFalse(UserSession.hasLoginUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        await(() -> api.users().session(sid) == null);
    }

    /** Settings: mobile-network downloads, once turned on, show on when settings open again. */
    @Test
    public void settingsShowMobileDownloadsStillOn() {
        View tab = openMeTab();
        ((android.widget.Checkable) open(tab, R.id.ll_setting, SettingActivity.class).findViewById(R.id.btn_wifi_download)).setChecked(true);
        assertTrue(((android.widget.Checkable) open(tab, R.id.ll_setting, SettingActivity.class).findViewById(R.id.btn_wifi_download)).isChecked());
    }

    /**
     * My account: nothing in the program opens it (the Me tab's account row opens my courses), so
     * it starts by its manifest entry; it lists the stand-in's accounts and a balance the stand-in
     * changes shows on reload.
     */
    @Test
    public void myAccountListsTheAccounts() {
        user.accounts.get(0)[1] = "120";
        openMeTab();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(main, MyAccountActivity.class)).setup().get();
        RecyclerView accounts = account.findViewById(R.id.rv_account);
        RecyclerView cards = account.findViewById(R.id.rv_card_account);
        await(() -> rowText(accounts, 0, R.id.tv_account_balance).equals("余额 120"));
        assertEquals("学习币", rowText(accounts, 0, R.id.tv_account_name));
        assertEquals(3, accounts.getAdapter().getItemCount());
        assertEquals("会员卡", rowText(cards, 0, R.id.tv_account_name));

        user.accounts.get(2)[1] = "2";
        account.findViewById(R.id.btn_reload).performClick();
        await(() -> rowText(accounts, 2, R.id.tv_account_balance).equals("2 张"));
    }

    /**
     * Online consult: nothing in the program opens it, so it starts by its manifest entry, with
     * the consult address pointed at this machine; it loads that page and copies the user's
     * device summary.
     */
    @Test
    public void onlineConsultLoadsThePageAndCopiesTheUser() {
        openMeTab();
        String page = api.baseUrl() + "/h5/consult";
        SessionUtils.setH5AskUrl(page);
        OnlineConsultActivity consult = Robolectric.buildActivity(OnlineConsultActivity.class,
                new Intent(main, OnlineConsultActivity.class)).setup().get();
        assertEquals(page, shadowOf(systemWebView(consult.findViewById(R.id.webView))).getLastLoadedUrl());

        consult.findViewById(R.id.tv_subtitle).performClick();
        ClipboardManager clipboard = (ClipboardManager) consult.getSystemService(Context.CLIPBOARD_SERVICE);
        await(clipboard::hasPrimaryClip);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("用户名:" + user.userName + "\n"));
    }

    /** The main screen with the Me tab shown: it has loaded the stand-in's user. */
    private View openMeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager_main);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        View tab = me.getView();
        await(() -> user.userName.contentEquals(((TextView) tab.findViewById(R.id.tv_user_name)).getText()));
        return tab;
    }

    /** Taps a row of the Me tab and opens the screen that it starts. */
    private <T extends Activity> T open(View tab, int row, Class<T> screen) {
        tab.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The system web view that the X5 view draws with. */
    private static android.webkit.WebView systemWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static byte[] readAll(android.content.Context context, android.net.Uri uri) {
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String rowText(RecyclerView list, int row, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Drags a picker wheel up by whole rows, as a finger would. */
    private static void dragUp(View picker, int rows) {
        float row = picker.getHeight() / (float) (int) ReflectionHelpers.getField(picker, "visibleItemCount");
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row * 4, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, row * (4 - rows), 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, row * (4 - rows), 0));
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
