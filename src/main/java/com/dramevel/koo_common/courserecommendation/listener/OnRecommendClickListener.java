package com.dramevel.koo_common.courserecommendation.listener;

import android.view.View;

import com.dramevel.koo_common.courserecommendation.model.CourseInfo;

/**
 * Told that the recommended-course card was tapped, with the course it shows.
 */
public interface OnRecommendClickListener {
    void onClick(View view, CourseInfo courseInfo);
}
