/*
 * Screen where the user types a verification code sent by SMS or voice call. It serves three flows
 * chosen by sendCodeType: 0 login, 1 password retrieval and 2 binding a mobile to a third-party
 * account. Intent extras read in getIntentValue set the flow, phone, country, wait time and any
 * earlier send failure; onCreate then shows the tip, starts the countdown and creates the
 * presenter for that flow. Once every digit is entered, that presenter verifies the code, and
 * results come back through the SendCodeView and RetrieveView callbacks and handleMessage. One
 * CountDownTimer at a time switches the screen between the countdown and the resend and voice/SMS
 * controls, and the chosen code mode is saved per flow through SessionUtils.
 */
package com.ixleria.ielts2019.ucenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.ucenter.bind.BindMobilePresenterImpl;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.ucenter.retrieve.NewPasswordActivity;
import com.ixleria.ielts2019.ucenter.retrieve.RetrievePresenter2;
import com.ixleria.ielts2019.ucenter.retrieve.RetrieveView;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.utils.function.provider.NetworkUtil;
import com.ixleria.ielts2019.view.SeparatedEditText;
import com.ixleria.ielts2019.view.textview.ErrorTextView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import net.ixleria.lib.net.IxleriaException;

public class SendEdCodeActivity extends BaseOldActivityOfDimen implements SendCodeView, RetrieveView {

