/*
 * Shows a list of teaching materials in a TeachMaterialsView and passes item taps to a host
 * listener. The host pushes the content in: listFiles replaces the whole list from key-value maps,
 * addFiles and addFile append one entry each, and delFile removes one by id. initView must bind
 * the view before initEvent attaches the click handler. The host must call setOnFilesFragment
 * before the user taps an item, because the handler calls the listener with no null check.
 */
package com.dramevel.koo_main.fragment.sale.files;

import com.dramevel.koo_common.dialog.ConfirmDialog;
import com.dramevel.koo_common.dialog.ConfirmDialogBuilder;
import com.dramevel.koo_common.teachmaterials.OnMaterialsItemClickListener;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsBean;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 教学课件
 */
public class FilesFragment extends BaseFragment {

    private TeachMaterialsView teachMaterialsView;

    private ConfirmDialog confirmDialog;
    //是否允许4g下载或打开
    private boolean isAllow4GDownLoad = false;
    private OnFilesFragment onFilesFragment;

    /**
     * Holds the single receiver for item taps; a later call replaces the earlier one.
     */
    public void setOnFilesFragment(OnFilesFragment onFilesFragment){
        this.onFilesFragment = onFilesFragment;
    }

    public static FilesFragment create() {
        AppMethodBeat.i(32940);
        FilesFragment filesFragment = new FilesFragment();
        AppMethodBeat.o(32940);
        return filesFragment;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32941);
        teachMaterialsView = bindViewId(R.id.teachMaterialsView);
        AppMethodBeat.o(32941);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_files;
    }

    @Override
    protected void initData() {
        AppMethodBeat.i(32942);
        // Uses getContext(), so this only works once the fragment is attached.
        confirmDialog = new ConfirmDialogBuilder()
                .setContext(getContext())
                .setMessage("正在使用非WiFi网络缓存，将产生流量费用，是否继续？")
                .setTitle("流量使用提醒")
                .setCancelText("取消")
                .setConfirmText("继续缓存")
                .build();
        AppMethodBeat.o(32942);
    }

    @Override
    protected void initEvent() {
        AppMethodBeat.i(32943);
        // 点击触发
        teachMaterialsView.setMaterialsItemClickListener(new OnMaterialsItemClickListener() {
            @Override
            public void onItemClick(TeachMaterialsBean teachMaterialsBean) {
                AppMethodBeat.i(32939);
                // Forwards every field of the tapped bean. The size is whatever was set when the
                // item was added, and that is 0 for every entry created in this class.
                onFilesFragment.onfileItemClick(teachMaterialsBean.getFileUrl(), teachMaterialsBean.getFileName(), teachMaterialsBean.getFileId(),teachMaterialsBean.getFileType(),teachMaterialsBean.getFileSize(),teachMaterialsBean.getFileExt());
                AppMethodBeat.o(32939);
            }
        });
        AppMethodBeat.o(32943);
    }


    /**
     * Replaces the displayed list with one entry per map. Each field goes through String.valueOf,
     * so a missing key becomes the text "null" rather than a null reference: a map holding only
     * fileName and fileUrl yields id "null" and type "null". An empty list leaves the view empty.
     */
    public void listFiles(List<Map<String, String>> list) {
        AppMethodBeat.i(32944);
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
            item.setFileSize(0);
            beanList.add(item);
        }
        // Clearing before adding makes this a full replacement; without it, repeated calls would
        // stack duplicate entries.
        teachMaterialsView.clearMaterials();
        teachMaterialsView.addMaterials(beanList);
        AppMethodBeat.o(32944);
    }


    /**
     * Appends one entry through the list-based addMaterials, while addFile uses the single-item
     * addMaterial.
     */
    public void addFiles(String name,String url,String fileId,String fileType) {
        AppMethodBeat.i(32945);
        List<TeachMaterialsBean> list =new ArrayList<>();
        TeachMaterialsBean item = new TeachMaterialsBean();
        item.setFileId(fileId);
        item.setFileName(name);
        item.setFileUrl(url);
        item.setFileType(fileType);
        item.setFileSize(0);
        list.add(item);
        teachMaterialsView.addMaterials(list);
        AppMethodBeat.o(32945);
    }

    public void addFile(String name,String url,String fileId,String fileType) {
        AppMethodBeat.i(32946);
        TeachMaterialsBean item = new TeachMaterialsBean();
        item.setFileId(fileId);
        item.setFileName(name);
        item.setFileUrl(url);
        item.setFileType(fileType);
        item.setFileSize(0);
        teachMaterialsView.addMaterial(item);
        AppMethodBeat.o(32946);
    }

    /**
     * Removal is keyed by fileId, so the id must match the one given when the entry was added.
     */
    public void delFile(String fileId) {
        AppMethodBeat.i(32947);
        teachMaterialsView.removeMaterial(fileId);
        AppMethodBeat.o(32947);
    }



    /**
     * The argument order puts url before name, the reverse of the add methods, which take name
     * first.
     */
    public interface OnFilesFragment{
        void onfileItemClick(String url,String name,String id,String type,long size,String ext);
    }

}
