/*
 * Shares a saved picture to WeChat through its SDK: type 1 to a chat, 2 to the moments; type 0 is
 * saving to the gallery, which the page handles itself.
 */
package com.ixleria.ielts2019.utils.function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dramevel.snslib.auth.WXAuthManager;
import com.ixleria.ielts2019.base.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareUtils {

    private static final int THUMB_SIZE = 120;

    public static boolean shareImage(String imagePath, int type) {
        // The whole file is decoded to check that it can be read and to build the thumbnail; a
        // file that cannot be decoded returns false before anything is sent.
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        if (image == null) {
            return false;
        }
        WXImageObject object = new WXImageObject();
        object.imagePath = imagePath;
        WXMediaMessage message = new WXMediaMessage(object);
        // The width is fixed at 120 and the height keeps the aspect ratio with integer division:
        // 1080x1920 gives 120*1920/1080 = 213. Math.max stops a zero width from dividing by zero.
        Bitmap thumb = Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE * image.getHeight() / Math.max(1, image.getWidth()), true);
        message.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix gives each request its own transaction string.
        req.transaction = "image" + System.currentTimeMillis();
        req.message = message;
        // Only type 2 goes to the moments; every other value, 1 included, goes to a chat.
        req.scene = type == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getBaseApplication(), WXAuthManager.getAppId(), true);
        api.registerApp(WXAuthManager.getAppId());
        // The result only says whether the request was handed to WeChat, not whether the user
        // finished sharing.
        return api.sendReq(req);
    }
}
