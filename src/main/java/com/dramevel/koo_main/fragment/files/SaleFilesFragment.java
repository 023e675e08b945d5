/*
 * Shows teaching-material rows in an SLTeachMaterialsView, inflated from the fragment_salefiles
 * layout, and passes the fields of a tapped row to a listener set from outside. The host replaces
 * every row with listFiles, appends with addFiles or addFile, and removes by id with delFile. Each
 * row made here has size 0. The view is bound in initView and used unchecked by initEvent and by
 * the list methods afterwards, and the listener must be set before any tap.
 */
package com.dramevel.koo_main.fragment.files;

import com.dramevel.koo_common.dialog.ConfirmDialogBuilder;
import com.dramevel.koo_common.dialog.ConfirmDialog;
import com.dramevel.koo_common.sl_teachmaterials.SLTeachMaterialsView;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsBean;
import com.dramevel.koo_common.teachmaterials.OnMaterialsItemClickListener;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaleFilesFragment extends BaseFragment {
    private SLTeachMaterialsView teachMaterialsView;
    private ConfirmDialog confirmDialog;
    private boolean isAllow4GDownLoad = false;


    /**
     * Keeps only the latest listener passed in; nothing is held until this is first called.
     */
    public void setOnFilesFragment(OnFilesFragment onFilesFragment) {
        this.onFilesFragment = onFilesFragment;
    }

    private OnFilesFragment onFilesFragment;

    /**
     * Needs no arguments, because every row arrives later through the list methods.
     */
    public static SaleFilesFragment create() {
        AppMethodBeat.i(32853);
        SaleFilesFragment filesFragment = new SaleFilesFragment();
        AppMethodBeat.o(32853);
        return filesFragment;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32854);
        // The cast requires the layout's teachMaterialsView id to be an SLTeachMaterialsView, or
        // it throws ClassCastException.
        teachMaterialsView = (SLTeachMaterialsView) bindViewId(R.id.teachMaterialsView);

        AppMethodBeat.o(32854);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_salefiles;
    }

    @Override
    protected void initData() {
        AppMethodBeat.i(32855);
        confirmDialog = new ConfirmDialogBuilder().setContext(getContext()).setMessage("正在使用非WiFi网络缓存，将产生流量费用，是否继续？").setTitle("流量使用提醒").setCancelText("取消").setConfirmText("继续缓存").build();
        AppMethodBeat.o(32855);
    }

    @Override
    protected void initEvent() {
        AppMethodBeat.i(32856);
        teachMaterialsView.setMaterialsItemClickListener(new OnMaterialsItemClickListener() {

            @Override
            public void onItemClick(TeachMaterialsBean teachMaterialsBean) {
                AppMethodBeat.i(32852);
                // The fields are passed in the interface's order, url then name. A tap before
                // setOnFilesFragment throws NullPointerException, because the listener is not
                // checked.
                onFilesFragment.onfileItemClick(teachMaterialsBean.getFileUrl(), teachMaterialsBean.getFileName(),
                        teachMaterialsBean.getFileId(), teachMaterialsBean.getFileType(),
                        teachMaterialsBean.getFileSize(), teachMaterialsBean.getFileExt());
                AppMethodBeat.o(32852);
            }
        });
        AppMethodBeat.o(32856);
    }

    public void listFiles(List<Map<String, String>> filesList) {
        AppMethodBeat.i(32857);
        List<TeachMaterialsBean> teachMaterials = new ArrayList<>();
        // Maps are read by fixed keys; String.valueOf makes an absent key the text null, so a map
        // lacking "fileUrl" gives a row whose url reads null.
        for (int i = 0; i < filesList.size(); i++) {
            TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
            String fileName = String.valueOf(filesList.get(i).get("fileName"));
            String fileUrl = String.valueOf(filesList.get(i).get("fileUrl"));
            String fileId = String.valueOf(filesList.get(i).get("fileId"));
            String fileType = String.valueOf(filesList.get(i).get("fileType"));
            teachMaterialsBean.setFileId(fileId);
            teachMaterialsBean.setFileName(fileName);
            teachMaterialsBean.setFileUrl(fileUrl);
            teachMaterialsBean.setFileType(fileType);
            // No size key is read, so every listed row gets 0.
            teachMaterialsBean.setFileSize(0);
            teachMaterials.add(teachMaterialsBean);
        }
        // The clear comes after the beans are built, so a null filesList throws while the old rows
        // are still shown. An empty list leaves no rows.
        teachMaterialsView.clearMaterials();
        teachMaterialsView.addMaterials(teachMaterials);
        AppMethodBeat.o(32857);
    }

    /**
     * Adds a single row through the list-taking addMaterials and keeps the rows already shown.
     */
    public void addFiles(String fileName, String fileUrl, String fileId, String fileType) {
        AppMethodBeat.i(32858);
        List<TeachMaterialsBean> teachMaterials = new ArrayList<>();
        TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
        teachMaterialsBean.setFileId(fileId);
        teachMaterialsBean.setFileName(fileName);
        teachMaterialsBean.setFileUrl(fileUrl);
        teachMaterialsBean.setFileType(fileType);
        teachMaterialsBean.setFileSize(0);
        teachMaterials.add(teachMaterialsBean);
        teachMaterialsView.addMaterials(teachMaterials);
        AppMethodBeat.o(32858);
    }


    /**
     * Builds the same row as addFiles but passes it alone to addMaterial.
     */
    public void addFile(String fileName, String fileUrl, String fileId, String fileType) {
        AppMethodBeat.i(32859);
        TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
        teachMaterialsBean.setFileId(fileId);
        teachMaterialsBean.setFileName(fileName);
        teachMaterialsBean.setFileUrl(fileUrl);
        teachMaterialsBean.setFileType(fileType);
        teachMaterialsBean.setFileSize(0);
        teachMaterialsView.addMaterial(teachMaterialsBean);
        AppMethodBeat.o(32859);
    }

    /**
     * Removes by fileId alone, so the host must pass the same id the row was added with.
     */
    public void delFile(String fileId) {
        AppMethodBeat.i(32860);
        teachMaterialsView.removeMaterial(fileId);
        AppMethodBeat.o(32860);
    }

    /**
     * Declared separately from the other fragments' interfaces of the same name. ext comes from
     * getFileExt, which no add method here sets.
     */
    public interface OnFilesFragment {
        void onfileItemClick(String fileUrl, String fileName, String fileId, String fileType, long fileSize,
                             String ext);
    }
}
