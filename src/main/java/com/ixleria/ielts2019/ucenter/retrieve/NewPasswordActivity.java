/*
 * Collects a new password twice and asks the presenter to reset the password for the phone,
 * verification code and country taken from the launching intent. Two text watchers keep the
 * confirm button enabled only while both fields hold text, and clear any shown error on each edit.
 * A throttled click on confirm compares the fields and calls resetPassword. The presenter answers
 * through onError, which puts a message in the error view or hands the exception to
 * BaseApplication, or through onRetrieveSuccess, which toasts, sets result 10013 and finishes. The
 * presenter is attached in onCreate and detached in onDestroy.
 */
package com.ixleria.ielts2019.ucenter.retrieve;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.view.textview.ErrorTextView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.ixleria.lib.net.IxleriaException;

public class NewPasswordActivity extends BaseOldActivityOfDimen implements RetrieveView {

    private ErrorTextView errorText;
    private EditText etPassword;
    private EditText etPasswordTwo;
    private Button btnConfirm;

    /**
     * Filled from intent extras by getIntentValue and passed unchanged to resetPassword; each is
     * null if its extra is absent.
     */
    private String phone;
    private Country country;
    private String code;
    /**
     * Overwritten with the first field's text on every accepted confirm click.
     */
    private String password;
    RetrievePresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_password;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(55475);
        super.onCreate(savedInstanceState);
        setTitle("");
        initViews();
        // The null check keeps an already assigned presenter; only a newly created one is attached
        // here.
        if (presenter == null) {
            presenter = new RetrievePresenter2();
            presenter.attachView(this);
        }
        // Must follow initViews, because the click handler reads etPassword, etPasswordTwo and
        // errorText, which initViews assigns.
        bindConfirmButton();
        AppMethodBeat.o(55475);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(55476);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        AppMethodBeat.o(55476);
    }

    @Override
    public void onError(IxleriaException e) {
        AppMethodBeat.i(55477);
        // Code 9709 shows a fixed literal, 9764 a string resource, 9768 the server's own message;
        // 9772 is dropped silently, and any other code goes to BaseApplication.dealWithException.
        switch (e.getErrorCode()) {
            case 9709:
                showError("验证码输入错误");
                break;
            case 9764:
                showError(getString(R.string.login_phone_empty));
                break;
            case 9768:
                showError(e.getErrorMessage());
                break;
            case 9772:
                break;
            default:
                BaseApplication.dealWithException(e);
        }
        AppMethodBeat.o(55477);
    }

    @Override
    public void onRetrieveSuccess() {
        AppMethodBeat.i(55478);
        toast(getString(R.string.retrieve_success));
        // 10013 is the result code RetrieveActivity's onActivityResult treats as success for its
        // request 10016.
        setResult(10013);
        finish();
        AppMethodBeat.o(55478);
    }

    /**
     * Nothing to do here; this screen never asks for a code to be sent.
     */
    @Override
    public void onCodeResent() {

    }

    @Override
    public void toast(String message) {
        AppMethodBeat.i(55479);
        BaseApplication.toast(message);
        AppMethodBeat.o(55479);
    }

    @Override
    public void handleMessage(EventMessage message) {
    }

    public void initViews() {
        AppMethodBeat.i(55480);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordTwo = (EditText) findViewById(R.id.et_password_two);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        errorText = (ErrorTextView) findViewById(R.id.pwd_error);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(55484);
                // Clearing on every keystroke means a mismatch or empty message disappears as soon
                // as the user edits either field.
                errorText.setErrorText("");
                // s is this field's new text and the other field is read directly, so the button
                // follows both: with "ab" here and the second field empty it is disabled, and
                // typing one character there enables it.
                if (s.length() > 0 && etPasswordTwo.getText().toString().length() > 0) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
                AppMethodBeat.o(55484);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPasswordTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(55464);
                errorText.setErrorText("");
                // Mirror of the first watcher with the two fields swapped, so either edit
                // re-evaluates the same rule.
                if (s.length() > 0 && etPassword.getText().toString().length() > 0) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
                AppMethodBeat.o(55464);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AppMethodBeat.o(55480);
    }

    private void bindConfirmButton() {
        AppMethodBeat.i(55481);
        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap sends one reset request; the subscription is handed to addSubscrebe as soon
        // as it is made.
        RxView.clicks(findViewById(R.id.btn_confirm)).throttleFirst(1, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        AppMethodBeat.i(55471);
                        addSubscrebe(disposable);
                        AppMethodBeat.o(55471);
                    }
                }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                AppMethodBeat.i(55473);
                password = etPassword.getText().toString();
                String password_two = etPasswordTwo.getText().toString();
                // Empty check comes before the match check: "abc" and "" gives the empty-password
                // message, "abc" and "abd" the mismatch message, and only "abc" and "abc" calls
                // resetPassword; equals is exact, with no trimming and case kept.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(password_two)) {
                    if (password.equals(password_two)) {
                        presenter.resetPassword(phone, code, password, country);
                    } else {
                       errorText.setErrorText(getString(R.string.retrieve_pwd_twice_error));
                    }
                } else {
                    errorText.setErrorText(getString(R.string.login_password_empty));
                }
                AppMethodBeat.o(55473);
            }
        });
        AppMethodBeat.o(55481);
    }


    @Override
    public void getIntentValue() {
        AppMethodBeat.i(55482);
        // Extra keys are "phone", "country" and "code"; the country extra must be a serialized
        // Country or the cast fails.
        phone = getIntent().getStringExtra("phone");
        country = (Country) getIntent().getSerializableExtra("country");
        code = getIntent().getStringExtra("code");
        AppMethodBeat.o(55482);
    }

    private void showError(String msg) {
        AppMethodBeat.i(55483);
        errorText.setErrorText(msg);
        AppMethodBeat.o(55483);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the context presenters can use.
        return this;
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
