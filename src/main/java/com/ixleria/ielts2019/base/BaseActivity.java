/*
 * Base for app screens. onCreate inflates the subclass layout and binds its views, applies the
 * status-bar style chosen by the overridable is... hooks, sets up the optional common toolbar with
 * a back icon, creates the navigator, subscribes to the app event bus and reads the intent extras.
 * Bus subscriptions are collected in mComDisposable and released in onDestroy, along with the
 * status-bar helper, the view bindings and the lazily created QuestionRequest presenter. The class
 * also reports page lifecycle and clicks to the analytics SDKs, and implements the BaseView
 * loading-dialog and toast contract.
 */
package com.ixleria.ielts2019.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.dialog.LoadingDialog;
import com.ixleria.ielts2019.base.presenter.QuestionRequest;
import com.ixleria.ielts2019.base.presenter.contract.QuestionRequestBase;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.ui.dialog.NormalDialog;
import com.ixleria.ielts2019.utils.function.MessageBus;
import com.ixleria.ielts2019.utils.ui.statusbar.StatusBarUtil;
import com.ixleria.ielts2019.utils.ui.statusbar.StatusBarUtil2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, BaseView {

    /**
     * Created on the first addSubscrebe call; null means nothing has been subscribed yet.
     */
    protected CompositeDisposable mComDisposable;
    /**
     * Bound to this activity and its toolbar in onCreate, so getCommonPperation returns null
     * before that.
     */
    private Navigator commonPperation;
    protected Bundle mBundle;
    protected StatusBarUtil mImmersionBar;
    protected Toolbar mToolbar;
    /**
     * Set only when the subclass supplies a layout id.
     */
    private Unbinder unbinder = null;
    private LoadingDialog mLoadingDialog;


    /**
     * Created on the first updateGrowthValue call and detached in onDestroy.
     */
    private QuestionRequestBase growthValuePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 means the subclass sets its own content view, so no inflation or view
        // binding happens here.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
            unbinder = ButterKnife.bind(this);
        }


        // With the default hooks (isUserImmersionBar true, isBlackFont true), the screen gets a
        // white status bar with dark icons. isImmersionBar is consulted only when isBlackFont
        // returns false.
        if (isUserImmersionBar()) {
            mImmersionBar = StatusBarUtil.with(this);
            if (isKeyboardEnable())
                mImmersionBar.keyboardEnable(isKeyboardEnable());
            if (isBlackFont()) {
                StatusBarUtil2.setColor(this, Color.parseColor("#ffffff"), 255);
                mImmersionBar.statusBarDarkFont(true, 0.2f).init();
            } else if (isImmersionBar()) {
                mImmersionBar.immersive().init();
            }
        }

        // Layouts without common_toolbar skip this block, and mToolbar stays null.
        mToolbar = findViewById(R.id.common_toolbar);
        if (mToolbar != null) {
            if (isSetToolBarHeight()) {
                StatusBarUtil.fitToolbarHeight(this, mToolbar);
            }
            setSupportActionBar(mToolbar);
            // getSupportActionBar cannot be null here, because setSupportActionBar was just
            // called.
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.icon_back);
        }
        // Created after the toolbar lookup, so the navigator receives the toolbar, or null if the
        // layout has none.
        commonPperation = new ActivityNavigator(this, mToolbar);
        // 订阅事件
        subscriptionRxBus();
        // Runs at the end of onCreate, so a subclass can read mBundle only after super.onCreate
        // returns.
        getIntentValue();
    }

    public void getIntentValue() {
        // Null when the intent carries no extras.
        mBundle = getIntent().getExtras();
    }

    protected int getStatusBarBg() {
        return -1;
    }

    protected int getContentViewLayoutID() {
        return 0;
    }

    protected boolean isSetToolBarHeight() {
        return true;
    }

    /**
     * Deletes the stored user and posts 10001 on the bus, so every subscribed BaseActivity, this
     * one included, finishes. It then opens LoginActivity with login_type 20002.
     */
    protected void toLogin() {

        BaseApplication.getBaseInstance().delteUser();
        MessageBus.RxBus.getInstance().post(10001);

        Bundle bundle = new Bundle();
        bundle.putInt("login_type", 20002);

        getCommonPperation().startActivity(LoginActivity.class, bundle);
    }

    /**
     * Every bus event of any type reaches this activity on the main thread. Only the Integers 9708
     * (shows the re-login dialog) and 10001 (finishes the activity) are acted on; all other events
     * are ignored. The subscription is registered through doOnSubscribe, so unSubscribe can
     * release it in onDestroy. Exceptions thrown while setting up the subscription are swallowed.
     */
    protected void subscriptionRxBus() {
        try {
            MessageBus.RxBus.getInstance().toObservable(Object.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe( new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            AppMethodBeat.i(58424);
                            addSubscrebe(disposable);
                            AppMethodBeat.o(58424);
                        }
                    }).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    AppMethodBeat.i(58421);
                    if (o instanceof Integer) {
                        if ((Integer) o == 9708) {
                            sidInvalidPrompt();
                        } else if ((Integer) o == 10001){
                            finish();
                        }
                    }
                    AppMethodBeat.o(58421);
                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The analytics page name is the concrete class name, so each subclass is tracked on its
        // own; onPause ends the same page.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }


    @Override
    public void toast(String s) {
        IeltsApp.toast(s);
    }


    @Override
    @Instrumented
    public boolean onOptionsItemSelected( MenuItem item) {
        // 回退
        VdsAgent.onOptionsItemSelected(this, item);

        // The toolbar back arrow closes the screen rather than navigating up, and the click result
        // is reported to the analytics agent before returning.
        if (item.getItemId() == android.R.id.home) {
            finish();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }

        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(onOptionsItemSelected));

        return onOptionsItemSelected;
    }



    /**
     * get Activity navigator
     */
    public Navigator getCommonPperation() {
        return commonPperation;
    }

    /**
     * 添加事件，并将相关事件管理放入管理类
     */
    public void addSubscrebe(Disposable disposable) {
        // Created lazily, so an activity that never subscribes allocates nothing.
        if (mComDisposable == null) {
            mComDisposable = new CompositeDisposable();
        }
        mComDisposable.add(disposable);
    }

    /**
     * 取消事件
     */
    protected void unSubscribe() {
        // Safe to call when nothing was ever subscribed.
        if (mComDisposable != null) {
            mComDisposable.clear();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        unSubscribe();

        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        // Detaching stops the presenter from calling back into a destroyed view.
        if (growthValuePresenter != null) {

            growthValuePresenter.detachView();
        }

    }



    @Override
    public void showLoading() {
        // Does nothing while finishing, so no dialog is shown on a window that is going away.
        if (isFinishing())
            return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // The dialog is reused across calls. Resetting the text keeps a message from an earlier
        // showLoading(msg) call from showing again, and show is skipped when the dialog is already
        // visible.
        mLoadingDialog.setMessage("");
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    public void showLoading(String msg) {
        if (isFinishing())
            return;
        // The constructor receives msg only when the dialog is first created; on later calls,
        // setMessage below updates the text.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this,msg);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (isFinishing())
            return;
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    @Override
    public void handleMessage(EventMessage msg) {

    }

    public Context getContext() {
        return this;
    }


    public View getToolbar() {
        return mToolbar;
    }

    /**
     * True only while the loading dialog exists and is on screen.
     */
    public boolean isShowing() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            return true;
        return false;
    }

    /**
     * The positive button logs the user out through toLogin. It then sends an ordered broadcast
     * with action com.ixleria.android.receiver.gk and extra type 1.
     */
    public void sidInvalidPrompt() {
        new NormalDialog.Builder().setMode(NormalDialog.POSITIVE)
                .setMessage(getString(R.string.other_login))
                .setPositiveText(getString(R.string.re_login))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        AppMethodBeat.i(58430);
                        VdsAgent.onClick(this, v);
                        toLogin();

                        Intent intent = new Intent();
                        intent.setAction("com.ixleria.android.receiver.gk");
                        Bundle gkBundle = new Bundle();
                        gkBundle.putInt("type", 1);
                        intent.putExtras(gkBundle);
                        sendOrderedBroadcast(intent, null);
                        AppMethodBeat.o(58430);
                    }
                })
                .build(this)
                .show();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    public void updateGrowthValue(String code, String bindingCode, String courseId, String productId, String labelId, String parentQuestionCode, String childQuestionCode, String uniquekey, String liveId) {

        // The presenter is created and attached on the first call and reused afterwards; all nine
        // arguments are passed through unchanged.
        if (growthValuePresenter == null) {
            growthValuePresenter = new QuestionRequest();
            growthValuePresenter.attachView(this);
        }
        growthValuePresenter.submitQuestion(code, bindingCode, courseId, productId, labelId, parentQuestionCode, childQuestionCode, uniquekey, liveId);
    }

    class HideLoadingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(58422);
            super.handleMessage(msg);
            hideLoading();
            AppMethodBeat.o(58422);
        }
    }

    public void hideLoadingDelay(long delay) {
        // The delay is in seconds. For example, 2 becomes a 2000 ms message, after which
        // hideLoading runs on the thread whose Looper created the handler.
        new HideLoadingHandler().sendEmptyMessageDelayed(0, delay * 1000);
    }

    @Override
    public  void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }

    /**
     * The default true gives every screen a white status bar with dark icons unless a subclass
     * overrides it.
     */
    protected boolean isBlackFont() {
        return true;
    }

    /**
     * Read only when isBlackFont returns false.
     */
    protected boolean isImmersionBar() {
        return false;
    }

    /**
     * Returning false skips all status-bar styling and leaves mImmersionBar null.
     */
    protected boolean isUserImmersionBar() {
        return true;
    }

    /**
     * When true, onCreate turns on keyboard handling in the status-bar helper.
     */
    protected boolean isKeyboardEnable() {
        return false;
    }


}
