package com.dramevel.koo_common.sl_noticemodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevel.koo_common.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SLNoticeDataModule> notices;
    private NoticeClickListener listener;
    private boolean reverseOrder = false;

    public NoticeAdapter(Context context) {
        this.context = context;
        notices = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNoticeHolder((NoticeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createNoticeHolder(parent, itemType);
    }

    public void setReverseOrder(boolean reverse) {
        this.reverseOrder = reverse;
    }

    public void addNotice(SLNoticeDataModule item) {
        // check if item already exists
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).getNotifySec() == item.getNotifySec()) {
                return;
            }
        }

        notices.add(0, item);

        Collections.sort(notices, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SLNoticeDataModule n1 = (SLNoticeDataModule) o1;
                SLNoticeDataModule n2 = (SLNoticeDataModule) o2;
                //从大到校
                if (!reverseOrder) {
                    return (int) (n2.getNotifySec() - n1.getNotifySec());
                } else {
                    //从小到大
                    return (int) (n1.getNotifySec() - n2.getNotifySec());
                }
            }
        });
        notifyDataSetChanged();
    }

    public NoticeViewHolder createNoticeHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sl_item_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    public void bindNoticeHolder(NoticeViewHolder holder, int position) {
        String time = formatTime(notices.get(holder.getAdapterPosition()).getNotifySec(), "HH:mm:ss");
        holder.timeView.setText(time);
        holder.messageView.setText(Html.fromHtml(notices.get(holder.getAdapterPosition()).getNoticeMsg()));
        holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = holder.messageView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) holder.messageView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan urlSpan : urls) {
                String url = urlSpan.getURL();
                if (url.indexOf("http") == 0) {
                    LinkSpan myURLSpan = new LinkSpan(url);
                    style.setSpan(myURLSpan, sp.getSpanStart(urlSpan),
                            sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.messageView.setText(style);
        }
    }

    public static String formatTime(long timestamp, String format) {
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public interface NoticeClickListener {
        void onNoticeClick(String url);
    }

    public void setOnNoticeClickListener(NoticeClickListener listener) {
        this.listener = listener;
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView messageView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.slNoticeTime);
            messageView = itemView.findViewById(R.id.slNoticeMsg);
        }
    }

    private class LinkSpan extends ClickableSpan {
        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.linkColor = -1;
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onNoticeClick(url);
            }
        }
    }
}
