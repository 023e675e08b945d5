/*
 * Base activity that keeps the screen on, loads getLayoutId(), starts watching the system
 * auto-rotate setting and then calls the subclass hooks initView, initData and initEvent in that
 * order. After the hooks it hides the action bar and calls freeRotation or forbidRotation
 * according to the system setting. isCanRotation is shared by onCreate, the settings observer,
 * setCanRotation and enableOrientationListener. An optional sensor listener switches between
 * portrait and landscape through ScreenUtils, and handToRotateType records a manual lock that the
 * sensor must respect.
 */
package com.dramevel.koo_main.widget.base;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.dramevel.log.DebugLog;
import com.dramevel.koo_common.rotation.RotationObserver;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.screen.ScreenUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public abstract class BaseActivity extends AppCompatActivity {
    protected android.support.v7.widget.Toolbar mToolBar;
    protected Context mContext;
    protected boolean isVerticalScreen = true;
    /**
     * -1 means no manual lock, HANDTOROTATE_TYPE_VERTICALSCREEN means portrait was forced and
     * HANDTOROTATE_TYPE_HORIZONTAL means landscape was forced. The sensor listener resets it to -1
     * once the device reaches the orientation it is not told to ignore.
     */
    protected int handToRotateType = -1;


    public static final int HANDTOROTATE_TYPE_VERTICALSCREEN = 0;

    public static final int HANDTOROTATE_TYPE_HORIZONTAL = 1;
    protected OrientationEventListener mOrientationListener;

    public RotationObserver mRotationUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        ScreenUtils.initOrientation();
        // Must run before the hooks, since mRotationUtils is used later in this method and may be
        // used by subclasses.
        initListenerPhoneRotation();
        initView();
        // If initData throws, onCreate returns here: initEvent does not run, the action bar stays
        // visible and neither rotation hook is called.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        initEvent();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Reads the system setting again after the hooks, so a setCanRotation call made inside
        // them is replaced by this value.
        isCanRotation = mRotationUtils.isAutoRotateOn();
        if (isCanRotation) {
            freeRotation();
        } else {
            forbidRotation();
        }

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the observer registered in initListenerPhoneRotation.
        if (mRotationUtils != null) {
            getContentResolver().unregisterContentObserver(mRotationUtils);
        }
        super.onDestroy();
    }


    /**
     * 强制设置是否可以旋转
     *
     * @param canRotation false : 禁止旋转屏幕方向； true: 可以旋转屏幕方向
     */
    public void setCanRotation(boolean canRotation) {
        // Ignored while system auto-rotate is off. For example, with auto-rotate off,
        // setCanRotation(true) returns here and the forbidRotation chosen in onCreate stays in
        // force.
        if (!mRotationUtils.isAutoRotateOn()) {
            return;
        }
        isCanRotation = canRotation;
        if (isCanRotation) {
            freeRotation();
        } else {
            forbidRotation();
        }
    }

    private void initListenerPhoneRotation() {
        // Handler() binds to the calling thread's looper, and onCreate runs on the main thread, so
        // observer callbacks arrive there.
        mRotationUtils = new RotationObserver(new Handler(), getApplicationContext());
        mRotationUtils.setListener(new RotationObserver.RotationListener() {
            @Override
            public void onChange(boolean status) {
                AppMethodBeat.i(35075);
                DebugLog.info("mRotationUtils" + status);
                // A change to the system setting replaces whatever setCanRotation set earlier.
                isCanRotation = status;
                if (status) {
                    freeRotation();
                } else {
                    forbidRotation();
                }
                AppMethodBeat.o(35075);
            }
        });

        mRotationUtils.registerObserver();
        isCanRotation = mRotationUtils.isAutoRotateOn();
    }


    /**
     * Holds true only until onCreate overwrites it from the system setting.
     */
    private boolean isCanRotation = true;

    protected abstract void initView();

    protected abstract void initData() throws Exception;

    protected abstract void initEvent();

    protected abstract int getLayoutId();

    /**
     * The generic return type means the cast is unchecked; a type that does not match fails with
     * ClassCastException where the result is used.
     */
    protected <T extends View> T bindViewId(int res) {
        return findViewById(res);
    }

    /**
     * 禁止屏幕旋转
     */
    protected abstract void forbidRotation();

    /**
     * 自由旋转屏幕
     */
    protected abstract void freeRotation();

    public boolean isCanRotation() {
        return isCanRotation;
    }

    protected void onLayoutOrientationChanged(int orientation) {
    }


    protected void onLayoutScreenChange(boolean isVerticalScreen) {

    }


    protected void setSupportActionBar() {
        mToolBar = (android.support.v7.widget.Toolbar) bindViewId(R.id.title_bar);
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
        }

    }

    /**
     * Needs an action bar to exist, for example one installed through setSupportActionBar(), or
     * actionBar is null here.
     */
    protected void setSupportArrowActionBar(boolean isShowHome) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(isShowHome);
    }

    protected void setActionBarIcon(int drawable) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(drawable);
        }

    }

    /**
     * Creates the sensor listener on the first call only and enables it on every call.
     */
    protected void startOrientationListener() {

        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

                @Override
                public void onOrientationChanged(int orientation) {
                    AppMethodBeat.i(35076);
                    // ORIENTATION_UNKNOWN is reported when no angle can be read; such readings are
                    // skipped.
                    if (orientation == ORIENTATION_UNKNOWN) {
                        AppMethodBeat.o(35076);
                        return;
                    }
                    onLayoutOrientationChanged(orientation);

                    if (ScreenUtils.isVerticalScreen(orientation)) {
                        if (handToRotateType == HANDTOROTATE_TYPE_HORIZONTAL) {//手动设为横屏时忽略竖屏方向
                            AppMethodBeat.o(35076);
                            return;
                        }
                        handToRotateType = -1;
                        isVerticalScreen = true;
                        // onLayoutScreenChange runs only when ScreenUtils reports that the
                        // orientation actually changed.
                        boolean isChange = ScreenUtils.setActivityVerticalScreen(BaseActivity.this, isVerticalScreen, orientation);
                        if (isChange) {
                            onLayoutScreenChange(isVerticalScreen);
                        }

                    } else if (ScreenUtils.isHorizScreen(orientation)) {

                        if (handToRotateType == HANDTOROTATE_TYPE_VERTICALSCREEN) {//手动设为竖屏时忽略横屏方向
                            AppMethodBeat.o(35076);
                            return;
                        }
                        handToRotateType = -1;
                        isVerticalScreen = false;
                        boolean isChange = ScreenUtils.setActivityVerticalScreen(BaseActivity.this, isVerticalScreen, orientation);
                        if (isChange) {
                            onLayoutScreenChange(isVerticalScreen);
                        }
                    }
                    AppMethodBeat.o(35076);
                }
            };
        }
        mOrientationListener.enable();

    }

    /**
     * Sets a manual lock and applies it at once, passing fixed values (-10 for portrait, -300 for
     * landscape) to ScreenUtils and reporting 0 or 270 to onLayoutOrientationChanged. The lock
     * holds until the sensor reports the locked orientation itself.
     */
    protected void setHandToRotate(boolean isVerticalScreen) {

        if (isVerticalScreen) {
            handToRotateType = HANDTOROTATE_TYPE_VERTICALSCREEN;
            boolean isChange = ScreenUtils.setActivityVerticalScreen(BaseActivity.this, true, -10);
            onLayoutOrientationChanged(0);
            this.isVerticalScreen = true;
            if (isChange) {
                onLayoutScreenChange(true);
            }
        } else {
            handToRotateType = HANDTOROTATE_TYPE_HORIZONTAL;
            boolean isChange = ScreenUtils.setActivityVerticalScreen(BaseActivity.this, false, -300);
            onLayoutOrientationChanged(270);
            this.isVerticalScreen = false;
            if (isChange) {
                onLayoutScreenChange(false);
            }
        }
    }

    protected void enableOrientationListener(boolean isEnable) {

        // While rotation is not allowed, the listener is always disabled, whatever isEnable is.
        if (!isCanRotation) {
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
            return;
        }
        // Does nothing before startOrientationListener has created the listener.
        if (mOrientationListener != null) {
            if (isEnable) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }
        }
    }

}
