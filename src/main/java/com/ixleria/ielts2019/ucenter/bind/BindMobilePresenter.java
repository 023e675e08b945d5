/*
 * Declares the single call the bind screen makes on its presenter: request a verification code for
 * a mobile number, country, code type and domain.
 */
package com.ixleria.ielts2019.ucenter.bind;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.ucenter.model.Country;

public abstract class BindMobilePresenter extends BasePresenter<BaseView> {

    /**
     * 发送验证码请求
     * @param mobile
     * @param country
     */
    public abstract void sendVerifyCode(String mobile, Country country , int vCodeType, String domain);

}
