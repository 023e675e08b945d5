/*
 * Static helpers that let an activity's content draw under a transparent status bar.
 * setTransparent chooses a path by SDK level, and below 19 it changes nothing. From 21 up, it
 * either clears the translucent flag and uses a transparent colour with a fullscreen layout, or
 * adds the translucent flag, depending on fakeStatusBar. On 19 and 20, it adds the translucent
 * flag, removes a decor child tagged "statusBarView", and subtracts a top margin from the content
 * root when that root is tagged "marginAdded". Both paths set fitsSystemWindows to false on the
 * content root.
 */
package com.dramevel.koo_common.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class StatusBarUtil {

    /**
     * getIdentifier returns 0 when the platform dimen is not found, so the height then falls back
     * to 0.
     */
    private static int getStatusBarHeight(Context context) {
        AppMethodBeat.i(39357);
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        AppMethodBeat.o(39357);
        return result;
    }

    /**
     * 移除伪状态栏
     */
    private static void removeFakeStatusBar(Activity activity) {
        AppMethodBeat.i(39358);
        // findViewWithTag searches the whole decor hierarchy and returns null when no view carries
        // the tag.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // 移除上次添加的假状态栏
        View fakeStatusBarView = decorView.findViewWithTag("statusBarView");
        if (fakeStatusBarView != null) {
            decorView.removeView(fakeStatusBarView);
        }
        AppMethodBeat.o(39358);
    }

    /****************************设置透明状态栏**************************************/
    /**
     * 设置透明状态栏
     */
    public static void setTransparent(Activity activity, boolean fakeStatusBar) {
        AppMethodBeat.i(39359);
        if (Build.VERSION.SDK_INT >= 21) {
            setLollipopTranslucent(activity, fakeStatusBar);
        } else if (Build.VERSION.SDK_INT >= 19) {
            setKitKatTranslucent(activity);
        }
        AppMethodBeat.o(39359);
    }

    // LOLLIPOP以上统一用这个透明法
    private static void setLollipopTranslucent(Activity activity, boolean fakeStatusBar) {
        AppMethodBeat.i(39360);
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // When fakeStatusBar is true, the layout flags let content extend under the bar while
        // keeping insets stable. When it is false, the system translucent flag does that instead,
        // and the UI visibility is reset.
        if (fakeStatusBar) {//移除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {//添加透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // The first child of the content frame is the activity's own root layout; it is null if no
        // content view has been set yet.
        View rootView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        if (rootView != null) {
            // 设置根布局的参数
            rootView.setFitsSystemWindows(false);
            // Requesting insets again makes the changed fitsSystemWindows setting take effect at
            // once.
            ViewCompat.requestApplyInsets(rootView);
        }
        AppMethodBeat.o(39360);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setKitKatTranslucent(Activity activity) {
        AppMethodBeat.i(39361);
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View rootView = ((ViewGroup) activity
                .findViewById(android.R.id.content)).getChildAt(0);
        //移除假状态栏和根布局的顶部边距
        removeFakeStatusBar(activity);
        // The current status bar height is subtracted, so it has to match the offset that was
        // added along with the "marginAdded" tag.
        removeStatusBarMargin(rootView, getStatusBarHeight(activity));

        if (rootView != null) {
            rootView.setFitsSystemWindows(false);
        }
        AppMethodBeat.o(39361);
    }

    private static void removeStatusBarMargin(@Nullable View root, int topOffset) {
        AppMethodBeat.i(39362);
        if (root == null) {
            AppMethodBeat.o(39362);
            return;
        }

        // The tag marks that a margin was added, and clearing it afterwards means repeated calls
        // subtract the margin only once. The cast assumes the root sits in a FrameLayout, as the
        // content frame is.
        if (("marginAdded").equals(root.getTag())) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
            params.topMargin -= topOffset;
            root.setLayoutParams(params);
            root.setTag(null);
        }
        AppMethodBeat.o(39362);
    }
/****************************设置透明状态栏**************************************/
}
