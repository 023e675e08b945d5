/*
 * Per-page view and behaviour supplied by a RenderFactory: it receives the engine, builds its view
 * from type data, follows the card's resume and pause, and receives load results.
 */
package com.ixleria.ielts2019.view.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.ixleria.lib.net.IxleriaException;

public interface PagerRender {

    void onCreate(PagerEngine engine);

    View onCreateView(LayoutInflater l, ViewGroup container, Object data);

    void onResume();//显示

    void onPause();//暂停
    /**
     * 页面卡片销毁时调用此接口，可取消网络请求/销毁页面展示数据等逻辑
     */
    void onDestroy();

    void onDataLoadError(IxleriaException e);

    void  onDataLoadSuccess(Object data);

    void onDataLoading();
}
