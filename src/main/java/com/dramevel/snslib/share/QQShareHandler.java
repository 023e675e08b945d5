/*
 * Shares a link with its title and description to a QQ chat or to QQ Zone.
 */
package com.dramevel.snslib.share;

public class QQShareHandler extends IntentShareHandler {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QZONE_PACKAGE = "com.qzone";

    @Override
    public void start(ShareParams params) throws ShareException {
        boolean zone = params instanceof QQShareParams
                && ((QQShareParams) params).getTarget() == QQShareType.QQ_ZONE;
        send(zone ? QZONE_PACKAGE : QQ_PACKAGE, params.getTitle(),
                join(params.getDescription(), params.getTargetUrl()),
                zone ? "尚未安装QQ空间客户端" : "尚未安装QQ客户端");
    }
}
