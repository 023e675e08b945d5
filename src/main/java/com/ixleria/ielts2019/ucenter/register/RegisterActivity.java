/*
 * Runs the sign-up screen: the user enters a phone number, asks for a verification code, may pick
 * a country, and then submits the code to register. initViews and bindInputs wire up the clicks
 * and text changes. sendCode and register validate the input here, and only input that passes goes
 * to the RegisterPresenter created in onCreate. The presenter reports back through the
 * RegisterView methods: it starts the resend countdown after a code is sent, or finishes the
 * screen with a result after a successful sign-up. The chosen country and fParam are kept as
 * fields and sent with the requests.
 */
package com.ixleria.ielts2019.ucenter.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.ucenter.AbsSendCodeActivity;
import com.ixleria.ielts2019.ucenter.global.CountryActivity;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.PhoneUtils;
import com.umeng.analytics.MobclickAgent;
import com.ixleria.stats.EventTracker;
import com.ixleria.ielts2019.view.textview.ErrorTextView;
import com.ixleria.ielts2019.webview.WebViewActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends AbsSendCodeActivity implements RegisterView {

    private EditText phoneEdit, codeEdit;
    private TextView getCodeView, countDownView;
    private ErrorTextView phoneErrorView, codeErrorView;
    private TextView countryView;
    private Button registerButton;
    private ImageView agreeLawView, clearPhoneView;

    /**
     * True while the agreement is unticked. It starts false, as the layout starts ticked, and the
     * toggle in onClick reads it before flipping, so the first tap sets the disagree icon and
     * disables the button.
     */
    private boolean disagreed;
    /**
     * Null until the picker returns a country. While it is null, numbers must pass the local
     * mobile check, and sendVerifyCode uses its default country values.
     */
    private Country country;
    /**
     * Sent unchanged with the register request. onCreate overwrites it from the launching intent's
     * extras, falling back to "s" when that key is absent.
     */
    private String fParam = "s";
    private RegisterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        fParam = bundle.getString("fParam", "s");
        // Views and listeners are set up before the presenter exists. That is fine because the
        // handlers reach the presenter only on user action, after onCreate has attached it.
        initViews();

        presenter = new RegisterPresenterImpl();
        // Attaching lets the presenter's callbacks reach this screen. onDestroy undoes it.
        presenter.attachView(this);
    }

    public void initViews() {
        getCommonPperation().setTitle(getString(R.string.register_new));
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        getCodeView = (TextView) findViewById(R.id.tv_get_code);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        phoneErrorView = (ErrorTextView) findViewById(R.id.tv_phone_error);
        codeErrorView = (ErrorTextView) findViewById(R.id.tv_code_error);
        countryView = (TextView) findViewById(R.id.tv_country);
        registerButton = (Button) findViewById(R.id.btn_register);
        agreeLawView = (ImageView) findViewById(R.id.iv_agree_law);
        clearPhoneView = (ImageView) findViewById(R.id.iv_clear_phone);
        agreeLawView.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.tv_register_law).setOnClickListener(this);
        findViewById(R.id.tv_register_privacy_policy).setOnClickListener(this);
        findViewById(R.id.tv_agree_my).setOnClickListener(this);
        findViewById(R.id.ll_country).setOnClickListener(this);
        bindInputs();
    }

    private void bindInputs() {
        // Code requests pass through a one-second throttleFirst, so further taps within a second
        // of a handled tap are dropped instead of sending repeat requests.
        RxView.clicks(getCodeView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Hands the subscription to the base class through addSubscrebe, as the
                        // text watcher below also does.
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        sendCode(phoneEdit.getText().toString());
                    }
                });
        RxTextView.textChanges(phoneEdit).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // Shows the clear button only while the phone field has text. Empty text hides it,
                // including the "" that the clear button itself sets.
                clearPhoneView.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                register(phoneEdit.getText().toString(), codeEdit.getText().toString());
                break;
            case R.id.iv_agree_law:
            case R.id.tv_agree_my:
                // Reads disagreed before flipping it. When it is true (unticked), the tap restores
                // the agree icon and enables the button. When it is false, the tap shows the
                // disagree icon and disables the button. Tapping the text beside the icon toggles
                // the same way.
                agreeLawView.setImageResource(disagreed ? R.drawable.icon_agree : R.drawable.icon_disagree);
                registerButton.setEnabled(disagreed);
                disagreed = !disagreed;
                break;
            case R.id.iv_clear_phone:
                phoneEdit.setText("");
                break;
            case R.id.ll_country:
                // onActivityResult matches request code 10010 together with result code 10011.
                getCommonPperation().startActivityForResult(CountryActivity.class, 10010);
                break;
            case R.id.tv_register_law:
                // Both legal links open WebViewActivity with a URL, a title and the toolbar flag,
                // passed under the intent_key_ bundle keys.
                Logger.e("tv_register_law", "http://m.app.example/user/agreement1");
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_url", "http://m.app.example/user/agreement1");
                bundle.putString("intent_key_title", getString(R.string.register_law_title));
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                getCommonPperation().startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_register_privacy_policy:
                Logger.e("tv_register_privacy_policy", "https://m.app.example/user/policy");
                Bundle priBundle = new Bundle();
                priBundle.putString("intent_key_url", "https://m.app.example/user/policy");
                priBundle.putString("intent_key_title", getString(R.string.register_privacy_policy_title));
                priBundle.putBoolean("intent_key_is_show_toolbar", true);
                getCommonPperation().startActivity(WebViewActivity.class, priBundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker closes without returning data, the current country stays as it was.
        if (data == null) {
            return;
        }
        if (requestCode == 10010 && resultCode == 10011) {
            if (data.getExtras() != null) {
                // Stores the picked country, which later requests send. The label shows its code
                // through the login_country_code format string.
                country = (Country) data.getExtras().getSerializable("key_country");
                if (country != null) {
                    countryView.setText(getString(R.string.login_country_code, country.getCountryCode()));
                }
            }
        }
    }

    @Override
    public void showCountDown() {
        // The presenter calls this only after a code request is accepted. The base class runs the
        // countdown on countDownView against getCodeView.
        startCountDown(countDownView, getCodeView);
    }

    @Override
    public void onRegisterSuccess() {
        // Records the success event with both trackers, then returns result code 10007 to the
        // caller and closes the screen.
        EventTracker.trackEvent("register_success");
        MobclickAgent.onEvent(this, "register_success");
        setResult(10007);
        finish();
    }

    /**
     * Validates the number before asking for a code. Empty input shows the empty error. With no
     * country chosen, the number must pass PhoneUtils.isMobileNumber; with a country chosen, any
     * non-empty text is sent.
     */
    private void sendCode(String phoneNumber) {
        //清除错误信息
        clearErrors();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneErrorView.setErrorText(getString(R.string.login_phone_empty));
            return;
        }
        if (country == null) {
            if (!PhoneUtils.isMobileNumber(phoneNumber)) {
                phoneErrorView.setErrorText(getString(R.string.login_phone_error));
                return;
            }
        }
        clearErrors();
        presenter.sendVerifyCode(phoneNumber, country);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: phone empty, phone format (only
     * when no country is chosen), a space in the code, empty code, then the 4-to-6 alphanumeric
     * rule. For example, "12 34" fails on the space before its length is checked. "" has no space,
     * so it reaches the empty check.
     */
    private void register(String phoneNumber, String code) {
        clearErrors();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneErrorView.setErrorText(getString(R.string.login_phone_empty));
            return;
        }
        if (country == null) {
            if (!PhoneUtils.isMobileNumber(phoneNumber)) {
                phoneErrorView.setErrorText(getString(R.string.login_phone_error));
                return;
            }
        }
        if (code.contains(" ")) {
            codeErrorView.setErrorText(getString(R.string.login_pwd_input_error));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            codeErrorView.setErrorText(getString(R.string.login_code_empty));
            return;
        }
        if (!PhoneUtils.isAlphanumericCodeLength4To6(code)) {
            codeErrorView.setErrorText(getString(R.string.login_code_error));
            return;
        }
        clearErrors();
        presenter.register(phoneNumber, code, country, fParam);
    }

    /**
     * Empties both error labels, so a message from an earlier attempt does not linger into the
     * next one.
     */
    private void clearErrors() {
        phoneErrorView.setErrorText("");
        codeErrorView.setErrorText("");
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the view's context.
        return this;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    public void toast(String message) {
        // Presenter messages are shown as toasts through the base class helper.
        getCommonPperation().showToast(message);
    }

    @Override
    public void handleMessage(EventMessage message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so its pending callbacks are no longer tied to this screen. The
        // null check covers a presenter that was never created or has already been cleared.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
