/*
 * Base for activities that watch downloads: onCreate creates an AudioDownloadPresenter bound to
 * this activity and registers it with the shared DownLoadManager as a DownLoadListener, and
 * onDestroy undoes both, leaving the listener callbacks to subclasses.
 */
package com.ixleria.ielts2019.practice;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public abstract class BaseDownloadObserveActivity extends BaseAutoSizeActivity implements DownLoadListener {

    AudioDownloadPresenter presenter;

    protected HashMap<Integer, IxleriaDownLoadInfo> downloadInfos = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AudioDownloadPresenter();
        presenter.attachView(this);
        DownLoadManager.getInstance(this).addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
        // Pairs with addListener in onCreate so the manager, which getInstance hands out, stops
        // calling back into a destroyed activity.
        DownLoadManager.getInstance(this).removeListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
