/*
 * Runs the download tasks of the service and tells the registered listeners what happens to them.
 * Each task gets a TaskManager, keyed like DownLoadManager.taskStates, that records its lifecycle
 * through DefaultDownLoadAction, which hands every event back here. Events reach the listeners on
 * the main thread. The holder also keeps the URL provider that m3u8 tasks ask for their address.
 */
package com.ixleria.downLoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixleria.downLoad.task.TaskController;
import com.ixleria.downLoad.task.TaskManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownLoadListenerHolder implements TaskController.TaskCallback {

    private static DownLoadListenerHolder instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownLoadListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TaskManager> tasks = new ConcurrentHashMap<>();
    private final DownLoadRecord store = new DefaultDownLoadAction();
    private IxleriaDownloadConfiguration configuration = new IxleriaDownloadConfiguration();
    private DownLoadUrlProvider urlProvider;
    private ThreadPoolExecutor pool;
    private ExecutorService executor;

    private DownLoadListenerHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownLoadListenerHolder getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoadListenerHolder(context);
        }
        return instance;
    }

    /**
     * Takes effect for the pools made after it; a null configuration keeps the current one.
     */
    public void setConfiguration(IxleriaDownloadConfiguration configuration) {
        if (configuration != null) {
            this.configuration = configuration;
        }
    }

    public void addCallback(DownLoadUrlProvider provider) {
        urlProvider = provider;
    }

    public DownLoadUrlProvider getJoinDownLoadUrlListener() {
        return urlProvider;
    }

    public void addListener(DownLoadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownLoadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts a task for the info unless one for the same key is still waiting or running.
     */
    public synchronized void addTask(IxleriaDownLoadInfo info) {
        String key = DownLoadManager.buildKey(info);
        TaskManager running = tasks.get(key);
        if (running != null && running.isActive()) {
            return;
        }
        TaskManager manager = new TaskManager(new DownLoadRequest.Builder().setTask(info).build(),
                pool(), executor(), store, this, context);
        tasks.put(key, manager);
        manager.start();
    }

    public void addTasks(List<IxleriaDownLoadInfo> infos) {
        for (IxleriaDownLoadInfo info : infos) {
            addTask(info);
        }
    }

    /**
     * Pauses the task of the info; adding the info again resumes it.
     */
    public synchronized void removeTask(IxleriaDownLoadInfo info) {
        TaskManager manager = tasks.remove(DownLoadManager.buildKey(info));
        if (manager != null) {
            manager.pause();
        }
    }

    /**
     * Stops the task of an info that is being deleted.
     */
    public synchronized void markRemoved(IxleriaDownLoadInfo info) {
        TaskManager manager = tasks.remove(DownLoadManager.buildKey(info));
        if (manager != null) {
            manager.stop();
        }
    }

    public void deleteTasks(List<IxleriaDownLoadInfo> infos) {
        for (IxleriaDownLoadInfo info : infos) {
            markRemoved(info);
        }
    }

    public synchronized void cancelAll() {
        for (TaskManager manager : tasks.values()) {
            manager.stop();
        }
        tasks.clear();
    }

    /**
     * A task that ended forgets its manager, unless a newer one for the same key is active.
     */
    @Override
    public synchronized void onTaskFinished(IxleriaDownLoadInfo info) {
        String key = DownLoadManager.buildKey(info);
        TaskManager manager = tasks.get(key);
        if (manager != null && !manager.isActive()) {
            tasks.remove(key);
        }
    }

    public void onWait(final IxleriaDownLoadInfo info) {
        post(listener -> listener.onWaiting(info));
    }

    public void onStart(final IxleriaDownLoadInfo info) {
        post(listener -> listener.onStarted(info));
    }

    public void onStartWithUrl(final IxleriaDownLoadInfo info, String url) {
        post(listener -> listener.onStarted(info));
    }

    public void onResume(final IxleriaDownLoadInfo info) {
        post(listener -> listener.onStarted(info));
    }

    public void onProgress(final IxleriaDownLoadInfo info) {
        post(listener -> listener.onDownloadProgress(info));
    }

    public void onSpeed(final IxleriaDownLoadInfo info, final String speed) {
        post(listener -> listener.onDownloadSpeed(info, speed));
    }

    public void onPause(final IxleriaDownLoadInfo info) {
        post(listener -> listener.onDownloadPaused(info));
    }

    public void onStop(final IxleriaDownLoadInfo info) {
        post(listener -> listener.onDownloadPaused(info));
    }

    public void onFinish(final IxleriaDownLoadInfo info) {
        post(listener -> listener.onDownloadCompleted(info));
    }

    public void onFail(final IxleriaDownLoadInfo info, final IxleriaDownloadException exception) {
        post(listener -> listener.onDownloadError(info, exception));
    }

    private interface Event {
        void sendTo(DownLoadListener listener);
    }

    private void post(final Event event) {
        mainHandler.post(() -> {
            for (DownLoadListener listener : listeners) {
                event.sendTo(listener);
            }
        });
    }

    private ThreadPoolExecutor pool() {
        if (pool == null) {
            int count = configuration.getThreadCount();
            pool = new ThreadPoolExecutor(count, count, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return pool;
    }

    /**
     * File tasks run one after another.
     */
    private ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
