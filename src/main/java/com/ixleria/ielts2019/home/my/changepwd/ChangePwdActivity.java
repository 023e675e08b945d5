/*
 * Screen for changing the account password: three fields go through local checks, and only input
 * that passes reaches the presenter for the network call. Text watchers and focus listeners keep
 * each clear icon and the save button in step with the fields, and a tap on an icon empties its
 * field. The presenter is attached in onCreate after the views are bound and detached in
 * onDestroy. On success the stored user is removed, this screen finishes and the login screen
 * opens.
 */
package com.ixleria.ielts2019.home.my.changepwd;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.MessageBus.RxBus;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Serves as the click handler for its own views and as the ChangePwdView the presenter calls back
 * into.
 */
public class ChangePwdActivity extends BaseOldActivityOfDimen implements View.OnClickListener,ChangePwdView{

    /**
     * Current password, new password and its repeat, in the same order submitChange checks them.
     */
    private EditText oldPwdEditText,newPwdEditText,confirmPwdEditText;
    /**
     * Each icon empties the field in the same position and is shown only while that field has
     * text.
     */
    private ImageView clearOldPwdIcon,clearNewPwdIcon,clearConfirmPwdIcon;
    private TextView saveButton;
    /**
     * Non-null from onCreate until onDestroy detaches it.
     */
    private ChangePwdPresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(54837);
        super.onCreate(savedInstanceState);
        // initViews must run first: it finds every view, and the watchers it subscribes emit the
        // current empty text at once, which already touches all three fields, the icons and the
        // save button.
        initViews();
        // Attached here so that a save click, which can only come after onCreate, has a view to
        // report back to.
        presenter = new ChangePwdPresenterImpl();
        presenter.attachView(this);
        AppMethodBeat.o(54837);
    }


    public void initViews() {
        AppMethodBeat.i(54838);
        getCommonPperation().setTitle(getString(R.string.my_safe_change_pwd));
        saveButton = findViewById(R.id.btn_right_text_save);
        saveButton.setOnClickListener(this);
        oldPwdEditText = findViewById(R.id.et_cur_pwd);
        newPwdEditText = findViewById(R.id.et_pwd_new);
        confirmPwdEditText = findViewById(R.id.et_pwd_new_re);

        clearOldPwdIcon = findViewById(R.id.iv_clear_cur);
        clearNewPwdIcon = findViewById(R.id.iv_clear_new);
        clearConfirmPwdIcon = findViewById(R.id.iv_clear_new_re);

        clearOldPwdIcon.setOnClickListener(this);
        clearNewPwdIcon.setOnClickListener(this);
        clearConfirmPwdIcon.setOnClickListener(this);

        // Runs last because every watcher and focus listener reads the fields, icons and save
        // button looked up above.
        bindInputWatchers();
        AppMethodBeat.o(54838);
    }

    // Shows each clear icon only while its field has text and keeps the save button in step.
    private void bindInputWatchers() {
        AppMethodBeat.i(54839);
        // textChanges emits the current text on subscribe, so an empty field starts with its icon
        // hidden and the save button disabled.
        RxTextView.textChanges(oldPwdEditText)
                .doOnSubscribe(disposable -> {
                    AppMethodBeat.i(54853);
                    // Each subscription is handed to the base activity through addSubscrebe.
                    addSubscrebe(disposable);
                    AppMethodBeat.o(54853);
                }).subscribe(text->{
            AppMethodBeat.i(54861);
            clearOldPwdIcon.setVisibility(text.length()==0?View.GONE:View.VISIBLE);
            updateSaveButton();
            AppMethodBeat.o(54861);
        });

      RxTextView.textChanges(newPwdEditText)
              .doOnSubscribe(__ -> {
                  AppMethodBeat.i(54849);
                  addSubscrebe(__);
                  AppMethodBeat.o(54849);
              })
              .subscribe(text->{
                  AppMethodBeat.i(54865);
                  clearNewPwdIcon.setVisibility(text.length()==0?View.GONE:View.VISIBLE);
                  updateSaveButton();
                  AppMethodBeat.o(54865);
              });

      RxTextView.textChanges(confirmPwdEditText)
              .doOnSubscribe(__ -> {
                  AppMethodBeat.i(54851);
                  addSubscrebe(__);
                  AppMethodBeat.o(54851);
              })
              .subscribe(text->{
                  AppMethodBeat.i(54856);
                  clearConfirmPwdIcon.setVisibility(text.length()==0?View.GONE:View.VISIBLE);
                  updateSaveButton();
                  AppMethodBeat.o(54856);
              });


       // On focus changes, focus decides alongside content: leaving a field hides its icon even
       // when it has text, and entering a non-empty field shows it again.
       oldPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
           @Override
           @Instrumented
           public void onFocusChange(View v, boolean hasFocus) {
               AppMethodBeat.i(54855);
               VdsAgent.onFocusChange(this, v, hasFocus);
               if(hasFocus && oldPwdEditText.getText().toString().length()>0){
                   clearOldPwdIcon.setVisibility(View.VISIBLE);
               }else{
                   clearOldPwdIcon.setVisibility(View.GONE);
               }
               AppMethodBeat.o(54855);
           }
       });

        confirmPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                AppMethodBeat.i(54848);
                VdsAgent.onFocusChange(this, v, hasFocus);
                if(hasFocus && confirmPwdEditText.getText().toString().length()>0){
                    clearConfirmPwdIcon.setVisibility(View.VISIBLE);
                }else{
                    clearConfirmPwdIcon.setVisibility(View.GONE);
                }
                AppMethodBeat.o(54848);
            }
        });

        newPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                AppMethodBeat.i(54836);
                VdsAgent.onFocusChange(this, v, hasFocus);
                if(hasFocus && newPwdEditText.getText().toString().length()>0){
                    clearNewPwdIcon.setVisibility(View.VISIBLE);
                }else{
                    clearNewPwdIcon.setVisibility(View.GONE);
                }
                AppMethodBeat.o(54836);
            }
        });

        AppMethodBeat.o(54839);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        AppMethodBeat.i(54840);
        VdsAgent.onClick(this, view);
        // Emptying a field with setText fires its text watcher, which hides the icon and disables
        // the save button.
        switch (view.getId()){
            case R.id.iv_clear_cur:
                oldPwdEditText.setText("");
                break;
            case R.id.iv_clear_new:
                newPwdEditText.setText("");
                break;
            case R.id.iv_clear_new_re:
                confirmPwdEditText.setText("");
                break;

            case R.id.btn_right_text_save:

                // The save button is enabled only when all three fields have text, but
                // submitChange still checks each one.
                submitChange(oldPwdEditText.getText().toString(),
                        newPwdEditText.getText().toString(),
                        confirmPwdEditText.getText().toString());
                break;

        }
        AppMethodBeat.o(54840);
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty current, empty new,
     * empty repeat, new equal to current, then repeat differing from new. Example: current "abc1"
     * with new "abc1" stops at the same-password check; current "abc1", new "abc2", repeat "abc3"
     * stops at the mismatch check.
     */
    private void submitChange(String oldPwd, String newPwd, String confirmPwd) {
        AppMethodBeat.i(54841);
        if(TextUtils.isEmpty(oldPwd)){
            toast(getString(R.string.my_safe_pwd_cur));
            AppMethodBeat.o(54841);
            return;
        }
        if(TextUtils.isEmpty(newPwd)){
            toast(getString(R.string.my_safe_pwd_new_hint));
            AppMethodBeat.o(54841);
            return;
        }
        if(TextUtils.isEmpty(confirmPwd)){
            toast(getString(R.string.my_safe_pwd_new_re));
            AppMethodBeat.o(54841);
            return;
        }
        if(oldPwd.equals(newPwd)){
            toast(getString(R.string.my_safe_pwd_same_error));
            AppMethodBeat.o(54841);
            return;
        }
        if(!newPwd.equals(confirmPwd)){
            toast(getString(R.string.my_safe_pwd_diff_error));
            AppMethodBeat.o(54841);
            return;
        }

        // confirmPwd equals newPwd once the checks above pass, so the presenter receives the new
        // password either way.
        presenter.changePassword(oldPwd,confirmPwd);
        AppMethodBeat.o(54841);
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void onChangeSuccess() {
        AppMethodBeat.i(54842);
        toast(getString(R.string.my_safe_change_pwd_suc));
        // The local user is removed before the login screen opens, so the next sign-in has to use
        // the new password.
        BaseApplication.getBaseInstance().delteUser();
        // finish() only schedules the close, so the post and the login start below still run.
        finish();
        RxBus.getInstance().post(10001);
        Bundle bundle = new Bundle();
        // The login screen gets a fixed login_type value and is_normal set to true in its bundle.
        bundle.putInt("login_type",20002);
        bundle.putBoolean("is_normal",true);
        getCommonPperation().startActivity(LoginActivity.class,bundle);
        AppMethodBeat.o(54842);
    }

    /**
     * Enables the button and gives it the first color only when all three fields are non-empty;
     * only length is checked, so a field holding just spaces counts as filled.
     */
    private void updateSaveButton(){
        AppMethodBeat.i(54843);
        if(oldPwdEditText.getText().toString().length()>0 &&
                newPwdEditText.getText().toString().length()>0 &&
                confirmPwdEditText.getText().toString().length()>0){
            saveButton.setTextColor(ContextCompat.getColor(this,R.color.C_FF11C9AC));
            saveButton.setEnabled(true);
        }else{
            saveButton.setTextColor(ContextCompat.getColor(this,R.color.C_FFB3BB));
            saveButton.setEnabled(false);
        }
        AppMethodBeat.o(54843);
    }

    @Override
    public void handleMessage(EventMessage msg) {

    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        AppMethodBeat.i(54844);
        VdsAgent.onOptionsItemSelected(this, item);
        // The toolbar's up arrow hides the keyboard and closes the screen without saving; every
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(this);
            finish();
            // Both branches report their result to VdsAgent before returning it.
            VdsAgent.handleClickResult(new Boolean(true));
            AppMethodBeat.o(54844);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        AppMethodBeat.o(54844);
        return handled;
    }

    @Override
    public void toast(String msg) {
        AppMethodBeat.i(54845);
        getCommonPperation().showToast(msg);
        AppMethodBeat.o(54845);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(54846);
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate assigned the presenter.
        if(presenter!=null) {
            presenter.detachView();
            presenter = null;
        }
        AppMethodBeat.o(54846);
    }
}
