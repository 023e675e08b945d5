/*
 * Loads the teaching-material rows of one room from the server through FileReqHandler, shows them
 * in a TeachMaterialsView, and passes tapped rows to a listener. The room id travels in the
 * fragment arguments from create to initView. initData does nothing, so nothing loads until the
 * host calls updateView. reqData's callbacks post their view changes to the UI thread, where
 * onSuccess empties the list and each onReqResult appends one row with its size. The isReqData
 * flag is shared by updateView and those callbacks and decides whether another request is sent.
 */
package com.dramevel.koo_main.fragment.files;

import android.os.Bundle;

import com.dramevel.koo_common.dialog.ConfirmDialogBuilder;
import com.dramevel.koo_common.dialog.ConfirmDialog;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsBean;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsView;
import com.dramevel.koo_common.teachmaterials.OnMaterialsItemClickListener;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.dramevel.koo_main.handler.FileReqHandler;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilesVodFragment extends BaseFragment {

    private TeachMaterialsView teachMaterialsView;
    //查看资料需要的房间id
    private String roomId;
    private ConfirmDialog confirmDialog;
    private boolean isAllow4GDownLoad = false;

    /**
     * Read and written both by updateView and by the request callbacks; onSuccess writes it on the
     * UI thread and onError on the callback's own thread.
     */
    private boolean isReqData = false;


    public void setOnFilesFragment(OnFilesFragment onFilesFragment) {
        this.onFilesFragment = onFilesFragment;
    }

    private OnFilesFragment onFilesFragment;

    /**
     * The id is stored under "roomid", the same key initView reads, so the two strings must change
     * together. A fragment built with new instead of create has no arguments, and
     * getArguments().getString in initView would then throw NullPointerException.
     */
    public static FilesVodFragment create(String roomId) {
        AppMethodBeat.i(32843);
        Bundle bundle = new Bundle();
        bundle.putString("roomid", roomId);
        FilesVodFragment filesVodFragment = new FilesVodFragment();
        filesVodFragment.setArguments(bundle);
        AppMethodBeat.o(32843);
        return filesVodFragment;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32844);
        roomId = getArguments().getString("roomid");
        teachMaterialsView = (TeachMaterialsView) bindViewId(R.id.teachMaterialsView);
        // Starts the list empty, so only rows from reqData or the list methods appear.
        teachMaterialsView.clearMaterials();

        // Built here rather than in initData, which this class leaves empty.
        confirmDialog = new ConfirmDialogBuilder().setContext(getContext()).setMessage("正在使用非WiFi网络缓存，将产生流量费用，是否继续？").setTitle("流量使用提醒").setCancelText("取消").setConfirmText("继续缓存").build();
        AppMethodBeat.o(32844);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_files;
    }

    /**
     * Left empty because loading is started only from updateView.
     */
    @Override
    protected void initData() {

    }

    //获取服务端文件文件
    private void reqData() {
        AppMethodBeat.i(32845);
        // A new FileReqHandler is made for each request, and roomId must already have been read in
        // initView.
        FileReqHandler.create().reqFileList(roomId, new FileReqHandler.OnFileReqHandler() {
            @Override
            public void onReqResult(String fileUrl, String fileName,String fileId, String fileType, long fileSize) {
                AppMethodBeat.i(32839);
                // Each row is posted with runOnUiThread, so the view changes on the UI thread
                // whatever thread delivers the callback.
                FilesVodFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(32837);
                        // The arguments are reordered here: the callback gives url first, while
                        // addFile takes name first.
                        FilesVodFragment.this.addFile(fileName, fileUrl,fileId, fileType,fileSize);
                        AppMethodBeat.o(32837);
                    }
                });
                AppMethodBeat.o(32839);
            }

            @Override
            public void onSuccess() {
                AppMethodBeat.i(32840);
                FilesVodFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(32838);
                        // The flag stays set after success, so updateView will not request again
                        // after a full load.
                        isReqData = true;
                        // FileReqHandler calls onSuccess before the rows, so this reset runs
                        // before the posted rows are added.
                        teachMaterialsView.clearMaterials();
                        AppMethodBeat.o(32838);
                    }
                });
                AppMethodBeat.o(32840);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                AppMethodBeat.i(32841);
                // This clears the flag on the callback's thread without posting, so the next
                // updateView call sends a fresh request. Rows already added are left in the view.
                isReqData = false;
                AppMethodBeat.o(32841);
            }
        });
        AppMethodBeat.o(32845);
    }

    @Override
    protected void initEvent() {
        AppMethodBeat.i(32846);
        teachMaterialsView.setMaterialsItemClickListener(new OnMaterialsItemClickListener() {

            @Override
            public void onItemClick(TeachMaterialsBean teachMaterialsBean) {
                AppMethodBeat.i(32842);
                // The fields follow the interface's order. A tap before setOnFilesFragment throws
                // NullPointerException, because the listener is dereferenced unchecked.
                onFilesFragment.onfileItemClick(teachMaterialsBean.getFileUrl(), teachMaterialsBean.getFileName(),teachMaterialsBean.getFileId(), teachMaterialsBean.getFileType(),teachMaterialsBean.getFileSize(), teachMaterialsBean.getFileExt());
                AppMethodBeat.o(32842);
            }
        });
        AppMethodBeat.o(32846);
    }

    /**
     * Replaces the list with the given maps. Unlike addFile it never sets a size, so these rows
     * keep the size a new TeachMaterialsBean starts with.
     */
    public void listFiles(List<Map<String, String>> filesList) {
        AppMethodBeat.i(32847);
        // Clearing comes before the loop, so a null filesList leaves the view empty and then
        // throws.
        teachMaterialsView.clearMaterials();
        List<TeachMaterialsBean> teachMaterials = new ArrayList<>();
        for (int i = 0; i < filesList.size(); i++) {
            TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
            // A missing key gives the text null through String.valueOf, not an empty field.
            String fileName = String.valueOf(filesList.get(i).get("fileName"));
            String fileUrl = String.valueOf(filesList.get(i).get("fileUrl"));
            String fileId = String.valueOf(filesList.get(i).get("fileId"));
            String fileType = String.valueOf(filesList.get(i).get("fileType"));
            teachMaterialsBean.setFileId(fileId);
            teachMaterialsBean.setFileName(fileName);
            teachMaterialsBean.setFileUrl(fileUrl);
            teachMaterialsBean.setFileType(fileType);
            teachMaterials.add(teachMaterialsBean);
        }

        teachMaterialsView.addMaterials(teachMaterials);
        AppMethodBeat.o(32847);
    }

    /**
     * Appends one row with its real size through the list-taking addMaterials, without clearing.
     */
    public void addFiles(String fileName, String fileUrl, String fileId, String fileType ,long fileSize) {
        AppMethodBeat.i(32848);
        List<TeachMaterialsBean> teachMaterials = new ArrayList<>();
        TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
        teachMaterialsBean.setFileId(fileId);
        teachMaterialsBean.setFileName(fileName);
        teachMaterialsBean.setFileUrl(fileUrl);
        teachMaterialsBean.setFileType(fileType);
        teachMaterialsBean.setFileSize(fileSize);
        teachMaterials.add(teachMaterialsBean);
        teachMaterialsView.addMaterials(teachMaterials);
        AppMethodBeat.o(32848);
    }

    /**
     * reqData calls this once per server row, so rows appear in the order the posted runnables
     * run.
     */
    public void addFile(String fileName, String fileUrl, String fileId, String fileType ,long fileSize) {
        AppMethodBeat.i(32849);
        TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
        teachMaterialsBean.setFileId(fileId);
        teachMaterialsBean.setFileName(fileName);
        teachMaterialsBean.setFileUrl(fileUrl);
        teachMaterialsBean.setFileType(fileType);
        teachMaterialsBean.setFileSize(fileSize);
        teachMaterialsView.addMaterial(teachMaterialsBean);
        AppMethodBeat.o(32849);
    }

    /**
     * Removes by fileId only; any other field of the row plays no part.
     */
    public void delFile(String fileId) {
        AppMethodBeat.i(32850);
        teachMaterialsView.removeMaterial(fileId);
        AppMethodBeat.o(32850);
    }


    /**
     * Each fragment declares its own interface of this name, so a listener written for
     * FilesFragment's interface cannot be passed here.
     */
    public interface OnFilesFragment {
        void onfileItemClick(String fileUrl, String fileName,String fileId, String fileType, long fileSize,
                             String ext);
    }

    /**
     * Call this whenever the page becomes visible. A request is sent only while no load has
     * succeeded or is pending. The flag is set when a request starts and cleared on error.
     */
    public void updateView() {
        AppMethodBeat.i(32851);
        // Example: the first call sees false, sets the flag and sends a request. A second call
        // while that request is pending, or after it succeeded, does nothing. After onError clears
        // the flag, the next call sends a request again.
        if (!isReqData) {
            isReqData = true;
            reqData();
        }
        AppMethodBeat.o(32851);
    }



}
