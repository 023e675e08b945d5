/*
 * Backs the materials list: it owns the list of beans, inflates one row per item showing the file
 * name, and reports row taps with the tapped bean. Adding an item fills in its extension from the
 * name. When its size is zero, adding also starts a size lookup that writes into that same bean.
 * Every change calls notifyDataSetChanged, so the whole list is rebound.
 */
package com.dramevel.koo_common.teachmaterials;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialsAdapter extends RecyclerView.Adapter {
    public MaterialsAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public static class MaterialViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        RelativeLayout rootView;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.fileNameTv);
            rootView = (RelativeLayout) itemView.findViewById(R.id.itemRootView);
        }


    }

    private Context context;

    private OnMaterialsItemClickListener listener;

    private List<TeachMaterialsBean> items;

    /**
     * The bean is kept by reference, so the later size update changes the object already in the
     * list without a new notify.
     */
    public void addItem(final TeachMaterialsBean item) {
          item.setFileExt(getFileExtension(item.getFileName()));
        items.add(item);
        notifyDataSetChanged();
        if (item.getFileSize() == 0) {
            FileSizeFetcher.fetchSize(item.getFileUrl(), new ContentLengthCallback() {
                @Override
                public void onContentLength(long contentLength) {
                    item.setFileSize(contentLength);
                }
            });
        }

    }

    public void removeItem(String fid) {
        for (int i = 0; i < items.size(); i++) {
            // A stored bean with a null file id would throw NullPointerException here, and only
            // the first match is removed.
            if (items.get(i).getFileId().equals(fid)) {
                items.remove(i);
                break;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MaterialsAdapter.MaterialViewHolder) holder, position);

    }

    public MaterialsAdapter.MaterialViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_materials, parent, false);
        return new MaterialViewHolder(v);
    }

    public void bindViewHolder(final MaterialViewHolder holder, final int position) {
        // The row binds with position, which is always valid during binding, and the click handler
        // reads getAdapterPosition at tap time. That way a row still maps to the right bean after
        // items before it are removed.
        holder.nameText.setText(items.get(position).getFileName());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedPosition = holder.getAdapterPosition();
                if (listener != null && clickedPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(items.get(clickedPosition));
                }
            }
        });

    }

    public void setItemClickListener(OnMaterialsItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public void clearItems() {
        if (items != null) {
            items.clear();
        }
     notifyDataSetChanged();
    }

    private String getFileExtension(String fileName) {
        // Takes everything after the last dot: "notes.v2.pdf" gives "pdf". A name with no dot
        // gives an empty extension.
        int i = fileName.lastIndexOf(".");
        if (i < 0) {
            return "";
        }
        return fileName.substring(i+1);
    }

}
