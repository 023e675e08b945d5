/*
 * Sizes, places and shows the ad view. The constructor reads the screen size, adopts the builder's
 * AdVariableView or creates one, sets the small-ad bounds from the margins and hides the view.
 * showAd loads the ad image to learn its pixel size. Then, on the main thread, it derives large-ad
 * bounds for portrait and landscape with layoutScaled, fills the view with the ad's URLs, makes it
 * visible and opens it large or small. The fullScreen flag chooses between a blocking load on a
 * new thread and an asynchronous Glide target. The other public methods pass single settings or
 * states on to the view.
 */
package com.dramevel.gkandroidsdkad.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dramevel.gkandroidsdkad.bean.ReceiveAdBean;
import com.dramevel.gkandroidsdkad.callback.AdShowStateListener;
import com.dramevel.gkandroidsdkad.callback.OnStuClickAdListener;
import com.dramevel.gkandroidsdkad.util.ScreenUtils;
import com.dramevel.gkandroidsdkad.util.StringUtils;
import com.dramevel.gkandroidsdkad.view.AdVariableView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutionException;

public class AdViewController {

    private Context context;
    private AdVariableView adView;
    /**
     * The screen size is read once, in the constructor. Later layouts use only its shorter and
     * longer sides, so they do not depend on the orientation at that moment.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Pixel size of the small ad, set by layoutAdView and reused by showAd to size the icon URL.
     */
    private int width;
    private int height;
    /**
     * Bound to the main looper, so view changes posted after an image load run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean fullScreen = false;
    /**
     * Copied from the builder; it is 0.0 unless setScale was called.
     */
    private double scale;

    public AdViewController(AdBuilder builder) {
        AppMethodBeat.i(41069);
        context = builder.context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        setup(builder);
        AppMethodBeat.o(41069);
    }

