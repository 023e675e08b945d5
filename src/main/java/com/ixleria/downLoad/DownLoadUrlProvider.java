/*
 * Callback that produces the URL to fetch for a given download task.
 */
package com.ixleria.downLoad;

public interface DownLoadUrlProvider {

    String joinDownLoadUrl(IxleriaDownLoadInfo info);
}
