/*
 * Drives an expandable two-level list where each parent row is a course group and each child row
 * is one live session in that group. The adapter keeps its own copy of the group list, separate
 * from the list reference given to the base adapter. That copy is used for the empty-group checks,
 * for finding a group's last child and for the click payload, and updateGroups refreshes both
 * lists together. Parent rows take their name colour, background and arrow from course status and
 * expansion state. Child rows take their tag, colour and progress text from a status code computed
 * from session times, and a click forwards the session with its group's identifiers to the
 * registered listener.
 */
package com.ixleria.ielts2019.home.my.mycourse.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.live.LiveBean;
import com.ixleria.ielts2019.live.LiveGroup;
import com.ixleria.ielts2019.utils.LiveStatusUtils;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.view.LiveCourseTipsTextView;
import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveGroupAdapter extends ExpandableRecyclerAdapter {
    private LiveGroupAdapterListener listener;
    private Context context;
    /**
     * Local copy of the groups, indexed by parent position; lookups assume it lines up with the
     * base adapter's parent list, so it must be replaced whenever that list changes.
     */
    private List<LiveGroup> groups = new ArrayList<>();
    private long userId;
    private int seasonId;
    private int productLine;
    private int courseType;
    private int groupType;
    private int downloadSource;

    /**
     * The base adapter receives the caller's list itself, while the elements are also copied into
     * the local list used for lookups.
     */
    public LiveGroupAdapter(Context context, List<LiveGroup> groups) {
        super(groups);
        this.context = context;
        this.groups.clear();
        this.groups.addAll(groups);
    }

    /**
     * The local copy is refilled before the list goes to setParentList, so both hold the same
     * groups when rows are next bound; flag is passed through unchanged.
     */
    public void updateGroups(List<LiveGroup> groups, boolean flag) {
        this.groups.clear();
        this.groups.addAll(groups);
        setParentList(groups,flag);
    }

    /**
     * Only groups that have lives get the flag set and the row rebound, so an empty group never
     * shows the expanded style; index must lie within groups or get throws.
     */
    public void setGroupExpanded(int index, boolean isExpanded) {
        if (groups.get(index).getLives() == null || groups.get(index).getLives().size() == 0) {
            return;
        }
        groups.get(index).isExpand = isExpanded;
        notifyParentChanged(index);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindChildViewHolder(@NonNull ChildViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull Object child) {
        bindChildViewHolder((LiveChildViewHolder) childViewHolder, parentPosition, childPosition, (LiveBean) child);
    }

    @Override
    public void onBindParentViewHolder(@NonNull ParentViewHolder parentViewHolder, int parentPosition, @NonNull Parent parent) {
        bindParentViewHolder((LiveParentViewHolder) parentViewHolder, parentPosition, (LiveGroup) parent);
    }

    @NonNull
    @Override
    public LiveParentViewHolder onCreateParentViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_item_layout, viewGroup, false);
        return new LiveGroupAdapter.LiveParentViewHolder(view);
    }

    @NonNull
    @Override
    public LiveChildViewHolder onCreateChildViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_item_live_layout, viewGroup, false);
        return new LiveGroupAdapter.LiveChildViewHolder(view);
    }

    /**
     * Course status 3 and 4 both use the dimmed name colour, and every other status uses the full
     * colour.
     */
    public void bindParentViewHolder(@NonNull LiveParentViewHolder p, int childPosition, @NonNull LiveGroup parent) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginLeft = context.getResources().getDimensionPixelSize(R.dimen.x15);
        int marginRight = context.getResources().getDimensionPixelSize(R.dimen.x15);
        p.nameView.setText(parent.getName());
        if(parent.getCourseStatus()==3){
            p.nameView.setTextColor(context.getResources().getColor(R.color.C_80403D53));
        }else if(parent.getCourseStatus()==4){
            p.nameView.setTextColor(context.getResources().getColor(R.color.C_80403D53));
        }else{
            p.nameView.setTextColor(context.getResources().getColor(R.color.C_FF403D53));
        }
        int paddingBottom = 0;
        int marginBottom = 0;
        // Expanded rows get a top-rounded background and bottom padding with no margin, so the
        // card continues into the children below; collapsed rows get a fully rounded background, a
        // different fill when there are no children, and a y10 bottom gap.
        if (parent.isExpand) {
             p.arrowView.setImageResource(R.drawable.icon_up_arrows);
             p.containerLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_corner_white_radius_tltr8));
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.x8);
            marginBottom = 0;
        } else {
            if (parent.getChildList() != null && parent.getChildList().size() != 0) {
            p.containerLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_corner_white_radius8));
            } else {
            p.containerLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_corner_f8f9fb_radius8));
            }
             p.arrowView.setImageResource(R.drawable.icon_down_arrows);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.y10);
            paddingBottom = 0;
        }
        // Fresh layout params are set on every bind because rows are recycled and would otherwise
        // keep the spacing of the group they showed before.
        layoutParams.setMargins(marginLeft, 0, marginRight, marginBottom);

        p.containerLayout.setLayoutParams(layoutParams);
        p.nameView.setPadding(p.nameView.getPaddingLeft(), p.nameView.getPaddingTop(), p.nameView.getPaddingRight(), paddingBottom);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindChildViewHolder(@NonNull LiveChildViewHolder c, int groupPosition, int childPosition, @NonNull LiveBean child) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginLeft = this.context.getResources().getDimensionPixelSize(R.dimen.x15);
        int marginRight = this.context.getResources().getDimensionPixelSize(R.dimen.x15);
        c.nameView.setText(child.getName());

        c.teachersView.setText(this.context.getString(R.string.live_course_teacher, child.getTeacherName()));
        // The branches below treat 1 as not started, 2 as live, 3 and 5 as replayable and every
        // other value as ended, and pick tag text, tag background, name colour and progress
        // visibility from that.
        int stateType = LiveStatusUtils.liveStatus(child.getStartTime(), child.getEndTime(),child.getActualEndTime(),child.isSupportReplay());
        if (stateType == 1) {
            c.tipsView.setText(this.context.getString(R.string.live_status_not_start));
            c.tipsView.setBackgroundResource(R.drawable.live_state_not_start_bg);
            c.nameView.setTextColor(ContextCompat.getColor(this.context, R.color.C_FF4B4B5B));
            c.progressView.setVisibility(View.GONE);
        } else if (stateType == 2) {
            c.tipsView.setText(this.context.getString(R.string.live_status_now));
            c.tipsView.setBackgroundResource(R.drawable.live_state_living_bg);
            c.nameView.setTextColor(ContextCompat.getColor(this.context, R.color.C_FF4B4B5B));
            c.progressView.setVisibility(View.GONE);
        } else if (stateType == 3 || stateType == 5) {
            // An empty progress string becomes "0"; a string that fails to parse leaves progress
            // at 0, so the line is hidden. For example "0.5" is above 0.01 and shows the
            // learned-percent text with 0.5, while "0.01" stays hidden.
            String studyProgress  =TextUtils.isEmpty(child.getStudyProgress())?"0":child.getStudyProgress();


            float progress =0;
            try {
                progress = Float.parseFloat(studyProgress);
            }catch (Exception e){
                e.printStackTrace();

            }
            if (progress<=0.01){
                c.progressView.setVisibility(View.GONE);
            }else{
                c.progressView.setVisibility(View.VISIBLE);
            }
            c.progressView.setText("已学"+ studyProgress +"%");



            c.tipsView.setText(this.context.getString(R.string.live_status_replay));
            c.tipsView.setBackgroundResource(R.drawable.live_state_living_bg);
            c.nameView.setTextColor(ContextCompat.getColor(this.context, R.color.C_FF4B4B5B));
            // For status 3 a download entity keyed by the user id followed by the live id is found
            // or built, and the visibility chosen above stays; status 5 always hides the progress
            // line.
            if (stateType == 3) {
                KLiveDownloadEntity entity = getDownloadEntity(String.valueOf(SessionUtils.getUserId()) + child.getId(),child);
                int status = entity.getDownStatus();
                int downloadProgress = entity.getProgress();
            } else {
                c.progressView.setVisibility(View.GONE);
            }
        } else {
            c.progressView.setVisibility(View.GONE);
            c.tipsView.setText(this.context.getString(R.string.live_status_end));
            c.tipsView.setBackgroundResource(R.drawable.live_state_not_start_bg);
            c.nameView.setTextColor(ContextCompat.getColor(this.context, R.color.C_FFA4AAB3));
        }

        // The start-to-end time range is set for every status before the group lookup below can
        // return early.
        c.timeView.setText(DateUtils.formatDateTimeRange(child.getStartTime(), child.getEndTime()));

        // A group position past the end of the local copy returns here, before the background,
        // click listener and margins are set.
        if (groupPosition >= groups.size()) {
            return;
        }
        int marginBottom;
        // The child whose id equals the group's last child id gets the bottom-rounded background
        // and the y10 gap, which closes the card opened by the expanded parent; every other child
        // is square with no gap.
        if(child.getId() == groups.get(groupPosition).getChildList().
                get(groups.get(groupPosition).getChildList().size() - 1).getId()){
            c.containerLayout.setBackground(this.context.getResources().getDrawable(R.drawable.bg_corner_white_radius_blbr8));
            marginBottom = this.context.getResources().getDimensionPixelSize(R.dimen.y10);
        }else{
            c.containerLayout.setBackground(this.context.getResources().getDrawable(R.drawable.bg_corner_white));
            marginBottom = 0;
        }
        // A new listener is set on each bind and captures this child and groupPosition, so a
        // recycled row always acts on the data it currently shows.
        c.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For this combination of lType 2, pushFlowType 1 and status 3, the child's
                // isExpanded flag is flipped and the listener is never called.
                if(child.getlType()==2&&child.getPushFlowType()==1&& child.getStatus()==3){//暂不支持 三级直播
                    IeltsApp.toast("暂不支持 三级直播");
                    child.isExpanded=!child.isExpanded;
                }else {
                    if (LiveGroupAdapter.this.listener != null) {
                        // Each group field falls back to 0 or an empty string when groupPosition
                        // is no longer inside the local list, which can be replaced between bind
                        // and click.
                        int groupId = groups!=null && groups.size()>groupPosition?groups.get(groupPosition).getId():0;
                        long productId = groups!=null && groups.size()>groupPosition?groups.get(groupPosition).getProductId():0;
                        String orderNo= groups!=null && groups.size()>groupPosition?groups.get(groupPosition).getOrderNo():"";
                        long userProductId = groups!=null && groups.size()>groupPosition? groups.get(groupPosition).getUserProductId():0;
                        String productDisplayName = groups!=null && groups.size()>groupPosition? groups.get(groupPosition).getProductDisplayName():"";
                        LiveGroupAdapter.this.listener.onLiveClick(child ,groupId,orderNo,productId,userProductId,productDisplayName);

                    }
                }
            }
        });
        layoutParams.setMargins(marginLeft, 0, marginRight, marginBottom);
        c.containerLayout.setLayoutParams(layoutParams);
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * downloadSource, like userId, is read only when getDownloadEntity builds a new entity.
     */
    public void setDownloadSource(int downloadSource){this.downloadSource=downloadSource;}
    public void setGroupType(int groupType){this.groupType = groupType;}

    /** The season and product line of the course shown; kept with the adapter. */
    public void setSeasonId(int seasonId){this.seasonId = seasonId;}
    public void setProductLine(int productLine){this.productLine = productLine;}




    /**
     * Holds the group row views and overrides the base expansion hooks so groups without lives
     * cannot be opened.
     */
    protected class LiveParentViewHolder extends ParentViewHolder {

        private RelativeLayout containerLayout;
        private ImageView arrowView;
        private TextView nameView;

        private LiveParentViewHolder(@NonNull View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.rl_course_container);
            arrowView = itemView.findViewById(R.id.img_arrow);
            nameView = itemView.findViewById(R.id.txt_course_name);
        }

        // Only a group that is out of range or has lives is expanded
        @Override
        public void setExpanded(boolean expanded) {
            try {
                // An exception is printed and swallowed, and then falls through to the base call,
                // the same as a position outside the list.
                int groupPosition = getParentAdapterPosition();
                if (groupPosition >= 0 && groups.size() > groupPosition) {
                    LiveGroup group = groups.get(groupPosition);
                    if (group == null || group.getLives() == null || group.getLives().size() == 0) {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.setExpanded(expanded);
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            // The same empty-group check as setExpanded runs here, but it also shows a hint toast.
            try {
                int groupPosition = getParentAdapterPosition();
                if (groupPosition >= 0 && groups.size() > groupPosition) {
                    LiveGroup group = groups.get(groupPosition);
                    if (group == null || group.getLives() == null || group.getLives().size() == 0) {
                        BaseApplication.toast(context.getString(R.string.live_course_not_sure_hint));
                        // Returning before super means the base adapter never sees the toggle and
                        // the arrow does not animate.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onExpansionToggled(expanded);
            RotateAnimation rotateAnimation = null;
            // The start angle depends on direction, 90 degrees when expanding and -90 when
            // collapsing, and both turn back to 0 about the arrow's centre over 200 ms; fillAfter
            // keeps the final frame.
            if (expanded) {
                rotateAnimation = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            arrowView.startAnimation(rotateAnimation);
        }
    }

    /**
     * Holds the child row views that bindChildViewHolder fills in.
     */
    protected class LiveChildViewHolder extends ChildViewHolder {
        private RelativeLayout containerLayout;
        private LiveCourseTipsTextView tipsView;
        private TextView timeView;
        private TextView nameView;
        private TextView progressView;
        private TextView teachersView;
        private View topLineView;

        private LiveChildViewHolder(@NonNull View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.rl_live_course_container);
            tipsView = itemView.findViewById(R.id.tv_live_course_tips);
            timeView = itemView.findViewById(R.id.tv_live_course_time);
            nameView = itemView.findViewById(R.id.tv_live_course_name);
            progressView = itemView.findViewById(R.id.tv_live_progress);
            teachersView = itemView.findViewById(R.id.tv_live_teachers);
            topLineView = itemView.findViewById(R.id.top_line);
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public interface LiveGroupAdapterListener {
        /**
         * Receives the clicked session plus its group's id, order number, product id, user product
         * id and display name; groupId and productId are 0 and the strings empty when the group
         * lookup falls out of range.
         */
        void onLiveClick(LiveBean liveBean,int groupId,String orderNo,long productId,long userProductId,String productDisplayName);

    }

    public void setListener(LiveGroupAdapterListener listener) {
        this.listener = listener;
    }
    /**
     * Returns the download manager's stored entity for sameId, or builds a new one when none is
     * found. Its numeric id parses the user id followed by the live id as one decimal string, so
     * user 12 and live 345 give 12345; a joined string too long for a long makes Long.valueOf
     * throw NumberFormatException.
     */
    private  KLiveDownloadEntity getDownloadEntity(String sameId, LiveBean item) {
        KLiveDownloadEntity entity  = KLiveDownloadManager.getInstance(IeltsApp.getInstance()).findEntity(sameId);
         if (entity == null) {
            String filePath = SessionUtils.getLiveDownloadRootPath();
            entity = new KLiveDownloadEntity(Long.valueOf(String.valueOf(SessionUtils.getUserId()) + item.getId()).longValue(),SessionUtils.getUserId(), sameId, filePath,
                    item.getName(), String.valueOf(item.getId()), String.valueOf(item.getConsumerType()), userId, downloadSource, new Gson().toJson(item), 2);
        }
        return entity;
    }
}
