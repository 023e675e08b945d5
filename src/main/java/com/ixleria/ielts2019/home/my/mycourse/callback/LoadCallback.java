/*
 * Receives the result of a load: the data on success, or the exception on failure.
 */
package com.ixleria.ielts2019.home.my.mycourse.callback;

import net.ixleria.lib.net.IxleriaException;

public interface LoadCallback<T> {

    void onLoadSuccess (T data);
    void onLoadFail (IxleriaException exception);

}
