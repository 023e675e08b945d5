/*
 * Declares the download operations that both the in-process binder and the client-side proxy
 * implement. The proxy forwards each call to a LocalDownloadBinder obtained from the bound
 * service, so the two subclasses share one contract. Operations are package-private, so only
 * classes in this package can call them through this type.
 */
package com.ixleria.downLoad.service;

import android.os.Binder;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadUrlProvider;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;

import java.util.List;

public abstract class DownloadServiceBinder extends Binder {

    /**
     * Expected first after connection, so the binder has a configuration and URL provider before
     * tasks are added.
     */
    abstract void setup(IxleriaDownloadConfiguration configuration, DownLoadUrlProvider listener);
    abstract void addDownload(IxleriaDownLoadInfo downLoadInfo);
    abstract void addDownloads(List<IxleriaDownLoadInfo> infos);
    abstract void removeDownload(IxleriaDownLoadInfo downLoadInfo);
    abstract void release();
    abstract void deleteDownload(IxleriaDownLoadInfo downLoadInfo,
                                IxleriaDownLoadProductType downLoadProductType);
    abstract void deleteDownloads(List<IxleriaDownLoadInfo> infos,
                                 IxleriaDownLoadProductType downLoadProductType);
    abstract void addCallback(DownLoadUrlProvider listener);

    abstract void addObserver(DownLoadListener listener);

    abstract void removeObserver(DownLoadListener listener);

}
