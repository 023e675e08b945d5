/*
 * Hosts at most two views in a floating, draggable panel: the first view fills topWindow, and a
 * second goes into bottomWindow, which slides into place after a delay and then reveals
 * switchView. viewStack and viewTypes are parallel lists: index 0 describes the view in topWindow
 * and index 1 the view in bottomWindow, so every add, swap, replace and remove updates both. A
 * DragFrameListener must be set before addWindow, because placeView calls setZorder on it
 * directly. Dragging moves the whole panel by rewriting its RelativeLayout margins, clamped to the
 * screen.
 */
package com.dramevel.koo_common.overlapview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

public class OverLapLayoutView extends LinearLayout {
    private RelativeLayout rootView, topWindow, bottomWindow;
    private TextView switchView;
    /**
     * Hosted views, kept at the same indexes as viewTypes.
     */
    private LinkedList viewStack;
    /**
     * Type id of each hosted view; addWindow rejects a type already present, so each type appears
     * at most once.
     */
    private LinkedList<Integer> viewTypes;
    /**
     * Set when the second view is added: true if its type is greater than the first view's type.
     */
    private boolean ascending;
    private ViewGroup.LayoutParams childLayoutParams;
    /**
     * 7.5dp converted to pixels; slideAway uses it as the horizontal slide distance.
     */
    private int marginPx = 0;
    private ValueAnimator slideAnimX, slideAnimY;

    /**
     * Raw screen coordinates of the previous touch event; they are reset on every move, so each
     * move applies only the step since the last event.
     */
    private int downX, downY;
    // 记录按下的时间
    private Date downTime;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private DragFrameListener dragFrameListener;
    /**
     * Milliseconds during which further switches or taps are ignored after one has been handled.
     */
    private int clickInterval = 2000;
    /**
     * Shared by switchView and the tap check in onTouchEvent, so a switch also blocks taps for
     * clickInterval, and a tap blocks switches.
     */
    private boolean clickEnabled = true;
    private Handler handler = new Handler();
    private boolean dragging = false;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public OverLapLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverLapLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setDragFrameListener(DragFrameListener dragFrameListener) {
        this.dragFrameListener = dragFrameListener;
    }

