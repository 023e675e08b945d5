/*
 * Builds the player's root view from a layout resource and hands out a large and a small child
 * container for callers to fill. Taps on the front container, which is wrapped by a
 * DragTouchHelper, and taps on the back container both go to one PlayerLayoutListener when it is
 * set. The back container starts with zero height.
 */
package com.dramevel.koo_common.lm_playerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.DragTouchHelper;

/**
 * 播放器根布局
 */

public class PlayerLayout extends RelativeLayout {
    //背面的View
    private FrameLayout backLayout;
    //正面的View
    private FrameLayout frontLayout;
    private FrameLayout largeLayout;
    private FrameLayout smallLayout;
    //监听
    private PlayerLayoutListener listener;

    public PlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PlayerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Replaces any earlier listener; with null, both click handlers do nothing because each one
     * checks for null when it fires.
     */
    public void setOnPlayerLayoutLinstener(PlayerLayoutListener l) {
        listener = l;
    }

    private void initViews() {
        // Inflating with this as root attaches the resource's children here, so the findViewById
        // calls below can resolve them.
        inflate(getContext(), R.layout.layout_player_scope, this);
        backLayout = findViewById(R.id.player_rl_back);
        frontLayout = findViewById(R.id.player_rl_front);
        largeLayout = findViewById(R.id.player_child_rl_back);
        smallLayout = findViewById(R.id.player_child_rl_front);
        // Front taps arrive through the helper's click listener, not through setOnClickListener on
        // the view.
        DragTouchHelper touchHelper = new DragTouchHelper(frontLayout);
        touchHelper.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFrontClick();
                }
            }
        });

        // Needs backLayout to be looked up already, because hideBackLayout edits its layout
        // params.
        hideBackLayout();
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
    }


    public ViewGroup getLargeLayout() {
        return largeLayout;
    }


    public ViewGroup getSmallLayout() {
        return smallLayout;
    }

    //隐藏背面布局
    public void hideBackLayout() {
        // Edits the params the inflated layout already gave the view; a height of 0 collapses the
        // back container.
        ViewGroup.LayoutParams params = backLayout.getLayoutParams();
        params.height = 0;
        backLayout.setLayoutParams(params);
    }
}
