/*
 * A compound view that inflates view_livetoolsclick into itself and keeps references to its image
 * and text children. Clicks on the inner liveClickView child are forwarded to a single
 * OnViewClickListener, but only while clicking is enabled through setEnableClick. The setters only
 * change what the children show, so callers can restyle the button without replacing it.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_main.R;

public class NewLiveToolsClickView extends RelativeLayout {
    private LinearLayout liveClickView;
    private ImageView liveToolsClickImage;
    private TextView liveToolsClickText;

    /**
     * Starts true, so clicks are forwarded until someone calls setEnableClick(false); the flag is
     * read inside the click handler at click time.
     */
    private boolean isCanClick=true;

    public void setEnableClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    /**
     * Sets the drawable as the ImageView's background, not its source, and does nothing if the
     * inflated layout had no liveToolsClickImage child.
     */
    public void setViewImage(int resvId) {
        if (null != liveToolsClickImage) {
            liveToolsClickImage.setBackgroundResource(resvId);
        }
    }

    public void setViewText(int resvId) {
        if (null != liveToolsClickText) {
            liveToolsClickText.setText(resvId);
        }
    }
    public void setViewTextColor(int color) {
        if (null != liveToolsClickText) {
            liveToolsClickText.setTextColor(color);
        }
    }
    public NewLiveToolsClickView(Context context) {
        super(context);
        initView();
    }

    public NewLiveToolsClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewLiveToolsClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the child references are set before any setter can run. The
     * listener is attached to liveClickView rather than to this view, so only touches on that
     * child reach onViewClick.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_livetoolsclick, this);
        liveToolsClickImage = (ImageView) findViewById(R.id.liveToolsClickImage);
        liveToolsClickText = (TextView) findViewById(R.id.liveToolsClickText);
        liveClickView = (LinearLayout) findViewById(R.id.liveClickView);
        liveClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled button still receives the click; it is simply dropped here and the
                // listener is never told.
                if(!isCanClick){
                    return;
                }
                if (null != onViewClickListener) {
                    onViewClickListener.onViewClick();
                }

            }
        });
    }

    /**
     * Holds a single listener: setting a new one replaces the old one, and null silences the
     * button.
     */
    private OnViewClickListener onViewClickListener;
    public void setOnViewClickListener(OnViewClickListener onViewClickListener){
        this.onViewClickListener=onViewClickListener;
    }
    public interface OnViewClickListener{
        void onViewClick();
    }
}
