/*
 * Holds the two text views of a system message row, its time and its content, looked up once when
 * the holder is created.
 */
package com.dramevel.salelivechat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramevel.res.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SystemMsgViewHolder extends RecyclerView.ViewHolder {

    /**
     * 系统消息
     */
    TextView systemMsgTime;
    TextView systemMsgContent;


    public SystemMsgViewHolder(View itemView) {
        super(itemView);
        // Trace markers for this constructor use id 40751, distinct from the other two holders.
        AppMethodBeat.i(40751);

        systemMsgTime = (TextView)itemView.findViewById(R.id.slSystemMsgTime);
        systemMsgContent = (TextView)itemView.findViewById(R.id.slSystemMsgContent);
        AppMethodBeat.o(40751);
    }
}
