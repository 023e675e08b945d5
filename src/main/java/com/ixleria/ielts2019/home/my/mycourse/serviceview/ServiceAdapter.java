/*
 * Shows a list of course services as RecyclerView rows, each with a name, an icon picked from the
 * numeric service type and, for some types, a badge. onCreateViewHolder inflates one row layout
 * for every view type, and onBindViewHolder fills that row from the model at its position. Types
 * 3, 2, 8, 16, 17 and 20 get a member icon when isMember is true. Two values come from setters:
 * the listener that receives throttled row clicks, and the course id used to look up and prompt
 * for the express delivery address. Both should be set before rows are bound.
 */
package com.ixleria.ielts2019.home.my.mycourse.serviceview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.callback.ItemClickListener;
import com.ixleria.ielts2019.model.CourseServiceModel;
import com.ixleria.ielts2019.ui.PopupWindowManager;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once from the constructor's context and reused for every row.
     */
    LayoutInflater inflater;
    /**
     * Kept as the caller's list, not a copy. getItemCount and onBindViewHolder read it live, so
     * any change to it must be followed by the adapter's notify calls for the rows to match.
     */
    private List<CourseServiceModel> services;
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * Stays 0 until setCourseId is called. Type 2 rows use it as the key for the saved express
     * address and pass it to the address popup.
     */
    private long courseId;

    public ServiceAdapter(Context context, List<CourseServiceModel> services) {
        AppMethodBeat.i(54610);
        inflater = LayoutInflater.from(context);
        this.services = services;
        this.context = context;
        AppMethodBeat.o(54610);
    }

    /**
     * Every viewType gets the same row layout, because createItemViewHolder ignores its type
     * argument.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(54614);
        ServiceViewHolder serviceViewHolder = createItemViewHolder(parent, viewType);
        AppMethodBeat.o(54614);
        return serviceViewHolder;
    }

    @NonNull
    public ServiceViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int type) {
        AppMethodBeat.i(54611);
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params from the XML are applied.
        View itemView = inflater.inflate(R.layout.service_recycler_item_layout, viewGroup, false);
        ServiceViewHolder holder = new ServiceViewHolder(itemView);
        AppMethodBeat.o(54611);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(54612);
        //初始化数据时 先隐藏
        final ServiceViewHolder holder = (ServiceViewHolder) viewHolder;
        // Both badges are reset on every bind because views are recycled. Without this, a badge
        // from an earlier row would show on a row whose branch never touches it. The tip view is
        // reset here too, so a recycled view does not keep the speaking tip.
        holder.redPointNumber.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.tip.setVisibility(View.GONE);
        CourseServiceModel service = services.get(position);
        holder.name.setText(service.getName());
        // The chain below picks one icon per type. Types 1 and 18, 7 and 11, and 16 and 17 share
        // an icon, and a type not listed leaves whatever icon the view already had.
        int type = service.getType();
        boolean isMember = service.isMember();
        if (type == 1) {
            //辅导服务
            holder.icon.setImageResource(R.drawable.icon_fudaofuwu);
        } else if (type == 6) {
            //口语批改
            holder.icon.setImageResource(R.drawable.icon_kouyupigai);
        } else if (type == 3) {
            //QQ圈
            holder.icon.setImageResource(isMember ? R.drawable.icon_qqquan_vip : R.drawable.icon_qqquan);
        } else if (type == 4) {
            //专属修学
            holder.icon.setImageResource(R.drawable.icon_xiuxue);
        } else if (type == 7) {
            //直播
            holder.icon.setImageResource(R.drawable.icon_zhibofuwu);
        } else if (type == 2) {
            //资料快递
            holder.icon.setImageResource(isMember ? R.drawable.icon_ziliaokuaidi_vip : R.drawable.icon_ziliaokuaidi);
            // An empty or missing saved address for this course counts as not set.
            boolean isSetAddress = !TextUtils.isEmpty(SessionUtils.getExpressAddress(courseId));//是否填写了资料快递地址
            // The red dot needs both a non-null attachments object and isExpress true. Then, if no
            // address is saved for this course, the address popup is anchored on this row's icon,
            // and this happens each time such a row is bound while the address is still missing.
            if (service.getAttachments() != null && service.getAttachments().isExpress()) {
                holder.redPoint.setVisibility(View.VISIBLE);
                if (!isSetAddress) {
                    PopupWindowManager.getInstance().showZiLiaoPopup(context, holder.icon, "请确认资料的寄送地址", courseId);
                }
            } else {
                holder.redPoint.setVisibility(View.GONE);
            }
        } else if (type == 5) {
            //作文批改
            holder.icon.setImageResource(R.drawable.icon_zuowenpigai);
        } else if (type == 8) {
            //选修课
            holder.icon.setImageResource(isMember ? R.drawable.icon_xuanxiuke_vip : R.drawable.icon_xuanxiuke);
        } else if (type == 11) {
            //直播间
            holder.icon.setImageResource(R.drawable.icon_zhibofuwu);
        } else if (type == 10) {
            //语音口语
            String today = DateUtils.formatDate(System.currentTimeMillis());
            // The tip shows unless the stored speaking tip date equals today's date as formatted
            // by DateUtils. No stored date, or a date from an earlier day, shows it; a date equal
            // to today keeps it hidden.
            if (TextUtils.isEmpty(SessionUtils.getSpeakingTipDate()) || !today.equals(SessionUtils.getSpeakingTipDate())) {
                holder.tip.setVisibility(View.VISIBLE);
                holder.tip.setText("口语");
            }
            holder.icon.setImageResource(R.drawable.icon_yuyin);
        } else if (type == 13) {
            //资料下载
            holder.icon.setImageResource(R.drawable.icon_class_ziliaoxiazai);
        } else if (type == 16 || type == 17) {
            //微信学习群微信、小程序
            holder.icon.setImageResource(isMember ? R.drawable.icon_weixin_or_mini_program_vip : R.drawable.icon_weixin_or_mini_program);
        } else if (type == 18) {
            //质疑服务
            holder.icon.setImageResource(R.drawable.icon_fudaofuwu);
        } else if (type == 12) {
            //答疑
            holder.icon.setImageResource(R.drawable.icon_dayi);
            //未读消息显示数字
            if (service.getAttachments() != null && service.getAttachments().getUnreadSum() > 0) {
                // Reached only when the unread sum is above zero; for example 3 is shown as "3". A
                // sum of 0 or a null attachments object leaves the badge hidden by the reset
                // above.
                holder.redPointNumber.setVisibility(View.VISIBLE);
                holder.redPointNumber.setText(service.getAttachments().getUnreadSum() + "");
            }
        } else if (type == 20) {
            //班级群 icon_banjiqun
            holder.icon.setImageResource(isMember ? R.drawable.icon_banjiqun_vip : R.drawable.icon_banjiqun);
        } else if (type == 21) {
            //icon_button_icon_dayly_course    课表
            holder.icon.setImageResource(R.drawable.icon_button_icon_dayly_course);
        } else if (type == 19) {
            //学习报告
            holder.icon.setImageResource(R.drawable.icon_xuexibaogao);
        } else if (type == 22) {
            //月计划
            holder.icon.setImageResource(R.drawable.icon_month_plan);
        }

        //条目点击事件
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {

                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppMethodBeat.i(54616);
                        // throttleFirst lets the first click through and drops further clicks on
                        // this row for the next second. The listener is read at click time, so one
                        // set after binding still receives clicks; position is the value captured
                        // when this row was bound.
                        if (itemClickListener != null) {
                            // POS 传服务的postion
                            itemClickListener.onItemClick(holder.itemView, position);
                        }
                        AppMethodBeat.o(54616);
                    }
                });

        AppMethodBeat.o(54612);
    }


    @Override
    public int getItemCount() {
        AppMethodBeat.i(54613);
        int serviceCount = services.size();
        AppMethodBeat.o(54613);
        return serviceCount;
    }

    /**
     * Passing null turns row clicks into no-ops, since the click handler checks for null.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Call before the rows are bound; rows bound earlier used the previous value, which starts at
     * 0.
     */
    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }


    /**
     * Looks up the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        public ImageView icon;
        TextView tip;
        TextView redPointNumber;
        View serviceRedPoint;
        //红点
        View redPoint;

        ServiceViewHolder(View root) {
            super(root);
            AppMethodBeat.i(54609);
            icon = root.findViewById(R.id.iv_service_item);
            name = root.findViewById(R.id.tv_service_name);
            tip = root.findViewById(R.id.tv_tip);
            redPointNumber = root.findViewById(R.id.tv_service_number_red_point);
            serviceRedPoint = root.findViewById(R.id.view_service_red_point);
            redPoint = root.findViewById(R.id.view_red_point);
            AppMethodBeat.o(54609);
        }
    }

}
