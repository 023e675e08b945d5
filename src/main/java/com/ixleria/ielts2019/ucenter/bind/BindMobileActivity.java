/*
 * Collects a phone number and an optional country to bind to a third-party login, asks the
 * presenter to send a verification code, and routes the outcome to the code-entry screen. onCreate
 * finds the views, wires the RxBinding streams, then creates and attaches BindMobilePresenterImpl,
 * which answers through handleMessage with what 10064 or 10065. The fields read in getIntentValue,
 * the chosen country and sourceFlag are copied into every SendEdCodeActivity launch, always with
 * request code 10016 and send_code_type 2. A 10017 result from that screen is passed straight back
 * to this activity's caller.
 */
package com.ixleria.ielts2019.ucenter.bind;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.ucenter.global.CountryActivity;
import com.ixleria.ielts2019.ucenter.login.SendEdCodeActivity;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.utils.function.PhoneUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.view.PrivatePolicyView;
import com.ixleria.ielts2019.view.textview.ErrorTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.ixleria.lib.net.IxleriaException;

public class BindMobileActivity extends BaseOldActivityOfDimen implements BaseView {

    /**
     * Created and attached at the end of onCreate; the click stream wired earlier only reaches it
     * on a later tap.
     */
    private BindMobilePresenter presenter;
    private Button nextStepButton;
    private EditText phoneEditText;
    private ImageView clearPhoneView;
    private TextView jumpToLoginView;
    private ErrorTextView phoneErrorView;
    private TextView countryQuickView;
    // 国家地区类
    private Country country;
    /**
     * domain through accessToken are filled by getIntentValue and forwarded unchanged to the code
     * screen; domain is also sent with the code request.
     */
    private String domain;
    private String domainUid;
    private String domainUname;
    private String accessToken;
    //登录源
    private String registerSource;
    /**
     * Fixed value sent as the fParam extra on every code-screen launch.
     */
    private String sourceFlag = "s";

