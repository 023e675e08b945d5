/*
 * Callbacks through which a presenter reports code sending, errors and password reset success to
 * screens.
 */
package com.ixleria.ielts2019.ucenter.retrieve;

import com.ixleria.ielts2019.event.BaseView;

import net.ixleria.lib.net.IxleriaException;

public interface RetrieveView extends BaseView {

    void onCodeResent();

    void onError(IxleriaException e);

    void onRetrieveSuccess();

    void hideLoading();
}
