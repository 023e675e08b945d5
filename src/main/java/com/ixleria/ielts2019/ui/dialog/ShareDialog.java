/*
 * Shows a bottom-sheet share menu with six targets and turns the user's pick into one outgoing
 * share. Each showShareDialog overload inflates the same layout, wraps it in a ShareDialog, sizes
 * it to the screen width and attaches one click listener per target. A WeChat, Weibo or QQ button
 * first checks that the client is installed; if it is, the listener closes the menu, fills a
 * ShareParams and hands it to the matching ShareHandler. The link button copies the URL to the
 * clipboard, and cancel only closes the menu. The second overload also reports shares to
 * MainActivity and forwards dismissals to the caller.
 */
package com.ixleria.ielts2019.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.snslib.share.QQShareType;
import com.dramevel.snslib.share.WeiXinShareType;
import com.dramevel.snslib.share.QQShareParams;
import com.dramevel.snslib.share.QQShareHandler;
import com.dramevel.snslib.share.ShareParams;
import com.dramevel.snslib.share.ShareHandler;
import com.dramevel.snslib.share.WeiboShareHandler;
import com.dramevel.snslib.share.WeiXinShareParams;
import com.dramevel.snslib.share.WeiXinShareHandler;
import com.dramevel.snslib.util.ShareType;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.AppInstallChecker;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.WeChatShare;
import com.ixleria.ielts2019.webview.model.JSShareContentModel;
import com.ixleria.ielts2019.webview.model.JSShareModel;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Instances are only made by the private constructor inside the two static showShareDialog
 * methods, so callers never hold a ShareDialog; each call builds a new one.
 */
public class ShareDialog extends Dialog {
    private static final String TAG = "ShareDialog";
    private Dialog dialog;
    private View dialogView;
    private LinearLayout popListView;
    private RelativeLayout ll_up;

