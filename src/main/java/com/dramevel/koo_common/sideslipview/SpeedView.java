/*
 * A compound view that inflates a layout holding one image and swaps that image for a badge
 * matching a speed value.
 */
package com.dramevel.koo_common.sideslipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;

public class SpeedView extends RelativeLayout
{
    private ImageView speedImage;
    /**
     * There is no Context-only constructor, so creating the view in code needs an AttributeSet
     * argument as well.
     */
    public SpeedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_speed, this);
        speedImage = findViewById(R.id.speedImage);
    }


    /**
     * Uses exact float equality, so only 0.8, 1.0, 1.2, 1.5, 1.8 and 2.0 match. A computed value
     * such as 0.6f + 0.2f may miss 0.8f, and any unmatched speed leaves the current image
     * unchanged.
     */
    public void setSpeedImage(float speed)
    {
        if (speed == 0.8f)
        {
            speedImage.setImageResource(R.drawable.white08);
        }
        else if (speed == 1.0f)
        {
            speedImage.setImageResource(R.drawable.white10);
        }
        else if (speed == 1.2f)
        {
            speedImage.setImageResource(R.drawable.white12);
        }
        else if (speed == 1.5f)
        {
            speedImage.setImageResource(R.drawable.white15);
        }
        else if (speed == 1.8f)
        {
            speedImage.setImageResource(R.drawable.white18);
        }
        else if (speed == 2.0f)
        {
            speedImage.setImageResource(R.drawable.white20);
        }
    }
}
