/*
 * Posts the description and the backup link to Weibo.
 */
package com.dramevel.snslib.share;

public class WeiboShareHandler extends IntentShareHandler {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    @Override
    public void start(ShareParams params) throws ShareException {
        send(WEIBO_PACKAGE, params.getTitle(), join(params.getDescription(), params.getBackupUrl()),
                "尚未安装微博客户端");
    }
}
