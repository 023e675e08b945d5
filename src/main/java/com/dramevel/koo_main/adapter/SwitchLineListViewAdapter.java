/*
 * Shows a list of lines where at most one row is marked selected by a check image, with helpers to
 * move the selection and to find it.
 */
package com.dramevel.koo_main.adapter;

import android.content.Context;
import android.view.View;

import com.dramevel.koo_core.adapter.BaseListAdapter;
import com.dramevel.koo_core.adapter.ViewHolder;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class SwitchLineListViewAdapter  extends BaseListAdapter<SwitchLineModule> {
    public SwitchLineListViewAdapter(Context context, List<SwitchLineModule> datas, int layoutId) {
        super(context, datas, layoutId);
    }
    public void setSelectIndex(int index)
    {
        AppMethodBeat.i(32653);
        // An index past the end leaves every flag unchanged; otherwise the loop selects exactly
        // that item and clears the rest. For example, index 2 of 4 leaves only item 2 selected.
        if (index >= mDatas.size())
        {
            AppMethodBeat.o(32653);
            return;
        }
        for (int i = 0; i < mDatas.size(); i++)
        {
            SwitchLineModule module =mDatas.get(i);
            if (i == index)
            {
                module.setSelect(true);
            }
            else
            {
                module.setSelect(false);
            }
        }
        notifyDataSetChanged();
        AppMethodBeat.o(32653);
    }

    public int getSelectIndex()
    {
        AppMethodBeat.i(32654);
        if (mDatas == null)
        {
            AppMethodBeat.o(32654);
            return 0;
        }
        // Returns the first selected position, and 0 when the list is null or nothing is selected,
        // so a result of 0 is ambiguous.
        for (int i = 0; i < mDatas.size(); i++)
        {
            SwitchLineModule module = mDatas.get(i);
            if (module.isSelect())
            {
                AppMethodBeat.o(32654);
                return i;
            }
        }
        AppMethodBeat.o(32654);
        return 0;
    }

    @Override
    public void convert(ViewHolder helper, SwitchLineModule module) {
        AppMethodBeat.i(32655);
        helper.setText(R.id.line_name, module.getLineName());
        if (module.isSelect())
        {
            helper.setVisibility(R.id.SelectImg,View.VISIBLE);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the image's layout space, so the row does not shift
            // when its selection changes.
            helper.setVisibility(R.id.SelectImg,View.INVISIBLE);
        }
        AppMethodBeat.o(32655);
    }
}
