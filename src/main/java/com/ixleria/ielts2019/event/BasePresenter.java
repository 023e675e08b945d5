/*
 * Base presenter that holds its view weakly and collects disposables in one CompositeDisposable.
 * attachView stores the view, and getView returns it, or null once the view is detached or
 * collected. detachView first calls unSubscribe, then clears and drops the view reference.
 */
package com.ixleria.ielts2019.event;

import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends MvpView> {

    private CompositeDisposable mComDisposable;
    /**
     * Weak, so a presenter outliving its view does not keep the view reachable; callers of getView
     * must handle null.
     */
    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        AppMethodBeat.i(55385);
        mViewRef = new WeakReference<>(view);
        AppMethodBeat.o(55385);
    }

    public void detachView() {
        AppMethodBeat.i(55386);
        unSubscribe();
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        AppMethodBeat.o(55386);
    }

    public V getView() {
        AppMethodBeat.i(55387);
        if (null == mViewRef) {
            AppMethodBeat.o(55387);
            return null;
        }
        V view = mViewRef.get();
        AppMethodBeat.o(55387);
        return view;
    }

    protected void addSubscrebe(Disposable subscription) {
        AppMethodBeat.i(55388);
        // Created on the first addSubscrebe; unSubscribe does nothing before then.
        if (mComDisposable == null) {
            mComDisposable = new CompositeDisposable();
        }
        mComDisposable.add(subscription);
        AppMethodBeat.o(55388);
    }

    protected void unSubscribe() {
        AppMethodBeat.i(55389);
        if (mComDisposable != null) {
            mComDisposable.clear();
        }
        AppMethodBeat.o(55389);
    }
}
