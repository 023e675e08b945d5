/*
 * Shows notices in a RecyclerView list, one row per notice with a time, a publisher name and an
 * HTML message. addNotice appends a notice and refreshes the whole list. Binding turns the
 * notice's seconds into a clock string. It also rewrites links that start with http into spans
 * that pass the URL to the registered OnLinkClickListener instead of opening it.
 */
package com.dramevel.koo_common.noticemodule;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import java.util.Date;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter {

    private List<NoticeDataModule> notices;
    private Context context;
    private OnLinkClickListener listener;

    public NoticeAdapter(Context context){
        this.context = context;
        notices = new ArrayList<>();
    }

    /**
     * Uses notifyDataSetChanged, so every visible row is rebound, not only the new one.
     */
    public void addNotice(NoticeDataModule noticeData){
        notices.add(noticeData);
        notifyDataSetChanged();
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new NoticeHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NoticeHolder) holder, position);
    }

    /**
     * Click span that hands its URL to the adapter's listener; with no listener set, clicks do
     * nothing.
     */
    private class LinkSpan extends ClickableSpan {
        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour is set before super, because the base span paints its text with
            // ds.linkColor. The underline is turned off after super, because super turns it on.
            ds.linkColor = Color.BLUE;
            super.updateDrawState(ds);
            ds.setUnderlineText(false);//去除超链接的下划线
        }

        @Override
        public void onClick(View widget) {
            if (listener != null){
                listener.onLinkClick(url);
            }
        }
    }

    /**
     * Reads the notice at getAdapterPosition(), not the position argument. notifySec must be a
     * numeric string: Integer.valueOf throws on null or non-digits.
     */
    public void bindHolder(NoticeHolder holder, int position){
        String timeString = NoticeAdapter.formatTime(Integer.valueOf(notices.get(holder.getAdapterPosition()).getNotifySec()), "HH:mm:ss");
        holder.dateView.setText(timeString);
        holder.nameView.setText(notices.get(holder.getAdapterPosition()).getPromulgatorName());
        holder.messageView.setText(Html.fromHtml(notices.get(holder.getAdapterPosition()).getNoticeMsg()));
        holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());// 若想点击生效则必须写

        // replace http links with spans that report clicks to the listener
        CharSequence text = holder.messageView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) holder.messageView.getText();
            // Collects the links before clearSpans, because clearSpans wipes them from the copy.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // All HTML spans, formatting included, are dropped here. Only the links kept below
            // carry styling.
            style.clearSpans();
            for (URLSpan url : urls) {
                String urlString = url.getURL();
                if (urlString.indexOf("http") == 0) {
                    LinkSpan myURLSpan = new LinkSpan(urlString);
                    // The span offsets are read from the original text; they still match because
                    // the copy has the same characters.
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.messageView.setText(style);
        }
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    /**
     * Takes whole seconds and uses the device's default time zone. For example, 90 becomes 90000
     * ms, and with a UTC zone "HH:mm:ss" gives "00:01:30".
     */
    public static String formatTime(long time, String couponTime) {
        String str = couponTime;
        Date date = new Date(time * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public static class NoticeHolder extends RecyclerView.ViewHolder {
        private TextView roleView;
        private TextView dateView;
        private TextView nameView;
        private TextView messageView;

        public NoticeHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.noticeDate);
            roleView = itemView.findViewById(R.id.noticeRole);
            nameView = itemView.findViewById(R.id.noticeName);
            messageView = itemView.findViewById(R.id.noticeMsg);
        }
    }
}
