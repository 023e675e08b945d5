/*
 * A Drawable that draws one Bitmap at the origin through a shared Paint. Its intrinsic and minimum
 * size are the bitmap's dimensions, read once when it is built. Alpha and colour filter are set on
 * that Paint, so they apply to every later draw.
 */
package it.sephiroth.android.library.imagezoom.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Simple bitmap-based drawable
 */
public class FastBitmapDrawable extends Drawable {
    /**
     * Can be null; draw then does nothing and both sizes stay 0.
     */
    protected Bitmap bitmap;
    protected Paint paint;

    // bitmap height
    protected int intrinsicHeight;
    // bitmap width
    protected int intrinsicWidth;

    /**
     * The width and height are taken here only, so a bitmap changed later keeps the size reported
     * at construction.
     */
    public FastBitmapDrawable(Bitmap bitmap) {
        AppMethodBeat.i(18422);
        this.bitmap = bitmap;

        if (this.bitmap != null) {
            intrinsicWidth = bitmap.getWidth();
            intrinsicHeight = bitmap.getHeight();
        } else {
            intrinsicWidth = 0;
            intrinsicHeight = 0;
        }

        // Dithering and bitmap filtering smooth the image when the canvas scales it.
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        AppMethodBeat.o(18422);
    }

    @Override
    public void draw(Canvas canvas) {
        AppMethodBeat.i(18423);
        // A recycled bitmap is skipped because drawing it would fail.
        if (null != bitmap && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        AppMethodBeat.o(18423);
    }

    @Override
    public void setAlpha(int alpha) {
        AppMethodBeat.i(18424);
        paint.setAlpha(alpha);
        AppMethodBeat.o(18424);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        AppMethodBeat.i(18425);
        paint.setColorFilter(cf);
        AppMethodBeat.o(18425);
    }

    /**
     * Always reports translucent, so callers never treat the bitmap as fully opaque.
     */
    @Override
    public int getOpacity() {
        //noinspection deprecation
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    /**
     * Minimum size equals intrinsic size, so the drawable is never laid out smaller than the
     * bitmap.
     */
    @Override
    public int getMinimumWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getMinimumHeight() {
        return intrinsicHeight;
    }
}
