/*
 * Binds PermissionBean rows to item_permission_list views for the permission screen's
 * RecyclerView. onCreateViewHolder and onBindViewHolder only delegate to createItemViewHolder and
 * bindItem, which inflate a row and fill its icon, title and description. context and beans are
 * inherited from BaseRecyclerAdapter.
 */
package com.ixleria.android.requestpermission

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ixleria.ielts2019.R
import com.ixleria.ielts2019.base.BaseRecyclerAdapter
import com.tencent.matrix.trace.core.AppMethodBeat

class PermissionAdapter(context: Context, list: MutableList<PermissionBean>) : BaseRecyclerAdapter<PermissionBean, PermissionAdapter.PermissionViewHolder>(context, list) {

    init {
        AppMethodBeat.i(58661)
        AppMethodBeat.o(58661)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        AppMethodBeat.i(58658)
        val holder = createItemViewHolder(parent, viewType)
        AppMethodBeat.o(58658)
        return holder
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        AppMethodBeat.i(58660)
        bindItem(holder, position)
        AppMethodBeat.o(58660)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        AppMethodBeat.i(58657)
        // attachToRoot is false because the RecyclerView attaches rows itself; passing parent
        // still gives the row its layout params.
        val holder = PermissionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_permission_list, parent, false))
        AppMethodBeat.o(58657)
        return holder
    }

    /**
     * Every row's bottom padding is set, to y152 for the last position and to 0 otherwise, so a
     * recycled holder that once showed the last row loses the extra space. With six beans,
     * position 5 gets the padding and positions 0 to 4 get none; the float from getDimension is
     * truncated by toInt.
     */
    fun bindItem(viewHolder: PermissionViewHolder, position: Int) {
        AppMethodBeat.i(58659)
        // the last item gets extra bottom padding
        val margin = if (position == beans.size - 1) context.resources.getDimension(R.dimen.y152) else 0f
        val item = beans?.get(position)
        viewHolder.icon?.let { Glide.with(context).load(item?.imgResId).into(it) }
        viewHolder.title?.text = item?.itemTitle
        viewHolder.description?.text = item?.itemDescription
        viewHolder.container?.setPadding(0, 0, 0, margin.toInt())
        AppMethodBeat.o(58659)
    }

    inner class PermissionViewHolder(itemView: View) : BaseViewHolder2(itemView) {

        /**
         * Views are looked up once per holder; they are nullable, and every use in bindItem goes
         * through a safe call.
         */
        val icon: ImageView?
        val title: TextView?
        val description: TextView?
        val container: FrameLayout?

        init {
            AppMethodBeat.i(58662)
            icon = itemView.findViewById(R.id.mPermissionIcon)
            title = itemView.findViewById(R.id.mPermissionTitle)
            description = itemView.findViewById(R.id.mPermissionDescription)
            container = itemView.findViewById(R.id.mPermissionItemContainer)
            AppMethodBeat.o(58662)
        }

    }
}
