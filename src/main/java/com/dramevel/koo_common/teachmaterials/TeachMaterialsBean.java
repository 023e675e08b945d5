/*
 * Holds one teaching material's type, id, name, URL, size in bytes and extension. Each setter
 * returns the same object, so values can be set in one chained expression. Serializable lets it be
 * written with Java serialization.
 */
package com.dramevel.koo_common.teachmaterials;

import java.io.Serializable;

public class TeachMaterialsBean implements Serializable {
    private String fileType;
    private String fileId;
    private String fileName;
    private String fileUrl;
    /**
     * Zero means unknown: MaterialsAdapter.addItem then fetches the size from the file URL and
     * stores it here later.
     */
    private long fileSize;
    private String fileExt;

    public String getFileType() {
        return fileType;
    }

    public TeachMaterialsBean setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    public String getFileId() {
        return fileId;
    }

    public TeachMaterialsBean setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public TeachMaterialsBean setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public TeachMaterialsBean setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public long getFileSize() {
        return fileSize;
    }

    public TeachMaterialsBean setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public String getFileExt() {
        return fileExt;
    }

    public TeachMaterialsBean setFileExt(String fileExt) {
        this.fileExt = fileExt;
        return this;
    }
}
