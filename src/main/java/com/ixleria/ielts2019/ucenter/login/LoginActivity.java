/*
 * The login screen. It logs in with a password (by user name, or by phone with a chosen country)
 * or with an SMS code that SendEdCodeActivity takes, and offers registration, password retrieval
 * and WeChat login. Extras: login_type 20002 means the session was just ended and the app has no
 * other screen left, so a login restarts the app; is_normal opens the password form first; fParam
 * ("s" when not given, as to register) and registerSource are handed on to the code login.
 * Accounts this device used in the maker's other apps are offered for a recommended login. A
 * login ends with result 10003.
 * Opened from another app through kooscheme://com.ixleria.android/authorize?appId=..., it hands
 * that app the session of the logged-in user (logging in first when there is none) by the broadcast
 * com.ixleria.android.authorize with the token and this app's package, which only apps holding
 * the permission com.ixleria.android.permission.AUTHORIZE receive.
 */
package com.ixleria.ielts2019.ucenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevel.snslib.auth.WXAuthManager;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.ucenter.bind.BindMobileActivity;
import com.ixleria.ielts2019.ucenter.global.CountryActivity;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.ucenter.model.RecommendLoginUserBean;
import com.ixleria.ielts2019.ucenter.recommend.RecommendLoginAdapter;
import com.ixleria.ielts2019.ucenter.recommend.RecommendLoginPresenter;
import com.ixleria.ielts2019.ucenter.register.RegisterActivity;
import com.ixleria.ielts2019.ucenter.retrieve.RetrieveActivity;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.view.textview.ErrorTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * It is the view of both LoginPresenter and RecommendLoginPresenter and answers SendCodeView,
 * whose callbacks open the code screen or the phone binding screen, or report errors here; every
 * screen it opens reports back through onActivityResult by request and result code.
 */
public class LoginActivity extends BaseOldActivityOfDimen implements SendCodeView {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView countryView;
    private TextView switchModeView;
    private TextView loginButton;
    private ErrorTextView errorView;