    /**
     * The panel stays GONE until placeView adds a view, and switchView stays hidden until the
     * bottom window's slide finishes.
     */
    private void init(Context context) {
        this.context = context;
        setVisibility(View.GONE);
        viewStack = new LinkedList();
        viewTypes = new LinkedList();
        childLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        marginPx = DisplayUtils.dpToPx(context, 7.5f);
        LayoutInflater.from(context).inflate(R.layout.view_overlaplayout, this);

        rootView = (RelativeLayout) findViewById(R.id.overLapRootView);
        topWindow = (RelativeLayout) findViewById(R.id.smallWindowTop);
        bottomWindow = (RelativeLayout) findViewById(R.id.smallWindowBelow);
        switchView = (TextView) findViewById(R.id.switchLapView);
        switchView.setVisibility(View.INVISIBLE);

        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A swap needs a child in each window; otherwise getChildAt(0) would give null.
                if (topWindow.getChildCount() == 0 || bottomWindow.getChildCount() == 0) {
                    return;
                }
                if (clickEnabled) {
                    clickEnabled = false;
                    swapWindows(bottomWindow, topWindow);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, clickInterval);
                }
            }
        });

        // Bounds for clamping the drag; the usable height is the display height minus 100 pixels.
        DisplayMetrics m = getResources().getDisplayMetrics();
        screenWidth = m.widthPixels;
        screenHeight = m.heightPixels - 100;
    }

    public void setClickInterver(int clickInterval) {
        this.clickInterval = clickInterval;
    }

    /**
     * A repeated type is ignored, and so is any view after the second, because size 2 matches
     * neither branch. Example: with type 1 held, adding type 0 gives viewTypes [0,1]; the new view
     * takes topWindow and the type 1 view moves to bottomWindow. With type 1 held, adding type 2
     * gives [1,2], and the new view goes to the bottom.
     */
    public void addWindow(final View aview, final int viewType) {
        if (viewTypes.contains(viewType)) {
            return;
        }
        aview.setTag(viewType);
        if (viewTypes.size() == 0) {
            viewTypes.add(viewType);
            placeView(aview, true);
        } else if (viewTypes.size() == 1) {
            if (viewTypes.get(0) < viewType) {
                ascending = true;
                viewTypes.addLast(viewType);
                placeView(aview, false);
            } else {
                ascending = false;
                viewTypes.addFirst(viewType);
                placeView(aview, true);
            }
            // Labels the switch after the type now in the bottom window.
            updateSwitchText();
        }
    }

    /**
     * Fills topWindow if it is empty, otherwise bottomWindow if that is empty; when both are full
     * it only makes the panel visible. isTopFrame matters only for the second view.
     */
    private synchronized void placeView(View aview, boolean isTopFrame) {
        if (topWindow.getChildCount() == 0) {
            topWindow.setBackgroundColor(Color.BLACK);
            topWindow.setVisibility(View.VISIBLE);
            dragFrameListener.setZorder(aview, true);

            topWindow.addView(aview, childLayoutParams);
            viewStack.addLast(aview);
        } else if (bottomWindow.getChildCount() == 0) {
            if (isTopFrame) {
                topWindow.setBackgroundColor(Color.BLACK);
                bottomWindow.setBackgroundColor(Color.BLACK);
                // The current top view must be detached before it is added to bottomWindow, since
                // a view can have only one parent.
                topWindow.removeAllViews();
                dragFrameListener.setZorder(aview, true);
                dragFrameListener.setZorder((View) viewStack.get(0), false);

                topWindow.addView(aview, childLayoutParams);
                bottomWindow.addView((View) viewStack.get(0), childLayoutParams);
                viewStack.addFirst(aview);
            } else {
                bottomWindow.setBackgroundColor(Color.BLACK);
                dragFrameListener.setZorder(aview, false);

                bottomWindow.addView(aview, childLayoutParams);
                // viewTypes already holds two entries here, so raiseTop reapplies the top view's
                // z-order after the bottom view is attached.
                raiseTop();
                viewStack.addLast(aview);
            }
            // The bottom window becomes visible at its offset start position; switchView appears
            // when the slide ends.
            slideAway(bottomWindow);
            bottomWindow.setVisibility(View.VISIBLE);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * With a single matching view, it clears topWindow and hides the panel. Otherwise bottomWindow
     * is always emptied. If the removed view is the top one (index 0 while topIsFirst), the
     * surviving view is moved from the bottom into topWindow. An unknown type changes nothing.
     */
    public void removeWindow(int viewType) {
        if (viewTypes.size() == 1 && viewTypes.getFirst() == viewType) {
            topWindow.removeAllViews();
            topWindow.setBackgroundColor(0x0);
            topWindow.setVisibility(View.INVISIBLE);
            viewTypes.remove(0);
            viewStack.remove(0);
            switchView.setVisibility(View.INVISIBLE);
            setVisibility(View.GONE);
        } else {
            for (int i = 0; i < viewTypes.size(); i++) {
                if (viewType == viewTypes.get(i)) {
                    bottomWindow.removeAllViews();
                    bottomWindow.setBackgroundColor(0x0);
                    bottomWindow.setVisibility(View.INVISIBLE);
                    if (i == 0 && topIsFirst) {
                        topWindow.removeAllViews();
                        // bottomWindow was emptied above, so the surviving view has no parent and
                        // can be added here.
                        topWindow.addView((View) viewStack.peekLast(), childLayoutParams);
                    } else if (i == 1 && !topIsFirst) {
                        topWindow.removeAllViews();
                        topWindow.addView((View) viewStack.peekFirst(), childLayoutParams);
                    }
                    viewTypes.remove(i);
                    viewStack.remove(i);
                    switchView.setVisibility(View.INVISIBLE);
                    if (bottomWindow.getAnimation() != null)
                        bottomWindow.getAnimation().cancel();
                    if (slideAnimX != null)
                        slideAnimX.cancel();
                    if (slideAnimY != null)
                        slideAnimY.cancel();
                    break;
                }
            }
        }
    }

    /**
     * Returns the type shown in topWindow; peekFirst gives null on an empty list, so unboxing it
     * then throws.
     */
    public int getViewType() {
        return viewTypes.peekFirst();
    }

    /**
     * Puts aview in topWindow and keeps the bottom view, returning the view taken out. Returns
     * null without changes if aview is already hosted.
     */
    public View replaceTopView(View aview, int viewType) {
        if (viewStack.contains(aview)) return null;

        View removeView = topWindow.getChildAt(0);
        viewStack.pollFirst();
        viewStack.addFirst(aview);

        viewTypes.pollFirst();
        viewTypes.addFirst(viewType);
        topWindow.removeAllViews();
        topWindow.addView(aview, childLayoutParams);
        return removeView;
    }

    /**
     * Starts 75dp above its laid-out place, then, after 5 s, moves over 3 s down to y 0 and right
     * by marginPx. Example: at density 2 it goes from y -150 to 0 and from x 0 to 15.
     */
    private void slideAway(final View view) {
        animateTranslation(view, -marginPx, 0, -DisplayUtils.dpToPx(context, 75), 0);
    }

    private boolean topIsFirst = true;
    /**
     * Called as (bottom, top): view1 is the old top view and view2 the old bottom view. Both are
     * detached before either is re-added, and the listener is told (new bottom, new top) while
     * they are detached. Swapping indexes 0 and 1 keeps both lists matching the windows.
     */
    private void swapWindows(ViewGroup vp1, ViewGroup vp2) {

        View view1 = vp2.getChildAt(0);
        View view2 = vp1.getChildAt(0);
        vp1.removeAllViews();
        vp2.removeAllViews();
        if (dragFrameListener != null) {
            dragFrameListener.onSwitchTop(view1, view2);
        }
        vp1.addView(view1);
        vp2.addView(view2);
        Collections.swap(viewStack, 0, 1);
        Collections.swap(viewTypes, 0, 1);
        updateSwitchText();
    }

    private void animateTranslation(final View view, final float distanceX, final float YValue, final float startY, final float distanceY) {
        view.setX(0);
        view.setY(startY);

        ValueAnimator animY = ValueAnimator.ofFloat(startY, -distanceY);
        animY.setDuration(3000);
        animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setY((Float) animation.getAnimatedValue());
                // switchView is shown once the animation reaches its end value, and only while two
                // views are held.
                if (((Float) animation.getAnimatedValue()) == -distanceY && viewStack.size() == 2) {
                    switchView.setVisibility(View.VISIBLE);
                }
            }
        });

        ValueAnimator anim = ValueAnimator.ofFloat(0, -distanceX);
        anim.setDuration(3000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setX((Float) animation.getAnimatedValue());
                if (((Float) animation.getAnimatedValue()) == -distanceX && viewStack.size() == 2) {
                    switchView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both animators wait 5000 ms and then run together for 3000 ms.
        anim.setStartDelay(5000);
        animY.setStartDelay(5000);
        slideAnimX = anim;
        slideAnimY = animY;
        animY.start();
        anim.start();

    }

    private void updateSwitchText() {
        if (switchView == null) {
            return;
        }
        // Chooses the label by the type of the last entry; types other than 0 to 2 leave the text
        // unchanged.
        switch (viewTypes.getLast()) {
            case 0:
                switchView.setText("换为课件");
                break;
            case 1:
                switchView.setText("换为老师的视频");
                break;
            case 2:
                switchView.setText("换为我的视频");
                break;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        Log.d("onTouchEvent:", "" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                downTime = new Date(System.currentTimeMillis());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                dragging = true;
                if (dragFrameListener != null) {
                    dragFrameListener.dragMoving();
                }
                // Movement since the previous event, not since the initial press.
                int moveX = (int) event.getRawX() - downX;
                int moveY = (int) event.getRawY() - downY;

                // 楼上两句要确保被初始化
                int mLeft = getLeft() + moveX;
                int mTop = getTop() + moveY;

                int mRight = getRight() + moveX;
                int mBottom = getBottom() + moveY;

                // Keeps the panel fully on screen. Example: width 300, screenWidth 1080, mRight
                // 1100 gives mRight 1080 and mLeft 780.
                if (mLeft < 0) {
                    mLeft = 0;
                    mRight = mLeft + getWidth();
                }
                if (mRight > screenWidth) {
                    mRight = screenWidth;
                    mLeft = mRight - getWidth();
                }
                if (mTop < 0) {
                    mTop = 0;
                    mBottom = mTop + getHeight();
                }
                if (mBottom > screenHeight) {
                    mBottom = screenHeight;
                    mTop = mBottom - getHeight();
                }

                // The parent must be a RelativeLayout; the position is held in margins, and the
                // size stays at the current width and height.
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                        getWidth(), getHeight());
                p.leftMargin = mLeft;
                p.topMargin = mTop;
                setLayoutParams(p);

                Log.d("onTouchEvent5:", "position:" + mLeft + ", " + mTop + ", w=" + getWidth() + ", h:" + getHeight());
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // dragMoveEnd is sent only if at least one move happened since the press.
                if (dragFrameListener != null && dragging) {
                    dragging = false;
                    dragFrameListener.dragMoveEnd();
                }
                // 记录抬起的时间
                Date upDate = new Date(System.currentTimeMillis());
                // Counts as a tap when down to up takes under 100 ms and no switch or tap is
                // within its clickInterval.
                if (downTime != null && upDate.getTime() - downTime.getTime() < 100 && clickEnabled) {
                    clickEnabled = false;
                    if (dragFrameListener != null) {
                        dragFrameListener.onClick();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, clickInterval);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Acts only with two views held; the bottom view is detached and re-added only when setZorder
     * returns true.
     */
    public void lowerBelow() {
        if (viewTypes.size() == 2) {
            View view2 = bottomWindow.getChildAt(0);
            if (dragFrameListener.setZorder(view2, false)) {
                bottomWindow.removeAllViews();
                bottomWindow.addView(view2);
            }
        }
    }

    /**
     * Same as lowerBelow, but for the top view with onTop true.
     */
    public void raiseTop() {
        if (viewTypes.size() == 2) {
            View view1 = topWindow.getChildAt(0);
            if (dragFrameListener.setZorder(view1, true)) {
                topWindow.removeAllViews();
                topWindow.addView(view1);
            }
        }
    }


}
