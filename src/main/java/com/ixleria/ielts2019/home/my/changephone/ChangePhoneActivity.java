/*
 * Screen where a signed-in user binds a first phone number, or replaces the current one, using an
 * SMS code. Text and click streams on the inputs keep the buttons in step with what has been
 * typed. Local checks gate each request, and ChangePhonePresenter does the network work. The
 * presenter calls back showCountDown after a code is sent and onBindSuccess after the change is
 * saved. The optional region comes from the intent extras or from the country picker result and
 * goes along with every request; null leaves the choice to the presenter's default.
 */
package com.ixleria.ielts2019.home.my.changephone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.ucenter.AbsSendCodeActivity;
import com.ixleria.ielts2019.ucenter.global.CountryActivity;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.PhoneUtils;
import com.ixleria.ielts2019.utils.function.UserSession;

import java.util.concurrent.TimeUnit;

public class ChangePhoneActivity extends AbsSendCodeActivity implements ChangePhoneView {

    private TextView rightMenuButton;
    private TextView getCodeButton;
    private TextView countDownText;
    private TextView bindPhoneText;
    private TextView countryText;
    private ImageView clearButton;

    private EditText phoneInput;
    private EditText codeInput;
    /**
     * Selected dialing region. Null means none was chosen, which makes PhoneUtils.isMobileNumber
     * decide whether the phone is valid and lets the presenter fall back to its default region.
     */
    private Country country;
    private ChangePhonePresenter presenter;
    /**
     * True when the user had no bound number when the screen opened. It only chooses which success
     * message onBindSuccess shows.
     */
    private boolean isNewBinding;

    @Override
    public void getIntentValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        String countryCode = bundle.getString("country_code");
        String countryKey = bundle.getString("country_key");
        // Both values must be non-empty and not "0" to form a region. For example, code "0" with
        // key "2" leaves country null.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryKey) && !"0".equals(countryCode) && !"0".equals(countryKey)) {
            Country country = new Country();
            country.setCountryCode(countryCode);
            country.setCountryKey(countryKey);
            this.country = country;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before showBindingPhone and updateCountryText, because it looks up
        // the TextViews they write to.
        initViews();
        showBindingPhone();

