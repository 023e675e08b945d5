/*
 * Gives app code one entry point to the download service. setup stores the configuration and URL
 * provider, then starts and binds IxleriaDownloadService. When the connection arrives,
 * onServiceConnected keeps the returned binder and pushes the stored configuration and provider
 * into it. Every other operation is forwarded to that binder. Until the connection is made, the
 * binder is null and each forwarded call returns without doing anything, so a call made right
 * after setup is lost. Each LocalDownloadBinder applies its setup through this singleton again, so
 * the URL provider makes a round trip through the proxy before it reaches the listener holder.
 */
package com.ixleria.downLoad.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadLog;
import com.ixleria.downLoad.DownLoadUrlProvider;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;

import java.util.List;

public class IxleriaDownloadServiceProxy extends ServiceProxyBase {

    private Context context;

    private IxleriaDownloadConfiguration configuration;

    private DownLoadUrlProvider listener;

    public IxleriaDownloadServiceProxy(Context context) {
        this.context = context;
    }

    private static IxleriaDownloadServiceProxy instance;

    /**
     * The context given on the first call is kept. Every later call returns that same instance and
     * ignores its argument.
     */
    public static IxleriaDownloadServiceProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (IxleriaDownloadServiceProxy.class) {
                instance = new IxleriaDownloadServiceProxy(context);
            }
        }
        return instance;
    }

    private DownloadServiceBinder binder;

    public void bindService() {
        try {
            // Starting the service before binding keeps it alive after clients unbind, because a
            // started service runs until it is stopped.
            context.startService(new Intent(context, IxleriaDownloadService.class));

            context.bindService(new Intent(context, IxleriaDownloadService.class), this,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            DownLoadLog.debug("BindService", "IxleriaDownloadServiceProxy bindService failure :" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void setup(IxleriaDownloadConfiguration configuration, DownLoadUrlProvider urlProvider) {
        this.configuration = configuration;
        listener = urlProvider;
        bindService();
    }

    @Override
    public void addDownload(IxleriaDownLoadInfo downLoadInfo) {
        // If the binder is null, the service is not connected yet, and the request is dropped
        // without any queue or error.
        if (binder == null) {
            return;
        }
        binder.addDownload(downLoadInfo);
    }

    @Override
    public void addDownloads(List<IxleriaDownLoadInfo> infos) {
        if (binder == null) {
            return;
        }
        binder.addDownloads(infos);
    }

    @Override
    public void removeDownload(IxleriaDownLoadInfo downLoadInfo) {
        if (binder == null) {
            return;
        }
        binder.removeDownload(downLoadInfo);
    }

    @Override
    public void release() {
        if (binder == null) {
            return;
        }
        binder.release();
    }

    @Override
    public void deleteDownload(IxleriaDownLoadInfo downLoadInfo,
                       IxleriaDownLoadProductType downLoadProductType) {
        if (binder == null) {
            return;
        }
        binder.deleteDownload(downLoadInfo, downLoadProductType);
    }

    @Override
    public void deleteDownloads(List<IxleriaDownLoadInfo> infos,
                        IxleriaDownLoadProductType downLoadProductType) {
        if (binder == null) {
            return;
        }
        binder.deleteDownloads(infos, downLoadProductType);
    }

    @Override
    public void addCallback(DownLoadUrlProvider listener) {
        if (binder == null) {
            return;
        }
        binder.addCallback(listener);
    }

    @Override
    public void addObserver(DownLoadListener listener) {
        if (binder == null) {
            return;
        }
        binder.addObserver(listener);
    }

    @Override
    public void removeObserver(DownLoadListener listener) {
        if (binder == null) {
            return;
        }
        binder.removeObserver(listener);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DownLoadLog.info("-DownloadService", "onServiceConnected--");

        // Only a local Binder is accepted. For any other IBinder, the binder field stays null and
        // forwarded calls remain no-ops.
        if (service instanceof Binder) {
            binder = (DownloadServiceBinder) service;
            // The binder is assigned before setup, so the handler message that setup posts can
            // later reach this proxy's addCallback with a non-null binder.
            binder.setup(configuration, listener);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DownLoadLog.info("-DownloadService", "onServiceDisconnected--");
    }
}
