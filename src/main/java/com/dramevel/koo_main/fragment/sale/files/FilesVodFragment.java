/*
 * Shows the teaching materials of one room, fetched by room id, and passes item taps to a host
 * listener. create stores the room id in the arguments, and initView reads it back and binds the
 * TeachMaterialsView. Nothing loads until the host calls updateView, which starts reqData unless a
 * load is pending or done. Each file the request reports is added on the UI thread. The host can
 * also replace, append or delete entries directly, and it must set the listener before any item is
 * tapped.
 */
package com.dramevel.koo_main.fragment.sale.files;

import android.os.Bundle;

import com.dramevel.koo_common.dialog.ConfirmDialog;
import com.dramevel.koo_common.dialog.ConfirmDialogBuilder;
import com.dramevel.koo_common.teachmaterials.OnMaterialsItemClickListener;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsBean;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.dramevel.koo_main.handler.FileReqHandler;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 教学课件
 */
public class FilesVodFragment extends BaseFragment {

    private TeachMaterialsView teachMaterialsView;

    private ConfirmDialog confirmDialog;
    //是否允许4g下载或打开
    private boolean isAllow4GDownLoad = false;
    private OnFilesFragment onFilesFragment;
    private String roomId;
    /**
     * True while a request is running or after one succeeded; false before the first request and
     * after an error.
     */
    private boolean isReqData = false;

    public void setOnFilesFragment(OnFilesFragment onFilesFragment){
        this.onFilesFragment = onFilesFragment;
    }

    /**
     * The key "roomid" must match the one initView reads back; a mismatch would leave roomId null.
     */
    public static FilesVodFragment create(String roomId) {
        AppMethodBeat.i(32954);
        Bundle bundle =new Bundle();
        bundle.putString("roomid",roomId);
        FilesVodFragment filesFragment = new FilesVodFragment();
        filesFragment.setArguments(bundle);
        AppMethodBeat.o(32954);
        return filesFragment;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32955);
        // Instances must come from create, because getArguments() returns null when no arguments
        // were set.
        roomId =getArguments().getString("roomid");
        teachMaterialsView = bindViewId(R.id.teachMaterialsView);
        teachMaterialsView.clearMaterials();
        confirmDialog = new ConfirmDialogBuilder()
                .setContext(getContext())
                .setMessage("正在使用非WiFi网络缓存，将产生流量费用，是否继续？")
                .setTitle("流量使用提醒")
                .setCancelText("取消")
                .setConfirmText("继续缓存")
                .build();
        AppMethodBeat.o(32955);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_files;
    }

    @Override
    protected void initData() {

    }

    /**
     * Asks FileReqHandler for the room's file list. The callbacks reach the UI thread through
     * getActivity(), so the fragment must still be attached when they arrive.
     */
    private void reqData(){
        AppMethodBeat.i(32956);
        FileReqHandler.create().reqFileList(roomId,new FileReqHandler.OnFileReqHandler() {
            @Override
            public void onReqResult(final String url, final String name, final String fileId, final String fileType, final long fileSize) {
                AppMethodBeat.i(32950);
                // The view is changed only from the main thread, so each result is posted there
                // and not added from the callback's own thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(32948);
                        addFile(name,url,fileId,fileType,fileSize);

                        AppMethodBeat.o(32948);
                    }
                });
                AppMethodBeat.o(32950);
            }

            @Override
            public void onSuccess() {
                AppMethodBeat.i(32951);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(32949);
                        // Marks the list as loaded so updateView does not ask again; updateView
                        // sets it when the request starts and onError clears it.
                        isReqData =true;
                        teachMaterialsView.clearMaterials();
                        AppMethodBeat.o(32949);
                    }
                });
                AppMethodBeat.o(32951);
            }

            @Override
            public void onError(int errorCode, String err) {
                AppMethodBeat.i(32952);
                // The flag is reset directly on the callback's thread, so a later updateView can
                // retry the request.
                isReqData =false;
                AppMethodBeat.o(32952);
            }
        });
        AppMethodBeat.o(32956);
    }

    @Override
    protected void initEvent() {
        AppMethodBeat.i(32957);
        // 点击触发
        teachMaterialsView.setMaterialsItemClickListener(new OnMaterialsItemClickListener() {
            @Override
            public void onItemClick(TeachMaterialsBean teachMaterialsBean) {
                AppMethodBeat.i(32953);
                // Passes the tapped bean's fields to the host and throws if setOnFilesFragment was
                // never called, since there is no null check.
                onFilesFragment.onfileItemClick(teachMaterialsBean.getFileUrl(), teachMaterialsBean.getFileName(), teachMaterialsBean.getFileId(),teachMaterialsBean.getFileType(),teachMaterialsBean.getFileSize(),teachMaterialsBean.getFileExt());
                AppMethodBeat.o(32953);
            }
        });
        AppMethodBeat.o(32957);
    }

    /**
     * Replaces the list with one entry per map. A missing key becomes the text "null" through
     * String.valueOf, and unlike addFile, no size is set on these entries.
     */
    public void listFiles(List<Map<String, String>> list) {
        AppMethodBeat.i(32958);
        teachMaterialsView.clearMaterials();
        List<TeachMaterialsBean> beanList =new ArrayList<>();
        for (int i=0;i<list.size();i++){
            TeachMaterialsBean item = new TeachMaterialsBean();
            String name =String.valueOf(list.get(i).get("fileName"));
            String url =String.valueOf(list.get(i).get("fileUrl"));
            String id =String.valueOf(list.get(i).get("fileId"));
            String type =String.valueOf(list.get(i).get("fileType"));
            item.setFileId(id);
            item.setFileName(name);
            item.setFileUrl(url);
            item.setFileType(type);
            beanList.add(item);
        }
        teachMaterialsView.addMaterials(beanList);
        AppMethodBeat.o(32958);
    }


    public void addFiles(String name,String url,String fileId,String fileType,long fileSize) {
        AppMethodBeat.i(32959);
        List<TeachMaterialsBean> list =new ArrayList<>();
        TeachMaterialsBean item = new TeachMaterialsBean();
        item.setFileId(fileId);
        item.setFileName(name);
        item.setFileUrl(url);
        item.setFileType(fileType);
        list.add(item);
        teachMaterialsView.addMaterials(list);
        AppMethodBeat.o(32959);
    }

    /**
     * Appends one entry with its size through addMaterial; reqData uses this path for each fetched
     * file.
     */
    public void addFile(String name,String url,String fileId,String fileType,long fileSize) {
        AppMethodBeat.i(32960);
        TeachMaterialsBean item = new TeachMaterialsBean();
        item.setFileId(fileId);
        item.setFileName(name);
        item.setFileUrl(url);
        item.setFileType(fileType);
        item.setFileSize(fileSize);
        teachMaterialsView.addMaterial(item);
        AppMethodBeat.o(32960);
    }

    public void delFile(String fileId) {
        AppMethodBeat.i(32961);
        teachMaterialsView.removeMaterial(fileId);
        AppMethodBeat.o(32961);
    }

    /**
     * Setting the flag before calling reqData means a repeat call made before the callbacks return
     * sends no duplicate request. Example: the first call sets the flag to true and sends the
     * request, a second call sees true and does nothing, and after onError the next call requests
     * again.
     */
    public void updateView(){
        AppMethodBeat.i(32962);
        if (!isReqData){
            isReqData = true;
            reqData();
        }
        AppMethodBeat.o(32962);
    }

    /**
     * The argument order puts url before name, the reverse of addFile and addFiles.
     */
    public interface OnFilesFragment{
        void onfileItemClick(String url,String name,String id,String type,long size,String ext);
    }

}
