package com.dramevel.koo_common.sideslipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.AppResources;

public class SpeedView extends RelativeLayout
{
    private ImageView speedImage;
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
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_speed, this);
        speedImage = findViewById(AppResources.ViewIds.speedImage);
    }


    /**
     * Exact float comparison; any value other than the six listed leaves the current image
     * unchanged.
     */
    public void setSpeedImage(float f)
    {
        if (f == 0.8f)
        {
            speedImage.setImageResource(AppResources.DrawableIds.white08);
        }
        else if (f == 1.0f)
        {
            speedImage.setImageResource(AppResources.DrawableIds.white10);
        }
        else if (f == 1.2f)
        {
            speedImage.setImageResource(AppResources.DrawableIds.white12);
        }
        else if (f == 1.5f)
        {
            speedImage.setImageResource(AppResources.DrawableIds.white15);
        }
        else if (f == 1.8f)
        {
            speedImage.setImageResource(AppResources.DrawableIds.white18);
        }
        else if (f == 2.0f)
        {
            speedImage.setImageResource(AppResources.DrawableIds.white20);
        }
    }
}
