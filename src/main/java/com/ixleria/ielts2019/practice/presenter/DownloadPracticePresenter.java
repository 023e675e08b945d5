/*
 * Runs download bookkeeping for practice files off the main thread. It can list finished HTTP file
 * downloads for the current user and a category, register and start one new HTTP file download, or
 * pause all downloads. Each method wraps its blocking work in an RxJava Observable that is
 * subscribed on the computation scheduler and observed on the Android main thread. Each
 * subscription's Disposable is handed to the base presenter's addSubscrebe. Only loadDownloads
 * reports back to the view, as an EventMessage whose what is 900067. The other two emit true, and
 * their subscribers ignore it.
 */
package com.ixleria.ielts2019.practice.presenter;

import android.text.TextUtils;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.DownloadManager;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DownloadPracticePresenter extends BasePracticePresenter {

    private int status = 1;


    @Override
    public void loadDownloads(final int categoryId, final String questionCode) {
        // TextUtils.isEmpty is true for both null and "". Either case shows a toast and starts no
        // background work, so the view gets no message at all.
        if (TextUtils.isEmpty(questionCode)) {
            BaseApplication.toast(R.string.questionCode_is_null);
            return;
        }
        // create defers the work until subscribe is called at the end of the chain. Nothing
        // touches DownloadHelper before then.
        Observable.create(new ObservableOnSubscribe<List<IxleriaDownLoadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IxleriaDownLoadInfo>> emitter) throws Exception {
                // Only finished file downloads for the current user and this categoryId are returned;
                // questionCode is checked but not used in the query.
                List<IxleriaDownLoadInfo> downloadInfoList = DownloadHelper.getFinishedHttpFileList(SessionUtils.getUserId(), categoryId);
                // Emits the list once only if the subscriber is still attached, and never signals
                // completion. Once the presenter disposes the subscription, the emission is
                // dropped.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(downloadInfoList);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registers the Disposable as soon as subscription starts, before the
                        // computation thread runs the query. The base presenter can therefore
                        // cancel work that is still in flight.
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<List<IxleriaDownLoadInfo>>() {

            @Override
            public void accept(List<IxleriaDownLoadInfo> downloadInfoList) throws Exception {
                // Runs on the main thread because of observeOn. The list is whatever
                // getFinishedHttpFileList returned, passed on without checks, addressed to the
                // current view.
                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.what = 900067;
                eventMessage.obj = downloadInfoList;
                eventMessage.send();
            }
        });
    }

    @Override
    public void addDownload(final int categoryId, final String questionCode, final int fileId, final String downloadUrl) {
        // Same empty-questionCode guard as loadDownloads; downloadUrl is not checked and must be
        // non-null, or substring throws on the background thread.
        if (TextUtils.isEmpty(questionCode)) {
            BaseApplication.toast(R.string.questionCode_is_null);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The task id is questionCode.hashCode(), so two codes with equal hashes map to
                // the same id. The file name is the text after the last "/", or the whole downloadUrl
                // when it has no "/", because lastIndexOf returns -1 and substring starts at 0.
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(
                        SessionUtils.getUserId(),
                        categoryId,
                        questionCode.hashCode(),
                        0L,
                        fileId,
                        fileId,
                        downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1),
                        downloadUrl,
                        SessionUtils.getDownloadRootPath(),
                        0L,
                        IxleriaDownLoadProductType.HTTPFILE);
                // Serializes the info only after the constructor has filled every field, so the
                // stored payload carries them all.
                info.payload = AppUtils.serialize(info);
                // addTasks takes a list, so the single task is wrapped in a one-item list.
                List<IxleriaDownLoadInfo> tempInfoList = new ArrayList<>();
                tempInfoList.add(info);
                // The task is recorded through DownloadHelper first, and then the same object is
                // handed to DownloadManager to start.
                DownloadHelper.addTasks(tempInfoList, IxleriaDownLoadProductType.HTTPFILE);
                DownloadManager.getInstance().enqueue(info);
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<Boolean>() {
            // The true emitted on success is ignored, so callers get no confirmation that the task
            // was queued.
            @Override
            public void accept(Boolean aBoolean) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Exceptions thrown inside the subscribe block, such as the one from substring,
                // arrive here on the main thread. They are only printed, and the view is not told.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void pauseAllDownloads() {

        // Pauses every download through DownloadHelper.pauseAll and deletes
        // nothing.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // pauseAll runs on a computation thread rather than the caller's thread.
                DownloadHelper.pauseAll();
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<Boolean>() {

            // The emitted value is ignored, and the view gets no message when pausing is done.
            @Override
            public void accept(Boolean saved) throws Exception {
            }
        });
    }
}
