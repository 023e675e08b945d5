/*
 * Shows teaching-material rows in a TeachMaterialsView and passes the fields of a tapped row to a
 * listener set from outside. The host replaces the whole list with listFiles, appends rows with
 * addFiles or addFile, and removes rows by id with delFile. Every row built here gets a file size
 * of 0. initView must bind the view before initEvent attaches the click handler or any list method
 * runs, and setOnFilesFragment must be called before the first tap. Each method body is bracketed
 * by AppMethodBeat.i and AppMethodBeat.o with the same argument, so any new early return needs its
 * own matching o call.
 */
package com.dramevel.koo_main.fragment.files;

import com.dramevel.koo_common.dialog.ConfirmDialogBuilder;
import com.dramevel.koo_common.dialog.ConfirmDialog;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsBean;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsView;
import com.dramevel.koo_common.teachmaterials.OnMaterialsItemClickListener;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilesFragment extends BaseFragment {
    private TeachMaterialsView teachMaterialsView;
    private ConfirmDialog confirmDialog;
    private boolean isAllow4GDownLoad = false;


    /**
     * Holds a single receiver for row taps; a later call replaces the earlier one.
     */
    public void setOnFilesFragment(OnFilesFragment onFilesFragment) {
        this.onFilesFragment = onFilesFragment;
    }

    private OnFilesFragment onFilesFragment;

    /**
     * Takes no arguments, because rows are pushed in later through the list methods.
     */
    public static FilesFragment create() {
        AppMethodBeat.i(32829);
        FilesFragment filesFragment = new FilesFragment();
        AppMethodBeat.o(32829);
        return filesFragment;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32830);
        // initEvent and every list method use this field without a null check, so this binding
        // must come first.
        teachMaterialsView = (TeachMaterialsView) bindViewId(R.id.teachMaterialsView);

        AppMethodBeat.o(32830);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_files;
    }

    @Override
    protected void initData() {
        AppMethodBeat.i(32831);
        confirmDialog = new ConfirmDialogBuilder().setContext(getContext()).setMessage("正在使用非WiFi网络缓存，将产生流量费用，是否继续？").setTitle("流量使用提醒").setCancelText("取消").setConfirmText("继续缓存").build();
        AppMethodBeat.o(32831);
    }

    @Override
    protected void initEvent() {
        AppMethodBeat.i(32832);
        teachMaterialsView.setMaterialsItemClickListener(new OnMaterialsItemClickListener() {

            @Override
            public void onItemClick(TeachMaterialsBean teachMaterialsBean) {
                AppMethodBeat.i(32828);
                // The fields go in the interface's order, with url before name, which differs from
                // the order of addFile's parameters. onFilesFragment is dereferenced unchecked, so
                // a tap before setOnFilesFragment throws NullPointerException.
                onFilesFragment.onfileItemClick(teachMaterialsBean.getFileUrl(), teachMaterialsBean.getFileName(),
                        teachMaterialsBean.getFileId(), teachMaterialsBean.getFileType(),
                        teachMaterialsBean.getFileSize(), teachMaterialsBean.getFileExt());
                AppMethodBeat.o(32828);
            }
        });
        AppMethodBeat.o(32832);
    }

    public void listFiles(List<Map<String, String>> filesList) {
        AppMethodBeat.i(32833);
        List<TeachMaterialsBean> teachMaterials = new ArrayList<>();
        // A map missing a key still yields a row: String.valueOf turns the null from get into the
        // four-letter text null, so a map without "fileType" gives a row whose type reads null.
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
            // The maps carry no size entry, so every row from this method gets 0.
            teachMaterialsBean.setFileSize(0);
            teachMaterials.add(teachMaterialsBean);
        }
        // Clearing only after all beans are built means a null filesList throws before the view is
        // touched. An empty list leaves the view empty.
        teachMaterialsView.clearMaterials();
        teachMaterialsView.addMaterials(teachMaterials);
        AppMethodBeat.o(32833);
    }

    /**
     * Appends one row through the list-taking addMaterials without clearing the existing rows.
     */
    public void addFiles(String fileName, String fileUrl, String fileId, String fileType) {
        AppMethodBeat.i(32834);
        List<TeachMaterialsBean> teachMaterials = new ArrayList<>();
        TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
        teachMaterialsBean.setFileId(fileId);
        teachMaterialsBean.setFileName(fileName);
        teachMaterialsBean.setFileUrl(fileUrl);
        teachMaterialsBean.setFileType(fileType);
        teachMaterialsBean.setFileSize(0);
        teachMaterials.add(teachMaterialsBean);
        teachMaterialsView.addMaterials(teachMaterials);
        AppMethodBeat.o(32834);
    }


    /**
     * Builds the same row as addFiles but hands it to addMaterial on its own.
     */
    public void addFile(String fileName, String fileUrl, String fileId, String fileType) {
        AppMethodBeat.i(32835);
        TeachMaterialsBean teachMaterialsBean = new TeachMaterialsBean();
        teachMaterialsBean.setFileId(fileId);
        teachMaterialsBean.setFileName(fileName);
        teachMaterialsBean.setFileUrl(fileUrl);
        teachMaterialsBean.setFileType(fileType);
        teachMaterialsBean.setFileSize(0);
        teachMaterialsView.addMaterial(teachMaterialsBean);
        AppMethodBeat.o(32835);
    }

    /**
     * Removal goes by fileId alone, so rows must carry the same id the host later passes here.
     */
    public void delFile(String fileId) {
        AppMethodBeat.i(32836);
        teachMaterialsView.removeMaterial(fileId);
        AppMethodBeat.o(32836);
    }

    /**
     * ext comes from the bean's getFileExt, and none of the add methods in this class set it.
     */
    public interface OnFilesFragment {
        void onfileItemClick(String fileUrl, String fileName, String fileId, String fileType, long fileSize,
                             String ext);
    }
}
