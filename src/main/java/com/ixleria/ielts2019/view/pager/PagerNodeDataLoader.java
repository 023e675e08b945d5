/*
 * Loads data for one page and reports loading, success, error or render-type results through a
 * callback held by weak reference.
 */
package com.ixleria.ielts2019.view.pager;

import java.lang.ref.WeakReference;

import net.ixleria.lib.net.IxleriaException;

public interface PagerNodeDataLoader {
    interface LoadCallback<T> {

        void onPagerNodeLoading();

        void onPagerNodeLoadSuccess(T data);

        void onPagerNodeError(IxleriaException error);

        void onPagerNodeTypeSuccess(T data);
    }

    void load(WeakReference<LoadCallback> callback);
}
