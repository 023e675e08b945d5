/*
 * Handles the first step of password retrieval: the user enters a phone number, optionally picks a
 * country, and asks the presenter to send a verification code. The phone and country are prefilled
 * from SessionUtils, the get-code button is enabled only for plausible input, and a throttled
 * click validates the number before calling sendCode. When the presenter reports the code was
 * sent, or returns error 9772, 9773 or 9774, SendEdCodeActivity is opened with request 10016 and
 * the phone, country and send type 1. A 10013 result from that request makes this activity return
 * 10013 and finish, passing success back to its own caller. Country choices come from
 * CountryActivity through request 10010 and result 10011.
 */
package com.ixleria.ielts2019.ucenter.retrieve;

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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.ucenter.global.CountryActivity;
import com.ixleria.ielts2019.ucenter.login.SendEdCodeActivity;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.utils.function.PhoneUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.view.textview.ErrorTextView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.ixleria.lib.net.IxleriaException;

public class RetrieveActivity extends BaseOldActivityOfDimen implements RetrieveView {

    private RetrievePresenter presenter;
    /**
     * Null means no country is saved or chosen; the enable rule and the send type then behave as
     * for code "86".
     */
    private Country country;
    private EditText etPhone;
    private ImageView ivClearPhone;
    private Button btnGetCode;
    private ErrorTextView errorText;
    private TextView tvCountryQuick;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_retrieve2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(55451);
        super.onCreate(savedInstanceState);
        setTitle("");
        initViews();
        // Created and attached on each onCreate, unlike NewPasswordActivity, which keeps an
        // existing one.
        presenter = new RetrievePresenter2();
        presenter.attachView(this);
        AppMethodBeat.o(55451);
    }

    @Override
    public void onCodeResent() {
        AppMethodBeat.i(55452);
        // Carries the phone text, the country under "mChooseCountry" and send_code_type 1; the
        // answer arrives in onActivityResult under request 10016.
        Intent intent = new Intent(this, SendEdCodeActivity.class);
        intent.putExtra("phone", etPhone.getText().toString());
        intent.putExtra("mChooseCountry", country);
        intent.putExtra("send_code_type", 1);
        startActivityForResult(intent, 10016);
        AppMethodBeat.o(55452);
    }

    @Override
    public void onError(IxleriaException e) {
        AppMethodBeat.i(55453);
        // 9764 and 9717 show inline messages; 9772 opens the code screen with a countdown, 9773
        // and 9774 open it flagged with sendCodeError; anything else goes to
        // BaseApplication.dealWithException.
        switch (e.getErrorCode()) {
            case 9764:
                showError(getString(R.string.login_phone_error));
                break;
            case 9717:
                showError(getString(R.string.error_phone_no_exists));
                break;
            case 9772:
                Intent intentseconds = new Intent(this, SendEdCodeActivity.class);
                intentseconds.putExtra("phone", etPhone.getText().toString());
                intentseconds.putExtra("mChooseCountry", country);
                intentseconds.putExtra("send_code_type", 1);
                try {
                    // The error message is expected to be a whole number of seconds, such as "45";
                    // if it is not numeric the stack trace is printed and the screen opens without
                    // a "seconds" extra.
                    int seconds = Integer.parseInt(e.getErrorMessage());
                    intentseconds.putExtra("seconds", seconds);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                startActivityForResult(intentseconds, 10016);
                break;
            case 9773:
            case 9774:
                Intent intentunphone = new Intent(this, SendEdCodeActivity.class);
                intentunphone.putExtra("phone", etPhone.getText().toString());
                intentunphone.putExtra("mChooseCountry", country);
                intentunphone.putExtra("sendCodeError", true);
                intentunphone.putExtra("send_code_type", 1);
                startActivityForResult(intentunphone, 10016);
                break;
            default:
                BaseApplication.dealWithException(e);
        }
        AppMethodBeat.o(55453);
    }

    @Override
    public void onRetrieveSuccess() {
        AppMethodBeat.i(55454);
        // Same result code that NewPasswordActivity sets, so success moves up the chain of
        // screens; no toast is shown at this level.
        setResult(10013);
        finish();
        AppMethodBeat.o(55454);
    }

    @Override
    public void handleMessage(EventMessage message) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(55455);
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the null-data test, so a success result is acted on even when it carries
        // no Intent.
        if (requestCode == 10016 && resultCode == 10013) {
            onRetrieveSuccess();
            // Every early return calls AppMethodBeat.o with the method's id so each i call stays
            // paired.
            AppMethodBeat.o(55455);
            return;
        }
        if (data == null) {
            AppMethodBeat.o(55455);
            return;
        }

        // The country picker result is read from the "key_country" extra; the label is rewritten
        // only when the value is non-null.
        if (requestCode == 10010 && resultCode == 10011 && data.getExtras() != null) {
            country = (Country) data.getExtras().getSerializable("key_country");
            if (country != null) {
                tvCountryQuick.setText(getString(R.string.login_country_code, country.getCountryCode()));
            }
        }
        AppMethodBeat.o(55455);
    }

    /**
     * Toast requests from the presenter are ignored on this screen.
     */
    @Override
    public void toast(String message) {
    }

    public void initViews() {
        AppMethodBeat.i(55456);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivClearPhone = (ImageView) findViewById(R.id.iv_clear_phone);
        // The clear icon and the country row both route to this activity's onClick.
        ivClearPhone.setOnClickListener(this);
        errorText = (ErrorTextView) findViewById(R.id.tv_phone_error);
        tvCountryQuick = (TextView) findViewById(R.id.tv_country_quick);

        btnGetCode = (Button) findViewById(R.id.btn_getCode);
        findViewById(R.id.ll_country_quick).setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(55472);
                if (s.length() > 0) {
                    // With no country or code "86", fewer than 11 characters disables the button;
                    // with another code any non-empty text enables it. For example "1234567890"
                    // (10 characters) is disabled with no country but enabled with code "44". The
                    // rule runs only on text changes, so choosing a country does not update the
                    // button until the next edit.
                    if (s.length() < 11 && (country == null || "86".equals(country.getCountryCode()))) {
                        btnGetCode.setEnabled(false);
                    } else {
                        btnGetCode.setEnabled(true);
                    }
                } else {
                    btnGetCode.setEnabled(false);
                }
                AppMethodBeat.o(55472);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        String savedPhone = SessionUtils.getLastPhoneNumber();
        if (!TextUtils.isEmpty(savedPhone)) {
            // setText fires the watcher above while country is still null (it is restored further
            // down), so the saved number is judged by the 11-character rule; the next line then
            // enables the button whatever that rule decided.
            etPhone.setText(savedPhone);
            btnGetCode.setEnabled(true);
            try {
                // Places the cursor after the prefilled number; any exception is printed and the
                // prefill kept.
                etPhone.setSelection(savedPhone.length());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        String savedCountryCode = SessionUtils.getLastCountryCode();
        String savedCountryKey = SessionUtils.getLastCountryKey();
        // The saved country is restored only when both its code and key are non-empty.
        if (!TextUtils.isEmpty(savedCountryCode) && !TextUtils.isEmpty(savedCountryKey)) {
            country = new Country();
            country.setCountryCode(savedCountryCode);
            country.setCountryKey(savedCountryKey);


            tvCountryQuick.setText(getString(R.string.login_country_code, country.getCountryCode()));
        }
        // Bound last so that the text-change stream, which emits the current text when subscribed,
        // sets the clear icon for the prefilled number.
        bindListeners();
        AppMethodBeat.o(55456);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        AppMethodBeat.i(55457);
        // The analytics hook and the base class handler both run before this screen's own switch.
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_clear_phone:
                etPhone.setText("");
                break;
            case R.id.ll_country_quick:
                // The chosen country comes back in onActivityResult under request 10010 with
                // result 10011.
                getCommonPperation().startActivityForResult(CountryActivity.class, 10010);
                break;
            default:
                break;
        }
        AppMethodBeat.o(55457);
    }

    private void bindListeners() {
        AppMethodBeat.i(55458);
        RxTextView.textChanges(etPhone)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        AppMethodBeat.i(55466);
                        addSubscrebe(disposable);
                        AppMethodBeat.o(55466);
                    }
                })
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        AppMethodBeat.i(55489);
                        // GONE rather than INVISIBLE, so the icon takes no space while the field
                        // is empty.
                        ivClearPhone.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                        AppMethodBeat.o(55489);
                    }
                });

        // Taps within one second of an accepted tap are dropped, so one burst sends one code
        // request.
        RxView.clicks(btnGetCode).throttleFirst(1, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        AppMethodBeat.i(55463);
                        addSubscrebe(disposable);
                        AppMethodBeat.o(55463);
                    }
                }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                AppMethodBeat.i(55474);
                validateAndSendCode(etPhone.getText().toString());
                AppMethodBeat.o(55474);
            }
        });
        AppMethodBeat.o(55458);
    }

    private void validateAndSendCode(String phone) {
        AppMethodBeat.i(55459);
        // Cleared first so a message from an earlier attempt does not remain once this one gets
        // further.
        errorText.setErrorText("");
        if (TextUtils.isEmpty(phone)) {
            errorText.setErrorText(getString(R.string.login_phone_empty));
            AppMethodBeat.o(55459);
            return;
        }
        // The PhoneUtils format check applies only when no country is set; any saved or chosen
        // country, including "86", skips it.
        if (country == null && !PhoneUtils.isMobileNumber(phone)) {
            errorText.setErrorText(getString(R.string.login_phone_error));
            AppMethodBeat.o(55459);
            return;
        }
        // Countries other than 86 always send type 1; 86 or no country uses
        // SessionUtils.getVerifyCode(1).
        if (country != null && !country.getCountryCode().equals("86")) {
            presenter.sendCode(phone, country, 1);
        } else {
            // With country null the presenter receives a null country.
            presenter.sendCode(phone, country, SessionUtils.getVerifyCode(1));
        }
        AppMethodBeat.o(55459);
    }

    /**
     * Public so the same inline error view can be written from outside the error mapping.
     */
    public void showError(String msg) {
        AppMethodBeat.i(55460);
        errorText.setErrorText(msg);
        AppMethodBeat.o(55460);
    }


    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes focus changes on to AppMethodBeat after the normal handling.
        AppMethodBeat.at(this, hasFocus);
    }

}
