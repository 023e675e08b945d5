/*
 * Adapts one download to the DownloadTask engine. The constructor picks the stored entity for the
 * download ID if one exists, then registers a DownloadView whose callbacks update that entity,
 * persist it through KLiveDownloadManager and post a message to a main-looper handler. The handler
 * turns each message into calls on the per-task listener, when set, and then on
 * DownloadListenerDispatcher, so both run on the main thread. The engine's parse step is answered
 * on a background thread with parameters from the app's LiveParamProvider. Message codes mirror
 * the stored status values, with 7 added for speed.
 */
package com.ixleria.klivedownloadlib.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dramevel.download.DownloadTask;
import com.dramevel.listener.DownloadView;
import com.dramevel.listener.ResultCallback;
import com.ixleria.klivedownloadlib.DownloadListenerDispatcher;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.callback.DownloadEventListener;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.ixleria.klivedownloadlib.model.LiveParamEntity;
import com.ixleria.klivedownloadlib.util.FileSizeFormatter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveDownloadImpl extends DownloadTask {

    private DownloadEventListener listener;
    private Handler handler;
    /**
     * Every callback changes and persists this entity, and the same instance is handed to
     * listeners, so they see its latest fields.
     */
    private KLiveDownloadEntity downloadEntity;
    private ExecutorService executor;

    public LiveDownloadImpl(Context context, KLiveDownloadEntity downloadEntity) {
        // Preferring the stored row keeps progress, sizes and times saved earlier; the passed
        // entity is used only for a download not yet in the database.
        KLiveDownloadEntity storedEntity = KLiveDownloadManager.getInstance(context).findEntity(downloadEntity.getDownId());
        if (null == storedEntity) {
            this.downloadEntity = downloadEntity;
        } else {
            this.downloadEntity = storedEntity;
        }

        // Runs the provider lookups of onParsed; the cached pool creates threads as needed and
        // reuses idle ones.
        executor = Executors.newCachedThreadPool();
        // Bound to the main looper, so handleMessage runs on the main thread whatever thread the
        // engine calls back on.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 4:
                        // onError boxes the int code into obj, so unboxing back to int matches it;
                        // the dispatcher's listeners still get -1 instead.
                        final int errorCode = (int) msg.obj;
                        if (null != listener) {
                            listener.onError(LiveDownloadImpl.this.downloadEntity, errorCode);
                        }
                        DownloadListenerDispatcher.dispatch(LiveDownloadImpl.this.downloadEntity, 4);
                        break;

                    case 5:
                        if (null != listener) {
                            listener.onFinished(LiveDownloadImpl.this.downloadEntity);
                        }
                        DownloadListenerDispatcher.dispatch(LiveDownloadImpl.this.downloadEntity, 5);
                        break;

                    case 6:
                        if (null != listener) {
                            listener.onProgress(LiveDownloadImpl.this.downloadEntity);
                        }
                        DownloadListenerDispatcher.dispatch(LiveDownloadImpl.this.downloadEntity, 6);
                        break;

                    case 7:
                        // The raw speed is a long boxed by onSpeedChanged. It is formatted into a
                        // size string for each of the two receivers.
                        final long speed = (long) msg.obj;
                        if (null != listener) {
                            listener.onSpeedChanged(LiveDownloadImpl.this.downloadEntity, FileSizeFormatter.formatSpeed(speed));
                        }
                        DownloadListenerDispatcher.dispatchSpeed(LiveDownloadImpl.this.downloadEntity, FileSizeFormatter.formatSpeed(speed));
                        break;

                    case 1:
                        if (null != listener) {
                            listener.onStarted(LiveDownloadImpl.this.downloadEntity);
                        }
                        DownloadListenerDispatcher.dispatch(LiveDownloadImpl.this.downloadEntity, 1);
                        break;

                    case 2:
                        if (null != listener) {
                            listener.onStopped(LiveDownloadImpl.this.downloadEntity);
                        }
                        DownloadListenerDispatcher.dispatch(LiveDownloadImpl.this.downloadEntity, 2);
                        break;
                }
            }
        };

        // Initialised with the chosen entity's ID, path and known size, so a resumed download uses
        // the stored values rather than the caller's.
        init(context, this.downloadEntity.getDownId(), this.downloadEntity.getDownPath(), this.downloadEntity.getAllSize(), new DownloadView() {
            @Override
            public void onStart(String downId) {
                Log.d("@@@ KLiveDownLoadImpl", "onDownStarted() called with: downId = [" + downId + "], name = " + LiveDownloadImpl.this.downloadEntity.getTitle());

                // Status 1 is persisted before the started message is posted, so a listener that
                // reads the database sees the new status.
                LiveDownloadImpl.this.downloadEntity.setDownStatus(1);
                KLiveDownloadManager.getInstance(context).updateEntity(LiveDownloadImpl.this.downloadEntity);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onCancel(String downId) {
                Log.d("@@@ KLiveDownLoadImpl", "onDownStoped() called with: downId = [" + downId + "], name = " + LiveDownloadImpl.this.downloadEntity.getTitle());
                LiveDownloadImpl.this.downloadEntity.setDownStatus(2);

                KLiveDownloadManager.getInstance(context).updateEntity(LiveDownloadImpl.this.downloadEntity);
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onComplete(String downId) {
                Log.d("@@@ KLiveDownLoadImpl", "onDownFinish() called with: downId = [" + downId + "], name = " + LiveDownloadImpl.this.downloadEntity.getTitle());
                // Progress and finished size are set to 100 and the full size, so the stored row
                // reads complete whatever the last progress callback recorded.
                LiveDownloadImpl.this.downloadEntity.setDownStatus(5);
                LiveDownloadImpl.this.downloadEntity.setProgress(100);
                LiveDownloadImpl.this.downloadEntity.setFinishedSize(LiveDownloadImpl.this.downloadEntity.getAllSize());

                //下载完成时间
                LiveDownloadImpl.this.downloadEntity.setFinishDownLoadTime(System.currentTimeMillis());
                KLiveDownloadManager.getInstance(context).updateEntity(LiveDownloadImpl.this.downloadEntity);

                handler.sendEmptyMessage(5);
            }

            @Override
            public void onSizeKnown(String downId, long allSize) {
                Log.d("@@@ KLiveDownLoadImpl", "onDownAllSize() called with: downId = [" + downId + "], allSize = [" + allSize + "]");
                // Persisted without notifying listeners. Until a non-zero size is known,
                // onProgress ignores every callback.
                LiveDownloadImpl.this.downloadEntity.setAllSize(allSize);
                KLiveDownloadManager.getInstance(context).updateEntity(LiveDownloadImpl.this.downloadEntity);
            }

            @Override
            public void onError(String downId, int errorCode, Exception exception) {
                Log.d("@@@ KLiveDownLoadImpl", "onDownError() called with: downId = [" + downId + "], code = [" + errorCode + "], msg = [" + (exception == null ? "未知错误" : exception.getMessage() )+ "]");
                LiveDownloadImpl.this.downloadEntity.setDownStatus(4);
                KLiveDownloadManager.getInstance(context).updateEntity(LiveDownloadImpl.this.downloadEntity);

                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = errorCode;
                handler.sendMessage(msg);
            }

            /** 下载速度 */
            @Override
            public void onSpeedChanged(String downId, long speed) {
                // Speed is not stored on the entity; it only travels through the handler as
                // message 7.
                Message msg = Message.obtain();
                msg.what = 7;
                msg.obj = speed;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(String downId, long finishSize) {
                // A zero total size would make the percentage divide by zero, so progress is
                // dropped until onSizeKnown or the stored entity supplies a size.
                if (LiveDownloadImpl.this.downloadEntity.getAllSize() == 0) {
                    return;
                }

                LiveDownloadImpl.this.downloadEntity.setFinishedSize(finishSize);
                int clientProgress = LiveDownloadImpl.this.downloadEntity.getProgress();
                // Multiplying before dividing keeps integer precision: 2,500,000 of 10,000,000
                // bytes gives 250,000,000 / 10,000,000 = 25, while dividing first would give 0.
                int progress = (int) (100 * finishSize / LiveDownloadImpl.this.downloadEntity.getAllSize());

                // Only a change in the whole percent is persisted and announced, so a download
                // causes about one write and message per percent instead of one per callback.
                if (progress != clientProgress) { // 避免重复更新
                    LiveDownloadImpl.this.downloadEntity.setProgress(progress);
                    KLiveDownloadManager.getInstance(context).updateEntity(LiveDownloadImpl.this.downloadEntity);

                    handler.sendEmptyMessage(6);
                }
            }

            /**
             * 开始下载前回调给业务方去获取相关信息
             */
            @Override
            public void onParsed(final String downId, final ResultCallback liveCallback) {
                // The provider is called on the executor rather than on the engine's calling
                // thread, and the engine gets its answer only when liveCallback runs.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LiveParamEntity liveParamEntity = KLiveDownloadManager.getInstance(context).getLiveParamProvider()
                                .getLiveParam(downId, LiveDownloadImpl.this.downloadEntity.getConsumerType(), LiveDownloadImpl.this.downloadEntity.getLiveId());
                        // 回调出去相关信息
                        LiveDownloadImpl.this.downloadEntity.setClassId(liveParamEntity.classId);
                        // The class ID is stored on the entity in memory only; it reaches the
                        // database with the next updateEntity from another callback.
                        liveCallback.onResult(liveParamEntity.classId, liveParamEntity.p, liveParamEntity.customer, null);
                    }
                });
            }
        });
    }

    @Override
    public void init(Context context, String downId, String fileDir, long allSize, DownloadView downloadView) {
        super.init(context, downId, fileDir, allSize, downloadView);
    }

    @Override
    public void start(boolean lowerSpeed) {
        super.start(lowerSpeed);
    }

    @Override
    public void stop() {
        super.stop();
    }

    public void updateStartTime(long startTime) {
        // Fills the start time only when none is stored and a real one is given. A stored 0 with a
        // new 1,000 becomes 1,000, and a stored non-zero time is never overwritten.
        if (downloadEntity.getStartDownLoadTime() == 0 && startTime != 0) {
            downloadEntity.setStartDownLoadTime(startTime);
        }
    }
}
