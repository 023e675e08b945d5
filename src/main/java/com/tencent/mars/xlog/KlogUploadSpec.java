/*
 * Holds upload settings in one lazily created shared instance: an sid, the upload domain URL, a
 * result listener and an upload count. Each setter returns the same instance, so calls can be
 * chained. ApiServiceClass reads the domain URL only when it first builds its client.
 */
package com.tencent.mars.xlog;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class KlogUploadSpec {
    private String sid;
    private String uploadDomainUrl;
    private KlogUploadListener uploadListener;
    /**
     * Defaults to 3 when the count is never set. The setter stores any int as given, including
     * zero or a negative value.
     */
    private int uploadCount = 3;

    private static class KlogUploadSpecHolder {
        private static final KlogUploadSpec instance = new KlogUploadSpec();

        private KlogUploadSpecHolder() {
        }
    }

    public static KlogUploadSpec getInstance() {
        AppMethodBeat.i(10482);
        KlogUploadSpec klogUploadSpec = KlogUploadSpecHolder.instance;
        AppMethodBeat.o(10482);
        return klogUploadSpec;
    }

    public KlogUploadSpec setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
        return this;
    }

    public KlogUploadSpec setSid(String sid) {
        this.sid = sid;
        return this;
    }

    /**
     * Takes effect only if set before ApiServiceClass.getApiService first runs, because that
     * result is cached.
     */
    public KlogUploadSpec setUploadDomainUrl(String uploadDomainUrl) {
        this.uploadDomainUrl = uploadDomainUrl;
        return this;
    }

    public KlogUploadSpec setUploadListener(KlogUploadListener klogUploadListener) {
        this.uploadListener = klogUploadListener;
        return this;
    }

    public int getUploadCount() {
        return this.uploadCount;
    }

    public String getSid() {
        return this.sid;
    }

    public KlogUploadListener getUploadListener() {
        return this.uploadListener;
    }

    public String getUploadDomainUrl() {
        return this.uploadDomainUrl;
    }
}
