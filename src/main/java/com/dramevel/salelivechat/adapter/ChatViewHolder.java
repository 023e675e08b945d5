/*
 * Holds the views of one text chat row. The constructor looks up the sender's head image, name,
 * role and time views, plus the bubble and its text, once, so binding code can set them on reuse
 * without repeated lookups.
 */
package com.dramevel.salelivechat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevel.res.R;
import com.dramevel.chat.widget.BubbleLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChatViewHolder extends RecyclerView.ViewHolder {

    /**
     * 用户信息
     */
    ImageView headImage;
    TextView chatName;
    TextView chatRole;
    TextView messageTime;

    /**
     * 消息内容
     */
    BubbleLayout bubbleLayout;
    TextView chatContent;


    public ChatViewHolder(View itemView) {
        super(itemView);
        // AppMethodBeat.i and o bracket the constructor with the same id, 40752, for Matrix method
        // tracing; a layout without one of these ids leaves that field null.
        AppMethodBeat.i(40752);

        headImage = (ImageView)itemView.findViewById(R.id.roleHeadImage);
        chatName = (TextView)itemView.findViewById(R.id.slChatName);
        chatRole = (TextView) itemView.findViewById(R.id.slChatRole);
        messageTime = (TextView) itemView.findViewById(R.id.slMessageTime);
        chatContent = (TextView)itemView.findViewById(R.id.slChatContent);

        bubbleLayout = (BubbleLayout)itemView.findViewById(R.id.slBubbleLayout);
        AppMethodBeat.o(40752);
    }
}
