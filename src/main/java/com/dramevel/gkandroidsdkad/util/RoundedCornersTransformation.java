/*
 * A Glide bitmap transformation that redraws an image onto a same-sized ARGB_8888 bitmap with
 * rounded corners. The constructor converts the radius from dp to pixels once. Glide calls
 * transform, which delegates to roundBitmap. Glide also calls updateDiskCacheKey, so cached
 * results differ by radius.
 */
package com.dramevel.gkandroidsdkad.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Held per instance, so each transformation keeps its own radius; the cache key and drawing
     * both use that value.
     */
    private float cornerRadius;

    public RoundedCornersTransformation(Context context, int cornerRadiusInDp) {
        super();
        AppMethodBeat.i(41107);
        // Uses the system display density; e.g. 8 dp at density 3.0 gives a radius of 24 px.
        cornerRadius = ((float) cornerRadiusInDp) * Resources.getSystem().getDisplayMetrics().density;
        AppMethodBeat.o(41107);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        AppMethodBeat.i(41108);
        // The output keeps the source bitmap's size regardless of the requested dimensions.
        Bitmap roundBitmap = roundBitmap(pool, toTransform);
        AppMethodBeat.o(41108);
        return roundBitmap;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        AppMethodBeat.i(41109);
        if (bitmap == null) {
            AppMethodBeat.o(41109);
            return null;
        }
        // A pooled bitmap is reused when one of this size and config exists; a new one is created
        // only when the pool returns null.
        Bitmap outputBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (outputBitmap == null) {
            outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        // The source is painted through a shader, so only pixels inside the rounded rectangle are
        // drawn; the rectangle matches the bitmap's bounds, so CLAMP never has to extend any edge.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight()), cornerRadius, cornerRadius, paint);
        AppMethodBeat.o(41109);
        return outputBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        AppMethodBeat.i(41110);
        // The radius is rounded for the key, so e.g. 24.4 and 23.6 px both give 24 and share
        // cached output.
        String cacheKey = getClass().getName() + Math.round(cornerRadius);
        messageDigest.update(cacheKey.getBytes(Charset.forName("UTF-8")));
        AppMethodBeat.o(41110);
    }
}