    private void setup(AdBuilder builder) {
        AppMethodBeat.i(41070);
        if (builder.adView != null) { // 外部传入AdView
            adView = builder.adView;
        } else { // 内部创建AdView并添加到container中
            // The created view fills the container through MATCH_PARENT RelativeLayout params;
            // with no container it is never attached.
            adView = new AdVariableView(builder.context);
            if (builder.container != null) {
                builder.container.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
        scale = builder.scale;
        // Must run before any showAd, since it sets the width and height used there.
        layoutAdView(builder.marginRight, builder.marginBottom);
        // The view starts hidden; only a successful showAd makes it visible.
        adView.setVisibility(View.GONE);
        AppMethodBeat.o(41070);
    }

    public void showAd(ReceiveAdBean data, boolean show) {
        AppMethodBeat.i(41071);
        // Full-screen mode first preloads the icon into Glide's disk cache at the small ad's size,
        // then reads the main image's pixel size on a worker thread.
        if (fullScreen) {
            // One-element arrays let the posted Runnable read sizes written later on the worker
            // thread, since captured locals must be effectively final.
            final float[] bitmapHeight = new float[1];
            final float[] bitmapWidth = new float[1];
            String imageUrl = StringUtils.buildImageUrl(data.getData().getIconUrl(), width, height);
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload();
            // A separate thread is needed because FutureTarget.get blocks, and Glide does not
            // allow that call on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(41064);
                    try {
                        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the bitmap keeps the
                        // image's own width and height.
                        final FutureTarget<Bitmap> target = Glide.with(context)
                                .asBitmap()
                                .load(data.getData().getImageUrl())
                                .dontAnimate()
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        Bitmap bitmap = target.get();
                        bitmapHeight[0] = bitmap.getHeight();
                        bitmapWidth[0] = bitmap.getWidth();
                        // Only the dimensions are needed, so the bitmap is released to Glide at once.
                        Glide.with(context).clear(target);
                        float max = Math.max(screenWidth, screenHeight);
                        float min = Math.min(screenWidth, screenHeight);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(41063);
                                // A zero in any of the four sizes makes the product zero and skips
                                // the layout, which keeps layoutScaled from dividing by zero.
                                if (bitmapHeight[0] * bitmapWidth[0] * screenWidth * screenHeight > 0) {
                                    layoutScaled(min, max, bitmapWidth[0], bitmapHeight[0], scale);
                                    adView.setVisibility(View.VISIBLE);
                                    adView.setAdPushState(true);
                                    adView.setAdData(data.getData().getImageUrl(), data.getData().getLinkUrl(), data.getData().getIconUrl());
                                    if (show) {
                                        // show picks the large or small form; AdController sets it
                                        // from the pack type.
                                        adView.showLargeAdForOrientation(false);
                                    } else {
                                        adView.showSmallAdForOrientation(false);
                                    }
                                }
                                AppMethodBeat.o(41063);
                            }
                        });
                    } catch (InterruptedException e) {
                        // On interruption or a failed load, the trace is printed and nothing is
                        // posted, so the view stays as it was.
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    AppMethodBeat.o(41064);
                }
            }).start();
        } else {
            // Outside full screen the bitmap arrives asynchronously through a SimpleTarget, so no
            // extra thread is started.
            Glide.with(context)
                    .asBitmap()
                    .load(data.getData().getImageUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            AppMethodBeat.i(41066);
                            // A failed load only falls back to the default handling, which leaves
                            // the view unchanged.
                            super.onLoadFailed(errorDrawable);
                            AppMethodBeat.o(41066);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            AppMethodBeat.i(41067);
                            final float bitmapHeight = resource.getHeight();
                            final float bitmapWidth = resource.getWidth();
                            // The layout and view updates match the full-screen path, with min and
                            // max computed inline.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(41065);
                                    if (bitmapHeight * bitmapWidth * screenWidth * screenHeight > 0) {
                                        layoutScaled(Math.min(screenWidth, screenHeight), Math.max(screenWidth, screenHeight),
                                                bitmapWidth, bitmapHeight, scale);
                                        adView.setVisibility(View.VISIBLE);
                                        adView.setAdPushState(true);
                                        adView.setAdData(data.getData().getImageUrl(), data.getData().getLinkUrl(), data.getData().getIconUrl());
                                        if (show) {
                                            adView.showLargeAdForOrientation(false);
                                        } else {
                                            adView.showSmallAdForOrientation(false);
                                        }
                                    }
                                    AppMethodBeat.o(41065);
                                }
                            });
                            AppMethodBeat.o(41067);
                        }
                    });
        }
        AppMethodBeat.o(41071);
    }

    public void stop() {
        AppMethodBeat.i(41072);
        // Unlike hideAd, this does not change the view's visibility.
        adView.collapseToSmall();
        AppMethodBeat.o(41072);
    }

    private void layoutAdView(int marginX, int marginY) {
        AppMethodBeat.i(41073);
        // 排列小广告位置
        int max = (int) Math.max(screenWidth, screenHeight);
        int min = (int) Math.min(screenWidth, screenHeight);
        width = ScreenUtils.dpToPx(context, 61);
        height = ScreenUtils.dpToPx(context, 61);
        // Anchors the small ad to the bottom right of a portrait screen. If dpToPx returns 183 for
        // 61 dp, a 1080 by 1920 screen with margins 45 and 260 gives x 852 and y 1477.
        int dx = min - width - marginX;
        int dy = max - height - marginY;
        adView.setSmallAdBounds(dx, dy, width, height);
        AppMethodBeat.o(41073);
    }

    /**
     * Computes large-ad bounds for both orientations; each axis keeps a scale*side margin on both
     * ends and centres the other axis. For example, with min 1080, scale 0.1 and a 1:1 image, the
     * portrait width is 1080-216=864.
     */
    private void layoutScaled(float min, float max, float bitmapWidth, float bitmapHeight, double scale) {
        AppMethodBeat.i(41074);
        // In portrait, the image fills the width when its width-to-height ratio is at least
        // min/max. For a 1:1 image on a 1080 by 1920 screen with scale 0.1, width and height are
        // 864, x is 108 and y is (1920-864)/2 = 528.
        if (bitmapWidth * max / bitmapHeight >= min) {
            int width = (int) (min - 2 * scale * min);
            int height = (int) (width * bitmapHeight / bitmapWidth);
            adView.setLargeAdBounds((int) (min * scale), (int) ((max - height) / 2f), width, height);
        } else {
            int height = (int) (max - 2 * scale * max);
            int width = (int) (height * bitmapWidth / bitmapHeight);
            adView.setLargeAdBounds((int) ((min - width) / 2f), (int) (max * scale), width, height);
        }

        // Landscape swaps the roles, with max as the horizontal side. The 1:1 image fails this
        // test (1080 < 1920) and gets 864 by 864 at x 528, y 108.
        if (bitmapWidth * min / bitmapHeight >= max) {
            int width = (int) (max - 2 * scale * max);
            int height = (int) (width * bitmapHeight / bitmapWidth);
            adView.setLandscapeAdBounds((int) (max * scale), (int) ((min - height) / 2f), width, height);
        } else {
            int height = (int) (min - 2 * scale * min);
            int width = (int) (height * bitmapWidth / bitmapHeight);
            adView.setLandscapeAdBounds((int) ((max - width) / 2f), (int) (min * scale), width, height);
        }

        AppMethodBeat.o(41074);
    }

    /**************************** 广告位监听 ****************************/
    public void setAdShowStateListener(AdShowStateListener adShowStateListener) {
        AppMethodBeat.i(41075);
        // adView is set during setup and never reassigned, so these forwarding methods can call it
        // directly.
        adView.setAdShowStateListener(adShowStateListener);
        AppMethodBeat.o(41075);
    }

    public void setNetState(boolean isGoodNet) {
        AppMethodBeat.i(41076);
        if (adView != null) {
            adView.setNetState(isGoodNet);
        }
        AppMethodBeat.o(41076);
    }

    public void setCloseable(boolean enabled) {
        AppMethodBeat.i(41077);
        adView.setCloseable(enabled);
        AppMethodBeat.o(41077);
    }

    public void setFullScreen(boolean isFull) {
        AppMethodBeat.i(41078);
        // The flag affects only later showAd calls, while the corners change at once.
        this.fullScreen = isFull;
        adView.setRoundCorners(isFull);
        AppMethodBeat.o(41078);
    }

    public void setPortrait(boolean isPortrait) {
        AppMethodBeat.i(41079);
        adView.setPortrait(isPortrait);
        AppMethodBeat.o(41079);
    }

    public void hideAd() {
        AppMethodBeat.i(41080);
        // The push state goes false here and returns to true on the next successful showAd.
        adView.setAdPushState(false);
        adView.setVisibility(View.GONE);
        AppMethodBeat.o(41080);
    }

    public void resetUserCancel(boolean isShow) {
        AppMethodBeat.i(41081);
        // Always passes false; isShow is ignored.
        adView.setIsUserCancel(false);
        AppMethodBeat.o(41081);
    }

    public void setStuClickListener(OnStuClickAdListener listener) {
        AppMethodBeat.i(41082);
        adView.setOnStuClickAdListener(listener);
        AppMethodBeat.o(41082);
    }
}
