/*
 * Two stateless static helpers that pass an image source and a target ImageView to the Glide calls
 * shown.
 */
package com.dramevel.koo_core.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.i;

public class ImageLoader {
    public static void loadImage(Context context, int res, ImageView imageView) {
        i.c(context)
                .a(res)
                .a(imageView);
    }

    /**
     * Does nothing when either the view or the path is null. The Context is taken from the view
     * itself.
     */
    public static void loadImage(String path, ImageView imageView) {

        if (imageView != null && path != null) {
            i.c(imageView.getContext())
                    .a(path)
                    .a(imageView);
        }
    }

}
