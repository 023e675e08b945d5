/*
 * Lists the user's accounts and card accounts in two vertical lists and opens a tapped entry as a
 * web page. onCreate sets the title, wires the views and adapters, then attaches an
 * AccountPresenterImpl and asks it to load. Results arrive through handleMessage as an
 * EventMessage, which either fills the adapters or shows the network error panel. The reload
 * button hides that panel and loads again, and onDestroy detaches the presenter. initViews must
 * run before loading, because handleMessage dereferences the views and adapters with !!.
 */
package com.ixleria.toelf.home.my.myaccount

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.ixleria.ielts2019.R
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen
import com.ixleria.ielts2019.event.BaseView
import com.ixleria.ielts2019.event.EventMessage
import com.ixleria.ielts2019.home.my.myaccount.AccountAdapter
import com.ixleria.ielts2019.home.my.myaccount.AccountPresenter
import com.ixleria.ielts2019.home.my.myaccount.AccountPresenterImpl
import com.ixleria.ielts2019.model.MyAccount
import com.ixleria.ielts2019.utils.function.AppUtils
import com.ixleria.ielts2019.webview.WebViewActivity

/**
 * 我的账户Activity
 */
class MyAccountAct : BaseOldActivityOfDimen(), BaseView, 
    AccountAdapter.ItemClickListener, CardAccountAdapter.CardAccountListener {

    private var llNetError: LinearLayout? = null
    private var accountList: RecyclerView? = null
    private var cardList: RecyclerView? = null
    private var accountAdapter: AccountAdapter? = null
    private var cardAdapter: CardAccountAdapter? = null
    private var presenter: AccountPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState);
        commonPperation.setTitle(getString(R.string.my_account))
        initViews()
        presenter = AccountPresenterImpl()
        presenter!!.attachView(this)
        presenter!!.loadAccounts()
    }

    fun initViews() {
        accountList = findViewById<RecyclerView>(R.id.rv_account)
        cardList = findViewById<RecyclerView>(R.id.rv_card_account)
        // The reload button on the next line sends its clicks to onClick below, which is why the
        // activity passes itself as the listener.
        llNetError = findViewById(R.id.ll_net_error);
        (findViewById<View>(R.id.btn_reload) as Button).setOnClickListener(this)

        accountAdapter = AccountAdapter(context)
        accountList!!.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        accountList!!.adapter = accountAdapter

        cardAdapter = CardAccountAdapter()
        cardList!!.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        cardList!!.adapter = cardAdapter
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_my_account;
    }

    /**
     * 打开网页
     */
    override fun openWebPage(url: String, title: String) {
        // Connectivity is checked first, so no web screen is started while offline; the user only
        // gets a toast.
        if (!AppUtils.isNetworkAvailable()) {
            toast(getString(R.string.net_error))
            return
        }
        openWebView(url, title, false)
    }

    /**
     * WebViewActivity reads these extras by key. The toolbar is always shown, and when called from
     * openWebPage the page's own title is never shown.
     */
    private fun openWebView(url: String, title: String, isShowH5Title: Boolean) {
        val extras = Bundle()
        extras.putString("intent_key_url", url)
        extras.putString("intent_key_title", title)
        extras.putBoolean("intent_key_is_show_h5_title", isShowH5Title)
        extras.putBoolean("intent_key_is_show_toolbar", true)
        commonPperation.startActivity(WebViewActivity::class.java, extras)
    }

    override fun getContext(): Context = this

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_reload -> {
                // A null presenter means onDestroy has already run, so the tap is ignored.
                if (presenter != null) {
                    llNetError!!.visibility = View.GONE
                    presenter!!.loadAccounts()
                }
            }
        }
    }

    override fun toast(str: String) {
        commonPperation.showToast(str)
    }

    override fun handleMessage(message: EventMessage) {
        val what = message.what
        // Each list is filled only when non-empty; a null or empty list leaves whatever that
        // adapter held before, and its click listener is set only together with data.
        if (what == AccountPresenterImpl.accountTypeAll) {
            llNetError!!.visibility = View.GONE;
            val resultBean = message.obj as MyAccount
            val accountsBeans = resultBean.obj.accounts
            val cardAccounts = resultBean.obj.cardAccounts
            if (accountsBeans != null && accountsBeans.size > 0) {
                accountAdapter!!.setAccounts(accountsBeans)
                accountAdapter!!.setAccountItemClickListener(this)
            }

            if (cardAccounts != null && cardAccounts.size > 0) {
                cardAdapter!!.setCards(cardAccounts)
                cardAdapter!!.setListener(this)
            }
        } else if (what == AccountPresenterImpl.accountTypeXueba) {
            // The lists are left as they were; only the error panel is shown until a reload
            // succeeds.
            llNetError!!.visibility = View.VISIBLE;
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            // Detaches and drops the presenter, so onClick's null check turns later reload taps
            // into no-ops.
            presenter!!.detachView();
            presenter = null
        }
    }
}