    private PrivatePolicyView policyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before bindEvents, because the Rx streams observe nextStepButton and
        // phoneEditText, which are null until found.
        initViews();
        bindEvents();
        if (presenter == null) {
            presenter = new BindMobilePresenterImpl();
            // Attaching this activity as the BaseView is what routes the presenter's toast and
            // handleMessage calls back here.
            presenter.attachView(this);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * nextStepButton is registered here in initViews but has no case, because RxView.clicks in
     * bindEvents later replaces its listener with the throttled stream.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_clear_phone://清除输入的手机号
                phoneEditText.setText("");
                break;
            case R.id.ll_country_quick://设置国家和地区
                // Passes CountryActivity and request code 10010; onActivityResult reads a country
                // only for request 10010 with result 10011.
                getCommonPperation().startActivityForResult(CountryActivity.class, 10010);
                break;
            case R.id.jumpToLoginTv:
                // Hands the typed number and the chosen country back to the caller with result
                // code 10020, then closes.
                Intent result = new Intent();
                result.putExtra("mobile", phoneEditText.getText().toString());
                result.putExtra("country", country);
                setResult(10020, result);
                finish();
                break;
        }
    }

    @Override
    public void toast(final String msg) {
        BaseApplication.toast(msg);
    }

    @Override
    public void handleMessage(EventMessage message) {
        // 10064 opens the code-entry screen; 10065 carries a IxleriaException for
        // handleRequestError, whose default branch also feeds other codes back in here.
        switch (message.what) {
            case 10064://获取验证码成功
                // These extras match the 9773/9774 and 9772 launches in handleRequestError apart
                // from their error and seconds fields; keep all three in step when adding an
                // extra.
                Intent send = new Intent(BindMobileActivity.this, SendEdCodeActivity .class);
                send.putExtra("phone", phoneEditText.getText().toString());
                send.putExtra("mChooseCountry", country);
                send.putExtra("fParam", sourceFlag);
                send.putExtra("domain", domain);
                send.putExtra("domain_uid", domainUid);
                send.putExtra("domain_uname", domainUname);
                send.putExtra("access_token", accessToken);
                send.putExtra("registerSource", registerSource);
                //绑定手机号
                send.putExtra("send_code_type", 2);
                startActivityForResult(send, 10016);

                break;
            case 10065://获取验证码失败
                // obj may be null or another type; only a IxleriaException is handled, anything
                // else is dropped.
                if (message.obj != null && message.obj instanceof IxleriaException) {
                    handleRequestError((IxleriaException) message.obj);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 10017 from the code screen becomes this activity's own result, and the activity
        // finishes.
        if (requestCode == 10016 && resultCode == 10017) {
            setResult(10017);
            finish();
        }
        // Replaces country with the Serializable under key_country and shows its code; if that
        // value is null, the previous country and label stay.
        if(requestCode == 10010 && resultCode == 10011) {
            if(data.getExtras() != null){
                country = (Country) data.getExtras().getSerializable("key_country");
                if(country != null) {
                    countryQuickView.setText(getString(R.string.login_country_code, country.getCountryCode()));
                }
            }

        }
    }

    @Override
    public void getIntentValue () {
        // Any missing extra stays null and is forwarded as null to the code screen.
        domain = getIntent().getStringExtra("domain");
        domainUid = getIntent().getStringExtra("domain_uid");
        domainUname = getIntent().getStringExtra("domain_uname");
        accessToken = getIntent().getStringExtra("access_token");
        registerSource = getIntent().getStringExtra("registerSource");
    }

    private void handleRequestError(IxleriaException e) {
        // 9745 shows an error and offers direct login, 9773/9774 open the code screen marked with
        // the failure, 9772 opens it with a countdown, 9764 shows the server message, and anything
        // else shows it too and is dispatched again through handleMessage.
        switch (e.getErrorCode()) {
            case 9745://此手机号已经绑定其它三方账号
                showError("\u6b64\u624b\u673a\u53f7\u5df2\u7ecf\u7ed1\u5b9a\u5176\u5b83\u8d26\u53f7,\u4f7f\u7528\u6b64\u624b\u673a\u53f7");
                // showError hides jumpToLoginView, so the view is made visible only after the
                // error is shown.
                jumpToLoginView.setText("\u76f4\u63a5\u767b\u5f55");
                jumpToLoginView.setVisibility(View.VISIBLE);
                break;
            case 9773:
            case 9774:
                Intent alreadySend = new Intent(BindMobileActivity.this, SendEdCodeActivity .class);
                alreadySend.putExtra("phone", phoneEditText.getText().toString());
                alreadySend.putExtra("mChooseCountry", country);
                alreadySend.putExtra("fParam", sourceFlag);
                alreadySend.putExtra("domain", domain);
                alreadySend.putExtra("domain_uid", domainUid);
                alreadySend.putExtra("domain_uname", domainUname);
                alreadySend.putExtra("access_token", accessToken);
                // These two extras give the code screen the failure flag and the server's error
                // code.
                alreadySend.putExtra("sendCodeError", true);
                alreadySend.putExtra("sendCodeErrorCode", e.getErrorCode());
                alreadySend.putExtra("registerSource", registerSource);
                //绑定手机号
                alreadySend.putExtra("send_code_type", 2);
                startActivityForResult(alreadySend, 10016);
                break;
            case 9772://错误信息为倒计时秒数
                    Intent alreadySendNew = new Intent(BindMobileActivity.this, SendEdCodeActivity .class);
                    alreadySendNew.putExtra("phone", phoneEditText.getText().toString());
                    alreadySendNew.putExtra("mChooseCountry", country);
                    alreadySendNew.putExtra("fParam", sourceFlag);
                    alreadySendNew.putExtra("domain", domain);
                    alreadySendNew.putExtra("domain_uid", domainUid);
                    alreadySendNew.putExtra("domain_uname", domainUname);
                    alreadySendNew.putExtra("access_token", accessToken);
                    alreadySendNew.putExtra("registerSource", registerSource);
                    //绑定手机号
                    alreadySendNew.putExtra("send_code_type", 2);
                    try {
                        // The presenter builds this message from the server's countDown, so 60
                        // becomes "60" and parses back to 60; if parsing fails, the screen still
                        // opens, just without a seconds extra.
                        int seconds = Integer.parseInt(e.getErrorMessage());
                        alreadySendNew.putExtra("seconds", seconds);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    startActivityForResult(alreadySendNew, 10016);

                break;
            case 9764:
                showError(e.getErrorMessage());
                break;
            default:
                // Repackages the error with what set to its code and obj to its message string;
                // handleMessage acts only on 10064 and 10065, and on 10065 only when obj is a
                // IxleriaException, so a String obj there is ignored.
                showError(e.getErrorMessage());
                EventMessage message = EventMessage.obtain();
                message.what = e.getErrorCode();
                message.obj = e.getErrorMessage();
                handleMessage(message);
                break;
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_third_login_bindmobile;
    }

    public void initViews() {
        // Closing finishes without setting a result.
        findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        policyView = findViewById(R.id.policyView);
        jumpToLoginView = (TextView) findViewById(R.id.jumpToLoginTv);
        jumpToLoginView.setOnClickListener(this);
        nextStepButton = (Button) findViewById(R.id.nextStepBtn);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        clearPhoneView = (ImageView) findViewById(R.id.iv_clear_phone);
        phoneErrorView = (ErrorTextView) findViewById(R.id.tv_phone_error);
        countryQuickView = (TextView) findViewById(R.id.tv_country_quick);

        nextStepButton.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        findViewById(R.id.ll_country_quick).setOnClickListener(this);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the button for any non-empty text except under 11 characters while the
                // country is unset or 86; for example, 10 digits with no country stay disabled,
                // and 10 digits with another code are enabled.
                if (s.length() > 0) {
                    if (s.length() < 11 && (country == null || "86".equals(country.getCountryCode()))    ) {
                        nextStepButton.setEnabled(false);
                    } else {
                        nextStepButton.setEnabled(true);
                    }

                } else {
                    nextStepButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    private void bindEvents() {
        // Only the first tap in each second gets through, and each subscription's Disposable goes
        // to addSubscrebe as soon as it subscribes.
        RxView.clicks(nextStepButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable st) throws Exception {
                        addSubscrebe(st);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The code is sent only when the privacy box is checked; otherwise a tip
                        // is shown and nothing is sent.
                        if (policyView.getCheckedState()) {
                            clearPhoneError();
                            sendVerifyCode(phoneEditText.getText().toString());
                        } else {
                            toast(getString(R.string.private_policy_tips));
                        }

                    }
                });
        RxTextView.textChanges(phoneEditText)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable st) throws Exception {
                        addSubscrebe(st);
                    }
                })
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // textChanges also emits the current text on subscribe, so the clear
                        // button starts hidden for an empty field.
                        clearPhoneView.setVisibility(charSequence.length() == 0 ? View.GONE
                                : View.VISIBLE);
                    }
                });
    }

    /**
     * 发起手机验证码请求
     *
     * @param phone
     */
    private void sendVerifyCode(String phone) {
        clearPhoneError();
        // Empty input is rejected before any request; the PhoneUtils format check runs only with
        // no country chosen, so once any country is picked, including 86, any non-empty text
        // passes.
        if (TextUtils.isEmpty(phone)) {
            showError(getString(R.string.login_phone_empty));
            return;
        }
        if(country == null && !PhoneUtils.isMobileNumber(phone)){
            showError(getString(R.string.login_phone_error));
            return;
        }
        // The permission prompt is started without waiting for its answer; the code request goes
        // out whatever the outcome.
        requestSmsPermission();
        // A country other than 86 sends vCodeType 1; no country or 86 uses
        // SessionUtils.getVerifyCode(2). A null country is passed on for the presenter to default.
        if (country != null && !country.getCountryCode().equals("86")) {
            presenter.sendVerifyCode(phone, country, 1
                    , domain);
        } else {
            presenter.sendVerifyCode(phone, country, SessionUtils.getVerifyCode(2)
                    , domain);
        }
    }

    private void clearPhoneError() {
        phoneErrorView.setErrorText("");
    }

    private void showError(String msg) {
        // The null checks let this run even before initViews has found the views.
        if (phoneErrorView != null) {
            phoneErrorView.setErrorText(msg);
        }
        if (jumpToLoginView != null) {
            jumpToLoginView.setVisibility(View.GONE);
        }
    }


    /**
     * 请求短信读取权限
     */
    private void requestSmsPermission() {
        // Requests RECEIVE_SMS and READ_SMS; the result and error consumers do nothing, so the
        // answer does not change this screen.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean via) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
