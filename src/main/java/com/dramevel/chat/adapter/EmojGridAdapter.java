/*
 * Fills one cell of an emoji grid from a list of EmojModle entries and reuses recycled cell views.
 * The entry whose text equals BarrageStyle.DELETE_EMOJI_NAME gets a fixed delete icon. Every other
 * entry with a non-empty icon name has its image loaded from the assets under
 * BarrageStyle.FACE_DIR and set as the cell background.
 */
package com.dramevel.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dramevel.res.R;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.util.ChatDrawableUtils;
import com.dramevel.chat.modle.EmojModle;

import java.util.List;

public class EmojGridAdapter extends ArrayAdapter<EmojModle> {
    private float emojiWidth;
    private float emojiHeight;
    private Context context;

    public EmojGridAdapter(Context context, int resource, List<EmojModle> data, float emojiWidth, float emojiHeight) {
        super(context, resource, data);
        this.context = context;
        this.emojiWidth = emojiWidth;
        this.emojiHeight = emojiHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell is inflated only when no recycled view is passed in; otherwise the
            // previous cell's view is reused as it is.
            convertView = View.inflate(getContext(), R.layout.layout_imemoj_grid_item, null);
        }
        ImageView iv_expression = (ImageView) convertView.findViewById(R.id.iv_expression);
        EmojModle item = getItem(position);
        iv_expression.setImageDrawable(null);
        iv_expression.setBackground(null);
        if (BarrageStyle.DELETE_EMOJI_NAME.equals(item.getEmojiText())) {
            // 肯定是删除按钮
            iv_expression.setImageResource(R.drawable.emoj_delete);
        } else {
            // Entries with a null or empty icon name are skipped, so the cell gets no new image.
            if (item.getEmojIconName() != null && !"".endsWith(item.getEmojIconName())) {
                // May give null when the asset cannot be opened, because loadAssetDrawable prints
                // the IOException and does not rethrow it.
                Drawable drawable = ChatDrawableUtils.loadAssetDrawable(context, BarrageStyle.FACE_DIR + "/" + item.getEmojIconName());
                // 显示图片
                iv_expression.setBackground(drawable);
            }
        }
        return convertView;
    }
}
