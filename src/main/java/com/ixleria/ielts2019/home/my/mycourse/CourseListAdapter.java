/*
 * Binds course entries into list rows built from course_list_item_layout and held in
 * CourseViewHolder. Each bind first applies status-based label text and name colors. It then sets
 * the progress-ring colors and the status-label background from the course status. Finally the
 * expired flag overrides both, so later steps win over earlier ones. The click listener is handed
 * to each holder when it is created, so setOnItemClickListener must be called before rows are
 * created.
 */
package com.ixleria.ielts2019.home.my.mycourse;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.callback.ItemClickListener;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected ItemClickListener itemClickListener;
    protected List<ToeflCourseListResponse.ObjBean> courses = new ArrayList<>();

    /**
     * Keeps the caller's list reference, so the activity and the adapter share the same list until
     * setCourses replaces it.
     */
    public CourseListAdapter(Context context, List<ToeflCourseListResponse.ObjBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCourses(List<ToeflCourseListResponse.ObjBean> courses) {
        this.courses = courses;
        // Does a full refresh, since the new list may differ entirely from the old one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View liveCourseLayout = LayoutInflater.from(context).inflate(R.layout.course_list_item_layout, parent, false);
        // Each holder captures the listener that is current at creation. A listener set later
        // reaches only holders created afterwards.
        return new CourseViewHolder(liveCourseLayout, itemClickListener);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return courses == null ? 0 : courses.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToeflCourseListResponse.ObjBean course = courses.get(position);
        float bottomMar = 0;

        // Only the last row gets extra bottom padding, the y115 dimension. Every other row is set
        // to 0, which also clears padding that a recycled holder carried from an earlier last
        // position.
        if (position == courses.size() - 1) {
            bottomMar = context.getResources().getDimension(R.dimen.y115);
        }

        CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
        String title = course.getName();
        String time = course.getEndDateString();
        int courseStatus = course.getCourseStatus();
        int daysToExpiry = course.getExpireRemind();
        float totalProgress = course.getTotalProcess();
        updateStatusViews(courseStatus, courseViewHolder);

        // A positive expire-remind count shows a countdown, so 3 gives "3天后到期". Zero or a negative
        // count hides it.
        if (daysToExpiry > 0) {
            courseViewHolder.deadlineTipsText.setVisibility(View.VISIBLE);
            courseViewHolder.deadlineTipsText.setText(daysToExpiry + "天后到期");
        } else {
            courseViewHolder.deadlineTipsText.setVisibility(View.GONE);
        }
        // Every branch here sets the progress center text color, so it replaces the color chosen
        // in updateStatusViews.
        if (course.getCourseStatus() == 4) {
            //过期
            courseViewHolder.progressBar.setStrokeColor(ContextCompat.getColor(context, R.color.C_3A727A89));
            courseViewHolder.progressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.C_BBBFC6));
            courseViewHolder.progressBar.setCircleStrokeColor(ContextCompat.getColor(context, R.color.C_BBBFC6));
            courseViewHolder.statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.item_main_course_status_guoqi_bg));
        } else if (course.getCourseStatus() == 3 || course.getCourseStatus() == 2) {
            //休学,冻结
            courseViewHolder.progressBar.setStrokeColor(ContextCompat.getColor(context, R.color.C_3A727A89));
            courseViewHolder.progressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.C_BBBFC6));
            courseViewHolder.progressBar.setCircleStrokeColor(ContextCompat.getColor(context, R.color.C_BBBFC6));
            courseViewHolder.statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.item_main_course_status_xiuxue_bg));
        } else {
            courseViewHolder.progressBar.setStrokeColor(ContextCompat.getColor(context, R.color.C_11CA9C));
            courseViewHolder.progressBar.setCircleStrokeColor(ContextCompat.getColor(context, R.color.C_3A11CA9C));
            courseViewHolder.progressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.C_11CA9C));
        }

        // Runs after the status branches, so for expired courses the grey ring and the expired
        // label win whatever the status is. For other courses the status label is hidden, which
        // overrides the visibility set in updateStatusViews.
        if (course.isExpired()) {
            courseViewHolder.statusText.setVisibility(View.VISIBLE);
            courseViewHolder.statusText.setText("已过期");
            courseViewHolder.statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.item_main_course_status_guoqi_bg));
            courseViewHolder.progressBar.setStrokeColor(ContextCompat.getColor(context, R.color.C_3A727A89));
            courseViewHolder.progressBar.setCircleStrokeColor(ContextCompat.getColor(context, R.color.C_BBBFC6));
            courseViewHolder.progressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.C_BBBFC6));
        } else {
            courseViewHolder.statusText.setVisibility(View.GONE);
        }
        // The float progress is truncated, so 42.7 becomes 42.
        courseViewHolder.progressBar.setProgress((int) totalProgress);
        courseViewHolder.containerLayout.setPadding(0, 0, 0, (int) bottomMar);
        courseViewHolder.courseNameText.setText(title);
        // Inserts the end date into the course_time_home format string.
        courseViewHolder.timeText.setText(String.format(context.getString(R.string.course_time_home), time));
    }


    /**
     * Every position uses view type 1. Negative positions return it early without reading the
     * list.
     */
    @Override
    public int getItemViewType(int position) {

        if (position < 0) {
            return 1;
        }

        ToeflCourseListResponse.ObjBean course = courses.get(position);
        return 1;

    }


    /**
     * Sets the status label and text colors for status codes 1 to 4. Any other code leaves the
     * holder's previous values in place.
     */
    private void updateStatusViews(int courseStatus, CourseViewHolder teacherViewHolder) {

        if (courseStatus == 1) {
            teacherViewHolder.statusText.setVisibility(View.GONE);
            teacherViewHolder.courseNameText.setTextColor(ContextCompat.getColor(context, R.color.C_FF4B4B5B));
            teacherViewHolder.progressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.C_FF2EC4B6));

        } else if (courseStatus == 2) {
            teacherViewHolder.statusText.setVisibility(View.VISIBLE);
            teacherViewHolder.statusText.setText(context.getString(R.string.course_status_have_xiuxue));
            teacherViewHolder.itemLayout.setBackgroundResource(R.drawable.bg_corner_white_radius8);
            teacherViewHolder.courseNameText.setTextColor(ContextCompat.getColor(context, R.color.C_FF4B4B5B));
            teacherViewHolder.progressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.C_FF2EC4B6));

        } else if (courseStatus == 4) {
            teacherViewHolder.statusText.setVisibility(View.VISIBLE);
            teacherViewHolder.statusText.setText(context.getString(R.string.course_status_guoqi));
            teacherViewHolder.courseNameText.setTextColor(ContextCompat.getColor(context, R.color.C_FF4B4B5B));
            teacherViewHolder.progressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.C_FF2EC4B6));

        } else if (courseStatus == 3) {
            teacherViewHolder.statusText.setVisibility(View.VISIBLE);
            teacherViewHolder.statusText.setText(context.getString(R.string.course_status_have_dongjie));
            teacherViewHolder.courseNameText.setTextColor(ContextCompat.getColor(context, R.color.C_FF838FA2));
            teacherViewHolder.progressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.C_FFA4AAB3));

        }
    }


}
