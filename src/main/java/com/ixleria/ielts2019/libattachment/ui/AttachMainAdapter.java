/*
 * Shows a folder tree of attachment resources one level at a time in a RecyclerView, with per-file
 * download state and batch selection in edit mode. The constructor and loadFolder deep-copy a
 * level's items into data and also store a copy in pathMap under a path key that loadFolder
 * extends and goBack trims. Download records are fetched by getAllDownloadInfo and merged into the
 * displayed items by refreshState, which then rebinds the rows. positionArr, filled while binding,
 * maps item ids to rows so single-record progress updates rebind only one row. Both listeners are
 * called without a null check, so they need to be set before the user taps or checks a row.
 */
package com.ixleria.ielts2019.libattachment.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.libattachment.model.AttachmentResponse;
import com.ixleria.ielts2019.utils.function.FileUtils;
import com.ixleria.ielts2019.utils.function.MessageBus.AsyncExecutor;
import com.ixleria.ielts2019.utils.function.MessageBus.TaskCallback;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;
import com.ixleria.ielts2019.view.KoolDownStateBtn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.internal.Util;

/**
 * 讲义下载adapter
 */
public class AttachMainAdapter extends RecyclerView.Adapter<AttachMainAdapter.ViewHolder> {


    /**
     * Value of getType that marks a folder; any other type is bound as a file with a size, an icon
     * chosen by extension and a download button.
     */
    public static final int TYPE_FOLDER = 1;
    /**
     * In edit mode, rows show checkboxes and files hide their download button; changed through
     * setIsEditable.
     */
    private boolean mIsEdit;
    /**
     * Maps each opened level's path to a copy of its items; with only the root entry left, size is
     * 1, which canGoBack relies on.
     */
    private Map<String, List<Object>> pathMap = new HashMap<>();
    /**
     * The bare separator is the root key, which the constructor also uses.
     */
    private String currentPath = getPathSeparator();
    /**
     * Item id to adapter position, written on each bind, so only rows that have been bound can be
     * refreshed one by one.
     */
    private LongSparseArray<Long> positionArr = new LongSparseArray<>();
    private IOnClickListener iOnClickListener;
    private IOnCheckListener iOnCheckListener;
    /**
     * Used with the session user id to query the download records.
     */
    private long mUserProductId;

    /**
     * Both callbacks receive the ResourcesBean at the tapped row, as read from data at click time.
     */
    protected interface IOnClickListener {
        <T> void onAttachmentClick(T t);

        <T> void onDownloadBtnClick(T t);
    }

    /**
     * Called after the item's isSelect has already been updated.
     */
    protected interface IOnCheckListener {
        <T> void onAttachmentChecked(T t, boolean isChecked);
    }

    /**
     * 必须数据本身自带层级
     */
    private List<AttachmentResponse.ObjBean.ResourcesBean> data = new ArrayList<>();

    /**
     * pList is copied through Java serialization, so its elements must be Serializable or an
     * IllegalArgumentException is thrown.
     */
    public AttachMainAdapter(List pList, long pUserProductId) {
        mUserProductId = pUserProductId;
        data.clear();
        // data gets its own copy so selection and download state set on displayed items are not
        // written to the caller's list.
        data.addAll(deepCopy(pList));
        pathMap.clear();
        // The root entry keeps a separate copy, so when goBack returns to the top level, data is
        // refilled from copied objects and the caller's objects are never written to.
        pathMap.put(getPathSeparator(), deepCopy(pList));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attach_item_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolderByType(holder, position, data.get(position));
    }

