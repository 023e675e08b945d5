/*
 * Lists selectable lines from a SwitchLineModule list and passes the tapped position to a
 * registered listener. Views are bound in the constructor after super returns, when
 * switchLineModuleList is already assigned; initView runs earlier and does nothing. The selected
 * index lives in the adapter: setSelectLine writes it and getSelectIndex reads it.
 */
package com.dramevel.koo_main.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.adapter.SwitchLineListViewAdapter;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class SwitchLineDialog extends BaseParentDialog {

    private OnSwitchLineItemClickListener mOnSwitchLineItemClickListener;
    private SwitchLineListViewAdapter mSwitchLineListViewAdapter;
    /**
     * This initializer runs after super(), so a value assigned here by initView would be
     * overwritten with null; the constructor sets the field afterwards instead.
     */
    private ListView lineListView = null;
    private List<SwitchLineModule> switchLineModuleList;

    public SwitchLineDialog(Context context, List<SwitchLineModule> switchLineModuleList) {
        super(context);
        AppMethodBeat.i(32758);
        this.switchLineModuleList = switchLineModuleList;
        mSwitchLineListViewAdapter = new SwitchLineListViewAdapter(mContext, switchLineModuleList, R.layout.item_switchline);
        lineListView = (ListView) bindViewId(R.id.linelist);
        lineListView.setAdapter(mSwitchLineListViewAdapter);
        initEvent();
        AppMethodBeat.o(32758);
    }

    /**
     * The click handler reads this field at tap time, so a later call replaces the earlier
     * listener and null stops notifications.
     */
    public void setOnSwitchLineItemClickListener(OnSwitchLineItemClickListener listener) {
        mOnSwitchLineItemClickListener = listener;
    }

    @Override
    protected void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_switchline;
    }


    private void initEvent() {
        AppMethodBeat.i(32759);
        lineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppMethodBeat.i(32757);
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Taps made before a listener is registered are dropped; the position passed on is
                // the row index in the list view.
                if (mOnSwitchLineItemClickListener != null) {
                    mOnSwitchLineItemClickListener.onLineItemClick(position);
                }
                AppMethodBeat.o(32757);
            }
        });
        AppMethodBeat.o(32759);
    }

    public void setSelectLine(int index) {
        AppMethodBeat.i(32760);
        // Only updates the selection held by the adapter; the click listener is not notified.
        mSwitchLineListViewAdapter.setSelectIndex(index);
        AppMethodBeat.o(32760);
    }

    public int getSelectIndex() {
        AppMethodBeat.i(32761);
        int selectIndex = mSwitchLineListViewAdapter.getSelectIndex();
        AppMethodBeat.o(32761);
        return selectIndex;
    }

    public interface OnSwitchLineItemClickListener {
        void onLineItemClick(int position);
    }

}
