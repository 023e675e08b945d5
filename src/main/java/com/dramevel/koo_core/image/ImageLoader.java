/*
 * Two stateless static helpers that pass an image source and a target ImageView to the Glide calls
 * shown.
 */
package com.dramevel.koo_core.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void loadImage(Context context, int res, ImageView imageView) {
        Glide.with(context)
                .load(res)
                .into(imageView);
    }

    /**
     * Does nothing when either the view or the path is null. The Context is taken from the view
     * itself.
     */
    public static void loadImage(String path, ImageView imageView) {

        if (imageView != null && path != null) {
            Glide.with(imageView.getContext())
                    .load(path)
                    .into(imageView);
        }
    }

}
