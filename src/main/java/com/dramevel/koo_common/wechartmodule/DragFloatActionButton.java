/*
 * An image button the user can drag anywhere on screen and tap to open a QR code dialog. Screen
 * and status bar sizes are read once at construction and clamp every move. onTouchEvent tracks raw
 * screen coordinates between events; once a move passes the touch slop the gesture counts as a
 * drag and is kept from becoming a click.
 */
package com.dramevel.koo_common.wechartmodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;

@SuppressLint("AppCompatCustomView")
public class DragFloatActionButton extends ImageView {
    private int statusBarHeight;
    private int navigationBarHeight;
    private int screenWidth;
    private int screenHeight;
    private int halfScreenWidth;
    private int lastRawX;
    private int lastRawY;
    private int rawX;
    private int rawY;
    /**
     * True once the current gesture has passed the touch slop; reset on every ACTION_DOWN.
     */
    private boolean moved;
    private QrCodeDialog qrDialog;
    private int deltaX;
    private int deltaY;
    private float targetX;
    private float targetY;
    private String qrUrl = "http://203.0.113.10:8081/ApacheFiles/qrtestcord.png";

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.wechart);
        screenWidth = DisplayUtils.getScreenWidth(getContext());
        halfScreenWidth = screenWidth / 2;
        screenHeight = DisplayUtils.getScreenHeight(getContext());
        statusBarHeight = DisplayUtils.getStatusBarHeight(getContext());
        navigationBarHeight = DisplayUtils.getNavigationBarHeight(getContext());
        // The dialog is built once here and reused on every click.
        qrDialog = new QrCodeDialog(getContext(), qrUrl);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qrDialog.show();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // Stops parent views such as scroll containers from taking over the gesture while
                // the button is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = rawX - lastRawX;
                deltaY = rawY - lastRawY;
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Until the finger passes the touch slop on an axis, deltas are measured from the
                // down point, so small jitters add up instead of being dropped.
                if (!moved && Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                    break;
                }
                moved = true;
                // New position is the current one plus the finger delta, then clamped; x 100 with
                // delta -150 gives -50, which is clamped to 0.
                targetX = getX() + deltaX;
                targetY = getY() + deltaY;
                if (targetX < 0) {
                    targetX = 0;
                }
                if (targetX > screenWidth - getWidth()) {
                    targetX = screenWidth - getWidth();
                }
                if (targetY < 0) {
                    targetY = 0;
                }
                // Bottom limit is screen height minus status bar height minus the button's own
                // height.
                if (targetY > screenHeight - statusBarHeight - getHeight()) {
                    targetY = screenHeight - statusBarHeight - getHeight();
                }
                setX(targetX);
                setY(targetY);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // A drag never passes this UP to super, so the pressed state that super set on
                // DOWN is cleared here.
                if (moved) {
                    setPressed(false);
                }
                break;
        }

        // Returning true for a drag consumes the gesture so the click listener does not run;
        // otherwise ImageView's own handling turns a tap into a click.
        return moved || super.onTouchEvent(event);
    }
}