        updateCountryText();
        presenter = new ChangePhonePresenterImpl();
        presenter.attachView(this);
    }

    public void initViews() {
        User user = UserSession.getCurrentUser();
        if (user != null) {
            // Set only when a user is signed in. Without one it stays false and the title is left
            // unset.
            isNewBinding = TextUtils.isEmpty(user.getBinding_mobile());
            getCommonPperation().setTitle(getString(R.string.my_safe_change_page));
        }

        bindPhoneText = (TextView) findViewById(R.id.txt_bind_phone_num);

        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        getCodeButton = findViewById(R.id.tv_get_code);
        countDownText = findViewById(R.id.tv_count_down);
        countryText = findViewById(R.id.tv_country);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        findViewById(R.id.ll_country).setOnClickListener(this);
        rightMenuButton = findViewById(R.id.btn_right_menu);
        rightMenuButton.setOnClickListener(this);

        setupRxBindings();
    }

    private void setupRxBindings() {
        // throttleFirst drops further taps for one second after the first, so a double tap sends a
        // single code request. Each subscription is handed to addSubscrebe.
        com.jakewharton.rxbinding2.view.RxView.clicks(getCodeButton).throttleFirst(1, TimeUnit.SECONDS).doOnSubscribe(this::addSubscrebe).subscribe(o -> {
            sendCode(phoneInput.getText().toString());
        });
        // Runs on every phone edit. The clear icon is hidden while the field is empty, and the
        // button states are recomputed.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(phoneInput).doOnSubscribe(this::addSubscrebe).subscribe(phoneText -> {
            clearButton.setVisibility(phoneText.length() == 0 ? View.GONE : View.VISIBLE);
            updateButtonStates();
        });
        // Code edits only need the button states recomputed, since the clear icon belongs to the
        // phone field.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(codeInput).doOnSubscribe(this::addSubscrebe).subscribe(codeText -> updateButtonStates());
    }

    public void showBindingPhone() {
        User user = UserSession.getCurrentUser();
        if (user == null) {
            return;
        }
        String binding = user.getBinding_mobile();
        // No bound number shows a fixed message. Otherwise the stored number appears masked with
        // its country code.
        if (TextUtils.isEmpty(binding)) {
            bindPhoneText.setText("暂未绑定手机号");
        } else {
            // An empty or "0" stored country code is shown as 86. For example, code "0" gives 86
            // followed by the masked number.
            bindPhoneText.setText(getString(R.string.my_safe_change_phone_hint0, TextUtils.isEmpty(user.getCountryCode()) || "0".equals(user.getCountryCode()) ? "86" : user.getCountryCode(), PhoneUtils.maskMiddleCharacters(binding)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                phoneInput.setText("");
                break;
            case R.id.ll_country:
                // 10010 is the request code that onActivityResult checks for. Only a result code
                // of 10011 carrying extras replaces the country.
                getCommonPperation().startActivityForResult(CountryActivity.class, 10010);
                break;
            case R.id.btn_right_menu:
                submitChange(phoneInput.getText().toString(), codeInput.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (10010 == requestCode && 10011 == resultCode) {
            // A picker result without extras keeps the previously selected country.
            if (data.getExtras() != null) {
                country = (Country) data.getExtras().getSerializable("key_country");
                updateCountryText();
            }
        }
    }

    private void updateCountryText() {
        if (country != null) {
            countryText.setText(getString(R.string.login_country_code, country.getCountryCode()));
        }
    }

    @Override
    public void showCountDown() {
        // The presenter calls this only after a code request succeeds, so a failed send never
        // starts the countdown.
        startCountDown(countDownText, getCodeButton);
    }

    @Override
    public void onBindSuccess() {
        if (isNewBinding) {
            toast(getString(R.string.my_safe_bind_phone_suc));
        } else {
            toast(getString(R.string.my_safe_change_phone_suc));
        }
        // The screen closes in both cases; the stored User was already updated by the presenter
        // before this call.
        finish();
    }

    private void sendCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            toast(getString(R.string.login_phone_empty));
            return;
        }
        // With a region picked, any non-empty number is sent as typed. The isMobileNumber check
        // applies only when country is null.
        if (country == null && !PhoneUtils.isMobileNumber(phone)) {
            toast(getString(R.string.login_phone_error));
            return;
        }
        presenter.sendVerifyCode(phone, country);
    }

    private void submitChange(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            toast(getString(R.string.login_phone_empty));
            return;
        }
        if (country == null && !PhoneUtils.isMobileNumber(phone)) {
            toast(getString(R.string.login_phone_error));
            return;
        }

        // The space check runs before the empty check, so "12 3" gets the input-error toast while
        // "" gets the empty-code toast. A code that passes both must still satisfy
        // isAlphanumericCodeLength4To6.
        if (code.contains(" ")) {
            toast(getString(R.string.login_pwd_input_error));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast(getString(R.string.login_code_empty));
            return;
        }
        if (!PhoneUtils.isAlphanumericCodeLength4To6(code)) {
            toast(getString(R.string.login_code_error));
            return;
        }

        // The currently bound number is sent as the old number. With no signed-in user, nothing is
        // sent and no message appears.
        User user = UserSession.getCurrentUser();
        if (user != null) {
            presenter.changePhone(phone, user.getBinding_mobile(), code,country);
        }
    }

    /**
     * Called after every edit of either field. The submit button's color depends on both fields
     * having text.
     */
    private void updateButtonStates() {
        if (phoneInput.getText().toString().length() > 0 && codeInput.getText().toString().length() > 0) {
            rightMenuButton.setTextColor(ContextCompat.getColor(this, R.color.C_FF2EC4B6));
            rightMenuButton.setEnabled(true);
        } else {
            rightMenuButton.setTextColor(ContextCompat.getColor(this, R.color.C_FFA4AAB7));
            rightMenuButton.setEnabled(false);
        }
        // The get-code button's color follows the phone field alone.
        if (phoneInput.getText().toString().length() > 0) {
            getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.C_FF2EC4B6));
            getCodeButton.setEnabled(true);
        } else {
            getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.C_FFCCD5E8));
            getCodeButton.setEnabled(false);
        }
    }

    @Override
    public void toast(String message) {
        getCommonPperation().showToast(message);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and dropped after super.onDestroy. Its callbacks each return
        // early when getView() is null.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                AppUtils.hideKeyboard(this);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_phone;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void handleMessage(EventMessage message) {

    }

}