    private ErrorTextView phoneErrorView;//验证码错误提示
    private LinearLayout getCodeSecondsLayout;//未返回请求结果前的计时布局
    private TextView sendCodeStyleTip;//验证码发送方式的提示
    private LinearLayout switchVoiceCodeLayout;
    private TextView getCodeAgainText;//返回请求结果后的可重新获取验证码(短信或语音)布局的按钮
    private TextView changeSendCodeTypeText;//返回请求结果后的可选择发送验证码类型的按钮
    private TextView secondsText; //计时的显示时间
    private TextView tabNormalText;
    /**
     * Length of the first countdown in seconds. It is replaced by the "seconds" extra and by the
     * wait time a 9772 error returns.
     */
    private int countDownSeconds = 60;
    /**
     * A null country is treated as China, so "+86" is shown and voice codes stay available.
     */
    private Country country;
    private SeparatedEditText codeInput;
    /**
     * Kept as BasePresenter and cast at each call to the type onCreate chose, so every cast must
     * match the same sendCodeType mapping.
     */
    private BasePresenter presenter;
    //发送验证码的类型
    private int sendCodeType = 0;//0登录；1找回密码；2绑定
    private String phone;
    private int codeMode = 1; // 1 普通验证码 2 语音验证码
    private String domain;
    private String domainUid;
    private String domainUname;
    private String accessToken;
    /**
     * True when the caller opens this screen after a failed send; the limit message and resend
     * controls are then shown instead of a running countdown.
     */
    private boolean sendCodeError = false;//是否是请求失败
    /**
     * Read with a default of 9773. Only 9774 selects the voice-limit message; every other value
     * shows the six-times message.
     */
    private int sendCodeErrorCode = 0;
    /**
     * Holds at most one timer. Each restart cancels the old one and sets this to null before
     * creating a new one, so two timers never update the label at once.
     */
    private CountDownTimer countDownTimer = null;
    private String fParam;
    private String registerSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppMethodBeat.i and AppMethodBeat.o bracket each method body with a numeric id for
        // tracing. The early return in onClick calls o first so the pair stays matched.
        AppMethodBeat.i(55584);
        super.onCreate(savedInstanceState);
        setTitle("");
        initViews();
        // Runs before a presenter exists. It uses only fields from getIntentValue, so the
        // countdown or error state is visible straight away.
        refreshTipAndTimer();
        // Mapping: 0 gives LoginPresenter, 1 gives RetrievePresenter2 and 2 gives
        // BindMobilePresenterImpl. attachView follows unconditionally, so only these three values
        // get a presenter.
        switch (sendCodeType) {
            case 0:
                presenter = new LoginPresenter();
                break;
            case 1:
                presenter = new RetrievePresenter2();
                break;
            case 2:
                presenter = new BindMobilePresenterImpl();
                break;
            default:
        }
        presenter.attachView(this);
        AppMethodBeat.o(55584);
    }

    /**
     * Sets up the first state from the intent. With no earlier failure it shows which number or
     * channel the code went to and starts the countdown; after a failure it shows the limit
     * message and the resend controls and clears the tip.
     */
    private void refreshTipAndTimer() {
        AppMethodBeat.i(55585);
        if (!sendCodeError) {
            // In SMS mode the tip carries the dialing prefix and phone, for example country code
            // 44 gives "+44". Voice mode uses a text without the number.
            if (country != null) {
                if (codeMode == 1) {
                    sendCodeStyleTip.setText(getString(R.string.semd_code_by_num, "+" + country.getCountryCode(), phone));
                } else {
                    sendCodeStyleTip.setText(getString(R.string.semd_code_by_mobile));
                }
            } else {
                if (codeMode == 1) {
                    sendCodeStyleTip.setText(getString(R.string.semd_code_by_num, "+86", phone));
                } else {
                    sendCodeStyleTip.setText(getString(R.string.semd_code_by_mobile));
                }
            }
            // On first entry the field is null, so a timer of countDownSeconds is built. An
            // existing timer is started again instead.
            if (countDownTimer == null) {
                countDownTimer = createCountDownTimer(countDownSeconds);
            }
            countDownTimer.start();
        } else {
            // For example, sendCodeErrorCode 9774 shows the voice three-times text, while the
            // default 9773 shows the six-times text.
            if (sendCodeErrorCode == 9774) {
                phoneErrorView.setErrorText(getString(R.string.msg_voice_three_times));
            } else {
                phoneErrorView.setErrorText(getString(R.string.msg_six_times));
            }
            updateCodeViews(true);
            sendCodeStyleTip.setText("");
        }
        AppMethodBeat.o(55585);
    }

    /**
     * Binds the views and wires input and clicks. textChanged clears the inline error on every
     * edit, and textCompleted sends the typed code to the presenter of the current flow.
     */
    public void initViews() {
        AppMethodBeat.i(55586);
        sendCodeStyleTip = (TextView) findViewById(R.id.send_code_style_tip);
        tabNormalText = (TextView) findViewById(R.id.tv_tab_normal);
        changeSendCodeTypeText = (TextView) findViewById(R.id.changeSendCodeTypeTv);
        secondsText = (TextView) findViewById(R.id.tv_seconds);
        switchVoiceCodeLayout = (LinearLayout) findViewById(R.id.ll_switch_voice_code);
        phoneErrorView = (ErrorTextView) findViewById(R.id.tv_phone_error);
        getCodeSecondsLayout = (LinearLayout) findViewById(R.id.ll_get_code_seconds);
        getCodeAgainText = (TextView) findViewById(R.id.tv_get_code_again);
        codeInput = (SeparatedEditText) findViewById(R.id.edit_underline);
        codeInput.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence text) {
                AppMethodBeat.i(55566);
                clearError();
                AppMethodBeat.o(55566);
            }

            @Override
            public void textCompleted(CharSequence text) {
                AppMethodBeat.i(55567);
                // The flow decides the call: login verifies the code with fParam and
                // registerSource, retrieval verifies it for the phone and country, and bind also
                // passes the third-party domain, uid, name and token.
                switch (sendCodeType) {
                    case 0:
                        ((LoginPresenter) presenter).loginByVerifyCode(phone, text.toString(), country, fParam, registerSource);
                        break;
                    case 1:
                        ((RetrievePresenter2) presenter).verifyRetrieveCode(phone, text.toString(), country);
                        break;
                    case 2:
                        ((BindMobilePresenterImpl) presenter).bindMobile(domain, domainUid, domainUname, accessToken,
                                phone, text.toString(), country, registerSource);
                        break;
                    default:
                }
                AppMethodBeat.o(55567);
            }
        });
        // The resend text, the normal-login tab and the voice/SMS switch layout all go to onClick,
        // which tells them apart by view id.
        getCodeAgainText.setOnClickListener(this);
        findViewById(R.id.tv_tab_normal).setOnClickListener(this);
        findViewById(R.id.ll_switch_voice_code).setOnClickListener(this);
        AppMethodBeat.o(55586);
    }

    @Override
    public void getIntentValue() {
        AppMethodBeat.i(55587);
        fParam = getIntent().getStringExtra("fParam");
        registerSource = getIntent().getStringExtra("registerSource");
        sendCodeType = getIntent().getIntExtra("send_code_type", 0);
        country = (Country) getIntent().getSerializableExtra("mChooseCountry");
        phone = getIntent().getStringExtra("phone");
        countDownSeconds = getIntent().getIntExtra("seconds", 60);
        sendCodeError = getIntent().getBooleanExtra("sendCodeError", false);
        sendCodeErrorCode = getIntent().getIntExtra("sendCodeErrorCode", 9773);

        // The third-party account fields are read only for the bind flow and stay null for login
        // and retrieval.
        if (sendCodeType == 2) {
            domain = getIntent().getStringExtra("domain");
            domainUid = getIntent().getStringExtra("domain_uid");
            domainUname = getIntent().getStringExtra("domain_uname");
            accessToken = getIntent().getStringExtra("access_token");
        }

        // Voice codes are offered only for China, meaning no country or code "86". There the mode
        // saved for this flow is reused, and any stored value other than 1 or 2 (for example 0)
        // becomes 1 and is written back. Other countries always use SMS and leave the stored value
        // untouched.
        if (country == null || country.getCountryCode().equals("86")) {
            codeMode = SessionUtils.getVerifyCode(sendCodeType);
            if (codeMode != 1 && codeMode != 2) {
                codeMode = 1;
                SessionUtils.saveVerifyCode(1, sendCodeType);
            }
        } else {
            codeMode = 1;
        }
        AppMethodBeat.o(55587);
    }

    /**
     * Returns an unstarted timer of seconds × 1000 ms that ticks every second. Callers must call
     * start themselves.
     */
    private CountDownTimer createCountDownTimer(long seconds) {
        AppMethodBeat.i(55588);
        CountDownTimer countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppMethodBeat.i(55557);
                // Integer division truncates, so 59400 ms remaining displays as "59".
                String seconds = String.valueOf((int) (millisUntilFinished / 1000L));
                secondsText.setText(getString(R.string.count_down, seconds));
                AppMethodBeat.o(55557);
            }

            @Override
            public void onFinish() {
                // When time runs out, the resend controls replace the countdown.
                AppMethodBeat.i(55558);
                updateCodeViews(true);
                AppMethodBeat.o(55558);
            }
        };
        AppMethodBeat.o(55588);
        return countDownTimer;
    }

    /**
     * When showResend is true, the timer is hidden and the resend button is shown. When it is
     * false, the timer is shown and the resend and switch controls are hidden. The tip text is
     * refreshed in both cases.
     */
    private void updateCodeViews(boolean showResend) {
        AppMethodBeat.i(55589);
        // Repeats the tip choice from refreshTipAndTimer, so a mode switched in onClick shows up
        // on the next refresh.
        if (country != null) {
            if (codeMode == 1) {
                sendCodeStyleTip.setText(getString(R.string.semd_code_by_num, "+" + country.getCountryCode(), phone));
            } else {
                sendCodeStyleTip.setText(getString(R.string.semd_code_by_mobile));
            }
        } else {
            if (codeMode == 1) {
                sendCodeStyleTip.setText(getString(R.string.semd_code_by_num, "+86", phone));
            } else {
                sendCodeStyleTip.setText(getString(R.string.semd_code_by_mobile));
            }
        }
        if (showResend) {
            getCodeAgainText.setVisibility(View.VISIBLE);
            // The resend label names the current mode: SMS in mode 1, voice in mode 2.
            if (codeMode == 1) {
                getCodeAgainText.setText("重新获取短信验证码");
            } else {
                getCodeAgainText.setText("重新获取语音验证码");
            }
            getCodeSecondsLayout.setVisibility(View.GONE);
            // The switch control appears only for China and offers the other mode: in voice mode
            // it reads SMS, in SMS mode it reads voice.
            if (country == null || country.getCountryCode().equals("86")) {
                switchVoiceCodeLayout.setVisibility(View.VISIBLE);
                if (codeMode == 2) {
                    changeSendCodeTypeText.setText("短信验证码");
                } else {
                    changeSendCodeTypeText.setText("语音验证码");
                }
            } else {
                switchVoiceCodeLayout.setVisibility(View.GONE);
            }
        } else {
            switchVoiceCodeLayout.setVisibility(View.GONE);
            getCodeAgainText.setVisibility(View.GONE);
            getCodeSecondsLayout.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(55589);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Every click first clears the inline error.
        AppMethodBeat.i(55590);
        VdsAgent.onClick(this, v);
        clearError();
        int vId = v.getId();
        if (vId == R.id.fl_close) {
            finish();
        } else if (vId == R.id.ll_switch_voice_code) {
            // Without a network, the method returns before codeMode changes, so the saved mode and
            // the label stay as they were.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showError(getString(R.string.net_error));
                AppMethodBeat.o(55590);
                return;
            }
            // The mode is toggled and saved before the request, so the new code uses the new
            // channel. For example, mode 1 becomes 2 and a voice code is requested, and this flow
            // later starts in mode 2.
            if (codeMode == 1) {
                codeMode = 2;
                changeSendCodeTypeText.setText("短信验证码");
                SessionUtils.saveVerifyCode(2, sendCodeType);
            } else {
                codeMode = 1;
                changeSendCodeTypeText.setText("语音验证码");
                SessionUtils.saveVerifyCode(1, sendCodeType);
            }
            switch (sendCodeType) {
                case 0:
                    ((LoginPresenter) presenter).requestCode(phone, country, codeMode);
                    break;
                case 1:
                    ((RetrievePresenter2) presenter).sendRetrieveCode(phone, country, codeMode);
                    break;
                case 2:
                    ((BindMobilePresenterImpl) presenter).sendVerifyCode(phone, country, codeMode, domain);
                    break;
                default:
            }
        } else if (vId == R.id.tv_get_code_again) {
            // Resends in the current mode through the same per-flow presenter call as the switch
            // branch.
            switch (sendCodeType) {
                case 0:
                    ((LoginPresenter) presenter).requestCode(phone, country, codeMode);
                    break;
                case 1:
                    ((RetrievePresenter2) presenter).sendRetrieveCode(phone, country, codeMode);
                    break;
                case 2:
                    ((BindMobilePresenterImpl) presenter).sendVerifyCode(phone, country, codeMode, domain);
                    break;
                default:
            }
        } else if (vId == R.id.tv_tab_normal) {
            // Result 10018 tells the caller the user chose the normal login tab.
            setResult(10018);
            finish();
        }
        AppMethodBeat.o(55590);
    }

    /**
     * Turns server error codes into inline messages. Unknown codes show event.obj as text, so
     * event.obj must be a String or null for those codes. 10064 restarts the timer, 10065 carries
     * a IxleriaException, and 10067 ends the screen with result 10017.
     */
    @Override
    public void handleMessage(EventMessage event) {
        AppMethodBeat.i(55591);
        switch (event.what) {
            case -1:
                // Each known server code maps to a local string, and showError also empties the
                // code input.
                showError(getString(R.string.error_system_error_1));
                break;
            case 9702:
                showError(getString(R.string.error_user_not_exists));
                break;
            case 9706:
                showError(getString(R.string.error_password));
                break;
            case 9709:
                showError(getString(R.string.error_code));
                break;
            case 9717:
                showError(getString(R.string.error_phone_no_exists));
                break;
            case 9724:
                showError(getString(R.string.error_code_timeout));
                break;
            case 9739:
                showError(getString(R.string.error_illegal_character));
                break;
            case 9764:
                showError(getString(R.string.error_phone_illegal));
                break;
            case 9775:
                showError(getString(R.string.nick_name_error));
                break;
            case 9802:
                showError(getString(R.string.error_sign));
                break;
            case 10064:
                // 10064 restarts the countdown in the same way as a successful resend.
                onCodeResent();
                break;
            case 10065:
                if (event.obj != null && event.obj instanceof IxleriaException) {
                    onSendCodeError((IxleriaException) event.obj);
                }
                break;
            case 10067:
                setResult(10017);
                finish();
                break;
            default:
                // Codes forwarded from onSendCodeError reach this branch with the server's error
                // message in obj, so the cast holds on that path.
                showError((String) event.obj);
        }
        AppMethodBeat.o(55591);
    }

    @Override
    public void onError(IxleriaException exception) {
        AppMethodBeat.i(55592);
        onSendCodeError(exception);
        AppMethodBeat.o(55592);
    }

    @Override
    public void onRetrieveSuccess() {
        AppMethodBeat.i(55593);
        onCodeResent();
        AppMethodBeat.o(55593);
    }

    /**
     * This screen uses hideLoading as the signal that the retrieval code was accepted, and opens
     * the new-password screen with the typed code (not while closing, when BaseActivity calls it
     * too); the other flows hide their loading.
     */
    @Override
    public void hideLoading() {
        AppMethodBeat.i(55594);
        if (sendCodeType == 1 && !isFinishing()) {
            openNewPassword(codeInput.getText().toString());
        } else {
            super.hideLoading();
        }
        AppMethodBeat.o(55594);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_send_ed_code;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCodeResent() {
        AppMethodBeat.i(55595);
        updateCodeViews(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = createCountDownTimer(60L);
        countDownTimer.onTick(60000L);
        countDownTimer.start();
        AppMethodBeat.o(55595);
    }

    @Override
    public void onSendCodeError(IxleriaException exception) {
        AppMethodBeat.i(55596);
        // 9773 and 9774 are the send limits. Both show the resend controls with a limit message
        // and clear the tip; 9773 uses the six-times text and 9774 the voice three-times text.
        switch (exception.getErrorCode()) {
            case 9773:
                updateCodeViews(true);
                showError(getString(R.string.msg_six_times));
                sendCodeStyleTip.setText("");
                break;
            case 9774:
                updateCodeViews(true);
                showError(getString(R.string.msg_voice_three_times));
                sendCodeStyleTip.setText("");
                break;
            //需要间隔
            case 9772:
                updateCodeViews(false);
                // The error message is expected to hold the wait in seconds, for example "45"
                // gives a 45 s countdown showing 45. If it does not parse, countDownSeconds keeps
                // its last value, such as 60.
                try {
                    countDownSeconds = Integer.parseInt(exception.getErrorMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // The restarted timer runs for the wait time the server returned in countDownSeconds.
                countDownTimer = createCountDownTimer(countDownSeconds);
                countDownTimer.onTick(countDownSeconds * 1000L);
                countDownTimer.start();
                break;
            case 9709:
                // A wrong code empties the input, shows the message and toggles the keyboard so
                // the user can type again.
                codeInput.setText("");
                showError("验证码输入错误");
                AppUtils.toggleKeyboard(this);
                break;
            case 9764: {
                updateCodeViews(true);
                showError(getString(R.string.login_phone_empty));
                sendCodeStyleTip.setText("");
                break;
            }
            case 9724: {
                codeInput.setText("");
                showError(getString(R.string.error_code_timeout));
                break;
            }
            // Other codes reset to the resend controls and are handed to handleMessage with the
            // server message in obj. There, known codes get a local string and unknown ones show
            // the server's text.
            default:
                //重置验证码相关
                updateCodeViews(true);
                EventMessage msg = EventMessage.obtain();
                msg.what = exception.getErrorCode();
                msg.obj = exception.getErrorMessage();
                handleMessage(msg);
        }
        AppMethodBeat.o(55596);
    }

    @Override
    public void onSendCodeParams(String domain, String domainUid, String domainUname, String accessToken) {

    }

    @Override
    public void onVerifySuccess() {
        AppMethodBeat.i(55597);
        setResult(10017);
        User user = UserSession.getCurrentUser();
        if (user != null && user.getIsLoginOrRegister() == 2) {
            updateGrowthValue("zc", "", "", "", "", "", "", "", "");
        }
        finish();
        AppMethodBeat.o(55597);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so no tick runs after the screen is gone. The presenter is
        // detached and cleared so it no longer calls back into this activity.
        AppMethodBeat.i(55598);
        AppUtils.hideKeyboard(this);
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        AppMethodBeat.o(55598);
    }

    /**
     * Passes the phone, country and typed code to the new-password screen. Request code 10019 is
     * matched in onActivityResult.
     */
    private void openNewPassword(String code) {
        AppMethodBeat.i(55599);
        Intent intent = new Intent(this, NewPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("country", country);
        intent.putExtra("code", code);
        startActivityForResult(intent, 10019);
        AppMethodBeat.o(55599);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(55600);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10019
                && resultCode == 10013) {
            setResult(10013);
            finish();
        }
        AppMethodBeat.o(55600);
    }

    /**
     * Empties the inline error text, and does nothing while phoneErrorView is still unbound.
     */
    private void clearError() {
        AppMethodBeat.i(55601);
        if (phoneErrorView != null) {
            phoneErrorView.setErrorText("");
        }
        AppMethodBeat.o(55601);
    }

    /**
     * Each error also empties the typed code, putting the cursor at position 0, so the user starts
     * the code again. The text may be null when handleMessage passes on a missing message.
     */
    private void showError(String text) {
        AppMethodBeat.i(55602);
        if (codeInput != null) {
            codeInput.setText("");
            codeInput.setSelection(codeInput.getText().length());
        }
        if (phoneErrorView != null) {
            phoneErrorView.setErrorText(text);
        }
        AppMethodBeat.o(55602);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void toast(String toast) {
    }
}
