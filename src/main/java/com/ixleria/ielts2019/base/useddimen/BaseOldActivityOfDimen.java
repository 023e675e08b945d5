/*
 * Abstract base activity that opts out of AutoSize adaptation through CancelAdapt and reports
 * window focus changes to AppMethodBeat.
 */
package com.ixleria.ielts2019.base.useddimen;

import com.ixleria.ielts2019.base.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * <pre>
 *     desc  : 继承了 BaseActivity, 已实现 CancelAdapt 的抽象 Activity
 * </pre>
 */
public abstract class BaseOldActivityOfDimen extends BaseActivity implements CancelAdapt {

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }


}
