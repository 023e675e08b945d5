/*
 * Implements the download operations inside the service process by delegating to the
 * DownLoadListenerHolder and DownLoadManager singletons, keyed by the application context. setup
 * does not apply its arguments directly. It packs the configuration into a Bundle and the URL
 * provider into the message object, then posts them to a Handler. When that message is handled,
 * the holder receives the configuration, and the provider is sent through the proxy singleton back
 * into this binder's addCallback. Deletions update the holder's task state before the manager
 * deletes files.
 */
package com.ixleria.downLoad.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadListenerHolder;
import com.ixleria.downLoad.DownLoadLog;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadUrlProvider;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;

import java.util.List;

public class LocalDownloadBinder extends DownloadServiceBinder {

    private final String tag;

    private Context appContext;

    private Handler handler;

    public LocalDownloadBinder(Context context) {
        tag = this.getClass().getName();
        // The no-argument Handler uses the Looper of the constructing thread. The service builds
        // this binder in onCreate, which runs on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                // The configuration is read back under the same "config" key that setup uses with
                // putParcelable.
                if (data != null) {
                    IxleriaDownloadConfiguration configuration = (IxleriaDownloadConfiguration) data.get("config");
                    DownLoadListenerHolder.getInstance(appContext).setConfiguration(configuration);
                }
                DownLoadUrlProvider listener = (DownLoadUrlProvider) msg.obj;
                // This goes through the proxy rather than straight to the holder. It reaches
                // addCallback here only if the proxy already holds a binder.
                IxleriaDownloadServiceProxy.getInstance(appContext).addCallback(listener);
            }
        };
        // The application context is stored instead of the service context, so the long-lived
        // singletons do not keep the service itself.
        appContext = context.getApplicationContext();
    }

    @Override
    public void setup(IxleriaDownloadConfiguration configuration, DownLoadUrlProvider urlProvider) {
        // Logs configuration.getDescription(), so a null configuration throws here before anything
        // is posted.
        DownLoadLog.info("config---", configuration.getDescription() + "");
        // The configuration and URL provider are applied on the handler's thread
        Bundle bundle = new Bundle();
        bundle.putParcelable("config", configuration);
        Message msg = handler.obtainMessage();
        msg.obj = urlProvider;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void addDownload(IxleriaDownLoadInfo downLoadInfo) {
        DownLoadListenerHolder.getInstance(appContext).addTask(downLoadInfo);
    }

    @Override
    void addDownloads(List<IxleriaDownLoadInfo> infos) {
        DownLoadListenerHolder.getInstance(appContext).addTasks(infos);
    }

    @Override
    public void removeDownload(IxleriaDownLoadInfo downLoadInfo) {
        DownLoadListenerHolder.getInstance(appContext).removeTask(downLoadInfo);
    }

    @Override
    public void release() {
        // Cancels every task in the holder. The service calls this on destruction, and the proxy
        // forwards it on request.
        DownLoadListenerHolder.getInstance(appContext).cancelAll();
    }

    @Override
    void deleteDownload(IxleriaDownLoadInfo downLoadInfo,
                       IxleriaDownLoadProductType downLoadProductType) {
        // The task is marked in the holder before the manager deletes it for this product type.
        DownLoadListenerHolder.getInstance(appContext).markRemoved(downLoadInfo);
        DownLoadManager.getInstance(appContext).deleteWithFiles(downLoadInfo, appContext, downLoadProductType);
    }

    @Override
    void deleteDownloads(List<IxleriaDownLoadInfo> infos,
                                IxleriaDownLoadProductType downLoadProductType) {
        // The holder drops these tasks before the manager deletes them as a batch.
        DownLoadListenerHolder.getInstance(appContext).deleteTasks(infos);
        DownLoadManager.getInstance(appContext).deleteAllWithFiles(infos, appContext,downLoadProductType);
    }

    @Override
    public void addCallback(DownLoadUrlProvider listener) {
        DownLoadListenerHolder.getInstance(appContext).addCallback(listener);
    }

    @Override
    public void addObserver(DownLoadListener listener) {
        DownLoadListenerHolder.getInstance(appContext).addListener(listener);
    }

    @Override
    public void removeObserver(DownLoadListener listener) {
        DownLoadListenerHolder.getInstance(appContext).removeListener(listener);
    }
}
