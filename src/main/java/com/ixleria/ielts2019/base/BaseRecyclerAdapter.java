/*
 * Base adapter for RecyclerView lists that show a list of BEAN items and send throttled item
 * clicks to one shared ItemClickListener. Subclasses create holders that extend BaseViewHolder2.
 * The click subscription is made in the holder constructor, but the listener is read from the
 * adapter only when a click arrives, so it may be set at any time.
 */
package com.ixleria.ielts2019.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.ielts2019.callback.ItemClickListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseRecyclerAdapter<BEAN, VH extends BaseRecyclerAdapter.BaseViewHolder2> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<BEAN> beans;
    protected ItemClickListener listener;

    public BaseRecyclerAdapter(Context context, List<BEAN> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so the list may be null until data is loaded.
        return beans != null && beans.size() != 0 ? beans.size() : 0;
    }


    /**
     * Non-static inner class, so each holder reads the listener field of the adapter that created
     * it.
     */
    public class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public BaseViewHolder2(@NonNull final View view) {
            super(view);
            // With throttleFirst, a tap passes through and further taps within the next second are
            // dropped; three taps at 0.0s, 0.4s and 1.2s deliver the first and the third.
            RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS)//一秒钟之内只取一个点击事件，防抖操作
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                        }
                    })
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (listener != null) {
                                // The position is looked up at click time, so it stays correct
                                // after items are inserted or removed without the holder being
                                // rebound.
                                int pos = getAdapterPosition();
                                // RecyclerView reports a negative position (NO_POSITION) when the
                                // holder has been removed or not yet laid out, and such clicks are
                                // ignored.
                                if (pos < 0) {
                                    return;
                                }
                                listener.onItemClick(view, pos);
                            }
                        }
                    });
        }
    }
}
