/*
 * Wraps one download task in a request object; the nested Builder collects the task, and build()
 * creates the request, with a null task if setTask was never called.
 */
package com.ixleria.downLoad;

public class DownLoadRequest {


    private IxleriaDownLoadInfo task;

    public DownLoadRequest(IxleriaDownLoadInfo task) {
        this.task = task;
    }

    public IxleriaDownLoadInfo getTask() {
        return task;
    }

    public static class Builder {
        private IxleriaDownLoadInfo task;

        public Builder setTask(IxleriaDownLoadInfo task) {
            this.task = task;
            return this;
        }

        public DownLoadRequest build() {
            return new DownLoadRequest(task);
        }
    }
}
