/*
 * Displays a vertical list of teaching materials with an empty-state layout. It inflates its
 * layout and wires a MaterialsAdapter into the RecyclerView. Add, remove and clear calls are
 * forwarded to the adapter. After each one, updateEmptyView shows the empty layout only when the
 * adapter holds no items.
 */
package com.dramevel.koo_common.teachmaterials;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;

import java.util.List;

public class TeachMaterialsView extends RelativeLayout {
    private RecyclerView recyclerView;
    private MaterialsAdapter adapter;
    private RelativeLayout emptyLayout;

    public TeachMaterialsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public TeachMaterialsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_teachmaterias, this);
        emptyLayout = (RelativeLayout) findViewById(R.id.layoutBackMat);
        recyclerView = (RecyclerView) findViewById(R.id.teachMaterialsRecycle);

        adapter = new MaterialsAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The listener receives the bean of the tapped row.
     */
    public void setMaterialsItemClickListener(OnMaterialsItemClickListener listener) {
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }

    public void addMaterials(List<TeachMaterialsBean> list) {
        // Each addItem call already notifies the adapter, and one more notify follows once all
        // items are in.
        for (int i = 0; i < list.size(); i++) {
            adapter.addItem(list.get(i));
        }
        adapter.notifyDataSetChanged();
        updateEmptyView();

    }


    public void addMaterial(TeachMaterialsBean bean) {
        adapter.addItem(bean);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Removes only the first material whose file id matches; no match leaves the list and the
     * empty layout as they were.
     */
    public void removeMaterial(String fid) {
        adapter.removeItem(fid);
     updateEmptyView();
    }

    public void clearMaterials() {
        adapter.clearItems();
        updateEmptyView();
    }

    /**
     * The empty layout is GONE with one or more items and VISIBLE at zero, so this has to run
     * after every change to the list.
     */
    private void updateEmptyView() {
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

    }
}
