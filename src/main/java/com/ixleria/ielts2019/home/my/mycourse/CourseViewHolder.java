/*
 * Holds the views of one course row and forwards taps to an ItemClickListener. Taps pass through
 * an RxBinding click stream that is throttled to the first click per second, so a quick double tap
 * opens only one page. Both tap and long press report the adapter position minus two, which the
 * listener must map back to its own data index.
 */
package com.ixleria.ielts2019.home.my.mycourse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.callback.ItemClickListener;
import com.ixleria.ielts2019.view.CircleProgressBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CourseViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemLayout;
    public TextView courseNameText;
    public TextView timeText;
    public TextView statusText;
    public LinearLayout livePromptLayout;
    public TextView liveTimeText;
    public TextView deadlineTipsText;
    public RelativeLayout progressContainer;
    public RelativeLayout containerLayout;

    ItemClickListener listener;
    public CircleProgressBar progressBar;


    public CourseViewHolder(final View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemLayout = itemView.findViewById(R.id.layout_course_item);
        containerLayout = itemView.findViewById(R.id.rl_item_container);

        // throttleFirst keeps the first click and drops the rest within each one-second window.
        RxView.clicks(itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (listener != null) {
                            // getAdapterPosition is read at tap time, so the reported index
                            // follows the row's current place in the adapter.
                            listener.onItemClick(itemView, getAdapterPosition() - 2);
                        }
                    }
                });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, getAdapterPosition() - 2);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        courseNameText = itemView.findViewById(R.id.txt_course_name);
        timeText = itemView.findViewById(R.id.txt_time);
        statusText = itemView.findViewById(R.id.txt_status);
        livePromptLayout = itemView.findViewById(R.id.layout_live_prompt);
        liveTimeText = itemView.findViewById(R.id.txt_live_time);
        deadlineTipsText = itemView.findViewById(R.id.tv_deadline_tips);
        progressBar = itemView.findViewById(R.id.cpb_main_item_study_progress);
        progressContainer = itemView.findViewById(R.id.rl_study_progress_container);
    }

}
