/*
 * Combines the download contract with ServiceConnection, so the proxy can act as its own bind
 * callback.
 */
package com.ixleria.downLoad.service;

import android.content.ServiceConnection;

public abstract class ServiceProxyBase extends DownloadServiceBinder
        implements ServiceConnection {

}
