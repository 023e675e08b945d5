/*
 * Shows a vertical list of teaching materials, with a placeholder layout in place of the list when
 * it is empty. All list data lives in a MaterialsAdapter made once in initView. Callers add,
 * remove or clear items through this view. Every change ends with updateEmptyView, which shows or
 * hides the placeholder based on the adapter's item count. Item clicks go from the adapter to a
 * listener that is passed in through setMaterialsItemClickListener.
 */
package com.dramevel.koo_common.sl_teachmaterials;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.teachmaterials.OnMaterialsItemClickListener;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class SLTeachMaterialsView extends RelativeLayout{
    /**
     * Placeholder that is visible only while the adapter holds no items.
     */
    private RelativeLayout emptyLayout;
    private RecyclerView materialsRecycler;
    private MaterialsAdapter adapter;

    public SLTeachMaterialsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40216);
        initView(context);
        AppMethodBeat.o(40216);
    }

    public SLTeachMaterialsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(40217);
        initView(context);
        AppMethodBeat.o(40217);
    }

    /**
     * The layout must be inflated into this view before findViewById runs, because both child
     * lookups search the inflated hierarchy.
     */
    private void initView(Context context){
        AppMethodBeat.i(40218);
        LayoutInflater.from(context).inflate(R.layout.sl_view_teachmaterias,this);
        emptyLayout = (RelativeLayout) findViewById(R.id.layoutBackMat);
        materialsRecycler = (RecyclerView) findViewById(R.id.teachMaterialsRecycle);

        adapter = new MaterialsAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        materialsRecycler.setLayoutManager(linearLayoutManager);
        materialsRecycler.setAdapter(adapter);
        AppMethodBeat.o(40218);
    }

    /**
     * The adapter is always created by the constructors, so the null check never skips the call
     * here.
     */
    public void setMaterialsItemClickListener(OnMaterialsItemClickListener itemClickListener){
        AppMethodBeat.i(40219);
        if(adapter != null){
            adapter.setItemClickListener(itemClickListener);
        }
        AppMethodBeat.o(40219);
    }

    /**
     * Each adapter.addMaterial call already notifies the adapter. The extra notify after the loop
     * therefore redraws the list once more. An empty list adds nothing and shows the placeholder.
     */
    public void addMaterials(List<TeachMaterialsBean> materialsBeans){
        AppMethodBeat.i(40220);
        for(int i = 0; i < materialsBeans.size(); i++){
            adapter.addMaterial(materialsBeans.get(i));
        }
        adapter.notifyDataSetChanged();
        updateEmptyView();
        AppMethodBeat.o(40220);
    }

    /**
     * Wraps a single item in the same add, notify and update-placeholder sequence as addMaterials.
     */
    public void addMaterial(TeachMaterialsBean materialsBean){
        AppMethodBeat.i(40221);
        adapter.addMaterial(materialsBean);
        adapter.notifyDataSetChanged();
        updateEmptyView();
        AppMethodBeat.o(40221);
    }

    /**
     * Only the first item whose file id equals materialsId is removed. If no id matches, the list
     * stays the same and only the placeholder visibility is checked again.
     */
    public void removeMaterial(String materialsId){
        AppMethodBeat.i(40222);
        adapter.removeMaterial(materialsId);
        updateEmptyView();
        AppMethodBeat.o(40222);
    }

    public void clearMaterials(){
        AppMethodBeat.i(40223);
        adapter.clearMaterials();
        updateEmptyView();
        AppMethodBeat.o(40223);
    }

    /**
     * A count above 0 hides the placeholder and a count of 0 shows it, so the placeholder matches
     * the list after every change.
     */
    private void updateEmptyView(){
        AppMethodBeat.i(40224);
        if(adapter != null){
            if(adapter.getItemCount() > 0){
                emptyLayout.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(40224);
    }
}
