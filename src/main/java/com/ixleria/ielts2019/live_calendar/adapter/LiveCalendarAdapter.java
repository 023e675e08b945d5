/*
 * Feeds a RecyclerView with live sessions from a list of `LiveCalendarResponse.ObjBean`. A null or
 * empty list gives a single placeholder row: `getItemCount` returns 1, `getItemViewType` returns
 * 2, `createItemHolder` inflates the empty layout, and `bindItem` returns at once. Otherwise every
 * row is type 1, and `bindItem` works out a status code through `LiveStatusUtils`, styles the row
 * for that status, fills its text and wires the play and Kb buttons to the optional
 * `LiveItemListener`. `touchPoint` is shared by all rows and holds the raw screen position of the
 * latest touch-down on any row's content.
 */
package com.ixleria.ielts2019.live_calendar.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.LiveCalendarResponse;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.utils.LiveStatusUtils;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveCalendarAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The list is stored as given, not copied, and the count and view type read it on every call,
     * so changes to it show once the RecyclerView is notified.
     */
    private List<LiveCalendarResponse.ObjBean> items;
    /**
     * Null until `setListener` is called; the button handlers read it at click time, so a listener
     * set after binding still receives clicks.
     */
    private LiveItemListener listener;

    public void setListener(LiveItemListener listener) {
        this.listener = listener;
    }
    /**
     * One instance shared by all rows and overwritten on every touch-down.
     */
    private Point touchPoint = new Point();
    public LiveCalendarAdapter(Context context, List<LiveCalendarResponse.ObjBean> items) {
        AppMethodBeat.i(58582);
        this.context = context;
        // The inflater is taken from the context once and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        AppMethodBeat.o(58582);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(58588);
        // The view type passed in here comes from `getItemViewType`.
        LiveViewHolder liveViewHolder = createItemHolder(parent, viewType);
        AppMethodBeat.o(58588);
        return liveViewHolder;
    }

    public LiveViewHolder createItemHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(58583);
        // Type 1 inflates the session layout; any other type, which is only ever 2, inflates the
        // placeholder. Both pass false for attachToRoot so the RecyclerView attaches the view
        // itself.
        if (viewType == 1) {
            LiveViewHolder liveViewHolder = new LiveViewHolder(inflater.inflate(R.layout.item_live_calendar_list, parent, false), viewType);
            AppMethodBeat.o(58583);
            return liveViewHolder;
        } else {
            LiveViewHolder liveViewHolder = new LiveViewHolder(inflater.inflate(R.layout.live_calendar_empty, parent, false), viewType);
            AppMethodBeat.o(58583);
            return liveViewHolder;
        }

    }

    @Override
    public int getItemViewType(int position) {
        AppMethodBeat.i(58584);
        // The position is ignored: with a null or empty list the single row is the placeholder
        // (2), otherwise every row is a session (1).
        if (items == null || items.size() == 0) {
            AppMethodBeat.o(58584);
            return 2;
        }
        AppMethodBeat.o(58584);
        return 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(58587);
        // The cast holds because `createItemHolder` only ever returns `LiveViewHolder`.
        bindItem((LiveViewHolder) holder, position);
        AppMethodBeat.o(58587);
    }

    public void bindItem(LiveViewHolder holder, int position) {
        AppMethodBeat.i(58585);
        // Placeholder holders have every field null, since `LiveViewHolder` looks views up only
        // for type 1, so binding must stop here.
        if (getItemViewType(position) == 2) {
            AppMethodBeat.o(58585);
            return;
        }
        // Returning false leaves the event unconsumed, so the click listener set below still
        // fires; this handler only records where the touch began.
        holder.contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppMethodBeat.i(58579);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = (int) event.getRawX();
                    touchPoint.y = (int) event.getRawY();
                }
                AppMethodBeat.o(58579);
                return false;
            }
        });
        // `item` and `downloadEntity` are final so the click callbacks below capture the values
        // from this bind.
        final LiveCalendarResponse.ObjBean item = items.get(position);
        int livePlatform = item.getLivePlatform();
        item.getLiveType();
        int status;
        // The default status comes from the scheduled start and end, the actual end time, and
        // whether replay is supported.
        status = LiveStatusUtils.liveStatus(item.getStartTime(), item.getEndTime(), item.getActualEndTime(),item.isSupportReplay());
        // platform 2 reports its status directly
        if (livePlatform == 2) {
            // Whatever code the converter returns is styled by the same branches below; any value
            // other than 1, 2, 3 or 5 takes the last branch.
            status = LiveStatusUtils.convertSecondTypeCode(item.getStatus());
        }
        // Only the first row shows the day heading, formatted relative to its start time; other
        // rows set it GONE explicitly because a recycled holder may still show a heading from
        // position 0.
        if (position == 0) {
            holder.dayDescText.setText(DateUtils.formatRelativeDay(item.getStartTime()));
            holder.dayDescText.setVisibility(View.VISIBLE);
        } else {
            holder.dayDescText.setVisibility(View.GONE);
        }
        // The elective label wins when an item is both elective and member; with neither flag set,
        // the label is hidden.
        if (item.isElective()) {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText("选修直播");
        } else if(item.isMember()){
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText("会员直播");
        } else{
            holder.typeText.setVisibility(View.GONE);
        }
        // Every status branch sets the same group of properties: making text, status text and
        // background, play button text and background, card background, and three text colours. A
        // recycled holder therefore keeps nothing from its previous item.
        if (status == 1) { //未开始
            holder.makingText.setVisibility(View.GONE);
            holder.statusText.setText(context.getString(R.string.live_status_not_start));
            holder.jumpToPlayText.setText(context.getString(R.string.live_jump_live));
            holder.jumpToPlayText.setBackgroundResource(R.drawable.bg_live_to_unable);
            holder.statusText.setBackgroundResource(R.drawable.bg_live_not_start2);
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.C_FF403D53));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.C_FF403D53));
            holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.C_FF67656F));
            holder.itemBackground.setBackgroundResource(R.drawable.bg_corner_fbfcfd_radius8);
        } else if (status == 2) { //进行中
            holder.jumpToPlayText.setText(context.getString(R.string.live_jump_live));
            holder.jumpToPlayText.setBackgroundResource(R.drawable.bg_live_to_play);
            holder.makingText.setVisibility(View.GONE);
            holder.itemBackground.setBackgroundResource(R.drawable.bg_corner_white_radius8);
            holder.statusText.setText(context.getString(R.string.live_status_now));
            holder.statusText.setBackgroundResource(R.drawable.bg_live_now);
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.C_FFFFB14C));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.C_FF403D53));
            holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.C_FF67656F));
        } else if (status == 3) {//已结束
            holder.makingText.setVisibility(View.GONE);
            holder.jumpToPlayText.setText(context.getString(R.string.live_jump_replay));
            holder.jumpToPlayText.setBackgroundResource(R.drawable.bg_live_to_play);
            holder.itemBackground.setBackgroundResource(R.drawable.bg_corner_white_radius8);
            holder.statusText.setText(context.getString(R.string.live_status_replay));
            holder.statusText.setBackgroundResource(R.drawable.bg_live_replay);

            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.C_FF20AD9A));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.C_FF403D53));
            holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.C_FF67656F));
        } else if (status == 5) {//制作中
            // Status 5 shares the replay label and colours with status 3, but it shows the making
            // text and gives the play button the unable background.
            holder.itemBackground.setBackgroundResource(R.drawable.bg_corner_white_radius8);
            holder.jumpToPlayText.setText(context.getString(R.string.live_jump_livemaking));
            holder.jumpToPlayText.setBackgroundResource(R.drawable.bg_live_to_unable);
            holder.statusText.setText(context.getString(R.string.live_status_replay));
            holder.makingText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.bg_live_replay);

            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.C_FF20AD9A));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.C_FF403D53));
            holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.C_FF67656F));
        } else {//直播结束
            // Any code not matched above lands here and gets the end label, the unable button and
            // one grey for all three texts.
            holder.makingText.setVisibility(View.GONE);
            holder.statusText.setText(context.getString(R.string.live_status_end));
            holder.jumpToPlayText.setText(context.getString(R.string.live_jump_replay));
            holder.jumpToPlayText.setBackgroundResource(R.drawable.bg_live_to_unable);
            holder.itemBackground.setBackgroundResource(R.drawable.bg_corner_fbfcfd_radius8);
            holder.statusText.setBackgroundResource(R.drawable.bg_live_end);
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.C_FFA4AAB3));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.C_FFA4AAB3));
            holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.C_FFA4AAB3));
        }

        // The time range, name and teacher line are filled the same way for every status.
        holder.timeText.setText(DateUtils.formatTimeRange(item.getStartTime(), item.getEndTime()));
        holder.nameText.setText(item.getName());
        holder.teacherText.setText(context.getString(R.string.live_course_teacher, item.getLiveTeacherNames()));
        // Built on every bind and handed to `onItemClick` together with the item.
        final KLiveDownloadEntity downloadEntity = LiveStatusUtils.buildDownloadEntity(item);

        holder.courseNameText.setText(item.getProductName());
        // A click on the content area is only passed to `VdsAgent.onClick`; it never reaches the
        // listener.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(58595);
                VdsAgent.onClick(this, view);
                AppMethodBeat.o(58595);
            }
        });
        // `throttleFirst` passes the first click and drops further clicks for one second after it,
        // so a quick double tap gives one `onItemClick`. The `doOnSubscribe` consumer only records
        // tracing.
        RxView.clicks(holder.jumpToPlayText).throttleFirst(1, TimeUnit.SECONDS).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                AppMethodBeat.i(58596);
                AppMethodBeat.o(58596);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                AppMethodBeat.i(58580);
                if (listener != null) {
                    listener.onItemClick(item, downloadEntity);
                }
                AppMethodBeat.o(58580);
            }
        });


        // The Kb button uses the same one-second throttle and calls `onJumpKbClick` with the item.
        RxView.clicks(holder.jumpToKbText).throttleFirst(1, TimeUnit.SECONDS).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                AppMethodBeat.i(58597);
                AppMethodBeat.o(58597);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                AppMethodBeat.i(58581);
                if (listener != null) {
                    listener.onJumpKbClick(item);
                }
                AppMethodBeat.o(58581);
            }
        });

        // Platform 2 items get a disabled Kb button with grey text, and other items re-enable it,
        // which a recycled holder needs after showing a platform 2 item. A disabled view does not
        // deliver clicks, so the subscription above stays silent on those rows.
        if(item.getLivePlatform()==2){
            holder.jumpToKbText.setTextColor(context.getResources().getColor(R.color.C_FFA4AAB3));
            holder.jumpToKbText.setEnabled(false);
        }else{
            holder.jumpToKbText.setEnabled(true);
            holder.jumpToKbText.setTextColor(context.getResources().getColor(R.color.C_FF4B4B5B));
        }

        AppMethodBeat.o(58585);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(58586);
        // Gives one row even for a null or empty list so the placeholder appears; for three items
        // the count is 3.
        int count = items == null || items.size() <= 0 ? 1 : items.size();
        AppMethodBeat.o(58586);
        return count;
    }

    /**
     * Row views are package-private so `bindItem` reads them directly; they are filled only for
     * type 1 and stay null in a placeholder holder.
     */
    public static class LiveViewHolder extends RecyclerView.ViewHolder {
        TextView dayDescText;
        LinearLayout contentLayout;
        TextView nameText;
        TextView statusText;
        TextView teacherText;
        TextView timeText;
        TextView jumpToKbText;
        TextView jumpToPlayText;
        RelativeLayout itemBackground;
        TextView makingText;
        TextView typeText;
        TextView courseNameText;

        LiveViewHolder(View itemView, int viewType) {
            super(itemView);
            AppMethodBeat.i(58578);
            if (viewType == 1) {
                dayDescText = itemView.findViewById(R.id.dayDesc);
                contentLayout = itemView.findViewById(R.id.ll_content);
                nameText = itemView.findViewById(R.id.tv_live_name);
                statusText = itemView.findViewById(R.id.tv_live_status);
                teacherText = itemView.findViewById(R.id.tv_live_teacher);
                timeText = itemView.findViewById(R.id.tv_live_time);
                itemBackground = itemView.findViewById(R.id.item_bg_rl);
                makingText = itemView.findViewById(R.id.liveMakeingTv);
                typeText = itemView.findViewById(R.id.tv_live_type);
                jumpToKbText = itemView.findViewById(R.id.tvLiveJumpToKB);
                jumpToPlayText = itemView.findViewById(R.id.tvJumpToPlay);
                courseNameText = itemView.findViewById(R.id.tv_live_courseName);
            }
            AppMethodBeat.o(58578);
        }
    }

    /**
     * Callbacks for the two row buttons; each receives the item captured at bind time, and
     * `onItemClick` also gets the download entity built from it.
     */
    public interface LiveItemListener {
        void onItemClick(LiveCalendarResponse.ObjBean item, KLiveDownloadEntity downloadEntity);
        void onJumpKbClick(LiveCalendarResponse.ObjBean item);
    }

}
