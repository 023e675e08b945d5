package com.dramevel.koo_common.courserecommendation.listener;

import android.view.View;

import com.dramevel.koo_common.courserecommendation.model.CourseInfo;

/**
 * Told which course row of the course list was tapped.
 */
public interface OnCourseItemClickListener {
    void onItemClick(View view, int position, CourseInfo courseInfo);
}
