/*
 * Shows the user's accounts in two vertical lists, one filled through an AccountAdapter and one
 * through a CardAccountAdapter, and acts as the view an AccountPresenter drives. onCreate builds
 * the views first, then attaches the presenter and asks it to load. The presenter reaches back
 * through this view to open web pages and show toasts. The reload button hides the error layout
 * and asks again. onDestroy detaches the presenter and clears the field, so later clicks no longer
 * reach it.
 */
package com.ixleria.ielts2019.home.my.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.MyAccount;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.view.TryCatchLayoutManager;
import com.ixleria.ielts2019.webview.WebViewActivity;
import com.ixleria.toelf.home.my.myaccount.CardAccountAdapter;

@Deprecated
public class MyAccountActivity extends BaseOldActivityOfDimen implements BaseView, AccountAdapter.ItemClickListener, CardAccountAdapter.CardAccountListener {
    /**
     * The account list uses accountAdapter; this activity is passed in as its item click listener.
     */
    private RecyclerView accountList;
    /**
     * The card list uses cardAdapter, which is built without a listener.
     */
    private RecyclerView cardList;
    private LinearLayout netErrorLayout;
    private AccountAdapter accountAdapter;
    private CardAccountAdapter cardAdapter;
    private AccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.my_account));
        // Views and adapters are created before the presenter is attached and asked to load, so
        // anything it hands back finds them in place.
        initViews();
        presenter = new AccountPresenterImpl();
        presenter.attachView(this);
        presenter.loadAccounts();
    }

    public void initViews() {
        accountList = findViewById(R.id.rv_account);
        cardList = findViewById(R.id.rv_card_account);
        netErrorLayout = findViewById(R.id.ll_net_error);
        // The reload button is routed to this activity's onClick, the only click this class
        // handles.
        findViewById(R.id.btn_reload).setOnClickListener(this);
        accountAdapter = new AccountAdapter(this);
        LinearLayoutManager accountLayoutManager = new TryCatchLayoutManager(this);
        accountLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        accountList.setLayoutManager(accountLayoutManager);
        accountList.setAdapter(accountAdapter);
        cardAdapter = new CardAccountAdapter();
        LinearLayoutManager cardLayoutManager = new TryCatchLayoutManager(this);
        cardLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardList.setLayoutManager(cardLayoutManager);
        cardList.setAdapter(cardAdapter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openWebPage(String url, String title) {
        // With no network a toast is shown and no page is opened.
        if (!AppUtils.isNetworkAvailable()) {
            toast(getString(R.string.net_error));
            return;
        }
        // Pages opened from here never show the page's own title.
        startWebView(url, title, false);
    }

    /**
     * Packs the url, the title and the two flags under the keys the web view screen reads; its
     * toolbar is always requested.
     */
    private void startWebView(String url, String title, boolean isShowH5Title) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        bundle.putBoolean("intent_key_is_show_h5_title", isShowH5Title);
        bundle.putBoolean("intent_key_is_show_toolbar", true);
        getCommonPperation().startActivity(WebViewActivity.class, bundle);
    }

    /**
     * The presenter's answer: the accounts and cards fill their lists (an empty list leaves the
     * rows as they were), a failure shows the error layout.
     */
    @Override
    public void handleMessage(EventMessage message) {
        if (message.what == AccountPresenterImpl.Companion.getAccountTypeAll()) {
            netErrorLayout.setVisibility(View.GONE);
            MyAccount.ObjBean result = ((MyAccount) message.obj).getObj();
            if (result.getAccounts() != null && !result.getAccounts().isEmpty()) {
                accountAdapter.setAccounts(result.getAccounts());
                accountAdapter.setAccountItemClickListener(this);
            }
            if (result.getCardAccounts() != null && !result.getCardAccounts().isEmpty()) {
                cardAdapter.setCards(result.getCardAccounts());
                cardAdapter.setListener(this);
            }
        } else if (message.what == AccountPresenterImpl.Companion.getAccountTypeXueba()) {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // presenter is null once onDestroy has run, so a late click does nothing.
        if (v.getId() == R.id.btn_reload && presenter != null) {
            netErrorLayout.setVisibility(View.GONE);
            presenter.loadAccounts();
        }
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the view before the field is cleared, so the presenter stops reaching back
            // into this destroyed activity.
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_account;
    }
}
