package com.dramevel.snslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dramevel.snslib.share.QQShareHandler;
import com.dramevel.snslib.share.QQShareParams;
import com.dramevel.snslib.share.QQShareType;
import com.dramevel.snslib.share.ShareHandler;
import com.dramevel.snslib.share.ShareParams;
import com.dramevel.snslib.share.WeiXinShareHandler;
import com.dramevel.snslib.share.WeiXinShareParams;
import com.dramevel.snslib.share.WeiXinShareType;
import com.dramevel.snslib.share.WeiboShareHandler;
import com.dramevel.snslib.util.ShareType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 14: sharing through snslib, as the share dialog drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareHandlerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void missingClientsAreReportedAndNothingStarts() {
        assertRefused(new WeiXinShareHandler(), new WeiXinShareParams(WeiXinShareType.WEIXIN_FRIENDS, ShareType.SHARE_WEB_PAGE), "尚未安装微信");
        assertRefused(new QQShareHandler(), new QQShareParams(QQShareType.QQ, ShareType.SHARE_WEB_PAGE), "尚未安装QQ客户端");
        assertRefused(new QQShareHandler(), new QQShareParams(QQShareType.QQ_ZONE, ShareType.SHARE_WEB_PAGE), "尚未安装QQ空间客户端");
        assertRefused(new WeiboShareHandler(), new ShareParams(ShareType.SHARE_WEB_PAGE), "尚未安装微博客户端");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installedWeiboGetsTextAndBackupLink() throws Exception {
        ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.ComposerActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(weibo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(weibo, filter);

        ShareParams params = new ShareParams(ShareType.SHARE_WEB_PAGE);
        params.setDescription("Band 7 tips");
        params.setBackupUrl("http://127.0.0.1/page");
        ShareHandler handler = new WeiboShareHandler();
        handler.setAppKey("key");
        handler.setActivity(activity);
        handler.start(params);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals("Band 7 tips http://127.0.0.1/page", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void assertRefused(ShareHandler handler, ShareParams params, String message) {
        params.setTargetUrl("http://127.0.0.1/page");
        params.setTitle("title");
        handler.setAppId("id");
        handler.setActivity(activity);
        try {
            handler.start(params);
            fail("shared without a client");
        } catch (ShareHandler.ShareException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
