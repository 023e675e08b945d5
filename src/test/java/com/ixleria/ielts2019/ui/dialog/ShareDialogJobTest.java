package com.ixleria.ielts2019.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.home.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import start.AppUnderTest;
import stubs.api.ApiServer;

/**
 * Job 14: the Me tab's share row opens the share sheet with the server's share page; without
 * WeChat installed the sheet stays open and says so; copying the link needs no client and puts the
 * page's address on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogJobTest {

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    @BeforeClass
    public static void startApi() throws Exception {
        ApiServer.shared();
    }

    @Test
    public void meTabShareRowOpensTheSheetAndTheLinkIsCopied() throws Exception {
        AppUnderTest.logIn(ApiServer.shared().users().byName("demo"));
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) host.findViewById(R.id.view_pager_main)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        View row = host.findViewById(R.id.ll_share_to_friend);
        // the row shares what the Me menu gives, which the tab loads once it is shown
        Dialog sheet = AppUnderTest.await(() -> {
            row.performClick();
            return ShadowDialog.getLatestDialog();
        });
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.ll_wx).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isShowing());
        assertEquals("尚未安装微信", latestToastText());

        sheet.findViewById(R.id.ll_link).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ApiServer.shared().baseUrl() + "/h5/me/share", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The app's toasts carry their own view; its text is the message. */
    private static String latestToastText() {
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : textIn(view);
    }

    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }
}
