/*
 * Shows a list of account entries in a RecyclerView, one inflated item_my_account row each.
 * setAccounts replaces the list and refreshes every row. bindItem formats the balance text by row
 * position, sets the name and hides the divider on the last row. It also forwards row taps to the
 * ItemClickListener with the entry's wapUrl and name. Until setAccounts is called, the list shows
 * no rows.
 */
package com.ixleria.ielts2019.home.my.myaccount

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.ixleria.ielts2019.R
import com.ixleria.ielts2019.model.MyAccount

import java.util.ArrayList

class AccountAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setAccounts is first called; getItemCount treats null as zero rows.
     */
    private var accounts: List<MyAccount.ObjBean.AccountsBean>? = null
    private val context: Context
    private var accountItemClickListener: ItemClickListener? = null

    init {
        context = mContext
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates AccountViewHolder.
        bindItem(holder as AccountViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    @Synchronized
    fun setAccounts(beans: List<MyAccount.ObjBean.AccountsBean>) {
        if (this.accounts == null) {
            this.accounts = ArrayList()
        }
        // The given list becomes the adapter's data as it is, and notifyDataSetChanged then
        // rebinds every visible row.
        this.accounts = beans
        notifyDataSetChanged()
    }

    fun createItemViewHolder(group: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(group.context).inflate(R.layout.item_my_account, group, false)
        return AccountViewHolder(view)
    }

    fun bindItem(holder: AccountViewHolder, position: Int) {
        val accountsBean = accounts!![position]
        //账号相关的样式逻辑，均由此处设置并控制
        if (position == 0) {
            holder.balanceView.text = context.getString(R.string.my_account_balance, accountsBean.balance)

        } else if (position == 1) {
            holder.balanceView.text = context.getString(R.string.my_account_balance, accountsBean.balance)
        } else if (position == 2) {
            //学霸卡数量，为空或为0时不显示
            val balance = accountsBean.balance
            // Example: a balance of "0" or "" at row 2 leaves the text blank, while "3" is
            // formatted with my_account_xueba_card_count.
            if (TextUtils.isEmpty(balance) || "0" == balance) {
                holder.balanceView.text = ""
            } else {
                holder.balanceView.text = context.getString(R.string.my_account_xueba_card_count, balance)
            }
        }else{
            // Rows from index 3 on show the raw balance string unformatted.
            holder.balanceView.text = accountsBean.balance
        }
        holder.nameView.text = accountsBean.name
        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // a tap always uses the entry now bound.
        holder.container.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View?) {
                VdsAgent.onClick(this, view)
                // Taps do nothing while no listener has been set.
                accountItemClickListener?.openWebPage(accountsBean.wapUrl, accountsBean.name)
            }
        })
        // With three accounts, only position 2 hides its divider. The else branch restores it,
        // because a recycled row may still carry GONE from an earlier bind.
        if (position == accounts!!.size - 1) {
            //最后一个不显示分割线
            holder.dividerView.visibility = View.GONE
        } else {
            holder.dividerView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return if (accounts == null) 0 else accounts!!.size
    }

    fun setAccountItemClickListener(listener: ItemClickListener) {
        this.accountItemClickListener = listener
    }

    inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
         val container: LinearLayout
         val nameView: TextView
         val balanceView: TextView
         val dividerView: View

        init {
            container = view.findViewById<View>(R.id.ll_my_account) as LinearLayout
            nameView = view.findViewById<View>(R.id.tv_account_name) as TextView
            balanceView = view.findViewById<View>(R.id.tv_account_balance) as TextView
            dividerView = view.findViewById<View>(R.id.line) as View
        }
    }

    interface ItemClickListener {
        fun openWebPage(url: String, title: String)
    }

}
