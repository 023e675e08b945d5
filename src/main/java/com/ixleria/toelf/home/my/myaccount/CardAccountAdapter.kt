/*
 * Adapts a list of card accounts to rows inflated from item_my_account, each showing the card's
 * name. setCards swaps in the whole list and refreshes it. Binding fills a holder and wires its
 * row tap to the CardAccountListener, which receives the card's wapUrl and name.
 */
package com.ixleria.toelf.home.my.myaccount

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ixleria.ielts2019.R
import com.ixleria.ielts2019.model.MyAccount

/**
 * 会员账户适配器
 */
class CardAccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var cards: List<MyAccount.ObjBean.CardAccountsBean>? = null
    private var listener: CardAccountListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemHolder(holder as CardViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    /**
     * Stores the caller's list by reference rather than copying it, and notifyDataSetChanged makes
     * the RecyclerView rebind every row.
     */
    @Synchronized
    fun setCards(cards: List<MyAccount.ObjBean.CardAccountsBean>) {
        if (this.cards == null) {
            this.cards = ArrayList()
        }
        this.cards = cards
        notifyDataSetChanged()
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_account, parent, false)
        return CardViewHolder(view)
    }

    fun bindItemHolder(holder: CardViewHolder, position: Int) {
        val card = cards!![position]
        holder.nameText.setText(card.name)
        // The listener is read at tap time, so one set after binding still receives clicks; with
        // none set, the tap does nothing.
        holder.container.setOnClickListener { if (listener != null) listener!!.openWebPage(card.wapUrl, card.name) }
        // Hides the divider on the last row only: with three cards, rows 0 and 1 show it and row 2
        // does not. The else branch resets it because holders are recycled.
        if (position == cards!!.size - 1) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        // A null list, before setCards is ever called, counts as zero rows.
        return if (cards == null) 0 else cards!!.size
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout
        val nameText: TextView
        val divider: View

        init {
            container = itemView.findViewById<View>(R.id.ll_my_account) as LinearLayout
            nameText = itemView.findViewById<View>(R.id.tv_account_name) as TextView
            divider = itemView.findViewById<View>(R.id.line) as View
        }
    }

    fun setListener(accountItemClickListener: CardAccountListener) {
        listener = accountItemClickListener
    }

    interface CardAccountListener {
        fun openWebPage(url: String, title: String)
    }
}
