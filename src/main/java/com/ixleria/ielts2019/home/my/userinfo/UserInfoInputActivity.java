/*
 * Lets the user edit one profile value, a name, nickname or mobile number, chosen by the intent's
 * integer "type" (1, 2 or 3), with the current value in "content". On each edit a text watcher
 * checks the text and deletes the character that broke the rule. An Rx stream of text changes
 * keeps the save button and clear icon in step with whether the field is empty. submitInput, run
 * by the save button or the keyboard's done action, checks the trimmed text again and hands it to
 * UserInfoPresenter; handleMessage with code 903003 returns the text to the caller and closes the
 * screen.
 */
package com.ixleria.ielts2019.home.my.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.userinfo.presenter.UserInfoPresenter;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.PhoneUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 输入用户基本信息
 */
public class UserInfoInputActivity extends BaseOldActivityOfDimen implements BaseView {
  private final String
          logTag =
          UserInfoActivity.class.getSimpleName();

  /**
   * Created in initPresenter and released in onDestroy; submitInput calls it without a null check,
   * so it relies on onCreate having run.
   */
  private UserInfoPresenter presenter = null;

  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.btn_right_text_save)
  TextView btnRightTextSave;
  @BindView(R.id.et_content)
  EditText etContent;
  @BindView(R.id.iv_clear)
  ImageView ivClear;
  @BindView(R.id.tv_input_hint)
  TextView tvInputHint;

  /**
   * Stays R.string.qingshuru when the type is none of 1, 2 or 3.
   */
  int hintResId = R.string.qingshuru;
  /**
   * 0 when the extra is absent. With 0 the title is empty, the watcher accepts everything, and
   * submitInput saves nothing for non-empty text, since no case of its switches matches.
   */
  int inputType;
  String initialContent;

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_user_info_input;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Intent data is loaded before the Rx stream subscribes, so the stream's first emission, the
    // text already set from content, sets the save button and clear icon for that initial value.
    // The title set here is replaced by loadIntentData when an intent is present.
    AppMethodBeat.i(54871);
    super.onCreate(savedInstanceState);
    getCommonPperation().setTitle(getString(R.string.wodezhanghu));
    loadIntentData();
    bindRxTextChanges();
    initPresenter();
    AppMethodBeat.o(54871);
  }

  private void initPresenter() {
    // Attaches this activity as the presenter's view; the null check keeps a second call from
    // creating another presenter.
    AppMethodBeat.i(54872);
    if (presenter == null) {
      presenter = new UserInfoPresenter();
      presenter.attachView(this);
    }
    AppMethodBeat.o(54872);
  }

  public void loadIntentData() {
    AppMethodBeat.i(54873);
    Intent intent = getIntent();
    if (intent != null) {
      inputType = intent.getIntExtra("type", 0);
      initialContent = intent.getStringExtra("content");
      String title = "";
      switch (inputType) {
        case 1:
          title = "设置姓名";
          hintResId = R.string.jinxiantianxieweizhongwen;
          break;
        case 2:
          title = "设置昵称";
          hintResId = R.string.weizhongyinwenhuoshuzi;
          break;
        case 3:
          title = "设置手机号";
          hintResId = R.string.qingshurushoujihao;
          break;
      }
      getCommonPperation().setTitle(title);
      // The hint line starts hidden. It is shown only by a rejected edit or a failed submit, and
      // hidden again only by the clear button.
      tvInputHint.setVisibility(View.INVISIBLE);
      etContent.setHint(hintResId);
      // The initial text is set before bindEditListeners adds the watcher, so it is not filtered;
      // a null or empty content gives an empty field.
      etContent.setText(com.blankj.utilcode.util.ObjectUtils.isNotEmpty(initialContent) ? initialContent : "");
      bindEditListeners();
    } else {
      finish();
      BaseApplication.toast("没有接受到参数");
    }
    AppMethodBeat.o(54873);
  }

  /**
   * 输入监听
   */
  private void bindEditListeners() {
    AppMethodBeat.i(54874);
    etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppMethodBeat.i(54886);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          submitInput();
        }
        AppMethodBeat.o(54886);
        // Returning false leaves the done action unconsumed, so the keyboard's default handling
        // still follows submitInput.
        return false;
      }
    });

    etContent.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Where the latest change ended: after the characters it put in, or where it removed some.
      private int changeEnd;

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeEnd = start + count;
      }

      @Override
      public void afterTextChanged(Editable s) {
        AppMethodBeat.i(54899);
        String content = etContent.getText().toString();
        // Empty text returns early, because the removal below would fail on length 0.
        if (com.blankj.utilcode.util.ObjectUtils.isEmpty(content)) {
          AppMethodBeat.o(54899);
          return;
        }
        // The end of the change is read before any removal below, which calls this watcher again.
        int rejectEnd = changeEnd > 0 ? changeEnd : content.length();

        // 输入不合法时去掉最后输入的字符并提示
        switch (inputType) {
          case 1:
            if (PhoneUtils.isOptionalChineseName(content)) {
              // The accepted colour is restored here, but a hint shown by an earlier rejection
              // stays visible.
              etContent.setTextColor(Color.parseColor("#424966"));
            } else {
              // The character before the end of the change is dropped, the one just typed or the
              // last one pasted, or the last character when the change is at the start; for
              // example "ab1" with a name rule becomes "ab". The removal calls this watcher again on
              // the shorter text, which is then checked in turn.
              s.delete(rejectEnd - 1, rejectEnd);
              etContent.setTextColor(Color.parseColor("#FB554B"));
              tvInputHint.setText(getString(R.string.qingtianxiezhengquedezhenshixingming));
              tvInputHint.setVisibility(View.VISIBLE);
              Editable etable = etContent.getText();
              // Put the cursor where the dropped character was, unless the removal above, checked in
              // turn, dropped more before it and left the cursor further back.
              Selection.setSelection(etable, Math.min(rejectEnd - 1, Selection.getSelectionEnd(etable)));
            }
            break;
          case 2:
            // Same removal and cursor handling as case 1, checked with the nickname rule and its
            // own hint text.
            if (PhoneUtils.isShortAccountName(content)) {
              etContent.setTextColor(Color.parseColor("#424966"));
            } else {
              s.delete(rejectEnd - 1, rejectEnd);
              etContent.setTextColor(Color.parseColor("#FB554B"));
              tvInputHint.setText(getString(R.string.weizhongyinwenhuoshuzi));
              tvInputHint.setVisibility(View.VISIBLE);
              Editable etable = etContent.getText();
              Selection.setSelection(etable, Math.min(rejectEnd - 1, Selection.getSelectionEnd(etable)));
            }
            break;
          case 3:
            // Same handling as case 1, with the mobile-number rule and hint.
            if (PhoneUtils.isMobileNumberPrefix(content)) {
              etContent.setTextColor(Color.parseColor("#424966"));
            } else {
              s.delete(rejectEnd - 1, rejectEnd);
              etContent.setTextColor(Color.parseColor("#FB554B"));
              tvInputHint.setText(getString(R.string.qingshuruzhengquedeshoujihao));
              tvInputHint.setVisibility(View.VISIBLE);
              Editable etable = etContent.getText();
              Selection.setSelection(etable, Math.min(rejectEnd - 1, Selection.getSelectionEnd(etable)));
            }
            break;
        }

        AppMethodBeat.o(54899);
      }
    });
    AppMethodBeat.o(54874);
  }

  @SuppressLint("CheckResult")
  private void bindRxTextChanges() {
    AppMethodBeat.i(54875);
    RxTextView.textChanges(etContent)
            .doOnSubscribe(
                    new Consumer<Disposable>() {
                      @Override
                      public void accept(Disposable disposable) throws Exception {
                        AppMethodBeat.i(54988);
                        addSubscrebe(disposable);
                        AppMethodBeat.o(54988);
                      }
                    }
            )
            .subscribe(new Consumer<CharSequence>() {
              @Override
              public void accept(CharSequence o) throws Exception {
                AppMethodBeat.i(54889);
                // Errors are caught inside the consumer because an exception escaping it would end
                // the subscription, after which neither the save button nor the clear icon would
                // follow the text.
                try {
                  updateSaveButtonState();
                } catch (Exception e) {
                  Logger.e(logTag, "修改个人信息异常:" + e.getLocalizedMessage());
                  e.printStackTrace();
                }
                // 控制删除X 是否可见
                ivClear.setVisibility(com.blankj.utilcode.util.ObjectUtils.isEmpty(o) ? View.GONE : View.VISIBLE);
                AppMethodBeat.o(54889);
              }
            });
    AppMethodBeat.o(54875);
  }

  /**
   * 根据输入内容校验是否可以保存
   */
  private void updateSaveButtonState() {
    // Checks the untrimmed text, so whitespace alone enables save: "   " turns the button on, then
    // submitInput trims it to "" and shows the empty-input hint instead of saving.
    AppMethodBeat.i(54876);
    // 根据输入的内容决定保存按钮的颜色状态
    if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(etContent.getText().toString())) {
      btnRightTextSave.setTextColor(Color.parseColor("#424966"));
      btnRightTextSave.setEnabled(true);
    } else {
      btnRightTextSave.setTextColor(Color.parseColor("#d0d3de"));
      btnRightTextSave.setEnabled(false);
    }
    AppMethodBeat.o(54876);
  }

  @Override
  public void handleMessage(EventMessage msg) {
    AppMethodBeat.i(54877);
    // 保存信息完成处理
    if (msg.code == 903003) {
      hideLoading();
      setResult(inputType, new Intent().putExtra("content", etContent.getText().toString()));
      finish();
    }
    AppMethodBeat.o(54877);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Reports the focus change to the Matrix tracer alongside the i and o calls used elsewhere.
    AppMethodBeat.at(this, hasFocus);
  }

  @Override
  protected void onDestroy() {
    AppMethodBeat.i(54878);
    super.onDestroy();
    // Detaches this activity from the presenter and drops the reference; nothing here recreates it
    // after destruction.
    if (presenter != null) {
      presenter.detachView();
      presenter = null;
    }
    AppMethodBeat.o(54878);
  }

  @Override
  @Instrumented
  public boolean onOptionsItemSelected(MenuItem item) {
    AppMethodBeat.i(54879);
    // The VdsAgent calls report the selection and its handled result to GrowingIO around the
    // normal handling.
    VdsAgent.onOptionsItemSelected(this, item);
    // The up button hides the soft keyboard before the default handling runs.
    if (item.getItemId() == android.R.id.home) {
      AppUtils.hideKeyboard(this);
    }
    boolean handled = super.onOptionsItemSelected(item);
    VdsAgent.handleClickResult(new Boolean(handled));
    AppMethodBeat.o(54879);
    return handled;
  }

  @OnClick({R.id.btn_right_text_save, R.id.iv_clear})
  public void onViewClicked(View view) {
    AppMethodBeat.i(54880);
    switch (view.getId()) {
      case R.id.btn_right_text_save:
        submitInput();
        break;
      case R.id.iv_clear:
        // Clearing fires the watcher, which returns at once for empty text, and the Rx stream,
        // which disables save and hides this icon.
        etContent.setText("");
        etContent.setTextColor(Color.parseColor("#424966"));
        tvInputHint.setVisibility(View.INVISIBLE);
        break;

    }
    AppMethodBeat.o(54880);
  }

  /**
   * 提交用户的修改
   */
  private void submitInput() {
    AppMethodBeat.i(54881);
    // Trimming means leading or trailing spaces never reach the presenter; " ab " is checked and
    // sent as "ab".
    String content = etContent.getText().toString().trim();
    // 如果输入为空
    if (com.blankj.utilcode.util.ObjectUtils.isEmpty(content)) {
      tvInputHint.setText(getString(R.string.shurubunengweikong));
      tvInputHint.setVisibility(View.VISIBLE);
      AppMethodBeat.o(54881);
      return;
    }
    switch (inputType) {
      case 1:// 姓名
        // 校验决定是否可以保存
        if (PhoneUtils.isChineseName(content)) {
          // The name goes in the second argument, with the other arguments blank or -1.
          presenter.updateUserInfo("", content, -1, "", "");
        } else {
          etContent.setTextColor(Color.parseColor("#FB554B"));
          tvInputHint.setText(getString(R.string.qingtianxiezhengquedezhenshixingming));
          tvInputHint.setVisibility(View.VISIBLE);
          AppMethodBeat.o(54881);
          return;
        }
        break;
      case 2:// 昵称
        // 校验决定是否可以保存
        if (PhoneUtils.isAccountNameNotStartingWithDigit(content)) {
          // The nickname goes in the first argument. A rejected nickname falls through to the
          // break, which ends the method just as the early returns do in the other cases.
          presenter.updateUserInfo(content, "", -1, "", "");
        } else {
          etContent.setTextColor(Color.parseColor("#FB554B"));
          tvInputHint.setText(getString(R.string.weizhongyinwenhuoshuzi));
          tvInputHint.setVisibility(View.VISIBLE);
        }
        break;
      case 3:// 手机号
        // 校验决定是否可以保存
        if (PhoneUtils.isMobileNumber(content)) {
          // A valid number goes to updateMobile rather than updateUserInfo.
          presenter.updateMobile(content);
        } else {
          etContent.setTextColor(Color.parseColor("#FB554B"));
          tvInputHint.setText(getString(R.string.qingshuruzhengquedeshoujihao));
          tvInputHint.setVisibility(View.VISIBLE);
          AppMethodBeat.o(54881);
          return;
        }
        break;
    }
    AppMethodBeat.o(54881);
  }

}
