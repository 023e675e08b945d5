/*
 * A PopupWindow whose constructors all forward to the platform ones and whose showAsDropDown
 * adjusts placement and height on newer Android versions before delegating. Private helpers detect
 * a navigation bar by scanning the activity's decor view and read its height from a system
 * dimension. A static check instead infers a navigation bar from the absence of hardware menu and
 * back keys.
 */
package com.ixleria.ielts2019.ui.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopWindow extends PopupWindow {
    public BasePopWindow(Context context) {
        super(context);
    }

    public BasePopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePopWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BasePopWindow() {
        super();
    }

    public BasePopWindow(View contentView) {
        super(contentView);
    }

    public BasePopWindow(int width, int height) {
        super(width, height);
    }

    public BasePopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public BasePopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 exactly, shows the popup at x 0 just under the anchor in window coordinates;
        // for an anchor whose top is at y 200 with height 48, y is 248, and xoff and yoff are not
        // used here.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // 在锚点下方显示
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int y = location[1] + anchor.getHeight() + 0;
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
        }
        // On API 24 and above, sizes the popup to fill the visible window below the anchor, e.g. a
        // visible frame 1800 px high and an anchor whose visible bottom is 600 gives 1200; the
        // anchor's context must be an Activity or the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect outRect = new Rect();
            anchor.getGlobalVisibleRect(outRect);
            Activity activity = (Activity) anchor.getContext();
            Rect windowFrame = new Rect();
            activity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(windowFrame);
            // 高度为窗口可见区域高度减去锚点可见区域底部
            setHeight(windowFrame.height() - outRect.bottom);
        }
        // Runs on every version with the caller's offsets, after any height set above.
        super.showAsDropDown(anchor, xoff, yoff);
    }


    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when any direct child of the decor view has an id whose resource entry name is
     * navigationBarBackground; children without an id are skipped before the name lookup.
     */
    private boolean isNavigationBarShow(Activity activity) {
        //判断是否存在导航栏
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getNavBarHeight(android.content.Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the dimension does not exist, and the height is then
        // reported as 0.
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @SuppressLint("NewApi")
    public static boolean checkDeviceHasNavigationBar(Context context) {

        // 既没有实体菜单键也没有实体返回键时认为有导航栏
        boolean hasMenuKey = false;
        // A NoSuchMethodError leaves the key counted as absent, which pushes the result toward
        // reporting a navigation bar.
        try {
            hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        } catch (NoSuchMethodError e) {
        }
        boolean hasBackKey = false;
        try {
            hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        } catch (NoSuchMethodError e) {
        }
        return !hasMenuKey && !hasBackKey;

    }

}
