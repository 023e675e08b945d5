package com.ixleria.ielts2019.practice;

import android.text.TextUtils;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.DownloadManager;
import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.db.ExamState;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioDownloadPresenter extends BasePresenter<BaseView> {


    int productId=1;
    String lableCode="1";

    /**
     * 下载单个音频
     * */
    public void downloadAudio(final com.ixleria.ielts2019.model.db.ExamState state){
        if (TextUtils.isEmpty(state.getQuestionCode())) {
            BaseApplication.toast(R.string.videoId_is_null);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                IxleriaDownLoadInfo info=new IxleriaDownLoadInfo("1", productId, state.getLableId(), 0, state.getQuestionCode().hashCode(),
                        state.getQuestionCode().hashCode(), state.getLableName(), state.getQuestionCode(), SessionUtils.getDownloadRootPath(),
                        0, IxleriaDownLoadProductType.MP3);
                info.payload = AppUtils.serialize(info);
                List<IxleriaDownLoadInfo> downLoadInfos = new ArrayList<>();
                downLoadInfos.add(info);
                DownloadHelper.addTasks(downLoadInfos, IxleriaDownLoadProductType.MP3);

                DownloadManager.getInstance().enqueue(info);
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        })
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public void resumeDownloads(){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<IxleriaDownLoadInfo> infos = DownloadHelper.getDownloadList(lableCode, productId);
                List<IxleriaDownLoadInfo> items=new ArrayList<>();
                if(infos!=null){
                    for(IxleriaDownLoadInfo di :infos){
                        if(di.getDownloadState() == DownLoadTaskState.WAIT.value) {
                            di.setDownLoadProductType(IxleriaDownLoadProductType.MP3);
                            items.add(di);
                        }else {
                            if (di.getDownloadState() == DownLoadTaskState.STARTED.value) {
                                di.setDownLoadProductType(IxleriaDownLoadProductType.MP3);
                                items.add(di);
                            }
                        }
                    }
                }
                if(items.size()>0){
                    DownloadHelper.addTasks(items, IxleriaDownLoadProductType.MP3);
                    for(IxleriaDownLoadInfo di :items){
                        if(di.getDownloadState() == DownLoadTaskState.WAIT.value){
                            di.setDownLoadProductType(IxleriaDownLoadProductType.MP3);
                            DownloadManager.getInstance().enqueue(di);
                        }else if(di.getDownloadState() == DownLoadTaskState.STARTED.value){
                            di.setDownLoadProductType(IxleriaDownLoadProductType.MP3);
                            DownloadManager.getInstance().enqueue(di);
                        }
                    }
                }

                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        })
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 加载已缓存音频
     */
    public void loadDownloadMap() {
        Observable.create(new ObservableOnSubscribe<HashMap<Integer, IxleriaDownLoadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<Integer, IxleriaDownLoadInfo>> emitter) throws Exception {
                List<IxleriaDownLoadInfo> downloadList = DownloadHelper.getDownloadList(lableCode, productId);
                HashMap<Integer, IxleriaDownLoadInfo> downloadHashMap = new HashMap<>();
                for (IxleriaDownLoadInfo download : downloadList) {
                    downloadHashMap.put((int) download.getKnowledgeId(), download);
                }
                emitter.onNext(downloadHashMap);
            }
        })
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<HashMap<Integer, IxleriaDownLoadInfo>>() {
                    @Override
                    public void accept(HashMap<Integer, IxleriaDownLoadInfo> downloadHashMap) throws Exception {
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 902101;
                        message.obj = downloadHashMap;
                        message.send();
                    }
                });
    }



    public void restartDownload(final com.ixleria.ielts2019.model.db.ExamState state) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                DownloadHelper.restartDownload(new IxleriaDownLoadInfo(lableCode, productId, state.getLableId(), 0, state.getQuestionCode().hashCode(),
                        state.getQuestionCode().hashCode(), state.getLableName(), state.getQuestionCode(), SessionUtils.getDownloadRootPath(),
                        0, IxleriaDownLoadProductType.MP3));
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ok) throws Exception {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        EventMessage message = EventMessage.obtain(getView());
                        message.data = state;
                        message.send();
                    }
                });
    }

    public void pauseAllDownloads() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                DownloadHelper.pauseAll();
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        EventMessage.obtain(getView()).send();
                    }
                });
    }
}
