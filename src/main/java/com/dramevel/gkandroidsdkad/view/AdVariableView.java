/*
 * A RelativeLayout shows one image ad either as a large panel or as a small floating badge, in
 * portrait or landscape, and displayState records which is on screen. Callers first supply image
 * URLs, pixel bounds and flags through the setters, then call showLargeAdForOrientation or
 * showSmallAdForOrientation. showLargeAd and showSmallAd either place adImageParent at the target
 * bounds at once or animate its x, y, width and height through animateToBounds, and then load a
 * size-specific image with Glide. While the large panel shows, a close button or a five-second
 * countdown is visible; the countdown running out, either control and going offline all lead back
 * to showSmallAd. The handler posts to the main looper, and the views, animators and listeners are
 * only touched from these callbacks.
 */
package com.dramevel.gkandroidsdkad.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.gkandroidsdkliveinteraction.R;
import com.dramevel.gkandroidsdkad.callback.AdShowStateListener;
import com.dramevel.gkandroidsdkad.callback.OnStuClickAdListener;
import com.dramevel.gkandroidsdkad.util.RoundedCornersTransformation;
import com.dramevel.gkandroidsdkad.util.ScreenUtils;
import com.dramevel.gkandroidsdkad.util.StringUtils;
import com.dramevel.gkandroidsdkad.util.ToastUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AdVariableView extends RelativeLayout {
    private ImageView adImageView;
    private RelativeLayout adImageParent;
    private String adPannelImgUrlOpen;
    private String adPannelImgUrlPortrait;
    private String adRedirectUrlOpen;
    private boolean adPushEnabled;
    private AdClickReporter adClickReporter;
    /**
     * Length of the large/small transition in milliseconds, applied to the whole AnimatorSet.
     */
    private int animationDuration;
    private AnimatorSet animatorSet;
    /**
     * Screen position of the countdown layout, computed in showLargeAd as 77dp in from the large
     * panel's right edge and 12dp below its top; loadLargeImage applies it.
     */
    private int changeToSmallX;
    private int changeToSmallY;
    private ImageView closeImageView;
    private ImageView smallCloseView;
    /**
     * Y position of the close button, set to the large panel's bottom edge plus the orientation's
     * gap.
     */
    private int closeButtonY;
    /**
     * Seconds left on the countdown; startCountdown sets it to 5 and countdownRunnable lowers it
     * by one per tick.
     */
    private int countdown;
    // 0 = nothing shown yet, 1 = small ad, 2 = large ad
    private int displayState;
    private Runnable countdownRunnable;
    /**
     * One LayoutParams object shared by every resize path; it is mutated in place and must be
     * reapplied with setLayoutParams for the change to take effect.
     */
    private RelativeLayout.LayoutParams imageParentLayoutParams;
    /**
     * When false, showSmallAd hides the whole view instead of laying out the small badge, though
     * it still records displayState as 1.
     */
    private boolean isCloseable;
    private boolean isPortrait;
    /**
     * Beyond the corner radius, this flag selects countdown-versus-close-button in startCountdown
     * and changes what a tap on the image does.
     */
    private boolean isRoundCorners;
    private LinearLayout changeToSmallLayout;
    private TextView changeToSmallTime;
    private Context context;
    private int landscapeCloseGap;
    private int landscapeOpenHeight;
    private int landscapeOpenWidth;
    private int landscapeOpenX;
    private int landscapeOpenY;
    private int landscapeSmallHeight;
    private int landscapeSmallWidth;
    private int landscapeSmallX;
    private int landscapeSmallY;
    /**
     * Checked before an ad click is forwarded; when false a tap shows the offline toast instead.
     */
    private boolean netAvailable;
    private Handler mainHandler;
    private View maskView;
    private int portraitCloseGap;
    private int portraitOpenHeight;
    private int portraitOpenWidth;
    private int portraitOpenX;
    private int portraitOpenY;
    private int smallAdHeight;
    private int smallAdWidth;
    private int smallAdX;
    private int smallAdY;
    private AdShowStateListener adShowStateListener;
    private OnStuClickAdListener onStuClickAdListener;
    /**
     * Set when the user closes the small badge; while true, setCloseable and setPortrait no longer
     * bring the ad back.
     */
    private boolean userCancelled;

    public AdVariableView(Context context) {
        super(context);
        AppMethodBeat.i(41136);
        // All three constructors set the same defaults and build the same countdown runnable, so a
        // change here must be repeated in the other two.
        this.animationDuration = 300;
        this.userCancelled = false;
        this.isCloseable = true;
        this.adPushEnabled = false;
        this.displayState = 0;
        this.closeButtonY = 0;
        // These pixel gaps are placeholders; initView replaces them with 4dp and 2dp converted to
        // pixels.
        this.portraitCloseGap = 30;
        this.landscapeCloseGap = 20;
        this.isPortrait = true;
        this.netAvailable = true;
        this.isRoundCorners = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Each run counts down one second: with countdown 5, successive runs show 4S, 3S, 2S and
        // 1S, and the fifth run, five seconds after the start, reaches 0 and collapses the large
        // panel.
        this.countdownRunnable = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(41127);
                AdVariableView.this.countdown--;
                if (AdVariableView.this.countdown > 0) {
                    AdVariableView.this.changeToSmallTime.setText(AdVariableView.this.countdown + "S");
                    AdVariableView.this.mainHandler.postDelayed(AdVariableView.this.countdownRunnable, 1000L);
                    AppMethodBeat.o(41127);
                    return;
                }
                // Drops any other queued tick so a leftover post cannot run the collapse a second
                // time.
                AdVariableView.this.mainHandler.removeCallbacks(AdVariableView.this.countdownRunnable);
                // Portrait collapses with the shrink animation, which only runs from displayState
                // 2.
                if (AdVariableView.this.isPortrait) {
                    AdVariableView.this.showSmallAd(true, AdVariableView.this.isPortrait);
                    AppMethodBeat.o(41127);
                    return;
                }
                // Landscape hides the view, jumps to the small layout without animation and stops
                // any running transition.
                AdVariableView.this.setVisibility(View.GONE);
                AdVariableView.this.showSmallAd(false, AdVariableView.this.isPortrait);
                AdVariableView.this.cancelAnimation();
                AppMethodBeat.o(41127);
            }
        };
        initView(context);
        AppMethodBeat.o(41136);
    }

    /**
     * Same initialisation as the single-argument constructor.
     */
    public AdVariableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(41137);
        this.animationDuration = 300;
        this.userCancelled = false;
        this.isCloseable = true;
        this.adPushEnabled = false;
        this.displayState = 0;
        this.closeButtonY = 0;
        this.portraitCloseGap = 30;
        this.landscapeCloseGap = 20;
        this.isPortrait = true;
        this.netAvailable = true;
        this.isRoundCorners = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.countdownRunnable = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(41127);
                AdVariableView.this.countdown--;
                if (AdVariableView.this.countdown > 0) {
                    AdVariableView.this.changeToSmallTime.setText(AdVariableView.this.countdown + "S");
                    AdVariableView.this.mainHandler.postDelayed(AdVariableView.this.countdownRunnable, 1000L);
                    AppMethodBeat.o(41127);
                    return;
                }
                AdVariableView.this.mainHandler.removeCallbacks(AdVariableView.this.countdownRunnable);
                if (AdVariableView.this.isPortrait) {
                    AdVariableView.this.showSmallAd(true, AdVariableView.this.isPortrait);
                    AppMethodBeat.o(41127);
                    return;
                }
                AdVariableView.this.setVisibility(View.GONE);
                AdVariableView.this.showSmallAd(false, AdVariableView.this.isPortrait);
                AdVariableView.this.cancelAnimation();
                AppMethodBeat.o(41127);
            }
        };
        initView(context);
        AppMethodBeat.o(41137);
    }

    /**
     * Same initialisation as the single-argument constructor.
     */
    public AdVariableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(41138);
        this.animationDuration = 300;
        this.userCancelled = false;
        this.isCloseable = true;
        this.adPushEnabled = false;
        this.displayState = 0;
        this.closeButtonY = 0;
        this.portraitCloseGap = 30;
        this.landscapeCloseGap = 20;
        this.isPortrait = true;
        this.netAvailable = true;
        this.isRoundCorners = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.countdownRunnable = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(41127);
                AdVariableView.this.countdown--;
                if (AdVariableView.this.countdown > 0) {
                    AdVariableView.this.changeToSmallTime.setText(AdVariableView.this.countdown + "S");
                    AdVariableView.this.mainHandler.postDelayed(AdVariableView.this.countdownRunnable, 1000L);
                    AppMethodBeat.o(41127);
                    return;
                }
                AdVariableView.this.mainHandler.removeCallbacks(AdVariableView.this.countdownRunnable);
                if (AdVariableView.this.isPortrait) {
                    AdVariableView.this.showSmallAd(true, AdVariableView.this.isPortrait);
                    AppMethodBeat.o(41127);
                    return;
                }
                AdVariableView.this.setVisibility(View.GONE);
                AdVariableView.this.showSmallAd(false, AdVariableView.this.isPortrait);
                AdVariableView.this.cancelAnimation();
                AppMethodBeat.o(41127);
            }
        };
        initView(context);
        AppMethodBeat.o(41138);
    }

    /**
     * Inflates the layout into this view, looks up the child views and wires the four click
     * handlers; it runs once per constructor, before any setter is called.
     */
    private void initView(final Context context) {
        AppMethodBeat.i(41139);
        this.context = context;
        this.adClickReporter = new AdClickReporter(context);
        // The layout must contain every id looked up below, or the later calls on these fields
        // throw.
        LayoutInflater.from(context).inflate(R.layout.layout_advariable, this);
        this.maskView = findViewById(R.id.adImageMaskView);
        this.adImageParent = (RelativeLayout) findViewById(R.id.adImageParent);
        this.adImageView = (ImageView) findViewById(R.id.adVariableImage);
        this.closeImageView = (ImageView) findViewById(R.id.closeImageBtn);
        this.smallCloseView = (ImageView) findViewById(R.id.closeSmallAd);
        this.changeToSmallLayout = (LinearLayout) findViewById(R.id.changeToSmallLayout);
        this.changeToSmallTime = (TextView) findViewById(R.id.changeToSmalTime);
        this.adImageView.setClickable(true);
        this.closeImageView.setClickable(true);
        this.smallCloseView.setClickable(true);
        this.changeToSmallLayout.setClickable(true);
        // Keeps the parent's own LayoutParams object so later size changes edit the params that
        // the layout is already using.
        this.imageParentLayoutParams = (RelativeLayout.LayoutParams) this.adImageParent.getLayoutParams();
        // Converts the close-button gaps from dp to pixels for the current screen density.
        this.portraitCloseGap = ScreenUtils.dpToPx(getContext(), 4.0f);
        this.landscapeCloseGap = ScreenUtils.dpToPx(getContext(), 2.0f);
        // Tapping the countdown collapses the panel early, through the same steps as
        // countdownRunnable at zero.
        this.changeToSmallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(41126);
                // Forwards the click to the analytics click hook before handling it.
                VdsAgent.onClick(this, view);
                if (AdVariableView.this.isPortrait) {
                    AdVariableView.this.showSmallAd(true, AdVariableView.this.isPortrait);
                    AppMethodBeat.o(41126);
                    return;
                }
                AdVariableView.this.setVisibility(View.GONE);
                AdVariableView.this.showSmallAd(false, AdVariableView.this.isPortrait);
                AdVariableView.this.cancelAnimation();
                AppMethodBeat.o(41126);
            }
        });
        // The large panel's close button collapses to the small badge instead of dismissing the
        // ad.
        this.closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(41128);
                VdsAgent.onClick(this, view);
                if (AdVariableView.this.isPortrait) {
                    AdVariableView.this.showSmallAd(true, AdVariableView.this.isPortrait);
                    AppMethodBeat.o(41128);
                    return;
                }
                AdVariableView.this.setVisibility(View.GONE);
                AdVariableView.this.showSmallAd(false, AdVariableView.this.isPortrait);
                AdVariableView.this.cancelAnimation();
                AppMethodBeat.o(41128);
            }
        });
        this.smallCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(41129);
                VdsAgent.onClick(this, view);
                // Only acts while the small badge is showing; it marks the ad as dismissed by the
                // user and hides the whole view.
                if (AdVariableView.this.displayState == 1) {
                    AdVariableView.this.userCancelled = true;
                    AdVariableView.this.setVisibility(View.GONE);
                }
                AppMethodBeat.o(41129);
            }
        });
        // Ad taps are only forwarded when the redirect URL is non-empty, and then only when
        // online; otherwise the offline toast shows.
        this.adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(41130);
                VdsAgent.onClick(this, view);
                // In round-corner mode a tap opens the ad in any state, and collapses the panel
                // afterwards only if it was large.
                if (AdVariableView.this.isRoundCorners) {
                    if (!TextUtils.isEmpty(AdVariableView.this.adRedirectUrlOpen)) {
                        if (AdVariableView.this.netAvailable) {
                            if (AdVariableView.this.onStuClickAdListener != null) {
                                AdVariableView.this.onStuClickAdListener.onAdClick(AdVariableView.this.adPannelImgUrlOpen, AdVariableView.this.adRedirectUrlOpen);
                            }
                            AdVariableView.this.adClickReporter.showAd(AdVariableView.this.adRedirectUrlOpen, "广告");
                            if (AdVariableView.this.displayState == 2) {
                                AdVariableView.this.showSmallAd(false, AdVariableView.this.isPortrait);
                            }
                        } else if (AdVariableView.this.isRoundCorners) {
                            ToastUtils.showToast(context, "网络断线中，请检查网络设置！");
                        } else {
                            Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                            toast.setText("网络断线中，请检查网络设置！");
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                    }
                } else if (AdVariableView.this.displayState == 1) {
                    AdVariableView.this.showLargeAd(true, AdVariableView.this.isPortrait);
                } else if (!TextUtils.isEmpty(AdVariableView.this.adRedirectUrlOpen)) {
                    if (AdVariableView.this.netAvailable) {
                        if (AdVariableView.this.onStuClickAdListener != null) {
                            AdVariableView.this.onStuClickAdListener.onAdClick(AdVariableView.this.adPannelImgUrlOpen, AdVariableView.this.adRedirectUrlOpen);
                        }
                        AdVariableView.this.adClickReporter.showAd(AdVariableView.this.adRedirectUrlOpen, "广告");
                        AdVariableView.this.showSmallAd(false, AdVariableView.this.isPortrait);
                    } else if (AdVariableView.this.isRoundCorners) {
                        ToastUtils.showToast(context, "网络断线中，请检查网络设置！");
                    } else {
                        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                        toast.setText("网络断线中，请检查网络设置！");
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }
                AppMethodBeat.o(41130);
            }
        });
        AppMethodBeat.o(41139);
    }

    /**
     * Only stores the URLs: showLargeAd does nothing while openImgUrl is empty, and showSmallAd
     * does nothing while smallImgUrl is empty.
     */
    public void setAdData(String openImgUrl, String redirectUrl, String smallImgUrl) {
        this.adPannelImgUrlOpen = openImgUrl;
        this.adRedirectUrlOpen = redirectUrl;
        this.adPannelImgUrlPortrait = smallImgUrl;
    }

    /**
     * Only has a visible effect in the small state: closeable and not user-dismissed re-lays out
     * the badge with its close icon, anything else hides the view.
     */
    public void setCloseable(boolean closeable) {
        AppMethodBeat.i(41140);
        this.isCloseable = closeable;
        if (this.displayState == 1) {
            if (closeable && !this.userCancelled) {
                showSmallAd(false, this.isPortrait);
                this.smallCloseView.setVisibility(View.VISIBLE);
                AppMethodBeat.o(41140);
                return;
            }
            setVisibility(View.GONE);
            this.smallCloseView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(41140);
    }

    /**
     * Returns early when the device orientation read from ScreenUtils already matches the stored
     * flag; otherwise it re-lays out the current state for the new orientation without animation.
     */
    public void setPortrait(boolean portrait) {
        AppMethodBeat.i(41141);
        if (ScreenUtils.isPortrait(this.context) == this.isPortrait) {
            AppMethodBeat.o(41141);
            return;
        }
        this.isPortrait = portrait;
        // Re-layout needs push enabled, a large image URL and no user dismissal; if any is missing
        // only the flag changes.
        if (this.adPushEnabled && !TextUtils.isEmpty(this.adPannelImgUrlOpen) && !this.userCancelled) {
            if (portrait) {
                // Any running transition is cancelled first so its end callback does not apply
                // bounds from the old orientation.
                cancelAnimation();
                setVisibility(View.VISIBLE);
                if (this.displayState == 1) {
                    showSmallAd(false, portrait);
                    AppMethodBeat.o(41141);
                    return;
                } else {
                    showLargeAd(false, portrait);
                    AppMethodBeat.o(41141);
                    return;
                }
            }
            cancelAnimation();
            if (this.displayState == 1) {
                // The view is hidden before showSmallAd, which makes it visible again only if it
                // goes on to lay out the small badge.
                setVisibility(View.GONE);
                this.smallCloseView.setVisibility(View.GONE);
                showSmallAd(false, portrait);
                AppMethodBeat.o(41141);
                return;
            }
            setVisibility(View.VISIBLE);
            showLargeAd(false, portrait);
        }
        AppMethodBeat.o(41141);
    }

    public void setAdPushState(boolean pushEnabled) {
        this.adPushEnabled = pushEnabled;
    }

    /**
     * Pixel bounds of the small badge; loadSmallImage also uses them to size the image request and
     * place the close icon.
     */
    public void setSmallAdBounds(int x, int y, int width, int height) {
        this.smallAdX = x;
        this.smallAdY = y;
        this.smallAdWidth = width;
        this.smallAdHeight = height;
    }

    /**
     * Pixel bounds of the large panel in portrait.
     */
    public void setLargeAdBounds(int x, int y, int width, int height) {
        this.portraitOpenX = x;
        this.portraitOpenY = y;
        this.portraitOpenWidth = width;
        this.portraitOpenHeight = height;
    }

    /**
     * Pixel bounds of the large panel in landscape.
     */
    public void setLandscapeAdBounds(int x, int y, int width, int height) {
        this.landscapeOpenX = x;
        this.landscapeOpenY = y;
        this.landscapeOpenWidth = width;
        this.landscapeOpenHeight = height;
    }

    /**
     * Reads the real orientation before showing, so the stored isPortrait matches the screen.
     */
    public void showLargeAdForOrientation(boolean withAnimation) {
        AppMethodBeat.i(41142);
        this.isPortrait = ScreenUtils.isPortrait(this.context);
        showLargeAd(withAnimation, this.isPortrait);
        AppMethodBeat.o(41142);
    }

    /**
     * Reads the real orientation before showing, so the stored isPortrait matches the screen.
     */
    public void showSmallAdForOrientation(boolean withAnimation) {
        AppMethodBeat.i(41143);
        this.isPortrait = ScreenUtils.isPortrait(this.context);
        showSmallAd(withAnimation, this.isPortrait);
        AppMethodBeat.o(41143);
    }

    /**
     * Shows the mask and hides the small close icon even when it returns early for an empty large
     * URL.
     */
    public void showLargeAd(boolean withAnimation, boolean isPortrait) {
        AppMethodBeat.i(41144);
        setMaskViewState(true);
        this.smallCloseView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(this.adPannelImgUrlOpen)) {
            AppMethodBeat.o(41144);
            return;
        }
        // The animated grow runs only from the small state with animation requested; from state 0,
        // or with no animation, the panel jumps straight to the large bounds.
        if (this.displayState != 0 && withAnimation) {
            // Reaching here means animation was requested and a state is set, so only state 1
            // continues; state 2 with animation returns, leaving the panel as it is.
            if (this.displayState != 1 || !withAnimation) {
                AppMethodBeat.o(41144);
                return;
            }
            this.displayState = 2;
            if (isPortrait) {
                // For example, portraitOpenY 100, portraitOpenHeight 400 and a 12px gap put the
                // close button at y 512.
                this.closeButtonY = this.portraitOpenY + this.portraitOpenHeight + this.portraitCloseGap;
                this.changeToSmallX = (this.portraitOpenX + this.portraitOpenWidth) - ScreenUtils.dpToPx(this.context, 77.0f);
                this.changeToSmallY = this.portraitOpenY + ScreenUtils.dpToPx(this.context, 12.0f);
                animateToBounds(this.smallAdX, this.portraitOpenX, this.smallAdY, this.portraitOpenY, this.smallAdWidth, this.portraitOpenWidth, this.smallAdHeight, this.portraitOpenHeight);
            } else {
                this.closeButtonY = this.landscapeOpenY + this.landscapeOpenHeight + this.landscapeCloseGap;
                this.changeToSmallX = (this.landscapeOpenX + this.landscapeOpenWidth) - ScreenUtils.dpToPx(this.context, 77.0f);
                this.changeToSmallY = this.landscapeOpenY + ScreenUtils.dpToPx(this.context, 12.0f);
                animateToBounds(this.landscapeSmallX, this.landscapeOpenX, this.landscapeSmallY, this.landscapeOpenY, this.landscapeSmallWidth, this.landscapeOpenWidth, this.landscapeSmallHeight, this.landscapeOpenHeight);
            }
            // The large image loads at the start of the animation; the countdown or close button
            // waits for onAnimationEnd.
            loadLargeImage();
            AppMethodBeat.o(41144);
            return;
        }
        // Immediate path: bounds are applied at once and the countdown or close button starts
        // right away.
        this.displayState = 2;
        if (isPortrait) {
            this.adImageParent.setX(this.portraitOpenX);
            this.adImageParent.setY(this.portraitOpenY);
            this.imageParentLayoutParams.width = this.portraitOpenWidth;
            this.imageParentLayoutParams.height = this.portraitOpenHeight;
            this.closeButtonY = this.portraitOpenY + this.portraitOpenHeight + this.portraitCloseGap;
            this.changeToSmallX = (this.portraitOpenX + this.portraitOpenWidth) - ScreenUtils.dpToPx(this.context, 77.0f);
            this.changeToSmallY = this.portraitOpenY + ScreenUtils.dpToPx(this.context, 12.0f);
        } else {
            this.adImageParent.setX(this.landscapeOpenX);
            this.adImageParent.setY(this.landscapeOpenY);
            this.imageParentLayoutParams.width = this.landscapeOpenWidth;
            this.imageParentLayoutParams.height = this.landscapeOpenHeight;
            this.closeButtonY = this.landscapeOpenY + this.landscapeOpenHeight + this.landscapeCloseGap;
            this.changeToSmallX = (this.landscapeOpenX + this.landscapeOpenWidth) - ScreenUtils.dpToPx(this.context, 77.0f);
            this.changeToSmallY = this.landscapeOpenY + ScreenUtils.dpToPx(this.context, 12.0f);
        }
        this.adImageParent.setLayoutParams(this.imageParentLayoutParams);
        startCountdown();
        loadLargeImage();
        AppMethodBeat.o(41144);
    }

    /**
     * Collapses without animation, and only if the large panel is current.
     */
    public void collapseToSmall() {
        AppMethodBeat.i(41145);
        if (this.displayState == 2) {
            showSmallAd(false, this.isPortrait);
        }
        AppMethodBeat.o(41145);
    }

    /**
     * Mirror of showLargeAd: not closeable hides the view but still records displayState 1, and an
     * empty small URL leaves state and view untouched.
     */
    private void showSmallAd(boolean withAnimation, boolean isPortrait) {
        AppMethodBeat.i(41146);
        if (!this.isCloseable) {
            this.displayState = 1;
            setVisibility(View.GONE);
            this.smallCloseView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(this.adPannelImgUrlPortrait)) {
        } else {
            // The animated shrink runs only from the large state; state 1 with animation requested
            // returns without change.
            if (this.displayState != 0 && withAnimation) {
                if (this.displayState != 2 || !withAnimation) {
                    AppMethodBeat.o(41146);
                    return;
                }
                // The small image, the close icon and hiding the mask wait for onAnimationEnd.
                this.displayState = 1;
                if (isPortrait) {
                    animateToBounds(this.portraitOpenX, this.smallAdX, this.portraitOpenY, this.smallAdY, this.portraitOpenWidth, this.smallAdWidth, this.portraitOpenHeight, this.smallAdHeight);
                } else {
                    animateToBounds(this.landscapeOpenX, this.landscapeSmallX, this.landscapeOpenY, this.landscapeSmallY, this.landscapeOpenWidth, this.landscapeSmallWidth, this.landscapeOpenHeight, this.landscapeSmallHeight);
                }
            } else {
                this.displayState = 1;
                if (isPortrait) {
                    this.adImageParent.setX(this.smallAdX);
                    this.adImageParent.setY(this.smallAdY);
                    this.imageParentLayoutParams.width = this.smallAdWidth;
                    this.imageParentLayoutParams.height = this.smallAdHeight;
                    // The small close icon is only shown in portrait.
                    this.smallCloseView.setVisibility(View.VISIBLE);
                } else {
                    this.adImageParent.setX(this.landscapeSmallX);
                    this.adImageParent.setY(this.landscapeSmallY);
                    this.imageParentLayoutParams.width = this.landscapeSmallWidth;
                    this.imageParentLayoutParams.height = this.landscapeSmallHeight;
                    this.smallCloseView.setVisibility(View.GONE);
                }
                setMaskViewState(false);
                this.adImageParent.setLayoutParams(this.imageParentLayoutParams);
                // Stops the countdown and hides the large-panel controls, since they belong to the
                // large state.
                hideCloseControls();
                setVisibility(View.VISIBLE);
                loadSmallImage();
            }
        }
        AppMethodBeat.o(41146);
    }

    /**
     * Sizes the large image request for the current orientation, then places the close button and
     * countdown layout using the coordinates showLargeAd stored, so it must run after those are
     * computed.
     */
    private void loadLargeImage() {
        AppMethodBeat.i(41147);
        if (!TextUtils.isEmpty(this.adPannelImgUrlOpen)) {
            if (this.adShowStateListener != null) {
                this.adShowStateListener.onAdShowLarge();
            }
            String urlOpen = this.adPannelImgUrlOpen;
            if (this.isPortrait) {
                // The URL is rewritten for the target pixel size, and Glide's override decodes at
                // the same size.
                urlOpen = StringUtils.buildImageUrl(urlOpen, this.portraitOpenWidth, this.portraitOpenHeight);
                Log.i("showLargeBitmap", "竖屏：   largeAdWidth = " + this.portraitOpenWidth + "  largeAdHeight  = " + this.portraitOpenHeight);
            } else {
                urlOpen = StringUtils.buildImageUrl(urlOpen, this.landscapeOpenWidth, this.landscapeOpenHeight);
                Log.i("showLargeBitmap", "横屏：   largeAdWidth = " + this.portraitOpenWidth + "  largeAdHeight  = " + this.portraitOpenHeight);
            }
            // Corner radius is 2 in round-corner mode and 0 otherwise.
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(this.context, this.isRoundCorners ? 2 : 0);
            Glide.with(this.context).load(urlOpen).transform(roundedCornersTransformation).dontAnimate().override(this.isPortrait ? this.portraitOpenWidth : this.landscapeOpenWidth, this.isPortrait ? this.portraitOpenHeight : this.landscapeOpenHeight).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.adImageView);
            this.closeImageView.setY(this.closeButtonY);
            this.changeToSmallLayout.setX(this.changeToSmallX);
            this.changeToSmallLayout.setY(this.changeToSmallY);
        }
        AppMethodBeat.o(41147);
    }

    /**
     * Loads the small image and places its close icon; it uses the small bounds given to
     * setSmallAdBounds in both orientations.
     */
    private void loadSmallImage() {
        AppMethodBeat.i(41148);
        if (!TextUtils.isEmpty(this.adPannelImgUrlPortrait)) {
            if (this.adShowStateListener != null) {
                this.adShowStateListener.onAdShowSmall();
            }
            Log.i("showLargeBitmap", "小图：   smallAdWidth = " + this.smallAdWidth + "  smallAdHeight  = " + this.smallAdHeight);
            String urlPortrait = StringUtils.buildImageUrl(this.adPannelImgUrlPortrait, this.smallAdWidth, this.smallAdHeight);
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(this.context, this.isRoundCorners ? 2 : 0);
            Glide.with(this.context).load(urlPortrait).transform(roundedCornersTransformation).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(this.adImageView);
            // Centres the 17dp icon on the badge's top-right corner: with smallAdX 600, width 200
            // and 17dp as 51px, half is 25 by integer division, giving x 775 and y smallAdY minus
            // 25.
            this.smallCloseView.setX((this.smallAdX + this.smallAdWidth) - (ScreenUtils.dpToPx(this.context, 17.0f) / 2));
            this.smallCloseView.setY(this.smallAdY - (ScreenUtils.dpToPx(this.context, 17.0f) / 2));
        }
        AppMethodBeat.o(41148);
    }

    /**
     * Android's Animator.cancel also calls onAnimationEnd, so cancelling still runs the end
     * handler below for whatever displayState is set.
     */
    private void cancelAnimation() {
        AppMethodBeat.i(41149);
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        AppMethodBeat.o(41149);
    }

    /**
     * Builds a new AnimatorSet that moves and resizes adImageParent with four linear int animators
     * over animationDuration; each call replaces the stored set.
     */
    private void animateToBounds(int startX, int targetX, int startY, int targetY, int startWidth, int targetWidth, int startHeight, int targetHeight) {
        AppMethodBeat.i(41150);
        this.animatorSet = new AnimatorSet();
        ValueAnimator xAnim = ValueAnimator.ofInt(startX, targetX);
        xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppMethodBeat.i(41131);
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                AdVariableView.this.adImageParent.setX(value);
                AppMethodBeat.o(41131);
            }
        });
        ValueAnimator yAnim = ValueAnimator.ofInt(startY, targetY);
        yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppMethodBeat.i(41132);
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                AdVariableView.this.adImageParent.setY(value);
                AppMethodBeat.o(41132);
            }
        });
        ValueAnimator widthAnim = ValueAnimator.ofInt(startWidth, targetWidth);
        widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppMethodBeat.i(41133);
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                // Width and height changes only show once the shared params are set on the view
                // again.
                AdVariableView.this.imageParentLayoutParams.width = value;
                AdVariableView.this.adImageParent.setLayoutParams(AdVariableView.this.imageParentLayoutParams);
                AppMethodBeat.o(41133);
            }
        });
        ValueAnimator heightAnim = ValueAnimator.ofInt(startHeight, targetHeight);
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppMethodBeat.i(41134);
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                AdVariableView.this.imageParentLayoutParams.height = value;
                AdVariableView.this.adImageParent.setLayoutParams(AdVariableView.this.imageParentLayoutParams);
                AppMethodBeat.o(41134);
            }
        });
        this.animatorSet.playTogether(xAnim, yAnim, widthAnim, heightAnim);
        this.animatorSet.setDuration(this.animationDuration);
        this.animatorSet.setInterpolator(new LinearInterpolator());
        this.animatorSet.start();
        // Taps on the image and close button are disabled during the transition and re-enabled in
        // onAnimationEnd.
        this.adImageView.setClickable(false);
        this.closeImageView.setClickable(false);
        // Controls for the old state are hidden during the transition, which also stops the
        // countdown.
        hideCloseControls();
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(41135);
                AdVariableView.this.adImageView.setClickable(true);
                AdVariableView.this.closeImageView.setClickable(true);
                // displayState was already set before the animation started, so this handler
                // finishes whichever state it is heading to.
                if (AdVariableView.this.displayState == 1) {
                    // isCloseable is read again here, so a change made during the animation
                    // decides whether the badge shows or the view hides.
                    if (AdVariableView.this.isCloseable) {
                        AdVariableView.this.hideCloseControls();
                        AdVariableView.this.smallCloseView.setVisibility(View.VISIBLE);
                        AdVariableView.this.loadSmallImage();
                    } else {
                        AdVariableView.this.setVisibility(View.GONE);
                        AdVariableView.this.smallCloseView.setVisibility(View.GONE);
                    }
                    AdVariableView.this.setMaskViewState(false);
                } else if (AdVariableView.this.displayState == 2) {
                    AdVariableView.this.startCountdown();
                }
                AppMethodBeat.o(41135);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        AppMethodBeat.o(41150);
    }

    /**
     * In round-corner mode the countdown is only restarted while its layout is hidden, so repeat
     * calls with the layout already visible do not reset the timer; otherwise the close button is
     * shown.
     */
    private void startCountdown() {
        AppMethodBeat.i(41151);
        if (this.isRoundCorners) {
            if (this.changeToSmallLayout.getVisibility() == View.GONE) {
                this.mainHandler.removeCallbacks(this.countdownRunnable);
                this.countdown = 5;
                this.changeToSmallTime.setText(this.countdown + "S");
                // The first tick comes after one second, so "5S" stays up for a full second.
                this.mainHandler.postDelayed(this.countdownRunnable, 1000L);
            }
            this.changeToSmallLayout.setVisibility(View.VISIBLE);
            AppMethodBeat.o(41151);
            return;
        }
        this.closeImageView.setVisibility(View.VISIBLE);
        AppMethodBeat.o(41151);
    }

    private void hideCloseControls() {
        AppMethodBeat.i(41152);
        // Removing the pending tick ensures a hidden countdown cannot collapse the panel later.
        this.mainHandler.removeCallbacks(this.countdownRunnable);
        this.changeToSmallLayout.setVisibility(View.GONE);
        this.closeImageView.setVisibility(View.GONE);
        AppMethodBeat.o(41152);
    }

    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(41153);
        super.setVisibility(visibility);
        // changeToSmallLayout is null until initView has run, and the superclass constructor may
        // call this first.
        if (visibility == View.GONE && this.changeToSmallLayout != null) {
            this.changeToSmallLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(41153);
    }

    /**
     * Stores the mode flag; it takes effect on the next show, countdown start or tap, not on the
     * current layout.
     */
    public void setRoundCorners(boolean roundCorners) {
        AppMethodBeat.i(41154);
        this.isRoundCorners = roundCorners;
        if (this.smallCloseView != null) {
            if (roundCorners) {
                this.smallCloseView.setBackgroundResource(R.drawable.closead);
            } else {
                this.smallCloseView.setBackgroundResource(R.drawable.closead);
            }
        }
        AppMethodBeat.o(41154);
    }

    private void setMaskViewState(boolean visibility) {
        AppMethodBeat.i(41155);
        if (this.maskView != null) {
            if (visibility) {
                this.maskView.setVisibility(View.VISIBLE);
            } else {
                this.maskView.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(41155);
    }

    /**
     * Going offline while the large panel is visible (0 is View.VISIBLE) collapses it to the small
     * layout without animation.
     */
    public void setNetState(boolean netAvailable) {
        AppMethodBeat.i(41156);
        this.netAvailable = netAvailable;
        if (!netAvailable && this.displayState == 2 && getVisibility() == 0) {
            showSmallAd(false, this.isPortrait);
        }
        AppMethodBeat.o(41156);
    }

    /**
     * Passing false lets setCloseable and setPortrait show the ad again after a user dismissal.
     */
    public void setIsUserCancel(boolean isUserCancel) {
        this.userCancelled = isUserCancel;
    }

    /**
     * The listener is told each time the large or small image load is started.
     */
    public void setAdShowStateListener(AdShowStateListener listener) {
        this.adShowStateListener = listener;
    }

    /**
     * The listener receives the large image URL and redirect URL when a tap opens the ad.
     */
    public void setOnStuClickAdListener(OnStuClickAdListener listener) {
        this.onStuClickAdListener = listener;
    }
}
