/*
 * Backs a grid of live-room tool buttons, each a LiveToolsModule carrying selected and enabled
 * flags plus label and icon resource ids. Setters flip a flag on one item and call
 * notifyDataSetChanged, which makes the base adapter redraw its rows through convert. Getters and
 * the button-type checks read one item and return false when the position is past the end or the
 * item is null. The button-type checks pass the item id to the LiveToolsBtnUtils singleton.
 */
package com.dramevel.koo_main.adapter;

import android.content.Context;

import com.dramevel.koo_core.adapter.BaseListAdapter;
import com.dramevel.koo_core.adapter.ViewHolder;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.LiveToolsModule;
import com.dramevel.koo_main.utils.adapter.LiveToolsBtnUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class LiveToolsGridViewAdapter extends BaseListAdapter<LiveToolsModule> {

    /**
     * Separate copy of the constructor context, kept apart from the inherited mContext that
     * clearAllDatas nulls.
     */
    private Context context;

    public LiveToolsGridViewAdapter(Context context, List<LiveToolsModule> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    /**
     * 设置某项是否可用（高亮）开关
     */
    public void setEnable(int position, boolean isEnable) {
        AppMethodBeat.i(32642);
        // Only the upper bound is checked, so position must be non-negative; positions past the
        // end are silently ignored.
        if (mDatas != null && mDatas.size() > position) {
            LiveToolsModule module = mDatas.get(position);
            if (module != null) {
                module.setEnable(isEnable);
                notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(32642);
    }

    public boolean isEnable(int position) {
        AppMethodBeat.i(32643);
        // A false result also covers out-of-range positions and null entries, so it cannot be told
        // apart from a disabled item.
        if (mDatas != null && mDatas.size() > position) {
            LiveToolsModule module = mDatas.get(position);
            if (module != null)
            {
                boolean enabled = module.isEnable();
                AppMethodBeat.o(32643);
                return enabled;
            }
        }
        AppMethodBeat.o(32643);
        return false;
    }

    public void setStatusItem(int position, boolean isSelect) {
        AppMethodBeat.i(32644);
        // Selection is set per item; selecting one item here does not deselect the others.
        if (mDatas != null && mDatas.size() > position) {
            LiveToolsModule module = mDatas.get(position);
            if (module != null) {
                module.setSelect(isSelect);
                notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(32644);
    }

    public boolean isSelectItem(int position) {
        AppMethodBeat.i(32645);
        if (mDatas != null && mDatas.size() > position) {
            LiveToolsModule module = mDatas.get(position);
            if (module != null)
            {
                boolean selected = module.isSelect();
                AppMethodBeat.o(32645);
                return selected;
            }
        }
        AppMethodBeat.o(32645);
        return false;
    }

    /**
     * 是否是音视频按钮
     */
    public boolean isAVBtn(int index)
    {
        AppMethodBeat.i(32646);
        // Uses the same bounds and null guard as the flag getters, so an unknown index reads as
        // not an audio/video button.
        if (mDatas != null && mDatas.size() > index) {
            LiveToolsModule module = mDatas.get(index);
            if (module != null)
            {
                boolean avBtn = LiveToolsBtnUtils.getInstance().isAVBtn(module.getId());
                AppMethodBeat.o(32646);
                return avBtn;
            }
        }
        AppMethodBeat.o(32646);
        return false;
    }

    /**
     * 是否是线路按钮
     */
    public boolean isLineBtn(int index)
    {
        AppMethodBeat.i(32647);
        if (mDatas != null && mDatas.size() > index) {
            LiveToolsModule module = mDatas.get(index);
            if (module != null)
            {
                boolean lineBtn = LiveToolsBtnUtils.getInstance().isLineBtn(module.getId());
                AppMethodBeat.o(32647);
                return lineBtn;
            }
        }
        AppMethodBeat.o(32647);
        return false;
    }

    /**
     * 是否是评价按钮
     */
    public boolean isPingJiaBtn(int index)
    {
        AppMethodBeat.i(32648);
        if (mDatas != null && mDatas.size() > index) {
            LiveToolsModule module = mDatas.get(index);
            if (module != null)
            {
                boolean pingJiaBtn = LiveToolsBtnUtils.getInstance().isPingJiaBtn(module.getId());
                AppMethodBeat.o(32648);
                return pingJiaBtn;
            }
        }
        AppMethodBeat.o(32648);
        return false;
    }

    /**
     * 是否是聊天按钮
     */
    public boolean isChatBtn(int index)
    {
        AppMethodBeat.i(32649);
        if (mDatas != null && mDatas.size() > index) {
            LiveToolsModule module = mDatas.get(index);
            if (module != null)
            {
                boolean chatBtn = LiveToolsBtnUtils.getInstance().isChatBtn(module.getId());
                AppMethodBeat.o(32649);
                return chatBtn;
            }
        }
        AppMethodBeat.o(32649);
        return false;
    }

    @Override
    public void convert(ViewHolder helper, LiveToolsModule module) {
        AppMethodBeat.i(32650);

        if (module.isSelect()) {

            // Labels are resolved through AppManager.getString, which yields an empty string when
            // no application context is available.
            helper.setText(R.id.bottombtn_name, AppManager.getString(module.getBtnSelectId()));
            String txt=AppManager.getString(module.getBtnSelectId());


            helper.setImageResource(R.id.bottombtn_icon,
                    module.getIconSelectId());
        } else {
            helper.setText(R.id.bottombtn_name, AppManager.getString(module.getBtnId()));
            helper.setImageResource(R.id.bottombtn_icon, module.getIconId());
        }
        // Disabled overrides selection: a disabled item always shows its normal label and the icon
        // from getIconDisableId. For example, a selected and disabled item ends up with the
        // getBtnId text, not the selected text.
        if (!module.isEnable()) {
            helper.setText(R.id.bottombtn_name, AppManager.getString(module.getBtnId()));
            helper.setImageResource(R.id.bottombtn_icon, module.getIconDisableId());
        }
        AppMethodBeat.o(32650);
    }

    public void clearAllDatas() {
        AppMethodBeat.i(32651);
        // Empties the shared list and drops the inherited context before refreshing, so the grid
        // shows no items; mDatas must be non-null here.
        mDatas.clear();
        this.mContext = null;
        notifyDataSetChanged();
        AppMethodBeat.o(32651);
    }
}
