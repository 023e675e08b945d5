/*
 * Drives the settings screen. initView fills each switch and row from SessionUtils and UserSession
 * and starts a silent update check. onResume redraws the user's phone and bindings and asks
 * SafeBindPresenter to reload them, and onViewClicked routes each row tap. Update results come
 * back through handleMessage, where the invokeType carried in arg1 tells the silent check apart
 * from one the user asked for. Account rows are shown only while someone is logged in. Both
 * presenters are attached in initData and detached in onDestroy, so they are tied to this activity
 * only between those two calls.
 */
package com.ixleria.ielts2019.home.my.setting;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.BuildConfig;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.download.apkdownloader.UpdateManager;
import com.ixleria.ielts2019.download.apkdownloader.entity.UpdateEntity;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.changephone.PhoneBindActivity;
import com.ixleria.ielts2019.home.my.changepwd.ChangePwdActivity;
import com.ixleria.ielts2019.home.my.mysafe.SafeBindPresenter;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.netease.NeteaseActivity;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixleria.ielts2019.utils.function.ApiConfig;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.webview.WebViewActivity;
import com.ixleria.logs.LogActivity;

import java.io.File;
import java.util.Locale;

/**
 * Settings: network switches, study hint, account safety (password, phone, third-party
 * bindings), network diagnosis, logs, cache, version check and log out. Views and clicks are
 * bound by SettingActivity_ViewBinding.
 */
public class SettingActivity extends BaseAutoSizeActivity {

    /** invokeType of an update check the user started by tapping the version row. */
    private static final int CHECK_BY_USER = 1;

    TextView toolbarTitle;
    Toolbar commonToolbar;
    SwitchButton btnWifiPlay;
    SwitchButton btnWifiDownload;
    SwitchButton btnStudyHint;
    SwitchButton btnDownloadSwitch;
    TextView tvStudyHintTime;
    LinearLayout llStudyHintTime;
    LinearLayout llPwd;
    TextView tvPhone;
    LinearLayout llPhone;
    LinearLayout layoutAccountSafe;
    TextView tvWechat;
    LinearLayout llWechat;
    TextView tvSina;
    LinearLayout llSina;
    TextView tvQq;
    LinearLayout llQq;
    TextView tvBaidu;
    LinearLayout llBaidu;
    LinearLayout layoutAccountBind;
    LinearLayout llNetDiagnose;
    LinearLayout llLogInfo;
    TextView tvVersionName;
    LinearLayout llVersion;
    LinearLayout llDebugGroup;
    LinearLayout llDeveloper;
    TextView tvOtherSetting;
    View vIsHaveNewVersion;
    TextView tvLogout;
    LinearLayout llLogout;
    LinearLayout llClearCache;
    TextView mTvCleanCache;
    LinearLayout llStopUser;

