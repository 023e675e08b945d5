/*
 * Binds a wall of user recordings into rows. Each row shows a name, an avatar and teacher tags, a
 * play bar whose width grows with the recording's length, a translation button, a like count and a
 * download/playback state icon. The constructor keeps the caller's list and map by reference, so
 * the caller owns the data, and rows look up download state by record id as a string. The caller
 * drives setSelectedId and clearSelection, which redraw every row, and setSupportToggledAudioId. Taps
 * return through OnRecordActionListener with the bound position.
 */
package com.ixleria.ielts2019.practice.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.RecordWallResponse;
import com.ixleria.ielts2019.utils.DateUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class RecordWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    ArrayList<RecordWallResponse.ObjBean> records;
    /**
     * Keyed by a record id converted to a string, for example "15"; it is read when drawing the
     * state icon of the selected row.
     */
    HashMap<String, IxleriaDownLoadInfo> downloadInfos;

    private OnRecordActionListener listener;
    /**
     * Holds the like animation last started, replaced each time a liked row whose audio id equals
     * supportToggledAudioId is bound.
     */
    private AnimationDrawable supportDrawable;

    public RecordWallAdapter(Context context, ArrayList<RecordWallResponse.ObjBean> records, HashMap<String, IxleriaDownLoadInfo> downloadInfos) {
        this.context = context;
        this.records = records;
        this.downloadInfos = downloadInfos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_high_score_layout, parent, false);
        return new RecordViewHolder(view);
    }

    /**
     * Compared against each item's audio id; setting it does not redraw, so the caller must notify
     * the adapter.
     */
    private int supportToggledAudioId = -1;

    public void setSupportToggledAudioId(int audioId) {
        supportToggledAudioId = audioId;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        RecordViewHolder holder = (RecordViewHolder) viewHolder;
        // Guards against a position past the end of a list that the caller shrank.
        if (records.size() <= position) return;
        RecordWallResponse.ObjBean item = records.get(position);
        holder.userName.setText(item.getName());
        // Converts milliseconds to seconds and maps them to a width step. Up to 59 s gives 80, 60
        // to 405 s gives 80 plus a third of the seconds over 59, and more gives 200. For example,
        // 200 s gives 80 + 141/3 = 127. The three branches cover every duration, so 45 is always
        // overwritten.
        int recordTime = 45;
        long duration = item.getRecordingTime() / 1000;
        if (duration <= 59) {
            recordTime = 80;
        } else if (duration > 59 && duration <= 405) {
            recordTime = 80 + (int) ((duration - 59) / 3);
        } else if (duration > 405) {
            recordTime = 200;
        }
        // The width is looked up by name as a dimen resource, such as "x127", so a dimen must
        // exist for every step from 80 to 200. getIdentifier returns 0 for a missing name, and
        // getDimensionPixelSize then throws.
        int resId = context.getResources().getIdentifier("x" + recordTime, "dimen", context.getPackageName());
        int length = context.getResources().getDimensionPixelSize(resId);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.recordPlayLayout.getLayoutParams();
        params.width = length;
        holder.recordPlayLayout.setLayoutParams(params);
        holder.supportCount.setText(formatSupportCount(item.getSupportTimes()));

        // A liked row animates its icon only while its audio id equals supportToggledAudioId; other liked
        // rows show the static liked icon, and unliked rows show the unliked icon.
        if (item.isIsSupport()) {
            if (item.getAudioId() == supportToggledAudioId) {
                supportDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_support);
                holder.supportIcon.setImageDrawable(supportDrawable);
                supportDrawable.start();
            } else {
                holder.supportIcon.clearAnimation();
                holder.supportIcon.setImageResource(R.drawable.spoken_supported_bg);
            }
        } else {
            holder.supportIcon.setImageResource(R.drawable.spoken_unsupport_bg);
        }

        if (TextUtils.isEmpty(item.getTranslation())) {
            holder.transferIcon.setVisibility(View.GONE);
        } else {
            holder.transferIcon.setVisibility(View.VISIBLE);
        }

        // Teachers (type 1) get the avatar and the tag. With a non-empty title, CENTER_VERTICAL is
        // removed from the tag and the name so they make room for the title line. Other types
        // hide the tag, title and icon and show the default avatar.
        if (item.getUserType() == 1) {
            Glide.with(context).load(item.getHeadImage()).error(R.drawable.icon_home_me_default_head).dontAnimate().into(holder.userHead);
            holder.teacherTag.setVisibility(View.VISIBLE);
            holder.teacherTag.setText("老师");
            if (!TextUtils.isEmpty(item.getTag())) {
                RelativeLayout.LayoutParams teacherTagParams = (RelativeLayout.LayoutParams) holder.teacherTag.getLayoutParams();
                teacherTagParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                RelativeLayout.LayoutParams userNameParams = (RelativeLayout.LayoutParams) holder.userName.getLayoutParams();
                userNameParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                holder.userTagIcon.setVisibility(View.VISIBLE);
                holder.teacherTitle.setVisibility(View.VISIBLE);
                holder.teacherTitle.setText(item.getTag());
            } else {
                holder.userTagIcon.setVisibility(View.INVISIBLE);
                holder.teacherTitle.setVisibility(View.INVISIBLE);
            }
            holder.teacherTag.setBackground(context.getResources().getDrawable(R.drawable.spoken_teacher_tag_bg));
        } else {
            Glide.with(context).load(R.drawable.icon_home_me_default_head).dontAnimate().into(holder.userHead);
            holder.teacherTitle.setVisibility(View.GONE);
            holder.teacherTag.setVisibility(View.GONE);
            holder.userTagIcon.setVisibility(View.GONE);
        }


        holder.recordPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
        // Translation taps go through throttleFirst, so at most one per second reaches
        // onTransferClick.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.transferIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                if (listener != null) listener.onTransferClick(position);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        holder.supportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSupportClick(position);
            }
        });

        // Only the selected row can show downloading or playing. It shows downloading while its
        // record exists but is incomplete, playing once complete, and the normal icon when there
        // is no record.
        if (item.getId() == selectedId && selectedId != -1) {
            //下载？
            if (downloadInfos.get(selectedId + "") != null) {
                if (downloadInfos.get(selectedId + "").getDownloadState() != DownLoadTaskState.COMPLETE.value) {
                    updateStateIcon(holder.recordPlayIcon, STATE_DOWNLOADING);
                } else {
                    updateStateIcon(holder.recordPlayIcon, STATE_PLAYING);
                }
            } else {
                updateStateIcon(holder.recordPlayIcon, STATE_NORMAL);
            }
        } else {
            updateStateIcon(holder.recordPlayIcon, STATE_NORMAL);
        }

        // The cast applies before the division, so milliseconds are narrowed to int and then
        // turned into whole seconds.
        holder.recordTime.setText(DateUtils.formatSeconds((int) item.getRecordingTime() / 1000));
    }

    protected void updateStateIcon(@NonNull ImageView stateIcon, int state) {
        // Clearing first stops a rotation left over from a previous state on a recycled icon.
        stateIcon.clearAnimation();
        if (state == STATE_DOWNLOADING) {
            stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.practice_download_loading));
            stateIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.downloading_gif));
        } else if (state == STATE_PLAYING) {
            final AnimationDrawable drawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_playing_icon2);
            stateIcon.setImageDrawable(drawable);
            if ("nubia".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                // new Handler() uses the calling thread's looper, which is the UI thread during
                // binding, so start runs on a later message.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.start();   //nubia、三星机型延后启动动画
                    }
                });
            } else {
                drawable.start();
            }
        } else {
            stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_play_icon_3));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return records != null ? records.size() : 0;
    }

    public void setOnRecordActionListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    public interface OnRecordActionListener {
        void onItemClick(int pos);

        void onSupportClick(int pos);

        void onTransferClick(int pos);
    }

    protected final int STATE_NORMAL = 1;
    protected final int STATE_PLAYING = 2;
    protected final int STATE_DOWNLOADING = 3;

    /**
     * Counts below 10000 are shown as they are. Counts up to 999999 are divided by 10000 and
     * rounded half-up to one decimal, for example 12345 gives 1.2万 and 10000 gives 1.0万. Larger
     * counts use integer division, for example 1234567 gives 123万.
     */
    public String formatSupportCount(int supportCount) {
        if (supportCount < 10000) {
            return supportCount + "";
        } else if (supportCount >= 10000 && supportCount < 1000000) {
            float value = (float) supportCount;
            BigDecimal decimal = new BigDecimal(value / (float) 10000).setScale(1, BigDecimal.ROUND_HALF_UP);
            return decimal.doubleValue() + "万";
        } else {
            return (supportCount / 10000) + "万";
        }
    }

    private int selectedId = -1;
    /**
     * Holds the selected record's elapsed time as formatted seconds; it is reset whenever the
     * selection changes.
     */
    private String progressText = "";

    public void clearSelection() {
        selectedId = -1;
        progressText = "";
        // Every row is redrawn, since any of them may have shown the selected state.
        notifyDataSetChanged();
    }

    public void setSelectedId(int id) {
        selectedId = id;
        progressText = "";
        notifyDataSetChanged();
    }

    /**
     * Updates only when recordId is the selected one and is still in records. For example, a
     * duration of 65000 ms is formatted from 65 seconds. This method does not notify the adapter.
     */
    public void updateProgressText(int recordId, int duration) {
        if (selectedId == recordId) {
            int index = -1;
            for (int i = 0; i < records.size(); i++) {
                if (recordId == records.get(i).getId()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                progressText = DateUtils.formatSeconds(duration / 1000);
            }
        }
    }


    /**
     * Caches the row's subviews once, so binding does not repeat the findViewById lookups.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView userHead;
        public TextView teacherTag;
        public TextView userName;
        public ImageView userTagIcon;
        public TextView teacherTitle;
        public RelativeLayout recordPlayLayout;
        public ImageView recordPlayIcon;
        public TextView recordTime;
        public ImageView transferIcon;
        public ImageView supportIcon;
        public TextView supportCount;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(57934);
            userHead = itemView.findViewById(R.id.user_head);
            teacherTag = itemView.findViewById(R.id.userTag);
            userName = itemView.findViewById(R.id.userNameTv);
            userTagIcon = itemView.findViewById(R.id.userTagImg);
            teacherTitle = itemView.findViewById(R.id.teacherTitleTv);
            recordPlayLayout = itemView.findViewById(R.id.recordPlayRl);
            recordPlayIcon = itemView.findViewById(R.id.recordPlayImg);
            recordTime = itemView.findViewById(R.id.recordPlayTime);
            transferIcon = itemView.findViewById(R.id.transferImg);
            supportIcon = itemView.findViewById(R.id.supportImg);
            supportCount = itemView.findViewById(R.id.supportTimesTv);
            AppMethodBeat.o(57934);
        }
    }

}
