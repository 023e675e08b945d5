/*
 * A RecyclerView adapter for teaching-material files. It keeps an ordered list of
 * TeachMaterialsBean items and binds each one to a row showing the file name and an icon picked
 * from the file extension. When an item is added, its extension is stored on the bean. If its size
 * is 0, the size is also fetched asynchronously. Row clicks hand the bean at the row's current
 * position to the OnMaterialsItemClickListener set on the adapter.
 */
package com.dramevel.koo_common.sl_teachmaterials;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.dramevel.koo_common.teachmaterials.ContentLengthCallback;
import com.dramevel.koo_common.teachmaterials.FileSizeFetcher;
import com.dramevel.koo_common.teachmaterials.OnMaterialsItemClickListener;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class MaterialsAdapter extends RecyclerView.Adapter{
    private List<TeachMaterialsBean> materials;
    private OnMaterialsItemClickListener itemClickListener;
    private Context context;
    private final String supportedExtensions = "mp3,wma,avi,rm,rmvb, midi,mpg,mov,mkv,flv";

    /**
     * Holds the row's name text, type icon and clickable root, looked up once per inflated row.
     */
    public static class MaterialViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        SymbolTextView nameText;
        RelativeLayout rootView;
        public MaterialViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(40205);
            nameText = (SymbolTextView) itemView.findViewById(R.id.slFileNameTv);
            iconView = (ImageView) itemView.findViewById(R.id.mteriasBackIv);
            rootView = (RelativeLayout) itemView.findViewById(R.id.itemRootView);
            AppMethodBeat.o(40205);
        }
    }

    public MaterialsAdapter(Context context){
        AppMethodBeat.i(40206);
        this.context = context;
        materials = new ArrayList<>();
        AppMethodBeat.o(40206);
    }

    /**
     * Every add notifies the whole list. The size fetch is started only for beans whose size is 0.
     * Its callback updates only the bean, so no row is redrawn when the size arrives.
     */
    public void addMaterial(final TeachMaterialsBean materialsBean){
        AppMethodBeat.i(40207);
        materialsBean.setFileExt(getFileExtension(materialsBean.getFileName()));
        materials.add(materialsBean);
        notifyDataSetChanged();
        if(materialsBean.getFileSize() == 0){
            FileSizeFetcher.fetchSize(materialsBean.getFileUrl(), new ContentLengthCallback() {
                @Override
                public void onContentLength(long len) {
                    AppMethodBeat.i(40203);
                    materialsBean.setFileSize(len);
                    AppMethodBeat.o(40203);
                }
            });
        }
        AppMethodBeat.o(40207);
    }

    /**
     * The loop breaks after the first match, so only one entry is removed even when ids repeat.
     * The list is notified even if nothing was removed.
     */
    public void removeMaterial(final String id){
        AppMethodBeat.i(40208);
        for(int i = 0; i < materials.size(); i++){
            if(materials.get(i).getFileId().equals(id)){
                materials.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
        AppMethodBeat.o(40208);
    }

    public MaterialViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(40209);
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sl_item_materials, parent, false);
        MaterialViewHolder tViewHolder = new MaterialViewHolder(view);
        AppMethodBeat.o(40209);
        return tViewHolder;
    }

    /**
     * The item is read by holder.getAdapterPosition() rather than the position argument.
     */
    public void bindItem(final MaterialViewHolder holder, int position){
        AppMethodBeat.i(40210);
        String name = materials.get(holder.getAdapterPosition()).getFileName();
        // The number of kept trailing characters equals the extension length. For "notes.pdf",
        // SymbolTextView keeps "pdf" after its "...".
        holder.nameText.setLastCharsNum(getFileExtension(name).length());
        holder.nameText.setText(name);
        // The checks use contains and run in this order, so "pptx", "docx" and "xlsx" also match.
        // Matching is case-sensitive, so "PDF" falls through to the default icon.
        if(getFileExtension(name).contains("pdf")){
            holder.iconView.setBackgroundResource(R.drawable.handout_icon_pdf);
        }else if(getFileExtension(name).contains("ppt")){
            holder.iconView.setBackgroundResource(R.drawable.handout_icon_ppt);
        }else if(getFileExtension(name).contains("doc")){
            holder.iconView.setBackgroundResource(R.drawable.handout_icon_word);
        }else if(getFileExtension(name).contains("xls")){
            holder.iconView.setBackgroundResource(R.drawable.handout_icon_excel);
        }else if(getFileExtension(name).contains("mp3")){
            holder.iconView.setBackgroundResource(R.drawable.handout_icon_voice);
        }else{
            holder.iconView.setBackgroundResource(R.drawable.handout_icon_default);
        }

        // The position is read when the click happens, not when the row is bound, so a row that
        // was moved by later changes still reports its current item.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(40204);
                VdsAgent.onClick(this, v);
                int clickedPosition = holder.getAdapterPosition();
                if(itemClickListener != null && clickedPosition != RecyclerView.NO_POSITION
                        && clickedPosition < materials.size()){
                    itemClickListener.onItemClick(materials.get(clickedPosition));
                }
                AppMethodBeat.o(40204);
            }
        });
        AppMethodBeat.o(40210);
    }

    public void setItemClickListener(OnMaterialsItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(40211);
        int count = materials.size();
        AppMethodBeat.o(40211);
        return count;
    }

    /**
     * After clearing, the list is still notified, so any rows on screen disappear.
     */
    public void clearMaterials(){
        AppMethodBeat.i(40212);
        if(materials != null){
            materials.clear();
        }
        notifyDataSetChanged();
        AppMethodBeat.o(40212);
    }

    /**
     * The cast is valid because onCreateViewHolder only ever returns MaterialViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(40214);
        MaterialViewHolder viewHolder = (MaterialViewHolder)holder;
        bindItem(viewHolder, position);
        AppMethodBeat.o(40214);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(40215);
        MaterialViewHolder holder = createItemViewHolder(parent, viewType);
        AppMethodBeat.o(40215);
        return holder;
    }

    /**
     * lastIndexOf returns -1 when the name has no dot, so the substring starts at 0 and the whole
     * name is returned. For example, "readme" gives "readme" and "a.b.pdf" gives "pdf".
     */
    private String getFileExtension(String fullName){
        AppMethodBeat.i(40213);
        String name = fullName.substring(fullName.lastIndexOf(".") + 1);
        AppMethodBeat.o(40213);
        return name;
    }
}
