/*
 * Loads a product's attachment list off the main thread and hands it to the attached view. The
 * repository's callback result is fed into an Observable. Two map steps then run in order: the
 * first copies state from the user's download records onto matching resources, and the second
 * drops resources that are not marked for display. The result is delivered on the main thread as
 * an EventMessage. Load failures and stream errors both end in hideLoading plus a toast, and are
 * skipped when no view is attached.
 */
package com.ixleria.ielts2019.libattachment.ui;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.mycourse.callback.LoadCallback;
import com.ixleria.ielts2019.libattachment.datarespository.AttachmentRepository;
import com.ixleria.ielts2019.libattachment.model.AttachmentResponse;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;

public class AttachMainPresenterImpl extends BasePresenter<BaseView> {

    public void getAttachmentList(long productId, String orderNo, long userProductId, Map<String, String> requestParams, boolean isRequestServer) {
        // The subscription is registered through addSubscrebe. The create block and both maps run
        // on the scheduler given to subscribeOn, and only the consumers run on the main thread;
        // observeOn with true delays any error until already queued items are delivered.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<AttachmentResponse>() {
            @Override
            public void subscribe(ObservableEmitter<AttachmentResponse> emitter) {
                // isRequestServer is passed straight to the repository. A success emits one
                // response through onNext and never completes the stream, so the success consumer
                // can run once per callback.
                new AttachmentRepository(productId, orderNo, userProductId, requestParams).getCourse(new LoadCallback<AttachmentResponse>() {
                    @Override
                    public void onLoadSuccess(AttachmentResponse attachmentResponse) {
                        // Guards against pushing into a stream that was disposed, for example
                        // after the subscription was cleared, while the repository was still
                        // loading.
                        if (emitter != null && !emitter.isDisposed())
                            emitter.onNext(attachmentResponse);
                    }

                    @Override
                    public void onLoadFail(final IxleriaException exception) {
                        // A failure emits nothing into the stream, so the error consumer below
                        // never sees it. The UI calls are instead posted to the main thread by
                        // hand, because this callback may arrive on another thread.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) return;
                                getView().hideLoading();
                                getView().toast(exception.getErrorMessage());
                            }
                        });
                    }
                }, isRequestServer);
            }
        }).map(new Function<AttachmentResponse, AttachmentResponse>() {
                    @Override
                    public AttachmentResponse apply(AttachmentResponse response) throws Exception {
                        // The download records are fetched for the current session user and this
                        // userProductId. Each resource whose id equals a record's knowledgeId gets
                        // that record's state, root dir, product id and name. For example, a
                        // record with knowledgeId 7 marks resource 7 with its download state, and
                        // records with no matching id change nothing.
                        if (response != null && response.getObj() != null && response.getObj().getResources() != null) {
                            // Every record is compared with every resource, and a later matching
                            // record overwrites an earlier one on the same resource.
                            List<IxleriaDownLoadInfo> downLoadInfos = DownloadHelper.getFileList(SessionUtils.getUserId(), userProductId);
                            for (IxleriaDownLoadInfo info : downLoadInfos) {
                                for (AttachmentResponse.ObjBean.ResourcesBean resoursBean : response.getObj().getResources()) {
                                    if (info.getKnowledgeId() == resoursBean.getId()) {
                                        resoursBean.setDownloadStateFromD(info.getDownloadState());
                                        resoursBean.setDownloadRootDirFromD(info.getDownloadRootDir());
                                        resoursBean.setProductIdFromD(info.getProductId());
                                        resoursBean.setNameFromD(info.getKnowledgeName());
                                    }
                                }
                            }
                            return response;
                        } else {
                            return response;
                        }
                    }
                })
                .map(new Function<AttachmentResponse, AttachmentResponse>() {
                    @Override
                    public AttachmentResponse apply(AttachmentResponse response) throws Exception {
                        // Hidden resources are removed in place through the iterator, since
                        // removing from the list inside a for-each loop would throw
                        // ConcurrentModificationException. A null response, obj or resource list
                        // passes through unchanged.
                        if (response != null && response.getObj() != null && response.getObj().getResources() != null) {
                            Iterator<AttachmentResponse.ObjBean.ResourcesBean> iterator = response.getObj().getResources().iterator();
                            while (iterator.hasNext()) {
                                AttachmentResponse.ObjBean.ResourcesBean bean = iterator.next();
                                if (!bean.isDisplay()) {
                                    iterator.remove();
                                }
                            }
                            return response;
                        } else {
                            return response;
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<AttachmentResponse>() {
                    @Override
                    public void accept(AttachmentResponse attachmentResponse) {
                        if (getView() == null) return;
                        EventMessage message = EventMessage.obtain(getView());
                        // The view receives the filtered response as message.obj under code 10040.
                        message.what = 10040;
                        message.obj = attachmentResponse;
                        message.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view may already be detached when the error arrives, so the check
                        // keeps hideLoading and toast off a null view.
                        if (getView() == null) return;
                        getView().hideLoading();
                        getView().toast(throwable.getMessage());
                    }
                }));
    }

}
