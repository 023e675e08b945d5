/*
 * Lists writing questions, one row per WriteQuestionListBean, showing the stem and the formatted
 * creation date. Category and subject are also shown unless pageType equals
 * WritePracticeActivity.TASK1_TAG. Each bind subscribes to clicks on the row view
 * and passes the row index to OnQuestionClickListener. setQuestions swaps in a new list and
 * redraws every row.
 */
package com.ixleria.ielts2019.practice.write.bykind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.ixleria.ielts2019.practice.write.WritePracticeActivity;
import com.ixleria.ielts2019.utils.DateUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WriteQuestionAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<WriteQuestionListBean> questions;
    private OnQuestionClickListener itemClickListener;
    /**
     * Checked on every bind to decide whether the category and subject views are shown; it is
     * fixed for the adapter's lifetime.
     */
    private String pageType;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindQuestion((QuestionViewHolder) viewHolder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createQuestionViewHolder(viewGroup, viewType);
    }

    public WriteQuestionAdapter(Context context, ArrayList<WriteQuestionListBean> questions, String pageType) {
        this.context = context;
        this.questions = questions;
        this.pageType = pageType;
    }

    /**
     * The old list, when it is not the list passed in, is cleared before the reference is
     * replaced, so any other holder of that old list sees it empty.
     */
    public void setQuestions(ArrayList<WriteQuestionListBean> questions) {
        if (this.questions != null && this.questions != questions) {
            this.questions.clear();
        }
        this.questions = questions;
        notifyDataSetChanged();
    }

    @NonNull
    public QuestionViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_write_practice_kind_task_list, parent, false);
        return new QuestionViewHolder(view);
    }


    public void bindQuestion(@NonNull QuestionViewHolder holder, int i) {
        // Final copy so the click observer reports the index this row was bound at.
        final int position = i;
        // Item clicks are throttled to one per second
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The listener is read when the click arrives, so a listener set after
                        // binding still receives clicks.
                        if (itemClickListener != null) {
                            itemClickListener.onQuestionClick(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // With the constant on the left, a null pageType does not throw and falls into the branch
        // that shows labels.
        if(WritePracticeActivity.TASK1_TAG.equals(pageType))
        {
            holder.categoryView.setVisibility(View.GONE);
            holder.subjectView.setVisibility(View.GONE);
        }else {

            holder.categoryView.setVisibility(View.VISIBLE);
            // Both label views are set visible again in this branch because a recycled row may
            // have had them hidden.
            holder.categoryView.setText(questions.get(i).getWriteQuestionCategory());
            holder.subjectView.setVisibility(View.VISIBLE);
            holder.subjectView.setText(questions.get(i).getWriteQuestionSubject());

        }
        holder.stemView.setText(questions.get(i).getWriteQuestionStem());

        // The creation time is passed through DateUtils.formatSlashDate before it is shown.
        String questionTime = DateUtils.formatSlashDate(questions.get(i).getQuestionCreateTime());
        holder.dateView.setText(questionTime);
    }


    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    public void setItemClickListener(OnQuestionClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the adapter index of the row that was clicked.
     */
    public interface OnQuestionClickListener {
        void onQuestionClick(int position);
    }

    /**
     * Four text views are found once per inflated row; subject and category are private, so only
     * this adapter shows or hides them.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView subjectView, categoryView;
        public TextView stemView, dateView;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            stemView = itemView.findViewById(R.id.tv_write_question_stem);
            dateView = itemView.findViewById(R.id.tv_write_question_date);
            subjectView = itemView.findViewById(R.id.tv_write_question_subject);
            categoryView = itemView.findViewById(R.id.tv_write_question_category);
        }
    }
}