    private void onBindViewHolderByType(final ViewHolder holder, final int position, final AttachmentResponse.ObjBean.ResourcesBean item) {
        // The extension is appended only when present, e.g. name "Unit1" with ext "pdf" shows
        // "Unit1.pdf", and with a null ext just "Unit1".
        holder.tvName.setText(item.getName() + (item.getFileExt() == null ? "" : ("." + item.getFileExt())));
        // Lets refreshState(info) later rebind just this row through notifyNodeItemChanged.
        positionArr.put(item.getId(), Long.valueOf(position));
        // The label and the x8 left margin are only for optional folders.
        if (item.isOptional() && item.getType() == TYPE_FOLDER) {
            holder.tvOptionalType.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layout =
                    ((RelativeLayout.LayoutParams) holder.tvName.getLayoutParams());
            layout.leftMargin = holder.tvName.getContext().getResources().getDimensionPixelSize(R.dimen.x8);
            holder.tvName.setLayoutParams(layout);
        } else {
            holder.tvOptionalType.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layout =
                    ((RelativeLayout.LayoutParams) holder.tvName.getLayoutParams());
            // Holders are recycled, so the margin is reset here or a row could keep an optional
            // folder's indent.
            layout.leftMargin = 0;
            holder.tvName.setLayoutParams(layout);
        }

        if (item.getType() == TYPE_FOLDER) {
            // Folders show their child count through the attach_file_num format.
            holder.tvSubName.setText(String.format(holder.tvSubName.getContext().getString(R.string.attach_file_num),
                    item.getChildrenSize()));
            holder.ivType.setImageResource(R.drawable.icon_folder);
        } else {
            holder.tvSubName.setText(FileUtils.formatFileSize(item.getFileSize()));
            // Matching is on the lower-cased extension, so "PDF" and "pdf" get the same icon; a
            // null extension falls to the default icon.
            switch (item.getFileExt() == null ? "" : item.getFileExt().toLowerCase()) {
                case "pdf":
                    holder.ivType.setImageResource(R.drawable.icon_pdf);
                    break;
                case "png":
                case "jpg":
                case "jpeg":
                case "gif":
                    holder.ivType.setImageResource(R.drawable.icon_image);
                    break;
                case "ppt":
                case "pptx":
                    holder.ivType.setImageResource(R.drawable.icon_ppt);
                    break;
                case "doc":
                case "docx":
                    holder.ivType.setImageResource(R.drawable.icon_word);
                    break;
                default:
                    holder.ivType.setImageResource(R.drawable.icon_otherdata);
            }
        }

        if (item.getType() == TYPE_FOLDER) {
            holder.downloadBtn.setVisibility(View.GONE);
            holder.tvStateBtn.setVisibility(View.GONE);
        } else {
            // Task states map to button states: COMPLETE 5, WAIT 2, STARTED 1 and PAUSED 3 (both
            // with progress), ERROR 4, and anything else, including the -1 "no record" mark, 0.
            if (item.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.value) {
                holder.tvStateBtn.setVisibility(View.GONE);
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.downloadBtn.setDownloadState(5);
            } else if (item.getDownloadStateFromD() == DownLoadTaskState.WAIT.value) {
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.downloadBtn.setDownloadState(2);
                holder.tvStateBtn.setVisibility(View.GONE);
            } else if (item.getDownloadStateFromD() == DownLoadTaskState.STARTED.value) {
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.downloadBtn.setDownloadState(1);
                // Progress is the percent stored by refreshState(info); the list variant does not
                // set it.
                holder.downloadBtn.setProgress(item.getDownloadProgress());
                holder.tvStateBtn.setVisibility(View.GONE);
            } else if (item.getDownloadStateFromD() == DownLoadTaskState.PAUSED.value) {
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.downloadBtn.setDownloadState(3);
                holder.downloadBtn.setProgress(item.getDownloadProgress());
                holder.tvStateBtn.setVisibility(View.GONE);
            } else if (item.getDownloadStateFromD() == DownLoadTaskState.ERROR.value) {
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.downloadBtn.setDownloadState(4);
                holder.tvStateBtn.setVisibility(View.GONE);
            } else {
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.downloadBtn.setDownloadState(0);
                holder.tvStateBtn.setVisibility(View.GONE);
            }
        }

        // This block runs after the state block, so in edit mode it overrides the download button
        // shown above for files.
        if (item.getType() == TYPE_FOLDER) {
            if (mIsEdit) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            if (mIsEdit) {
                holder.downloadBtn.setVisibility(View.GONE);
                // Files that are done, waiting or running get no checkbox; paused, failed and
                // never-downloaded files do.
                if (isQueuedOrDone(item)) {
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        // 复用的holder可能还挂着上一个item的监听，先移除再设置选中状态
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isSelect);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Storing the choice on the item keeps it across rebinds and is what
                // getSelectedData and isSelectAll read.
                item.isSelect = isChecked;
                iOnCheckListener.onAttachmentChecked(item, isChecked);
            }
        });

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position was captured at bind time; if data has shrunk since, the tap is ignored
                // instead of indexing past the end.
                if (position >= data.size()) return;
                iOnClickListener.onAttachmentClick(data.get(position));
            }
        });

        holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= data.size()) return;
                iOnClickListener.onDownloadBtnClick(data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's views; every bind branch hides tvStateBtn.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;
        ImageView ivType;
        TextView tvOptionalType;
        TextView tvName;
        TextView tvSubName;
        CheckBox checkBox;
        KoolDownStateBtn downloadBtn;
        TextView tvStateBtn;

        public ViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rlItem);
            ivType = view.findViewById(R.id.iv_type);
            tvOptionalType = view.findViewById(R.id.tv_optional_type);
            tvName = view.findViewById(R.id.tv_name);
            tvSubName = view.findViewById(R.id.tv_subname);
            checkBox = view.findViewById(R.id.checkbox);
            downloadBtn = view.findViewById(R.id.iv_state_btn);
            tvStateBtn = view.findViewById(R.id.tv_state_btn);
        }
    }

    public void setIsEditable(boolean isEditable) {
        mIsEdit = isEditable;
        // A full rebind is needed because checkbox and download button visibility depend on
        // mIsEdit in every row.
        notifyDataSetChanged();
    }

    public boolean canGoBack() {
        // True after at least one loadFolder that has not been undone by goBack.
        return pathMap.size() != 1;
    }

    public String goBack() {
        String filter = "";
        data.clear();
        pathMap.remove(currentPath);
        currentPath = currentPath.substring(0, currentPath.lastIndexOf(getPathSeparator()));
        // Only a path with no earlier separator gives the empty string here, and it is mapped back
        // to the root key.
        if (currentPath.equals("")) {
            currentPath = getPathSeparator();
        }
        List pathData = pathMap.get(currentPath);
        if (pathData != null) {
            // Items are added without copying, so selection made while this level is shown is kept
            // in its pathMap entry.
            data.addAll(pathData);
        }
        // Stored items may carry old download states, so records are fetched again.
        getAllDownloadInfo();
        if (currentPath.equals(getPathSeparator())) {
            filter = "讲义下载";
        } else {
            String[] strs = currentPath.substring(currentPath.lastIndexOf(getPathSeparator())
                    + getPathSeparator().length()).split(ID_NAME_SPLIT, 2);
            if (strs.length > 1) {
                filter = strs[1];
            }
        }
        return filter;
    }

    public void getAllDownloadInfo() {
        // onExecute loads the records for the current user and product, and onExecuteFinish hands
        // them to refreshState(list).
        AsyncExecutor.execute(new TaskCallback<List<IxleriaDownLoadInfo>>() {
            @Override
            public List<IxleriaDownLoadInfo> onExecute() {
                return DownloadHelper.getFileList(SessionUtils.getUserId(), mUserProductId);
            }

            @Override
            public void onExecuteFinish(List<IxleriaDownLoadInfo> ixleriaDownLoadInfos) {
                refreshState(ixleriaDownLoadInfos);
            }
        });
    }

    /**
     * Every displayed item is reset and then matched by knowledge id and biz type; if several
     * records match, the last one in the list wins.
     */
    public void refreshState(List<IxleriaDownLoadInfo> list) {
        for(AttachmentResponse.ObjBean.ResourcesBean item : data) {
            // -1 marks "no download record". isSelectAll and getSelectedData leave out items that
            // are done, waiting or running, so only those are kept out of batch selection; paused
            // and failed ones can be queued again.
            item.setDownloadStateFromD(-1);
            for(IxleriaDownLoadInfo downLoadInfo : list) {
                if (downLoadInfo.getKnowledgeId() == item.getId() && downLoadInfo.getBizType() == item.getBizType()) {
                    item.setDownloadStateFromD(downLoadInfo.getDownloadState());
                    item.setDownloadRootDirFromD(downLoadInfo.getDownloadRootDir());
                    item.setProductIdFromD(downLoadInfo.getProductId());
                    item.setNameFromD(downLoadInfo.getKnowledgeName());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike the list variant, this also stores a progress percent from downloaded bytes over the
     * item's file size, and rebinds only the matching row.
     */
    public void refreshState(IxleriaDownLoadInfo info) {
        for(AttachmentResponse.ObjBean.ResourcesBean item : data) {
            if (info.getKnowledgeId() == item.getId() && info.getBizType() == item.getBizType()) {
                item.setDownloadStateFromD(info.getDownloadState());
                item.setDownloadRootDirFromD(info.getDownloadRootDir());
                item.setProductIdFromD(info.getProductId());
                item.setNameFromD(info.getKnowledgeName());
                item.setDownloadProgress(DownloadUtils.getPercent(info.downloadedBytes, item.getFileSize()));
                notifyNodeItemChanged(item.getId());
            }
        }
    }

    public void notifyNodeItemChanged(long id) {
        // An id with no recorded position, i.e. never bound, is skipped.
        if (positionArr.get(id) == null) return;
        notifyItemChanged((int) positionArr.get(id).longValue());
    }

    public void loadFolder(Object folder) {
        if (folder instanceof AttachmentResponse.ObjBean.ResourcesBean) {
            AttachmentResponse.ObjBean.ResourcesBean resourcesBean =
                    (AttachmentResponse.ObjBean.ResourcesBean) folder;
            data.clear();
            data.addAll(deepCopy(resourcesBean.getChildren()));
            currentPath = currentPath + getPathSeparator() + resourcesBean.getId() + ID_NAME_SPLIT + resourcesBean.getName();
            pathMap.put(currentPath, deepCopy(resourcesBean.getChildren()));
        }
        // The download state is reloaded even when folder is not a resource bean, in which case the
        // current level stays unchanged.
        getAllDownloadInfo();
    }

    public boolean isSelectAll() {
        for (AttachmentResponse.ObjBean.ResourcesBean item : data) {
            // Selected items and items that are done, waiting or running both count as covered,
            // so a list with nothing left to download reports true, and an empty list does too.
            if (!item.isSelect && !isQueuedOrDone(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks every item, including done, waiting or running ones; getSelectedData leaves those out
     * again.
     */
    public void setSelectAll(boolean isSelectAll) {
        for (AttachmentResponse.ObjBean.ResourcesBean item : data) {
            if (isSelectAll) {
                //全选：将未选中的项置为选中
                if (!item.isSelect) {
                    item.isSelect = true;
                }
            } else {
                //取消全选：将已选中的项置为未选状态
                if (item.isSelect) {
                    item.isSelect = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the displayed item objects in display order, not copies.
     */
    public List<AttachmentResponse.ObjBean.ResourcesBean> getSelectedData() {
        List<AttachmentResponse.ObjBean.ResourcesBean> list
                = new ArrayList<>();
        for (AttachmentResponse.ObjBean.ResourcesBean item : data) {
            if (item.isSelect && !isQueuedOrDone(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /** Done, waiting or running: such an item gets no checkbox and stays out of a new batch. */
    private static boolean isQueuedOrDone(AttachmentResponse.ObjBean.ResourcesBean item) {
        return item.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.value
                || item.getDownloadStateFromD() == DownLoadTaskState.WAIT.value
                || item.getDownloadStateFromD() == DownLoadTaskState.STARTED.value;
    }

    /**
     * Needs to be set before a checkbox can change, since the check handler calls it directly.
     */
    public void setIOnCheckListener(IOnCheckListener iOnCheckListener) {
        this.iOnCheckListener = iOnCheckListener;
    }

    /**
     * Needs to be set before a row or download button is tapped.
     */
    public void setIOnClickListener(IOnClickListener iOnClickListener) {
        this.iOnClickListener = iOnClickListener;
    }

    @NonNull
    private String getPathSeparator() {
        // The separator is three characters, so paths are cut with lastIndexOf and length() rather
        // than by a single character.
        return "/*/";
    }

    /**
     * Joins a folder's id and name in a path segment; goBack splits on its first occurrence only.
     */
    private final static String ID_NAME_SPLIT = "_";

    /**
     * A serialization round trip gives copies that share no objects with src; IO and class
     * failures are rethrown as IllegalArgumentException.
     */
    private List deepCopy(List src) {
        ByteArrayOutputStream byteOut = null;
        ObjectOutputStream objOut = null;
        ByteArrayInputStream byteIn = null;
        ObjectInputStream objIn = null;
        try {
            // 将对象写到流里
            byteOut = new ByteArrayOutputStream();
            objOut = new ObjectOutputStream(byteOut);
            objOut.writeObject(src);
            objOut.flush();
            // 从流里读出来
            byte[] mByteArray = byteOut.toByteArray();
            byteIn = new ByteArrayInputStream(mByteArray);
            objIn = new ObjectInputStream(byteIn);
            return (List) objIn.readObject();
        } catch (IOException e) {
            throw new IllegalArgumentException("Object can't be copied", e);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to reconstruct serialized object due to invalid class definition", e);
        } finally {
            // closeQuietly swallows exceptions from close, so the finally block cannot replace the
            // returned list or the thrown exception.
            Util.closeQuietly(objOut);
            Util.closeQuietly(byteOut);
            Util.closeQuietly(byteIn);
            Util.closeQuietly(objIn);
        }
    }
}
