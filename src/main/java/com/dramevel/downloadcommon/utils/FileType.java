package com.dramevel.downloadcommon.utils;

/**
 * Kinds of class download files, told apart by UrlUtils.getFileType from the name's suffix.
 */
public enum FileType {
    XML, PNG, MP4, NONE
}
