/*
 * Holds a teacher box, a student box and the audio and video state views, and switches them
 * between portrait and landscape sizes. Both boxes share one drag-start callback, which forwards
 * to an OnDownListener. The student box height comes from the orientation flag together with
 * fixedHeight. setVer reapplies a whole arrangement, while expandStudentLayout and
 * collapseStudentLayout change fixedHeight and the current height, so the choice carries over the
 * next orientation switch.
 */
package com.dramevel.koo_common.lm_playerlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.DragTouchHelper;
import com.dramevel.koo_common.lm_stateview.AudioStateView;
import com.dramevel.koo_common.lm_stateview.VideoStateView;
import com.dramevel.koo_common.util.DisplayUtils;

/**
 * 播放器小窗口布局
 */

public class PlayerSmallLayout extends RelativeLayout {

    /**
     * Constraint child that takes a 4:3 ratio in portrait and full size in landscape.
     */
    private FrameLayout guideLine;
    //老师的窗口
    private FrameLayout teacherLayout;
    //学生的窗口盒子
    private FrameLayout studentBox;
    //学生的窗口
    private FrameLayout studentLayout;
    private AudioStateView audioStateView;
    private VideoStateView videoStateView;

    //拖动事件设置
    private DragTouchHelper teacherTouchHelper;
    private DragTouchHelper studentTouchHelper;

    //两个宽度比例
    private float smallRatio = 1 / 5.0f;
    private float largeRatio = 1 / 3.0f;
    //约束布局高度
    private int fixedHeight = 0;
    //是否是竖屏
    private boolean isVertical = true;
    /**
     * Gets onDown when either box starts a drag; it may stay null.
     */
    OnDownListener stateListener;


