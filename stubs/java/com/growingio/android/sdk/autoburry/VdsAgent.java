/*
 * Stand-in for the GrowingIO analytics agent: the app calls these hooks after it has already
 * shown, loaded or handled the thing itself, so each hook only records nothing here.
 */
package com.growingio.android.sdk.autoburry;

public final class VdsAgent {

    private VdsAgent() {
    }

    /**
     * Empty body here, like every hook in this stub; the GrowingIO agent records such a click as
     * an analytics event, while this stub keeps and sends nothing.
     */
    public static void onClick(Object owner, Object view) {
    }

    public static void handleClickResult(Boolean result) {
    }

    public static void loadUrl(Object webView, String url) {
    }

    public static void setWebChromeClient(Object webView, Object client) {
    }

    public static void showDialog(Object dialog) {
    }

    public static void showToast(Object toast) {
    }

    public static void showAtLocation(Object popup, Object anchor, int gravity, int x, int y) {
    }

    public static void onBroadcastReceiver(Object receiver, Object context, Object intent) {
    }

    public static void onCheckedChanged(Object owner, Object group, int checkedId) {
    }

    public static void onCheckedChanged(Object owner, Object button, boolean checked) {
    }

    public static void onFocusChange(Object owner, Object view, boolean hasFocus) {
    }

    public static void onItemClick(Object owner, Object parent, Object view, int position, long id) {
    }

    public static void onNewIntent(Object owner, Object intent) {
    }

    public static void onOptionsItemSelected(Object owner, Object item) {
    }

    public static void onProgressChangedStart(Object view, int progress) {
    }

    public static void onProgressChangedEnd(Object view, int progress) {
    }

    public static void onRatingChanged(Object owner, Object ratingBar, float rating, boolean fromUser) {
    }

    public static void onServiceStartCommand(Object service, Object intent, int flags, int startId) {
    }

    public static void onStopTrackingTouch(Object owner, Object seekBar) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
    }
}
