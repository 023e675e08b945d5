/*
 * Shows a list of recommended courses in a dialog pinned to the bottom of the screen. The
 * constructor that takes a CourseList copies its non-null courses into displayedCourses before the
 * dialog is created. onCreate then sets the layout, sizes and places the window, and builds the
 * RecyclerView with CourseAdapter and a divider. Each row is bound from one CourseInfo: title,
 * formatted price, class hours, and up to four teacher avatars built from a name string and a
 * teacher JSON string. A row reacts to clicks only if setItemClickListener was called before that
 * row was bound.
 */
package com.dramevel.koo_common.courserecommendation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.courserecommendation.listener.OnCourseItemClickListener;
import com.dramevel.koo_common.courserecommendation.model.CourseInfo;
import com.dramevel.koo_common.courserecommendation.model.CourseList;
import com.dramevel.koo_common.courserecommendation.model.TeacherInfo;
import com.dramevel.koo_common.parser.TeacherParser;
import com.dramevel.koo_common.util.DisplayUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CourseListDialog extends Dialog {


    private Context context;
    private RecyclerView coursesList;
    private ImageView closeButton;
    private CourseList courseData;
    private TextView titleView;
    /**
     * Holds every entry from the CourseList, nulls included; its size is the count shown in the
     * title.
     */
    private List<CourseInfo> courses = new ArrayList<>();
    /**
     * Holds only the non-null courses and is the list handed to the adapter, so the rows come from
     * here.
     */
    private List<CourseInfo> displayedCourses = new ArrayList<>();
    /**
     * Read by the adapter each time a row is bound, not when the dialog is created.
     */
    OnCourseItemClickListener itemClickListener;


    /**
     * Stores only the context, so both course lists stay empty and the dialog shows no rows and no
     * title count.
     */
    public CourseListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setItemClickListener(OnCourseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * For example, a list of [A, null, B] leaves courses with 3 entries and displayedCourses with
     * A and B, so the title reads 3 while two rows are drawn. A null list, or one whose
     * getCourses() is null, leaves both lists empty.
     */
    public CourseListDialog(@NonNull Context context, CourseList list) {
        this(context, R.style.QrCodeDialog);
        this.context = context;

        this.courseData = list;
        courses.clear();
        if (list != null && list.getCourses() != null)
            courses.addAll(list.getCourses());

        for (int i = 0; i < courses.size(); i++) {
            CourseInfo course = courses.get(i);
            if (course == null)
                continue;
            displayedCourses.add(course);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWindow and initViews, because findViewById returns
        // views only from the inflated content.
        setContentView(R.layout.view_course_list);
        initWindow();
        initViews();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        assert dialogWindow != null;
        // Removes the window's default padding so that the MATCH_PARENT width below really reaches
        // both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Full width and content height; these constants are the ones RecyclerView inherits from
        // ViewGroup.LayoutParams.
        dialogWindow.setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnim);
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        coursesList = (RecyclerView) findViewById(R.id.courses_list_rv);

        coursesList.setLayoutManager(new LinearLayoutManager(context));

        // The adapter keeps a reference to displayedCourses, the same list object, so it sees what
        // the constructor filled in.
        CourseAdapter adapter = new CourseAdapter(context, displayedCourses);
        coursesList.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);

        // Replaces the default divider drawable with the inset one from resources.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.inset_recyclerview_divider));

        coursesList.addItemDecoration(dividerItemDecoration);
        titleView = (TextView) findViewById(R.id.course_title_tv);
        // With no courses the title keeps the text from the layout.
        if (courses != null && courses.size() > 0) {
            titleView.setText("推荐课程（" + courses.size() + "）");
        }

    }

    /**
     * Uses the raw Adapter type, so onBindViewHolder has to cast the holder it receives.
     */
    class CourseAdapter extends RecyclerView.Adapter {
        Context context;
        /**
         * Shadows the dialog's own courses field; here it is the filtered displayedCourses list
         * passed in the constructor.
         */
        List<CourseInfo> courses;

        public CourseAdapter(Context context, List<CourseInfo> Courses) {
            this.context = context;
            this.courses = Courses;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder returns only CourseViewHolder instances.
            bindHolder((CourseViewHolder) holder, position);
        }

        public CourseViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated against the list, so the item root's layout params from XML apply.
            View view = LayoutInflater.from(context).inflate(R.layout.item_base_recommended_course, parent, false);

            return new CourseViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        public void bindHolder(CourseViewHolder holder, int position) {
            Log.i("main", "position:" + position);
            CourseInfo course = courses.get(position);
            if (course == null)
                return;


            String title = course.getTitle();
            // A null title leaves the text view as it was, which for a recycled row is the
            // previous course's title.
            if (title != null) {
                holder.titleView.setText(title);
            }

            float price = course.getPrice();
            if (price != 0) {
                // Going through String.valueOf(float) avoids widening artifacts: 0.1f cast
                // straight to double would be 0.10000000149011612. For 100.0f the string "100.0"
                // becomes BigDecimal 100.0, stripTrailingZeros gives 1E+2, and toPlainString
                // prints "100". A price of 99.5f prints "99.5".
                String priceText = BigDecimal.valueOf(Double.parseDouble(String.valueOf(price))).stripTrailingZeros().toPlainString();

                holder.priceView.setText(priceText);
            } else {
                // Zero gets its own branch and is written as the literal "0" rather than going
                // through the BigDecimal formatting.
                holder.priceView.setText("0");
            }

            String classHour = course.getClassHours();
            if (classHour != null) {
                holder.classHourView.setText("课时数：" + classHour);
            }

            String teacherStr = course.getTeacherNames();
            String teacherJsonStr = course.getTeacherInfo();
            // Teacher rows are built only when both strings are non-empty. Otherwise the
            // teacher rows are cleared.
            if (!TextUtils.isEmpty(teacherStr) && !TextUtils.isEmpty(teacherJsonStr)) {
                List<TeacherInfo> teacherInfoList = TeacherParser.parseTeachers(teacherJsonStr);
                String[] teacherNames = CourseInfo.splitTeacherNames(teacherStr);
                addTeachers(holder.teacherList, teacherNames, teacherInfoList);
            } else {
                holder.teacherList.removeAllViews();
            }

            // The position is the one at bind time, and it is captured along with the course
            // object. If no listener was set at bind time, the row gets no click handler.
            if (itemClickListener != null) {
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, position, course);
                    }
                });
            }
        }

        /**
         * The names decide how many items to try, and the info list supplies the avatars. A name
         * appears only when the info entry at the same index exists and is not null. For example,
         * 5 names and 3 infos give count 4: items 0 to 2 are added and item 3 is skipped. A
         * skipped index does not shift the later names onto other infos.
         */
        public void addTeachers(ViewGroup container, String[] teacherNames, List<TeacherInfo> teacherInfoList) {
            // Cleared first so that a recycled row never keeps teachers from an earlier course,
            // even when it returns early.
            container.removeAllViews();
            if (teacherNames == null || teacherInfoList == null) {
                return;
            }

            // At most four teachers are shown
            int count = teacherNames.length <= 4 ? teacherNames.length : 4;
            for (int i = 0; i < count; i++) {
                TercherItemView tercherItemView = new TercherItemView(context);
                // Gives each teacher item a 14dp right margin to separate the items in the row.
                int dpToPx = DisplayUtils.dpToPx(getContext(), 14);
                LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lpParams.setMargins(0,0, dpToPx, 0);
                tercherItemView.setLayoutParams(lpParams);
                // The item view above is created for every index, but it is only attached when a
                // matching info exists.
                if (i < teacherInfoList.size() && teacherInfoList.get(i) != null) {
                    tercherItemView.bindTeacher(teacherInfoList.get(i).getHeadUrl(), teacherNames[i]);
                    container.addView(tercherItemView);
                }
            }
        }


        @Override
        public int getItemCount() {
            // Counts the filtered list given at construction.
            return courses.size();
        }

        /**
         * Looks the row's views up once when the holder is created, so binding only sets their
         * values.
         */
        class CourseViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            TextView priceView;
            TextView titleView;
            TextView classHourView;
            LinearLayout teacherList;
            TextView checkDetailsView;

            public CourseViewHolder(View itemView) {
                super(itemView);
                teacherList = (LinearLayout) itemView.findViewById(R.id.teacher_list_ll);
                // Clicks are attached to this inner RelativeLayout, not to the holder's itemView.
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_course_abvertising_rl);
                priceView = (TextView) itemView.findViewById(R.id.price_tv);
                titleView = (TextView) itemView.findViewById(R.id.title_tv);
                classHourView = (TextView) itemView.findViewById(R.id.class_hour_tv);
                checkDetailsView = (TextView) itemView.findViewById(R.id.check_details_tv);
            }
        }
    }
}