    /**
     * SettingPresenterImpl runs the update check and the server logout, and SafeBindPresenter
     * loads and changes the account's phone and platform bindings; both take this activity as
     * their view.
     */
    private final SettingPresenterImpl presenter = new SettingPresenterImpl();
    private final SafeBindPresenter safePresenter = new SafeBindPresenter();

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        presenter.attachView(this);
        safePresenter.attachView(this);
    }

    @Override
    public void initView() {
        toolbarTitle.setText(R.string.setting);
        // Each switch starts from its saved value, and its listener writes every change straight
        // back through SessionUtils, so there is no separate save step. The listeners are set
        // after setChecked, so the starting values are not written back.
        btnWifiPlay.setChecked(SessionUtils.isPlayFor2g3g4g());
        btnWifiDownload.setChecked(SessionUtils.isMobileDownloadAllowed());
        btnStudyHint.setChecked(SessionUtils.isEverydayStudyHint());
        tvStudyHintTime.setText(SessionUtils.getEverydayHintTime());
        btnWifiPlay.setOnCheckedChangeListener((v, checked) -> SessionUtils.setPlayFor2g3g4g(checked));
        btnWifiDownload.setOnCheckedChangeListener((v, checked) -> SessionUtils.setDownloadFor2g3g4g(checked));
        btnStudyHint.setOnCheckedChangeListener((v, checked) -> SessionUtils.setEverydayStudyHint(checked));
        tvVersionName.setText(BuildConfig.VERSION_NAME);
        llDebugGroup.setVisibility(SessionUtils.isOpenDeveloperMode() ? View.VISIBLE : View.GONE);
        // The cache size is measured only here and after a clear, so files added while the screen
        // is open are not counted until it is built again.
        mTvCleanCache.setText(formatSize(sizeOf(getCacheDir())));
        // The safety, binding and logout groups are shown only with a logged-in user; the same
        // check gates the reloads in onResume.
        boolean login = UserSession.hasLoginUser();
        layoutAccountSafe.setVisibility(login ? View.VISIBLE : View.GONE);
        layoutAccountBind.setVisibility(login ? View.VISIBLE : View.GONE);
        llLogout.setVisibility(login ? View.VISIBLE : View.GONE);
        // invokeType 0 marks a silent check: onUpdateChecked only toggles the new-version dot and
        // shows no toast or dialog.
        presenter.checkUpdate(ApiConfig.getInstance().getAppId(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rows show the stored user at once; handleMessage draws them again from the session
        // user on message 900049.
        showUser();
        if (UserSession.hasLoginUser()) {
            safePresenter.loadAccountInfo();
            safePresenter.loadThirdBindInfo();
        }
    }

    private void showUser() {
        User user = UserSession.getCurrentUser();
        // With no current user, the rows keep whatever they showed before.
        if (user == null) return;
        tvPhone.setText(user.getBinding_mobile());
        tvWechat.setText(bindText(user.getIsBindWechat(), user.getBindWeChatName()));
        tvSina.setText(bindText(user.getIsBindWeibo(), user.getBindSinaName()));
        tvQq.setText(bindText(user.getIsBindQQ(), user.getBindQQName()));
        tvBaidu.setText(bindText(user.getIsBindBaidu(), user.getBindBaiDuName()));
    }

    private String bindText(boolean bound, String name) {
        // When the platform is bound and the name is null, the row shows empty text rather than
        // "null". When it is not bound, the row shows the not-bound label whatever the name.
        return bound ? (name == null ? "" : name) : getString(R.string.my_safe_not_bind);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        super.handleMessage(msg);
        // arg1 holds the invokeType passed to checkUpdate, and only CHECK_BY_USER, the value the
        // version row sends, makes the result speak to the user. The instanceof check keeps a
        // 50007 message with any other payload from being cast.
        if (msg.what == 50007 && msg.obj instanceof CheckUpdateResponse) {
            onUpdateChecked((CheckUpdateResponse) msg.obj, Integer.valueOf(CHECK_BY_USER).equals(msg.arg1));
        } else if (msg.what == 900049) {
            showUser();
        }
    }

    private void onUpdateChecked(CheckUpdateResponse response, boolean byUser) {
        final CheckUpdateResponse.ObjBean latest = response.getObj();
        // A missing obj counts as no update.
        boolean newer = latest != null && latest.getVersionCode() > BuildConfig.VERSION_CODE;
        vIsHaveNewVersion.setVisibility(newer ? View.VISIBLE : View.GONE);
        // The silent check from initView stops here after setting the dot.
        if (!byUser) return;
        if (!newer) {
            toast(getString(R.string.setting_latest_version));
            return;
        }
        // The click lambda captures latest and hands its version name and download URL to
        // UpdateManager when the user taps update.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.setting_new_version, latest.getVersionName()))
                .setMessage(latest.getContent())
                .setPositiveButton(R.string.setting_update, (d, w) ->
                        UpdateManager.getProxy().startUpdate(new UpdateEntity().setVersionName(latest.getVersionName())
                                .setDownloadUrl(latest.getDownloadUrl()), null))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_study_hint_time:
                pickStudyHintTime();
                break;
            case R.id.ll_pwd:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.ll_phone:
                startActivity(new Intent(this, PhoneBindActivity.class));
                break;
            case R.id.ll_wechat:
                // Each platform row pairs the user's bound flag for that platform with the domain
                // string passed on to unbindPlatform.
                unbind(UserSession.getCurrentUser().getIsBindWechat(), "WeiXin");
                break;
            case R.id.ll_sina:
                unbind(UserSession.getCurrentUser().getIsBindWeibo(), "sinaweibo");
                break;
            case R.id.ll_qq:
                unbind(UserSession.getCurrentUser().getIsBindQQ(), "QQ");
                break;
            case R.id.ll_baidu:
                unbind(UserSession.getCurrentUser().getIsBindBaidu(), "baidu");
                break;
            case R.id.ll_net_diagnose:
                startActivity(new Intent(this, NeteaseActivity.class));
                break;
            case R.id.ll_log_info:
                startActivity(new Intent(this, LogActivity.class));
                break;
            case R.id.ll_version:
                // The loading view is shown before the check starts, and CHECK_BY_USER makes the
                // answer end in either a toast or a dialog.
                showLoading();
                presenter.checkUpdate(ApiConfig.getInstance().getAppId(), CHECK_BY_USER, true);
                break;
            case R.id.ll_logout:
                // The server logout is requested before UserSession and the saved sid are cleared.
                // The login screen then opens, and finish() drops settings from the back stack.
                presenter.userLogOut();
                UserSession.logout();
                SessionUtils.setSid("");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.ll_clear_cache:
                // Only the contents of the cache directory are removed; the directory itself
                // stays. The size is measured again, so the row shows whatever could not be
                // deleted.
                deleteContents(getCacheDir());
                mTvCleanCache.setText(formatSize(sizeOf(getCacheDir())));
                break;
            // Both rows open the same agreement page.
            case R.id.ll_stop_user:
            case R.id.ll_user_pro:
                openWeb("http://m.learning.example/user/agreement1", getString(R.string.me_user_agreement));
                break;
            case R.id.ll_user_private:
                openWeb("https://m.learning.example/user/policy", getString(R.string.me_privacy_policy));
                break;
            case R.id.ll_evaluate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                break;
        }
    }

    /** The row sets the daily study reminder's time ("HH:mm", 20:00 until one is kept) and shows it. */
    private void pickStudyHintTime() {
        String[] kept = SessionUtils.getEverydayHintTime().split(":");
        // A kept "07:30" splits into hour 7 and minute 30, while any value that does not split
        // into exactly two parts opens the picker at 20:00.
        int hour = kept.length == 2 ? Integer.parseInt(kept[0]) : 20;
        int minute = kept.length == 2 ? Integer.parseInt(kept[1]) : 0;
        new TimePickerDialog(this, (picker, h, m) -> {
            // Locale.US and %02d keep the saved form two digits wide with Latin digits, so hour 7
            // and minute 5 become "07:05", the same shape this method splits the next time it
            // opens.
            String time = String.format(Locale.US, "%02d:%02d", h, m);
            SessionUtils.setEverydayHintTime(time);
            tvStudyHintTime.setText(time);
        }, hour, minute, true).show();
    }

    /** A bound platform is unbound on tap; binding needs the platform's own sign-in, which is not here. */
    private void unbind(boolean bound, String domain) {
        if (bound) {
            safePresenter.unbindPlatform(domain);
        }
    }

    /**
     * The page URL, its title and a flag to show the toolbar go to WebViewActivity as extras under
     * these string keys.
     */
    private void openWeb(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        bundle.putBoolean("intent_key_is_show_toolbar", true);
        startActivity(new Intent(this, WebViewActivity.class).putExtras(bundle));
    }

    /**
     * Sums the lengths of all files under file, recursing into directories. Null gives 0, and so
     * does a path that is neither a file nor a listable directory, because listFiles then returns
     * null.
     */
    private static long sizeOf(File file) {
        if (file == null) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    /**
     * Deletes depth first, so each directory is emptied before its own delete is tried. The
     * results of delete are not checked, so a file that stays is simply counted by the next
     * sizeOf.
     */
    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        // Below 1 MiB the size is shown in whole kilobytes, rounded down; from 1 MiB up it is
        // shown in megabytes with one decimal. For example, 500000 bytes gives "488KB" and 3145728
        // bytes gives "3.0MB".
        return bytes < 1024 * 1024 ? (bytes / 1024) + "KB" : String.format("%.1fMB", bytes / 1024f / 1024f);
    }

    @Override
    protected void onDestroy() {
        // Both presenters are detached before super.onDestroy, which ends the span opened in
        // initData.
        presenter.detachView();
        safePresenter.detachView();
        super.onDestroy();
    }
}
