/*
 * Base RecyclerView adapter for a single-line question list whose data comes from subclasses.
 * getDataCount and getItemText return 0 and an empty string here, so an instance that is not
 * extended shows no rows. onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder
 * and bindItem. These set each row's text and pass taps, with the bound position, to the
 * registered OnQuestionClickListener.
 */
package com.ixleria.ielts2019.practice.fragment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpokenQuestionAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnQuestionClickListener itemClickListener;

    public SpokenQuestionAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建ViewHolder
     *
     * @param parent   父控件
     * @param viewType 视图类型
     * @return QuestionViewHolder
     */
    @NonNull
    public QuestionViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_spoken_question, parent, false);
        return new QuestionViewHolder(view);
    }

    /**
     * 更新ViewHolder
     *
     * @param holder   QuestionViewHolder
     * @param position 位置
     */
    public void bindItem(@NonNull QuestionViewHolder holder, final int position) {
        holder.nameText.setText(getItemText(position));
        // The listener captures the position from bind time, and that index is what
        // onQuestionClick receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered are ignored.
                if (itemClickListener != null) itemClickListener.onQuestionClick(position);
            }
        });
    }

    /**
     * Subclasses override this and getItemText to supply the row count and labels.
     */
    protected int getDataCount() {
        return 0;
    }

    protected String getItemText(int position) {
        return "";
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a QuestionViewHolder.
        bindItem((QuestionViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnQuestionClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(int questionIndex);
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(57914);
            nameText = itemView.findViewById(R.id.questionNameTv);
            AppMethodBeat.o(57914);
        }
    }

}
