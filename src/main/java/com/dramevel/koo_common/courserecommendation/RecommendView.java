/*
 * Shows a floating card that advertises one course, with its title, class hours, price and up to
 * four teacher avatars, and hides itself ten seconds after it becomes visible. Whether the card
 * shows depends on triangleShown (triangle view visible and no body background, or a rounded
 * shadow background), on mode, on the network state, and on the hidden flag, which records whether
 * the card is meant to be up. Hiding plays hideAnimation in triangle style and exitAnimation
 * otherwise. The shared animation listener sets the view to GONE when either of these ends, and
 * its animating flag blocks a second hide while one is running. Every setVisibility call either
 * restarts or stops the auto-close timer.
 */
package com.dramevel.koo_common.courserecommendation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.courserecommendation.listener.OnRecommendClickListener;
import com.dramevel.koo_common.courserecommendation.model.CourseInfo;
import com.dramevel.koo_common.courserecommendation.model.TeacherInfo;
import com.dramevel.koo_common.parser.TeacherParser;
import com.dramevel.koo_common.util.DisplayUtils;

import java.math.BigDecimal;
import java.util.List;

public class RecommendView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView = null;
    private TextView classHourView = null;
    private TextView priceView = null;
    private TextView checkDetailsView = null;
    private TextView triangleView = null;
    private LinearLayout teacherListLayout = null;
    private ImageView closeView = null;
    private RelativeLayout bodyLayout = null;

    private CourseInfo productBean = null;
    private Context context = null;

    private Animation hideAnimation = null;
    private Animation enterAnimation = null;
    private Animation exitAnimation = null;

    /**
     * Records whether the card is meant to be showing, and can be false while the view is GONE.
     * showIfAllowed in triangle style with a non-zero mode sets it false without showing anything,
     * so a later setMode(0) or setTriangleShown(false) makes the card visible.
     */
    private boolean hidden = true;
    private boolean triangleShown = true;

    /**
     * Only zero versus non-zero matters. In triangle style a non-zero mode keeps the card GONE; in
     * card style mode is ignored.
     */
    private int mode = 0;
    private boolean netConnected = true;
    private boolean animating = false;

    private OnRecommendClickListener recommendListener;

    /**
     * One listener is shared by all three animations. Only the hide and exit animations change
     * visibility when they end; the enter animation leaves the card visible.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == hideAnimation
                    || animation == exitAnimation) {
                setVisibility(View.GONE);
                hidden = true;
            }
            // Detaches the finished animation from the view once its end has been handled.
            clearAnimation();
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public void setOnRecommendListener(OnRecommendClickListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    /**
     * Only the XML constructors exist, so the view is built through inflation with attributes.
     */
    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private CountDownTimer autoCloseTimer = null;

    private void initViews() {
        // Passing this as the root attaches the inflated layout as this view's child.
        inflate(context, R.layout.view_course_advertising, this);
        bodyLayout = (RelativeLayout) findViewById(R.id.body_course_rl);
        teacherListLayout = (LinearLayout) findViewById(R.id.teacher_list_ll);
        titleView = (TextView) findViewById(R.id.title_tv);
        classHourView = (TextView) findViewById(R.id.class_hour_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        checkDetailsView = (TextView) findViewById(R.id.check_details_tv);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_gone);
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_left_in);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_left_out);
        setFocusable(true);

        closeView = (ImageView) findViewById(R.id.close_iv);
        triangleView = (TextView) findViewById(R.id.triangle_tv);
        closeView.setOnClickListener(this);
        // Clicks on the card itself reach onClick with v == this; the close icon is told apart by
        // identity.
        setOnClickListener(this);
        hideAnimation.setAnimationListener(animationListener);
        enterAnimation.setAnimationListener(animationListener);
        exitAnimation.setAnimationListener(animationListener);
        // Read after super has applied the XML attributes, so android:visibility in the layout
        // sets the starting hidden state.
        hidden = getVisibility() != View.VISIBLE;
    }

    @SuppressLint("SetTextI18n")
    public void setProductBean(CourseInfo productBean) {
        this.productBean = productBean;
        // Teacher items are cleared even for a null bean, while title, class hours and price keep
        // their previous text in that case.
        teacherListLayout.removeAllViews();
        if (productBean == null) {
            return;
        }

        if (productBean.getTitle() != null) {
            titleView.setText(productBean.getTitle());
        }

        if (productBean.getClassHours() != null) {
            String classHour = "课时数：" + productBean.getClassHours();
            classHourView.setText(classHour);
        }
        float price = productBean.getPrice();
        if (price != 0) {
            // Same conversion as the course list: 100.0f prints "100" and 99.5f prints "99.5",
            // with no float-to-double artifacts.
            String priceText = BigDecimal.valueOf(Double.parseDouble(String.valueOf(price))).stripTrailingZeros().toPlainString();
            priceView.setText(priceText);
        } else {
            priceView.setText("0");
        }

        String teacherStr = productBean.getTeacherNames();
        String teacherJsonStr = productBean.getTeacherInfo();
        if (!TextUtils.isEmpty(teacherStr) && !TextUtils.isEmpty(teacherJsonStr)) {
            List<TeacherInfo> teacherInfoList = TeacherParser.parseTeachers(teacherJsonStr);
            String[] teacherNames = CourseInfo.splitTeacherNames(teacherStr);
            fillTeachers(teacherNames, teacherInfoList);
        }
    }

    private void fillTeachers(String[] teacherNames, List<TeacherInfo> teacherInfoList) {
        teacherListLayout.removeAllViews();
        if (teacherNames == null || teacherInfoList == null) {
            return;
        }

        // At most four teachers are shown
        int count = teacherNames.length <= 4 ? teacherNames.length : 4;
        for (int i = 0; i < count; i++) {
            TercherItemView tercherItemView = new TercherItemView(context);
            int dpToPx = DisplayUtils.dpToPx(getContext(), 14);
            LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpParams.setMargins(0,0, dpToPx, 0);
            tercherItemView.setLayoutParams(lpParams);
            if (i < teacherInfoList.size() && teacherInfoList.get(i) != null) {
                tercherItemView.bindTeacher(teacherInfoList.get(i).getHeadUrl(), teacherNames[i]);
                teacherListLayout.addView(tercherItemView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            startHideAnimation();
        } else if (v == this) {
            if (recommendListener != null) {
                // Passes the current bean, which is null if none was set.
                recommendListener.onClick(v, productBean);
            }
        }
    }

    private void startHideAnimation() {
        // A hide asked for during any running animation, the enter animation included, is dropped
        // rather than queued.
        if (animating || hidden)
            return;

        // The hide animation runs in triangle style and the exit animation in card style. The
        // listener turns the view GONE when either ends.
        if (triangleShown) {
            this.setAnimation(hideAnimation);
            this.startAnimation(hideAnimation);
        } else {
            this.setAnimation(exitAnimation);
            this.startAnimation(exitAnimation);
        }
    }

    /**
     * The enter animation plays only in card style when the card was hidden. Otherwise visibility
     * is set directly. setVisibility(VISIBLE) restarts the timer a second time.
     */
    private void show() {
        startAutoClose();

        if (triangleShown || !hidden) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(VISIBLE);
            this.setAnimation(enterAnimation);
            this.startAnimation(enterAnimation);
        }
        // This is set after the branch, because the branch has to read the old value of hidden.
        hidden = false;
    }

    /**
     * Any VISIBLE call, from this class or elsewhere, restarts the ten-second countdown. GONE or
     * INVISIBLE cancels it.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            startAutoClose();
        } else {
            stopAutoClose();
        }
        super.setVisibility(visibility);
    }

    // Hides the view again after ten seconds
    private void startAutoClose() {
        // Cancelling first makes repeated calls restart the countdown from ten seconds. The timer
        // is created once and then reused.
        stopAutoClose();
        if (autoCloseTimer == null) {
            // Counts 10000 ms with unused 1000 ms ticks. onFinish does nothing if the card is
            // already hidden or animating.
            autoCloseTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    startHideAnimation();
                }
            };
        }
        autoCloseTimer.start();
    }

    private void stopAutoClose() {
        if (autoCloseTimer != null)
            autoCloseTimer.cancel();
    }

    public void showIfAllowed() {

        // Triangle style with a non-zero mode only records the request. The card appears later
        // through setMode(0) or setTriangleShown(false).
        boolean disallowed = triangleShown && mode != 0;

        if (disallowed) {
            hidden = false;
            return;
        }

        show();
    }


    public void setTriangleShown(boolean shown) {

        // Offline, switching to card style hides at once with no animation and returns before
        // triangleShown is updated, so the style stays as it was.
        if (shown == false && !netConnected) {
            setVisibility(GONE);
            hidden = true;
            return;
        }

        // Restarts the countdown whenever card style is asked for while the card is meant to show,
        // even if the style does not change.
        if (!shown && !hidden) {
            startAutoClose();
        }

        if (triangleShown == shown) {
            return;
        }

        if (shown) {
            triangleView.setVisibility(VISIBLE);
            bodyLayout.setBackgroundResource(0);
        } else {
            triangleView.setVisibility(INVISIBLE);
            bodyLayout.setBackgroundResource(R.drawable.background_view_rounded_shadow_white);
        }

        triangleShown = shown;

        // For example, with hidden false, switching to triangle style while mode is 2 sets GONE
        // but keeps hidden false, so a later setMode(0) shows the card.
        if (!hidden && (shown == false || mode == 0)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * While hidden, the mode is only stored. In card style a showing card stays visible whatever
     * the mode.
     */
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (!hidden) {
            if (triangleShown == false) {
                setVisibility(VISIBLE);
                return;
            }
            if (mode == 0) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    public void setNetState(boolean connceted) {
        netConnected = connceted;
        // Only card style reacts to going offline. hidden is set after startHideAnimation so that
        // its guard still sees the card as showing and runs the animation.
        if (!connceted && !triangleShown) {
            startHideAnimation();
            hidden = true;
        }
    }
}
