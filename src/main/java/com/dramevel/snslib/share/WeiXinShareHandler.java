/*
 * Shares a web page card to a WeChat chat or to Moments through the WeChat open SDK.
 */
package com.dramevel.snslib.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeiXinShareHandler extends ShareHandler {

    /** WeChat refuses thumbnails over 32 KB. */
    private static final int THUMB_SIDE = 120;

    @Override
    public void start(ShareParams params) throws ShareException {
        // activity and appId must be set on the handler before start is called.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        // The check comes before registering, so a missing WeChat client raises a ShareException
        // whose message can be shown to the user.
        if (!api.isWXAppInstalled()) {
            throw new ShareException("尚未安装微信");
        }
        api.registerApp(appId);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = params.getTargetUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = params.getTitle();
        message.description = params.getDescription();
        if (params.getBitmap() != null) {
            // The bitmap is scaled to a 120 by 120 square whatever its aspect ratio, so a
            // non-square image is stretched.
            Bitmap thumb = Bitmap.createScaledBitmap(params.getBitmap(), THUMB_SIDE, THUMB_SIDE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 85 keeps the thumbnail bytes small.
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The send time in milliseconds gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Moments is used only for WeiXinShareParams whose target is WEIXIN_FRIENDS; plain
        // ShareParams, or a WEIXIN target, go to a chat.
        boolean moments = params instanceof WeiXinShareParams
                && ((WeiXinShareParams) params).getTarget() == WeiXinShareType.WEIXIN_FRIENDS;
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // When the SDK reports that it could not send, the caller gets a ShareException.
        if (!api.sendReq(req)) {
            throw new ShareException("分享未完成");
        }
    }
}
