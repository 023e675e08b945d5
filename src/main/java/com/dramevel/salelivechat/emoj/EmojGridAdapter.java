/*
 * Renders one emoji grid page: each cell shows either the delete icon or an emoji image, chosen by
 * the item's text, and a recycled cell view is reused when the grid offers one.
 */
package com.dramevel.salelivechat.emoj;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.EmojModle;
import com.dramevel.chat.util.ChatDrawableUtils;
import com.dramevel.res.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class EmojGridAdapter extends ArrayAdapter<EmojModle> {
    private Context context;
    private float itemWidth;
    private float itemHeight;

    public EmojGridAdapter(Context context, int resource, List<EmojModle> list, float itemWidth, float itemHeight) {
        super(context, resource, list);
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(40816);
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.sl_layout_imemoj_grid_item, null);
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_expression);

        EmojModle emoji = getItem(position);
        iv.setImageDrawable(null);
        iv.setBackground(null);
        // The delete entry appended to each page by the pager is recognised by its text and gets a
        // fixed drawable resource.
        if (BarrageStyle.DELETE_EMOJI_NAME.equals(emoji.getEmojiText())) {
            iv.setImageResource(R.drawable.emoj_delete);
        } else {
            // Null and empty icon names get no image, since "".endsWith(name) is true only for an
            // empty name; otherwise the drawable at FACE_DIR/name becomes the background.
            if (emoji.getEmojIconName() != null && !"".endsWith(emoji.getEmojIconName())) {

                Drawable drawable = ChatDrawableUtils.loadAssetDrawable(context, BarrageStyle.FACE_DIR + "/" + emoji.getEmojIconName());
                iv.setBackground(drawable);

            }
        }

        AppMethodBeat.o(40816);
        return convertView;
    }
}
