/*
 * Loads one room's teaching-material rows from the server through FileReqHandler and shows them in
 * an SLTeachMaterialsView from the fragment_salefiles layout, passing tapped rows to a listener.
 * create puts the room id in the arguments, and initView reads it back along with binding the
 * view. Loading starts only from updateView, because initData is empty. The request callbacks post
 * to the UI thread: onSuccess empties the list and each onReqResult appends a row with its size.
 * The isReqData flag, shared by updateView and the callbacks, stops a repeat request until an
 * error clears it.
 */
package com.dramevel.koo_main.fragment.files;

import android.os.Bundle;

import com.dramevel.koo_common.dialog.ConfirmDialogBuilder;
import com.dramevel.koo_common.dialog.ConfirmDialog;
import com.dramevel.koo_common.sl_teachmaterials.SLTeachMaterialsView;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsBean;
import com.dramevel.koo_common.teachmaterials.OnMaterialsItemClickListener;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.dramevel.koo_main.handler.FileReqHandler;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaleFilesVodFragment extends BaseFragment {

    private SLTeachMaterialsView teachMaterialsView;
    //查看资料需要的房间id
    private String roomId;
    private ConfirmDialog confirmDialog;
    private boolean isAllow4GDownLoad = false;

    /**
     * Read and written both by updateView and by the request callbacks, from different threads:
     * onError writes it unposted, onSuccess on the UI thread.
     */
    private boolean isReqData = false;


    public void setOnFilesFragment(OnFilesFragment onFilesFragment) {
        this.onFilesFragment = onFilesFragment;
    }

    private OnFilesFragment onFilesFragment;

    /**
     * The id is stored under "roomid", the key initView reads back, so both must stay equal.
     * Without create there are no arguments, and initView throws NullPointerException.
     */
    public static SaleFilesVodFragment create(String roomId) {
        AppMethodBeat.i(32867);
        Bundle bundle = new Bundle();
        bundle.putString("roomid", roomId);
        SaleFilesVodFragment filesVodFragment = new SaleFilesVodFragment();
        filesVodFragment.setArguments(bundle);
        AppMethodBeat.o(32867);
        return filesVodFragment;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32868);
        roomId = getArguments().getString("roomid");
        // The cast requires the fragment_salefiles layout to hold an SLTeachMaterialsView under
        // this id.
        teachMaterialsView = (SLTeachMaterialsView) bindViewId(R.id.teachMaterialsView);
        // Empties the list before any request, so only rows added afterwards appear.
        teachMaterialsView.clearMaterials();

        confirmDialog = new ConfirmDialogBuilder().setContext(getContext()).setMessage("正在使用非WiFi网络缓存，将产生流量费用，是否继续？").setTitle("流量使用提醒").setCancelText("取消").setConfirmText("继续缓存").build();
        AppMethodBeat.o(32868);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_salefiles;
    }

    /**
     * Empty on purpose for loading, which only updateView starts.
     */
    @Override
    protected void initData() {

    }

    //获取服务端文件文件
    private void reqData() {
        AppMethodBeat.i(32869);
        // Each request uses a new FileReqHandler and relies on roomId set in initView.
        FileReqHandler.create().reqFileList(roomId, new FileReqHandler.OnFileReqHandler() {
            @Override
            public void onReqResult(String fileUrl, String fileName,String fileId, String fileType, long fileSize) {
                AppMethodBeat.i(32863);
                // Posting through runOnUiThread keeps every view change on the UI thread, whatever
                // thread calls back.
                SaleFilesVodFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(32861);
                        // The order changes here: the callback gives url first, while addFile
                        // expects name first.
                        SaleFilesVodFragment.this.addFile(fileName, fileUrl,fileId, fileType,fileSize);
                        AppMethodBeat.o(32861);
                    }
                });
                AppMethodBeat.o(32863);
            }

            @Override
            public void onSuccess() {
                AppMethodBeat.i(32864);
                SaleFilesVodFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(32862);
                        // Written on the UI thread, while onError clears the same flag on the
                        // callback's thread.
                        isReqData = true;
                        // FileReqHandler calls onSuccess before the rows, so this reset runs
                        // before the posted rows are added.
                        teachMaterialsView.clearMaterials();
                        AppMethodBeat.o(32862);
                    }
                });
                AppMethodBeat.o(32864);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                AppMethodBeat.i(32865);
                // With the flag false, the next updateView sends a new request; rows already
                // posted stay in the list.
                isReqData = false;
                AppMethodBeat.o(32865);
            }
        });
        AppMethodBeat.o(32869);
    }

    @Override
    protected void initEvent() {
        AppMethodBeat.i(32870);
        teachMaterialsView.setMaterialsItemClickListener(new OnMaterialsItemClickListener() {

            @Override
            public void onItemClick(TeachMaterialsBean teachMaterialsBean) {
                AppMethodBeat.i(32866);
                // The bean's fields go out in the interface's order. A tap with no listener set
                // throws NullPointerException.
                onFilesFragment.onfileItemClick(teachMaterialsBean.getFileUrl(), teachMaterialsBean.getFileName(),teachMaterialsBean.getFileId(), teachMaterialsBean.getFileType(),teachMaterialsBean.getFileSize(), teachMaterialsBean.getFileExt());
                AppMethodBeat.o(32866);
            }
        });
        AppMethodBeat.o(32870);
    }

    /**
     * Replaces every row with the given maps but sets no size, so the rows keep the size a new
     * TeachMaterialsBean starts with.
     */
    public void listFiles(List<Map<String, String>> filesList) {
        AppMethodBeat.i(32871);
        // Runs before the loop, so a null filesList empties the view and then throws.
        teachMaterialsView.clearMaterials();
        List<TeachMaterialsBean> teachMaterials = new ArrayList<>();
        for (int i = 0; i < filesList.size(); i++) {
            TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
            // String.valueOf turns a missing key into the text null rather than leaving the field
            // empty.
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
        AppMethodBeat.o(32871);
    }

    /**
     * Appends one row with its size through addMaterials and keeps the existing rows.
     */
    public void addFiles(String fileName, String fileUrl, String fileId, String fileType ,long fileSize) {
        AppMethodBeat.i(32872);
        List<TeachMaterialsBean> teachMaterials = new ArrayList<>();
        TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
        teachMaterialsBean.setFileId(fileId);
        teachMaterialsBean.setFileName(fileName);
        teachMaterialsBean.setFileUrl(fileUrl);
        teachMaterialsBean.setFileType(fileType);
        teachMaterialsBean.setFileSize(fileSize);
        teachMaterials.add(teachMaterialsBean);
        teachMaterialsView.addMaterials(teachMaterials);
        AppMethodBeat.o(32872);
    }

    /**
     * Each server row from reqData arrives here, so the rows show in the order the posted
     * runnables run.
     */
    public void addFile(String fileName, String fileUrl, String fileId, String fileType ,long fileSize) {
        AppMethodBeat.i(32873);
        TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
        teachMaterialsBean.setFileId(fileId);
        teachMaterialsBean.setFileName(fileName);
        teachMaterialsBean.setFileUrl(fileUrl);
        teachMaterialsBean.setFileType(fileType);
        teachMaterialsBean.setFileSize(fileSize);
        teachMaterialsView.addMaterial(teachMaterialsBean);
        AppMethodBeat.o(32873);
    }

    /**
     * Removal uses fileId only.
     */
    public void delFile(String fileId) {
        AppMethodBeat.i(32874);
        teachMaterialsView.removeMaterial(fileId);
        AppMethodBeat.o(32874);
    }


    /**
     * A separate type from the other fragments' interfaces of the same name, so their listeners
     * are not interchangeable.
     */
    public interface OnFilesFragment {
        void onfileItemClick(String fileUrl, String fileName, String fileId, String fileType, long fileSize,
                             String ext);
    }

    /**
     * Sends a request only while none has succeeded or is pending. The flag is set when a
     * request starts and cleared on error.
     */
    public void updateView() {
        AppMethodBeat.i(32875);
        // Example: the first call finds false, sets the flag and requests. Later calls do nothing
        // until onError clears it, after which the next call requests again.
        if (!isReqData) {
            isReqData = true;
            reqData();
        }
        AppMethodBeat.o(32875);
    }



}
