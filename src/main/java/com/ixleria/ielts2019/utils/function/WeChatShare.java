/*
 * Hand-offs to the WeChat app through its SDK: opening it, sharing a page as a mini-program card,
 * asking for a one-time subscription message, and the dialog with a service's WeChat number and
 * QR code.
 */
package com.ixleria.ielts2019.utils.function;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dramevel.snslib.auth.WXAuthManager;
import com.ixleria.ielts2019.ui.WeChatMiniProgramDialog;
import com.ixleria.ielts2019.webview.model.JSShareModel;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShare {

    /** The subscription-message template the app asks users to accept (a setting of the app). */
    public static final String SUBSCRIBE_TEMPLATE_ID = "YOUR_WX_SUBSCRIBE_TEMPLATE_ID";
    /** The original id of the app's mini program (a setting of the app). */
    public static final String MINI_PROGRAM_USER_NAME = "YOUR_WX_MINI_PROGRAM_ID";

    private static IWXAPI api(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WXAuthManager.getAppId(), true);
        api.registerApp(WXAuthManager.getAppId());
        return api;
    }

    public static boolean openWeChat(Activity activity) {
        return openWeChatApp(activity);
    }

    public static boolean openWeChatApp(Context context) {
        return api(context).openWXApp();
    }

    /** Shares the page as a mini-program card to a chat; the page address is the fallback. */
    public static boolean shareMiniProgram(Activity activity, JSShareModel model) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = model.getUrl();
        program.userName = MINI_PROGRAM_USER_NAME;
        program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = model.getTitle();
        message.description = model.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api(activity).sendReq(req);
    }

    /** Asks the user to accept one subscription message for that scene; reserved carries the product. */
    public static boolean subscribeMessage(Context context, int scene, String productId) {
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = scene;
        req.templateID = SUBSCRIBE_TEMPLATE_ID;
        req.reserved = productId;
        return api(context).sendReq(req);
    }

    /** Shows the dialog with a service's name, WeChat number, QR code and remark, and returns it. */
    public static WeChatMiniProgramDialog showMiniProgramDialog(FragmentActivity activity, String customName, String weChatNumber,
                                                                String qrCodeUrl, String remark, String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("MINI_PROGRAM_NAME", customName);
        bundle.putString("WE_CHAT_NUMBER", weChatNumber);
        bundle.putString("QR_CODE_URL", qrCodeUrl);
        bundle.putString("DESCRIPTION", remark);
        bundle.putString("QR_CODE_PRODUCT_ID", productId);
        WeChatMiniProgramDialog dialog = new WeChatMiniProgramDialog();
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "WE_CHAT_MINI_PROGRAM");
        return dialog;
    }
}
