/*
 * Callbacks a presenter uses to report to the code screen: a code resent, a send failure with its
 * exception, third-party account parameters, and successful verification.
 */
package com.ixleria.ielts2019.ucenter.login;

import com.ixleria.ielts2019.event.BaseView;

import net.ixleria.lib.net.IxleriaException;

public interface SendCodeView extends BaseView {
    void onCodeResent();

    void onSendCodeError(IxleriaException exception);

    void onSendCodeParams(String domain, String domainUid, String domainUname, String accessToken);

    void onVerifySuccess();
}