    private LoginPresenter presenter;
    private RecommendLoginPresenter recommendPresenter;
    private RecommendLoginAdapter recommendAdapter;
    private List<RecommendLoginUserBean> recommendUsers;
    /**
     * Null until a last country is restored or one is chosen; until then, password login uses the
     * call without a country and codeMode falls back to the saved setting.
     */
    private Country country;
    /**
     * true: password form; false: the phone gets an SMS code.
     */
    private boolean passwordMode;
    /**
     * 0 when the extra is absent; only 20002 changes what onLoginSuccess does.
     */
    private int loginType;
    private String fParam;
    private String registerSource;
    /**
     * Set when another app asks for the user's session.
     */
    private boolean authorizing;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // authorizing is only set in getIntentValue, so that must have run inside super.onCreate
        // for this check to see an authorize link; a logged-in user then gets the broadcast and
        // the screen closes before any view is set up.
        if (authorizing && UserSession.hasLoginUser()) {
            onLoginSuccess();
            return;
        }
        setTitle("");
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        countryView = findViewById(R.id.tv_country_quick);
        switchModeView = findViewById(R.id.tv_switch_login_mode);
        loginButton = findViewById(R.id.btn_login);
        errorView = findViewById(R.id.tv_phone_error);
        loginButton.setOnClickListener(this);
        switchModeView.setOnClickListener(this);
        findViewById(R.id.ll_country_quick).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_wx_login).setOnClickListener(this);
        findViewById(R.id.btn_recommend_login).setOnClickListener(this);

        // The last login's name or phone and country are offered again.
        String lastName = !TextUtils.isEmpty(SessionUtils.getLastPhoneNumber())
                ? SessionUtils.getLastPhoneNumber() : SessionUtils.getLoginName();
        if (!TextUtils.isEmpty(lastName)) {
            phoneEdit.setText(lastName);
        }
        // The country is rebuilt only when a code was saved, and takes its saved key with it.
        if (!TextUtils.isEmpty(SessionUtils.getLastCountryCode())) {
            Country last = new Country();
            last.setCountryCode(SessionUtils.getLastCountryCode());
            last.setCountryKey(SessionUtils.getLastCountryKey());
            setCountry(last);
        }
        // Without is_normal the code form comes first.
        showMode(getIntent().getBooleanExtra("is_normal", false));

        presenter = new LoginPresenter();
        presenter.attachView(this);
        // WeChat's answer to loginByWeChat comes back through WXAuthManager: its auth code logs the
        // WeChat account in, or goes on to bind a phone to it (onSendCodeParams).
        WXAuthManager.setAuthListener((errCode, code) -> {
            // Only the code is checked, not errCode; after onDestroy the presenter is null and the
            // listener cleared, so a late answer is dropped. The code is passed as both the second
            // and fourth arguments.
            if (code != null && presenter != null) {
                presenter.loginByThirdAccount("WeiXin", code, "", code);
            }
        });
        recommendPresenter = new RecommendLoginPresenter();
        recommendPresenter.attachView(this);
        // Accounts are looked up by the device's ANDROID_ID, the same value the recommended login
        // sends.
        recommendPresenter.loadRecommendUsers(deviceId());
    }

    private String deviceId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void showRecommendUsers(List<RecommendLoginUserBean> users) {
        // Each call replaces the list and the adapter together, so selectedPosition always indexes
        // the list it was made from.
        recommendUsers = users;
        recommendAdapter = new RecommendLoginAdapter(this, users);
        RecyclerView list = findViewById(R.id.rv_recommend_users);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(recommendAdapter);
        list.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_recommend_login).setVisibility(View.VISIBLE);
    }

    @Override
    public void getIntentValue() {
        super.getIntentValue();
        loginType = getIntent().getIntExtra("login_type", 0);
        fParam = getIntent().getStringExtra("fParam");
        registerSource = getIntent().getStringExtra("registerSource");
        authorizing = getIntent().getData() != null && "kooscheme".equals(getIntent().getData().getScheme())
                && "/authorize".equals(getIntent().getData().getPath());
    }

    private void showMode(boolean password) {
        passwordMode = password;
        passwordEdit.setVisibility(password ? View.VISIBLE : View.GONE);
        loginButton.setText(password ? R.string.login : R.string.login_get_code);
        switchModeView.setText(password ? R.string.login_by_code : R.string.login_by_password);
        // Switching forms clears any error left from the other one.
        errorView.setErrorText("");
    }

    private void setCountry(Country country) {
        this.country = country;
        countryView.setText(getString(R.string.login_country_code, country.getCountryCode()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_switch_login_mode) {
            showMode(!passwordMode);
        } else if (id == R.id.ll_country_quick) {
            // Answered by result 10011 with the chosen Country under key_country.
            startActivityForResult(new Intent(this, CountryActivity.class), 10010);
        } else if (id == R.id.tv_register) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("fParam", fParam == null ? "s" : fParam);
            // A new account comes back as result 10007, which onActivityResult accepts from any
            // request.
            startActivityForResult(intent, 10006);
        } else if (id == R.id.tv_forget_pwd) {
            startActivityForResult(new Intent(this, RetrieveActivity.class), 10012);
        } else if (id == R.id.tv_wx_login) {
            loginByWeChat();
        } else if (id == R.id.btn_recommend_login) {
            // A negative selectedPosition means nothing is chosen, and the click does nothing.
            if (recommendAdapter != null && recommendAdapter.selectedPosition >= 0) {
                RecommendLoginUserBean user = recommendUsers.get(recommendAdapter.selectedPosition);
                recommendPresenter.loadRecommendLogin(user.getAppId(), deviceId(), user.getUserId());
            }
        }
    }

    private void login() {
        // Cleared first so only the error of this attempt shows.
        errorView.setErrorText("");
        // The phone is trimmed but the password is not, so spaces in a password count.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            errorView.setErrorText(getString(R.string.login_phone_empty));
            return;
        }
        // In code mode no password is needed; the code is requested for the phone and country,
        // with the mode from codeMode.
        if (!passwordMode) {
            presenter.requestCode(phone, country, codeMode());
            return;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            errorView.setErrorText(getString(R.string.login_password_empty));
            return;
        }
        // Without a country the two-argument call is used; with one, the country is passed along.
        if (country == null) {
            presenter.loginByPassword(phone, password);
        } else {
            presenter.loginByPasswordWithCountry(phone, password, country);
        }
    }

    /**
     * Voice codes are only for Chinese numbers, as on the code screen.
     */
    private int codeMode() {
        // Examples: country 1 gives 1; country 86, or none, with saved setting 2 gives 2; a saved
        // 0 or any other value gives 1.
        if (country != null && !"86".equals(country.getCountryCode())) {
            return 1;
        }
        int mode = SessionUtils.getVerifyCode(0);
        return mode == 2 ? 2 : 1;
    }

    /**
     * Asks WeChat for an auth code; without WeChat on the device the user is told so.
     */
    private void loginByWeChat() {
        // The app id comes from WXAuthManager and is registered before the request is sent; the
        // answer arrives through the listener set in onCreate.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXAuthManager.getAppId(), true);
        if (!api.isWXAppInstalled()) {
            toast(getString(R.string.login_wx_not_installed));
            return;
        }
        api.registerApp(WXAuthManager.getAppId());
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user info and the state marks the request as a login.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    private void openCodeScreen(Intent extras) {
        Intent intent = new Intent(this, SendEdCodeActivity.class);
        intent.putExtra("send_code_type", 0);
        intent.putExtra("phone", phoneEdit.getText().toString().trim());
        intent.putExtra("mChooseCountry", country);
        intent.putExtra("fParam", fParam == null ? "s" : fParam);
        intent.putExtra("registerSource", registerSource);
        // Added last, so these extras add to the base ones and override any of the same key.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Its answer 10018 brings back the password form.
        startActivityForResult(intent, 10016);
    }

    @Override
    public void onCodeResent() {
        // Opens the code screen with no extra state.
        openCodeScreen(null);
    }

    /**
     * 9772 (wait before another code) and 9773/9774 (daily limits) still open the code screen,
     * which shows them; other errors show here.
     */
    @Override
    public void onSendCodeError(IxleriaException exception) {
        // Example: 9772 with message 60 opens the code screen with seconds 60; a message that is
        // not a number prints its stack trace and opens the screen without seconds.
        int code = exception.getErrorCode();
        if (code == 9772) {
            Intent extras = new Intent();
            try {
                extras.putExtra("seconds", Integer.parseInt(exception.getErrorMessage()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            openCodeScreen(extras);
        } else if (code == 9773 || code == 9774) {
            Intent extras = new Intent();
            extras.putExtra("sendCodeError", true);
            extras.putExtra("sendCodeErrorCode", code);
            openCodeScreen(extras);
        } else {
            // Other codes go through handleMessage, so they get the same texts as login errors.
            EventMessage msg = EventMessage.obtain();
            msg.what = code;
            msg.obj = exception.getErrorMessage();
            handleMessage(msg);
        }
    }

    /**
     * A third-party account with no phone yet goes on to bind one.
     */
    @Override
    public void onSendCodeParams(String domain, String domainUid, String domainUname, String accessToken) {
        Intent intent = new Intent(this, BindMobileActivity.class);
        intent.putExtra("domain", domain);
        intent.putExtra("domain_uid", domainUid);
        intent.putExtra("domain_uname", domainUname);
        intent.putExtra("access_token", accessToken);
        intent.putExtra("registerSource", registerSource);
        // Result 10020 brings back the bound mobile and its country to fill in here.
        startActivityForResult(intent, 10014);
    }

    @Override
    public void onVerifySuccess() {
        onLoginSuccess();
    }

    public void onLoginSuccess() {
        // Sent before the relaunch and finish, so the asking app gets the token even though this
        // screen closes right after.
        if (authorizing) {
            Intent authorized = new Intent("com.ixleria.android.authorize");
            authorized.putExtra("token", SessionUtils.getSid());
            authorized.putExtra("app_pkg", getPackageName());
            sendBroadcast(authorized, "com.ixleria.android.permission.AUTHORIZE");
        }
        if (loginType == 20002) {
            // The launch intent may be null; then the app is not restarted, but the screen still
            // closes.
            Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (start != null) {
                startActivity(start);
            }
        }
        // The result is set before finish so the caller receives 10003.
        setResult(10003);
        finish();
    }

    @Override
    public void handleMessage(EventMessage msg) {
        // Four codes map to fixed texts; any other code shows msg.obj when it is a String, else
        // the generic system error text.
        switch (msg.what) {
            case 9702:
                errorView.setErrorText(getString(R.string.error_user_not_exists));
                break;
            case 9706:
                errorView.setErrorText(getString(R.string.error_password));
                break;
            case 9717:
                errorView.setErrorText(getString(R.string.error_phone_no_exists));
                break;
            case 9764:
                errorView.setErrorText(getString(R.string.login_phone_error));
                break;
            default:
                errorView.setErrorText(msg.obj instanceof String ? (String) msg.obj : getString(R.string.error_system_error_1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the data and its extras are checked before the cast, so an empty answer is ignored.
        if (requestCode == 10010 && resultCode == 10011 && data != null && data.getExtras() != null) {
            Country chosen = (Country) data.getExtras().getSerializable("key_country");
            if (chosen != null) {
                setCountry(chosen);
            }
        } else if (requestCode == 10016 && resultCode == 10018) {
            showMode(true);
        } else if (resultCode == 10007 || resultCode == 10017) {
            // A new account (10007) or a login by code or bound phone (10017) is logged in.
            onLoginSuccess();
        } else if (requestCode == 10014 && resultCode == 10020 && data != null) {
            // Fills in the phone bound on the binding screen and its country, ready for the user
            // to log in.
            phoneEdit.setText(data.getStringExtra("mobile"));
            Country chosen = (Country) data.getSerializableExtra("country");
            if (chosen != null) {
                setCountry(chosen);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener lambda refers to this screen and its presenter, so it is cleared to keep a
        // late WeChat answer away from a destroyed screen.
        WXAuthManager.setAuthListener(null);
        if (presenter != null) {
            presenter.detachView();
            // Nulled so the WeChat lambda's check finds no presenter if it still runs.
            presenter = null;
        }
        if (recommendPresenter != null) {
            recommendPresenter.detachView();
        }
    }
}
