/*
 * Plain mutable record of one download task: task id, source URL, local path, file name, byte
 * range start and end, and an MD5 string. It is filled either through the full constructor or
 * created empty and populated by setters; only the range getters unbox their values to primitive
 * long.
 */
package com.dramevel.downloadcommon.b;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DownloadInfo {
    /**
     * 文件下载标识
     */
    private Long taskId;

    /**
     * 文件下载地址
     */
    private String url;

    /**
     * 下载地址
     */
    private String localPath;

    /**
     * 名称
     */
    private String fileName;

    /**
     * 下载起始位置
     */
    private Long start;

    /**
     * 下载结束位置
     */
    private Long end;

    /**
     * 文件MD5
     */
    private String md5;

    /**
     * Stores each argument as given, with no checks on the range or on null.
     */
    public DownloadInfo(Long taskId, String url, String localPath, String fileName, Long start, Long end, String md5) {
        super();
        this.taskId = taskId;
        this.url = url;
        this.localPath = localPath;
        this.fileName = fileName;
        this.start = start;
        this.end = end;
        this.md5 = md5;
    }

    public DownloadInfo() {
        super();
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Unboxes the stored Long, so it throws NullPointerException if start was never set, as after
     * the no-argument constructor.
     */
    public long getStart() {
        AppMethodBeat.i(25524);
        long longValue = this.start.longValue();
        AppMethodBeat.o(25524);
        return longValue;
    }

    /**
     * Same unboxing as getStart: an unset end throws NullPointerException.
     */
    public long getEnd() {
        AppMethodBeat.i(25525);
        long longValue = this.end.longValue();
        AppMethodBeat.o(25525);
        return longValue;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
