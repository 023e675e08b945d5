/*
 * Fixes the setup order for subclasses. BaseActivity.onCreate first inflates and binds the layout
 * from getContentViewLayoutID, which subclasses must now implement. initData runs next and
 * initView last, so views can be filled from data that is already prepared.
 */
package com.ixleria.ielts2019.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public abstract class BaseAutoSizeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

        initView();
    }

    @Override
    public abstract int getContentViewLayoutID();

    public abstract void initData();

    public abstract void initView();


    @Override
    public  void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }
}