    /**
     * Applies the style given by the caller, sets the layout as content, lets a touch outside the
     * window close the dialog, and centres the window. The width and height arguments are not read
     * here, because the size is set later on the Window.
     */
    private ShareDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        AppMethodBeat.i(54144);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        this.setCanceledOnTouchOutside(true);
        wl.gravity = Gravity.CENTER;
        // A transparent window background means only the inflated layout's own drawables are
        // visible, with no default dialog frame behind them.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(wl);
        AppMethodBeat.o(54144);
    }

    /**
     * 分享对话框     */
    public static void showShareDialog(final Activity mActivity, final JSShareModel model,final String shareImage) {
        // Serves JSShareModel content. A non-empty shareImage is used as the image for every
        // target except the clipboard link, and WeChat chat can go out as a mini program instead
        // of a web page.
        AppMethodBeat.i(54145);
        View mview = LayoutInflater.from(mActivity).inflate(R.layout.layout_share_dialog, null);
        final Dialog dialog = new ShareDialog(mActivity, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mview, R.style.loading_dialog);
        Window window = dialog.getWindow();
        // Sets the same view again with explicit MATCH_PARENT by WRAP_CONTENT params, replacing
        // the plain setContentView call made in the constructor.
        dialog.setContentView(mview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        window.setWindowAnimations(R.style.dialog_style);
        // The window is made exactly as wide as the screen and only as tall as the menu, so the
        // sheet spans edge to edge.
        window.setLayout(AppUtils.getScreenWidth(mActivity), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        VdsAgent.showDialog(dialog);
        // Bottom gravity overrides the CENTER gravity set in the constructor, so the menu sits at
        // the foot of the screen.
        window.setGravity(Gravity.BOTTOM);
        // Every id looked up here must exist in layout_share_dialog. A missing one returns null
        // and the setOnClickListener call below would then throw.
        LinearLayout wx_friend = mview.findViewById(R.id.ll_wx_friend);//朋友圈
        LinearLayout wx = mview.findViewById(R.id.ll_wx);//微信
        LinearLayout sina = mview.findViewById(R.id.ll_wb);
        LinearLayout qq_friend = mview.findViewById(R.id.ll_qzone);//qq空间
        LinearLayout ll_qq = mview.findViewById(R.id.ll_qq);//qq
        LinearLayout ll_share_link = mview.findViewById(R.id.ll_link);//分享连接
        Button btn_cancel = mview.findViewById(R.id.btn_cancel);

        dialog.setCanceledOnTouchOutside(true);
        wx_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54163);
                VdsAgent.onClick(this, v);
                // The install check comes before dismiss. If the client is missing, the menu stays
                // open and a toast explains why, so the user can pick another target.
                if (AppInstallChecker.isWeChatInstalled(dialog.getContext())) {
                    dialog.dismiss();
                    try {
                        // WEIXIN_FRIENDS with SHARE_WEB_PAGE sends a link card to the WeChat
                        // Moments feed rather than to a chat.
                        ShareParams shareParams = new WeiXinShareParams(WeiXinShareType.WEIXIN_FRIENDS, ShareType.SHARE_WEB_PAGE);
                        shareParams.setTargetUrl(model.getUrl());
                        shareParams.setImageUrl(shareImage);
                        // TextUtils.isEmpty treats both null and "" as empty, so a page with no
                        // title uses its content as the title. For example, title "" and content
                        // "Band 7 tips" gives the title "Band 7 tips".
                        if (TextUtils.isEmpty(model.getTitle())) {
                            shareParams.setTitle(model.getContent());
                        } else {
                            shareParams.setTitle(model.getTitle());
                        }
                        shareParams.setDescription(model.getContent());
                        // The thumbnail is a fixed image and does not depend on the model.
                        shareParams.setThumbUrl("https://cdn.example/static/img/ielts.png");
                        ShareHandler shareHandler = new WeiXinShareHandler();
                        // The handler needs its app id and the host activity before start(); start
                        // receives the finished params.
                        shareHandler.setAppId("YOUR_WEIXIN_APP_ID");//WEIXIN_APPID
                        shareHandler.setActivity(mActivity);
                        shareHandler.start(shareParams);
                    } catch (Exception e) {
                    }
                } else {
                    BaseApplication.toast("尚未安装微信");
                }
                AppMethodBeat.o(54163);
            }

        });
        wx.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54184);
                VdsAgent.onClick(this, v);
                if (AppInstallChecker.isWeChatInstalled(dialog.getContext())) {
                    dialog.dismiss();
                    try {
                        // Only the exact value 1 takes the mini-program path through WeChatShare.
                        // Any other value, 0 included, sends an ordinary web-page card to a chat.
                        if(model.getIsMiniProgram()==1){
                            WeChatShare.shareMiniProgram(mActivity,model);
                        }else {
                            ShareParams shareParams = new WeiXinShareParams(WeiXinShareType.WEIXIN, ShareType.SHARE_WEB_PAGE);
                            shareParams.setTargetUrl(model.getUrl());
                            shareParams.setImageUrl(shareImage);
                            if (TextUtils.isEmpty(model.getTitle())) {
                                shareParams.setTitle(model.getContent());
                            } else {
                                shareParams.setTitle(model.getTitle());
                            }
                            shareParams.setDescription(model.getContent());
                            shareParams.setThumbUrl("https://cdn.example/static/img/ielts.png");
                            ShareHandler shareHandler = new WeiXinShareHandler();
                            shareHandler.setAppId("YOUR_WEIXIN_APP_ID");//WEIXIN_APPID
                            shareHandler.setActivity(mActivity);
                            shareHandler.start(shareParams);
                        }
                    } catch (Exception e) {
                        // Only the exception message is logged; the user sees nothing, and the
                        // menu is already closed.
                        Logger.logError(TAG, e.getMessage());
                    }

                } else {
                    BaseApplication.toast("尚未安装微信");
                }
                AppMethodBeat.o(54184);
            }
        });

        sina.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54162);
                VdsAgent.onClick(this, v);
                // Weibo has its own install check and its own not-installed toast text.
                if (AppInstallChecker.isWeiboInstalled(dialog.getContext())) {
                    dialog.dismiss();
                    try {
                        // Weibo uses the base ShareParams with only a share type and no target
                        // type. It carries a bitmap of the launcher icon, and the page URL goes in
                        // as the backup URL rather than the target URL.
                        ShareParams shareParams = new ShareParams(ShareType.SHARE_WEB_PAGE);
                        shareParams.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.app_launcher));
                        shareParams.setImageUrl(shareImage);
                        // No title is set for Weibo; the model's content becomes the post text.
                        shareParams.setDescription(model.getContent());
                        shareParams.setBackupUrl(model.getUrl());
                        ShareHandler shareHandler = new WeiboShareHandler();
                        // Weibo is configured with an app key, unlike the WeChat and QQ handlers,
                        // which take an app id.
                        shareHandler.setAppKey("YOUR_WEIBO_APP_KEY");
                        shareHandler.setActivity(mActivity);
                        shareHandler.start(shareParams);
                    } catch (Exception e) {
                        // Here the exception message is shown to the user as a toast.
                        BaseApplication.toast(e.getMessage());
                    }
                } else {
                    BaseApplication.toast("尚未安装微博客户端");
                }
                AppMethodBeat.o(54162);
            }
        });

        qq_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54170);
                VdsAgent.onClick(this, v);
                // Both QQ buttons share one install check; QQ_ZONE posts to the QQ Zone feed.
                if (AppInstallChecker.isQqInstalled(dialog.getContext())) {
                    dialog.dismiss();
                    try {
                        ShareParams shareParams = new QQShareParams(QQShareType.QQ_ZONE, ShareType.SHARE_WEB_PAGE);
                        shareParams.setTargetUrl(model.getUrl());
                        shareParams.setImageUrl(shareImage);
                        // Unlike the WeChat branches, the QQ title always comes from the content,
                        // with no fallback logic, so title and description are the same text.
                        shareParams.setTitle(model.getContent());
                        shareParams.setDescription(model.getContent());
                        shareParams.setThumbUrl("https://cdn.example/static/img/ielts.png");
                        ShareHandler shareHandler = new QQShareHandler();
                        shareHandler.setAppId("YOUR_QQ_APP_ID");
                        shareHandler.setActivity(mActivity);
                        shareHandler.start(shareParams);
                    } catch (Exception e) {
                    }
                } else {
                    BaseApplication.toast("尚未安装QQ客户端");
                }
                AppMethodBeat.o(54170);
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54147);
                VdsAgent.onClick(this, v);
                if (AppInstallChecker.isQqInstalled(dialog.getContext())) {
                    dialog.dismiss();
                    try {
                        // QQ targets a QQ chat. The params are otherwise identical to the QQ Zone
                        // branch above.
                        ShareParams shareParams = new QQShareParams(QQShareType.QQ, ShareType.SHARE_WEB_PAGE);
                        shareParams.setTargetUrl(model.getUrl());
                        shareParams.setImageUrl(shareImage);
                        shareParams.setTitle(model.getContent());
                        shareParams.setDescription(model.getContent());
                        shareParams.setThumbUrl("https://cdn.example/static/img/ielts.png");
                        ShareHandler shareHandler = new QQShareHandler();
                        shareHandler.setAppId("YOUR_QQ_APP_ID");
                        shareHandler.setActivity(mActivity);
                        shareHandler.start(shareParams);
                    } catch (Exception e) {
                    }
                } else {
                    BaseApplication.toast("尚未安装QQ客户端");
                }
                AppMethodBeat.o(54147);
            }
        });
        // Copying the link needs no installed client, so the menu closes unconditionally.
        ll_share_link.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54165);
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                try {
                    // The system clipboard service is fetched from the activity.
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData data = ClipData.newPlainText("Label", model.getUrl());
                    // The success toast appears only when a clipboard manager was obtained and the
                    // clip was set; otherwise the tap just closes the menu.
                    if (cm != null) {
                        cm.setPrimaryClip(data);
                        BaseApplication.toast("链接复制成功，快去分享吧");
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage());
                    BaseApplication.toast("链接复制失败");
                }
                AppMethodBeat.o(54165);
            }
        });
        // Cancel only closes the menu and shares nothing.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54150);
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                AppMethodBeat.o(54150);
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
        AppMethodBeat.o(54145);
    }


    /**
     * Serves JSShareContentModel content. Image URLs are always the fixed image, there is no
     * mini-program path and no title fallback, and each share first reports to MainActivity.
     */
    public static void showShareDialog(final Activity mActivity, final JSShareContentModel model, final DialogInterface.OnDismissListener dismissListener) {
        AppMethodBeat.i(54146);
        View mview = LayoutInflater.from(mActivity).inflate(R.layout.layout_share_dialog, null);
        // The dialog is built exactly as in the first overload, so the layout, size and bottom
        // placement match.
        final Dialog dialog = new ShareDialog(mActivity, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mview, R.style.loading_dialog);
        Window window = dialog.getWindow();
        dialog.setContentView(mview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        window.setWindowAnimations(R.style.dialog_style);
        window.setLayout(AppUtils.getScreenWidth(mActivity), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        VdsAgent.showDialog(dialog);
        window.setGravity(Gravity.BOTTOM);
        LinearLayout wx_friend = mview.findViewById(R.id.ll_wx_friend);//朋友圈
        LinearLayout wx = mview.findViewById(R.id.ll_wx);//微信
        LinearLayout sina = mview.findViewById(R.id.ll_wb);
        LinearLayout qq_friend = mview.findViewById(R.id.ll_qzone);//qq空间
        LinearLayout ll_qq = mview.findViewById(R.id.ll_qq);//qq
        LinearLayout ll_share_link = mview.findViewById(R.id.ll_link);//分享连接
        Button btn_cancel = mview.findViewById(R.id.btn_cancel);

        dialog.setCanceledOnTouchOutside(true);
        // Dismiss fires on every close path: any share button, the link button, cancel and a touch
        // outside. The wrapper lets the caller pass null and still forwards each dismissal when a
        // listener was given.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppMethodBeat.i(54130);
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                AppMethodBeat.o(54130);
            }
        });
        wx_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54140);
                VdsAgent.onClick(this, v);
                if (AppInstallChecker.isWeChatInstalled(dialog.getContext())) {
                    // The report runs only when the host is a MainActivity, which also rules out
                    // null, and only after the install check passes. In this branch it runs before
                    // dismiss; the other branches dismiss first.
                    if (null != mActivity && mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).updateGrowthValue("appfx", "", "", "", "", "", "", "", "");
                    }
                    dialog.dismiss();
                    try {
                        ShareParams shareParams = new WeiXinShareParams(WeiXinShareType.WEIXIN_FRIENDS, ShareType.SHARE_WEB_PAGE);
                        shareParams.setTargetUrl(model.getShareUrl());
                        // Both the image and the thumbnail are the fixed image, not a per-call
                        // image.
                        shareParams.setImageUrl("https://cdn.example/static/img/ielts.png");
                        // The title is taken as given; if getShareTitle() returns empty, no
                        // content is put in its place.
                        shareParams.setTitle(model.getShareTitle());
                        shareParams.setDescription(model.getShareContent());
                        shareParams.setThumbUrl("https://cdn.example/static/img/ielts.png");
                        ShareHandler shareHandler = new WeiXinShareHandler();
                        shareHandler.setAppId("YOUR_WEIXIN_APP_ID");//WEIXIN_APPID
                        shareHandler.setActivity(mActivity);
                        shareHandler.start(shareParams);
                    } catch (Exception e) {
                    }
                } else {
                    BaseApplication.toast("尚未安装微信");
                }
                AppMethodBeat.o(54140);
            }

        });
        wx.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54166);
                VdsAgent.onClick(this, v);
                if (AppInstallChecker.isWeChatInstalled(dialog.getContext())) {
                    dialog.dismiss();
                    if (null != mActivity && mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).updateGrowthValue("appfx", "", "", "", "", "", "", "", "");
                    }
                    try {
                        // WEIXIN sends a web-page card to a WeChat chat, with the same fields as
                        // the Moments branch above.
                        ShareParams shareParams = new WeiXinShareParams(WeiXinShareType.WEIXIN, ShareType.SHARE_WEB_PAGE);
                        shareParams.setTargetUrl(model.getShareUrl());
                        shareParams.setImageUrl("https://cdn.example/static/img/ielts.png");
                        shareParams.setTitle(model.getShareTitle());
                        shareParams.setDescription(model.getShareContent());
                        shareParams.setThumbUrl("https://cdn.example/static/img/ielts.png");
                        ShareHandler shareHandler = new WeiXinShareHandler();
                        shareHandler.setAppId("YOUR_WEIXIN_APP_ID");//WEIXIN_APPID
                        shareHandler.setActivity(mActivity);
                        shareHandler.start(shareParams);
                    } catch (Exception e) {
                    }
                } else {
                    BaseApplication.toast("尚未安装微信");
                }
                AppMethodBeat.o(54166);
            }
        });

        sina.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54153);
                VdsAgent.onClick(this, v);
                if (AppInstallChecker.isWeiboInstalled(dialog.getContext())) {
                    dialog.dismiss();
                    if (null != mActivity && mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).updateGrowthValue("appfx", "", "", "", "", "", "", "", "");
                    }
                    try {
                        ShareParams shareParams = new ShareParams(ShareType.SHARE_WEB_PAGE);
                        // The Weibo bitmap is again the launcher icon, decoded from resources on
                        // each tap.
                        shareParams.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.app_launcher));
                        shareParams.setImageUrl("https://cdn.example/static/img/ielts.png");
                        // For Weibo the post text is the share title, whereas the WeChat and QQ
                        // branches use getShareContent() as the description.
                        shareParams.setDescription(model.getShareTitle());
                        // The share URL goes in as the backup URL, matching the Weibo branch of
                        // the first overload.
                        shareParams.setBackupUrl(model.getShareUrl());
                        ShareHandler shareHandler = new WeiboShareHandler();
                        shareHandler.setAppKey("YOUR_WEIBO_APP_KEY");
                        shareHandler.setActivity(mActivity);
                        shareHandler.start(shareParams);
                    } catch (Exception e) {
                    }
                } else {
                    BaseApplication.toast("尚未安装微博客户端");
                }
                AppMethodBeat.o(54153);
            }
        });

        qq_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54167);
                VdsAgent.onClick(this, v);
                if (AppInstallChecker.isQqInstalled(dialog.getContext())) {
                    // Here dismiss and the growth report sit inside the try, so an exception from
                    // either is caught together with share failures.
                    try {
                        dialog.dismiss();
                        if (null != mActivity && mActivity instanceof MainActivity) {
                            ((MainActivity) mActivity).updateGrowthValue("appfx", "", "", "", "", "", "", "", "");
                        }
                        ShareParams shareParams = new QQShareParams(QQShareType.QQ_ZONE, ShareType.SHARE_WEB_PAGE);
                        shareParams.setTargetUrl(model.getShareUrl());
                        shareParams.setImageUrl("https://cdn.example/static/img/ielts.png");
                        // The QQ title comes from getShareTitle(), unlike the first overload,
                        // which uses the content for both title and description.
                        shareParams.setTitle(model.getShareTitle());
                        shareParams.setDescription(model.getShareContent());
                        shareParams.setThumbUrl("https://cdn.example/static/img/ielts.png");
                        ShareHandler shareHandler = new QQShareHandler();
                        shareHandler.setAppId("YOUR_QQ_APP_ID");
                        shareHandler.setActivity(mActivity);
                        shareHandler.start(shareParams);
                    } catch (Exception e) {
                    }
                } else {
                    BaseApplication.toast("尚未安装QQ客户端");
                }

                AppMethodBeat.o(54167);
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54142);
                VdsAgent.onClick(this, v);
                if (AppInstallChecker.isQqInstalled(dialog.getContext())) {
                    dialog.dismiss();
                    if (null != mActivity && mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).updateGrowthValue("appfx", "", "", "", "", "", "", "", "");
                    }
                    try {
                        // QQ chat target; the fields match the QQ Zone branch above.
                        ShareParams shareParams = new QQShareParams(QQShareType.QQ, ShareType.SHARE_WEB_PAGE);
                        shareParams.setTargetUrl(model.getShareUrl());
                        shareParams.setImageUrl("https://cdn.example/static/img/ielts.png");
                        shareParams.setTitle(model.getShareTitle());
                        shareParams.setDescription(model.getShareContent());
                        shareParams.setThumbUrl("https://cdn.example/static/img/ielts.png");
                        ShareHandler shareHandler = new QQShareHandler();
                        shareHandler.setAppId("YOUR_QQ_APP_ID");
                        shareHandler.setActivity(mActivity);
                        shareHandler.start(shareParams);
                    } catch (Exception e) {
                    }
                } else {
                    BaseApplication.toast("尚未安装QQ客户端");
                }
                AppMethodBeat.o(54142);
            }
        });
        ll_share_link.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54183);
                VdsAgent.onClick(this, v);
                // The link button reports to MainActivity even though no client is involved, so a
                // copy counts the same as a share.
                dialog.dismiss();
                if (null != mActivity && mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).updateGrowthValue("appfx", "", "", "", "", "", "", "", "");
                }
                try {
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData data = ClipData.newPlainText("Label", model.getShareUrl());
                    // As in the first overload, the confirmation toast is shown only after the
                    // clip was actually set.
                    if (cm != null) {
                        cm.setPrimaryClip(data);
                        BaseApplication.toast("链接复制成功，快去分享吧");
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage());
                    BaseApplication.toast("链接复制失败");
                }
                AppMethodBeat.o(54183);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54155);
                VdsAgent.onClick(this, v);
                // This dismiss still triggers the OnDismissListener above, so the caller hears
                // about a cancel as well.
                dialog.dismiss();
                AppMethodBeat.o(54155);
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
        AppMethodBeat.o(54146);
    }
}
