/*
 * Holds the views of one voice message row: sender info, a bubble with a duration label and an
 * animation image, and views for upload failure, reload, a red dot and loading. All lookups run
 * once in the constructor, and binding code reads the package-private fields directly.
 */
package com.dramevel.salelivechat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramevel.res.R;
import com.dramevel.chat.widget.BubbleLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RecordViewHolder extends RecyclerView.ViewHolder {

    /**
     * 用户信息
     */
    ImageView headImage;
    TextView chatName;
    TextView chatRole;
    TextView messageTime;

    /**
     * 语音信息
     */
    BubbleLayout bubbleLayout;
    TextView duration;
    ImageView animImage;

    ImageView uploadFailedIcon;
    ImageView reloadIcon;
    View redCircle;
    ProgressBar loadingBar;

    public RecordViewHolder(View itemView) {
        super(itemView);
        // Entry and exit markers share the id 40750, which differs from the other holders' ids.
        AppMethodBeat.i(40750);

        headImage = (ImageView)itemView.findViewById(R.id.slRecordroleHeadImage);
        chatName = (TextView)itemView.findViewById(R.id.slRecordChatName);
        chatRole = (TextView) itemView.findViewById(R.id.slRecordChatRole);
        messageTime = (TextView) itemView.findViewById(R.id.slRecordMessageTime);

        bubbleLayout = (BubbleLayout)itemView.findViewById(R.id.slRecordBubbleLayout);
        duration = (TextView)itemView.findViewById(R.id.slRecordDuration);
        animImage = (ImageView)itemView.findViewById(R.id.slIVAnim);

        uploadFailedIcon = (ImageView)itemView.findViewById(R.id.slUpLoadFailed);
        reloadIcon = (ImageView)itemView.findViewById(R.id.slReload);
        // redCircle is kept as a plain View with no cast, so the layout may use any view type for
        // it.
        redCircle = itemView.findViewById(R.id.slRedCircle);
        loadingBar = (ProgressBar)itemView.findViewById(R.id.slLoadingBar);
        AppMethodBeat.o(40750);
    }
}