    public PlayerSmallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerSmallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        inflate(getContext(), R.layout.layout_player_small_scope, this);
        guideLine = findViewById(R.id.player_guide_line);
        teacherLayout = findViewById(R.id.player_box_fl_teacher);
        studentBox = findViewById(R.id.player_box_fl_student);
        studentLayout = findViewById(R.id.player_fl_student);
        audioStateView = findViewById(R.id.player_asv_state);
        videoStateView = findViewById(R.id.player_vsv_state);
        //初始化拖动手势控制
        teacherTouchHelper = new DragTouchHelper(findViewById(R.id.player_box_fl_teacher));
        studentTouchHelper = new DragTouchHelper(findViewById(R.id.player_box_fl_student));
        teacherTouchHelper.setDragListener(touchCallback);
        studentTouchHelper.setDragListener(touchCallback);
    }

    DragTouchHelper.DragStartListener touchCallback = new DragTouchHelper.DragStartListener() {
        @Override
        public void onDragStart() {
            if (stateListener != null) {
                stateListener.onDown();
            }
        }
    };


    public ViewGroup getTeacherLayout() {
        return teacherLayout;
    }


    public ViewGroup getStudentLayout() {
        return studentLayout;
    }

    public ViewGroup getAudioStateView() {
        return audioStateView;
    }

    public ViewGroup getVideoStateView() {
        return videoStateView;
    }

    /**
     * 设置是否是竖屏
     */
    public void setVer(boolean vertical) {
        // Repeat calls do nothing. Since isVertical starts true, a first call with true applies
        // nothing and leaves the inflated arrangement as it is.
        if (isVertical == vertical) {
            return;
        }
        isVertical = vertical;
        if (vertical) {
            applyVerticalLayout();
        } else {
            applyHorizontalLayout();
        }
    }

    /**
     * 应用横屏布局
     */
    private void applyHorizontalLayout() {
        //修改中部辅助线
        ConstraintLayout.LayoutParams guideLineParams = (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();
        // MATCH_PARENT with no ratio makes the guide line cover the whole layout.
        guideLineParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        guideLineParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        guideLineParams.dimensionRatio = null;
        guideLine.setLayoutParams(guideLineParams);
        //修改学生的窗口盒子
        ConstraintLayout.LayoutParams studentBoxParams = (ConstraintLayout.LayoutParams) studentBox.getLayoutParams();
        studentBoxParams.matchConstraintPercentWidth = smallRatio;
        // Example: after expandStudentLayout, fixedHeight is 1, so the box gets 51dp converted to
        // pixels; after collapse it gets 0.
        if (fixedHeight == 1) {
            studentBoxParams.height = DisplayUtils.dpToPx(getContext(), 51.0F);
        } else {
            studentBoxParams.height = fixedHeight;
        }
        studentBox.setLayoutParams(studentBoxParams);
        //修改老师布局
        ConstraintLayout.LayoutParams teacherBoxParams = (ConstraintLayout.LayoutParams) teacherLayout.getLayoutParams();
        teacherBoxParams.matchConstraintPercentWidth = smallRatio;
        teacherLayout.setLayoutParams(teacherBoxParams);
    }

    /**
     * 此方法用于切换到竖屏时,恢复默认的高度与宽度
     */
    private void applyVerticalLayout() {
        //修改中部辅助线
        ConstraintLayout.LayoutParams guideLineParams = (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();
        // Zero width and height with a 4:3 dimensionRatio size the guide line from its constraints
        // at that ratio.
        guideLineParams.height = 0;
        guideLineParams.width = 0;
        guideLineParams.dimensionRatio = "4:3";
        guideLine.setLayoutParams(guideLineParams);

        //修改学生布局
        ConstraintLayout.LayoutParams studentBoxParams = (ConstraintLayout.LayoutParams) studentBox.getLayoutParams();
        studentBoxParams.matchConstraintPercentWidth = largeRatio;
        // Portrait writes fixedHeight as it is, without the 51dp conversion used in landscape.
        studentBoxParams.height = fixedHeight;
        studentBox.setLayoutParams(studentBoxParams);
        //修改老师布局
        ConstraintLayout.LayoutParams teacherBoxParams = (ConstraintLayout.LayoutParams) teacherLayout.getLayoutParams();
        teacherBoxParams.matchConstraintPercentWidth = largeRatio;
        teacherLayout.setLayoutParams(teacherBoxParams);
    }


    //设置教师布局是否可以拖动
    public void setTeacherTouchEnabled(boolean enabled) {
        // Tells the teacher helper whether to consume touches; the helper exists once a
        // constructor has run initViews.
        teacherTouchHelper.setConsumeTouch(enabled);
    }

    //设置学生布局是否可以拖动
    public void setStudentTouchEnabled(boolean enabled) {
        studentTouchHelper.setConsumeTouch(enabled);
    }


    /**
     * 展开学生设置的布局
     */
    public void expandStudentLayout() {
        // The marker is set first so a later setVer reapplies the expanded height; then the height
        // is set for the current orientation.
        fixedHeight = 1;
        ConstraintLayout.LayoutParams fitParams = (ConstraintLayout.LayoutParams) studentBox.getLayoutParams();
        if (isVertical) {
            fitParams.height = fixedHeight;
        } else {
            fitParams.height = DisplayUtils.dpToPx(getContext(), 51.0F);
        }
        studentBox.setLayoutParams(fitParams);
    }


    /**
     * 收起学生设置的布局
     */
    public void collapseStudentLayout() {
        // Height goes to 0 in both orientations, and later setVer calls keep it there.
        fixedHeight = 0;
        ConstraintLayout.LayoutParams mediaVerParams = (ConstraintLayout.LayoutParams) studentBox.getLayoutParams();
        mediaVerParams.height = fixedHeight;
        studentBox.setLayoutParams(mediaVerParams);
    }

    /**
     * Sets the OnDownListener that touchCallback notifies, replacing any earlier one.
     */
    public void setOnPlayerLayoutListener(OnDownListener l) {
        stateListener = l;
    }

    public interface OnDownListener {
        void onDown();
    }
}
