/*
 * Holds the attachment answer for one product as a tree. obj.resources is the top level, and each
 * ResourcesBean is either a folder, marked by type 1 and holding children of the same class, or a
 * file with its extension, size and download URL. Besides the server fields, each item carries
 * local state: a download progress, fields taken from the download records, and a multi-select
 * flag. A list can therefore show both the tree and its download state from one object. Every
 * class is Serializable, so the whole tree can be put into an Intent or Bundle.
 */
package com.ixleria.ielts2019.libattachment.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import java.io.Serializable;
import java.util.List;

/**
 * A product's attachments: a tree of folders (type 1) and files.
 */
public class AttachmentResponse extends BaseResponseMode {
    /**
     * Null when the answer carries no obj.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Every level must be Serializable, because Java fails to serialize an object whose field
     * holds an object that is not.
     */
    public static class ObjBean implements Serializable {
        /**
         * The top level of the tree; nested levels live in each folder's children.
         */
        private List<ResourcesBean> resources;

        public List<ResourcesBean> getResources() {
            return resources;
        }

        public void setResources(List<ResourcesBean> resources) {
            this.resources = resources;
        }

        /**
         * A folder (type 1, with children) or a file; the FromD fields are copied from the user's download records.
         */
        public static class ResourcesBean implements Serializable {
            private long id;
            private String name;
            /**
             * 1 marks a folder, and getChildrenSize treats every other value as a file.
             */
            private int type;
            private int bizType;
            private String fileExt;
            private long fileSize;
            private String downloadUrl;
            private boolean display;
            private boolean optional;
            /**
             * Filled for folders. It may be null, which getChildrenSize treats as no children, and
             * items can nest to any depth.
             */
            private List<ResourcesBean> children;
            private int downloadProgress;
            /**
             * The four FromD fields hold 0 or null until a download record fills them.
             */
            private int downloadStateFromD;
            private String downloadRootDirFromD;
            private long productIdFromD;
            private String nameFromD;
            /** Whether the user picked this item in multi-select. */
            public boolean isSelect;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getBizType() {
                return bizType;
            }

            public void setBizType(int bizType) {
                this.bizType = bizType;
            }

            public String getFileExt() {
                return fileExt;
            }

            public void setFileExt(String fileExt) {
                this.fileExt = fileExt;
            }

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public boolean isDisplay() {
                return display;
            }

            public void setDisplay(boolean display) {
                this.display = display;
            }

            public boolean isOptional() {
                return optional;
            }

            public void setOptional(boolean optional) {
                this.optional = optional;
            }

            public List<ResourcesBean> getChildren() {
                return children;
            }

            public void setChildren(List<ResourcesBean> children) {
                this.children = children;
            }

            public int getDownloadProgress() {
                return downloadProgress;
            }

            public void setDownloadProgress(int downloadProgress) {
                this.downloadProgress = downloadProgress;
            }

            public int getDownloadStateFromD() {
                return downloadStateFromD;
            }

            public void setDownloadStateFromD(int downloadStateFromD) {
                this.downloadStateFromD = downloadStateFromD;
            }

            public String getDownloadRootDirFromD() {
                return downloadRootDirFromD;
            }

            public void setDownloadRootDirFromD(String downloadRootDirFromD) {
                this.downloadRootDirFromD = downloadRootDirFromD;
            }

            public long getProductIdFromD() {
                return productIdFromD;
            }

            public void setProductIdFromD(long productIdFromD) {
                this.productIdFromD = productIdFromD;
            }

            public String getNameFromD() {
                return nameFromD;
            }

            public void setNameFromD(String nameFromD) {
                this.nameFromD = nameFromD;
            }

            /**
             * The number of files in this folder and its sub-folders.
             */
            public int getChildrenSize() {
                // Counts only files: a folder adds the files below it but not itself. Children of
                // [file, folder holding two files, empty folder, file] give 1 + 2 + 0 + 1 = 4. The
                // recursion makes one call per nesting level.
                int size = 0;
                if (children != null) {
                    for (ResourcesBean child : children) {
                        // An item whose type is not 1 adds exactly 1, even if it has children of
                        // its own.
                        size += child.getType() == 1 ? child.getChildrenSize() : 1;
                    }
                }
                return size;
            }
        }
    }
}
