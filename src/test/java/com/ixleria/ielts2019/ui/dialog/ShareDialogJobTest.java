package com.ixleria.ielts2019.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.webview.model.JSShareModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 14: without WeChat installed the share sheet stays open and says so; copying the link needs
 * no client and puts the page's address on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogJobTest {

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    @Test
    public void weChatMissingKeepsTheSheetAndTheLinkIsCopied() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSShareModel model = new JSShareModel();
        model.setUrl("http://127.0.0.1/h5/courses/1001");
        model.setTitle("课程 1001");
        model.setContent("写作精讲");
        ShareDialog.showShareDialog(host, model, "");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.ll_wx).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isShowing());
        assertEquals("尚未安装微信", latestToastText());

        sheet.findViewById(R.id.ll_link).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(model.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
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
