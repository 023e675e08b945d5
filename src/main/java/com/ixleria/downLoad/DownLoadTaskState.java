package com.ixleria.downLoad;

/**
 * States of a download task; value is the number stored in the download_state column.
 */
public enum DownLoadTaskState {
    WAIT(0), STARTED(1), PAUSED(2), ERROR(3), COMPLETE(10);

    public final int value;

    DownLoadTaskState(int value) {
        this.value = value;
    }
}
