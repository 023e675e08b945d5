/*
 * Shows downloaded attachments in a RecyclerView, one row per IxleriaDownLoadInfo, with an icon
 * picked from the file extension, the name, a formatted size line and an optional checkbox. The
 * list is held by reference, and each item's isSelect flag is the selection state. The checkboxes,
 * isSelectAll, setSelectAll and getSelectedData therefore all read and write the same flags.
 * setIsEditable shows or hides the checkboxes for the whole list and rebinds every row. Checkbox
 * changes and row taps go to the listeners given to setIOnCheckListener and setIOnClickListener,
 * which must be set before rows are bound and touched.
 */
package com.ixleria.ielts2019.libattachment.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.utils.function.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadMgrAttachAdapter extends RecyclerView.Adapter<DownloadMgrAttachAdapter.ViewHolder> {

    /**
     * Backing list, kept as given; the adapter reads it by index and changes each item's isSelect
     * flag in place.
     */
    private List<IxleriaDownLoadInfo> data;
    /**
     * When true, every row shows its checkbox; when false, binding clears the item's selection.
     */
    private boolean mIsEdit;
    private IOnCheckListener iOnCheckListener;
    private IOnClickListener iOnClickListener;

    public DownloadMgrAttachAdapter(List<IxleriaDownLoadInfo> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attach_item_download_mgr, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {

        final IxleriaDownLoadInfo loadInfo = data.get(position);
        String name = loadInfo.getKnowledgeName();
        // The extension is the text after the last dot, lowercased so "Report.PDF" gets the pdf
        // icon; a name with no dot gives lastIndexOf -1, so the whole name is compared and usually
        // falls to the default icon.
        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        switch (extension) {

            case "doc":
            case "docx":
                //word
                holder.ivType.setImageResource(R.drawable.icon_word);
                break;
            case "pdf":
                //pdf
                holder.ivType.setImageResource(R.drawable.icon_pdf);
                break;
            case "ppt":
            case "pptx":
                //ppt
                holder.ivType.setImageResource(R.drawable.icon_ppt);
                break;
            case "jpg":
            case "png":
            case "jpeg":
            case "gif":
                holder.ivType.setImageResource(R.drawable.icon_image);
                break;
            default:
                holder.ivType.setImageResource(R.drawable.icon_otherdata);
                break;
        }
        holder.tvName.setText(name);
        holder.tvSubName.setText(FileUtils.formatFileSize(loadInfo.getAllTsNums()));
        // Outside edit mode the checkbox is hidden and the item's flag is reset, so leaving edit
        // mode drops the selection of each row as it is rebound.
        if (mIsEdit) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            loadInfo.isSelect = false;
        }

        // Detach the listener of a recycled holder so that setChecked below does not change the previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        // The checkbox state is restored from the item's flag, since the holder may have shown a
        // different item before.
        if (loadInfo.isSelect) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored on the item first, so getSelectedData and isSelectAll already
                // see the change when the listener runs.
                loadInfo.isSelect = isChecked;
                iOnCheckListener.onAttachmentChecked(data.get(position), isChecked);
            }
        });

        // A tap on the whole row reports the item and the position captured when this row was
        // bound.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOnClickListener.onAttachmentClick(data.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvSubName;
        ImageView ivType;
        CheckBox checkBox;
        RelativeLayout rlItem;

        public ViewHolder(View view) {
            super(view);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            ivType = (ImageView) view.findViewById(R.id.iv_type);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvSubName = (TextView) view.findViewById(R.id.tv_subname);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    public void setIsEditable(boolean isEdit) {
        mIsEdit = isEdit;
        if (!isEdit) {
            setSelectAll(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true only when every item is flagged; an empty list returns true because the loop
     * never runs.
     */
    public boolean isSelectAll() {
        for (IxleriaDownLoadInfo ixleriaDownLoadInfo : data) {
            if (!ixleriaDownLoadInfo.isSelect) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets every item's flag to isSelect, then rebinds all rows so the checkboxes follow. The
     * check listener does not fire for these changes, because binding detaches it before
     * setChecked.
     */
    public void setSelectAll(boolean isSelect) {
        for (IxleriaDownLoadInfo info: data) {
            if (isSelect) {
                if (!info.isSelect) {
                    info.isSelect = true;
                }
            } else {
                if (info.isSelect) {
                    info.isSelect = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the flagged items in list order into a new list; removing from the result does not
     * change the adapter's data.
     */
    public List<IxleriaDownLoadInfo> getSelectedData() {

        List<IxleriaDownLoadInfo> values = new ArrayList<>();

        for (IxleriaDownLoadInfo ixleriaDownLoadInfo: data) {
            if (ixleriaDownLoadInfo.isSelect) {
                values.add(ixleriaDownLoadInfo);
            }
        }

        return values;
    }

    protected interface IOnCheckListener {
        void onAttachmentChecked(IxleriaDownLoadInfo attachment, boolean isChecked);
    }

    public void setIOnCheckListener(IOnCheckListener mIOnCheckListener) {
        this.iOnCheckListener = mIOnCheckListener;
    }

    protected interface IOnClickListener {
        void onAttachmentClick(IxleriaDownLoadInfo ixleriaDownLoadInfo, int position);
    }

    public void setIOnClickListener(IOnClickListener mIOnClickListener) {
        this.iOnClickListener = mIOnClickListener;
    }


}
