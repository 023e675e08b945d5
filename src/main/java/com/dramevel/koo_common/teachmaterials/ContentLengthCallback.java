/*
 * Receives the byte length reported by an HTTP response body, or -1 when unknown.
 */
package com.dramevel.koo_common.teachmaterials;

public interface ContentLengthCallback {
    public void onContentLength(long contentLength);
}
