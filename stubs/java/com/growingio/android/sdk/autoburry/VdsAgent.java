/*
 * Stand-in for the GrowingIO tracking agent, which no registry serves. The app reports clicks,
 * shown dialogs, toasts, popups, loaded pages and lifecycle events to it right after doing the
 * work itself; an analytics reporter is not rebuilt, so each report is accepted and dropped.
 */
package com.growingio.android.sdk.autoburry;

public class VdsAgent {
    public static void onClick(Object listener, Object view) {
    }

    public static void onItemClick(Object listener, Object parent, Object view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, Object group, int checkedId) {
    }

    public static void onFocusChange(Object listener, Object view, boolean hasFocus) {
    }

    public static void onRatingChanged(Object listener, Object ratingBar, float rating, boolean fromUser) {
    }

    public static void onStopTrackingTouch(Object listener, Object seekBar) {
    }

    public static void onOptionsItemSelected(Object target, Object item) {
    }

    public static void handleClickResult(Object result) {
    }

    public static void onBroadcastReceiver(Object receiver, Object context, Object intent) {
    }

    public static void onServiceStartCommand(Object service, Object intent, int flags, int startId) {
    }

    public static void onNewIntent(Object activity, Object intent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void showDialog(Object dialog) {
    }

    public static void showToast(Object toast) {
    }

    public static void showAtLocation(Object popup, Object parent, int gravity, int x, int y) {
    }

    public static void loadUrl(Object webView, String url) {
    }

    public static void setWebChromeClient(Object webView, Object client) {
    }

    public static void onProgressChangedStart(Object webView, int newProgress) {
    }

    public static void onProgressChangedEnd(Object webView, int newProgress) {
    }
}
