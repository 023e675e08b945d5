/*
 * Shows the launch splash, optionally shows a fetched advertisement with a countdown, and then
 * routes to the guide, main or permission screen. onCreate starts the ad request through
 * HomePagePresenter, then starts a Timer. Its first tick comes after 2 s and it repeats every 3 s
 * after that. handleMessage sets imageUrl when the ad response arrives, and each tick reads
 * imageUrl on the UI thread to choose a path. If an ad image is known on a returning launch, the
 * splash fades out and a 3 s CircleProgressBar countdown runs. onFinish then navigates unless the
 * ad was clicked. Otherwise the tick navigates directly. onDestroy cancels the timer, detaches the
 * presenter and stops the bar.
 */
package com.ixleria.ielts2019.home.splash;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixleria.android.requestpermission.PermissionRequestActivity;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.home.my.userinfo.presenter.HomePagePresenter;
import com.ixleria.ielts2019.model.AdvertisingResponse;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.view.CircleProgressBar;
import com.ixleria.ielts2019.webview.WebViewActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends BaseAutoSizeActivity implements BaseView, CircleProgressBar.ProgressChangeListener {

    @BindView(R.id.ll_launch)
    LinearLayout llLaunch;
    @BindView(R.id.circle_progress_bar)
    CircleProgressBar circleProgressBar;
    @BindView(R.id.iv_advertising)
    ImageView ivAdvertising;
    /**
     * Set once an ad link has been opened, so a later onFinish from the countdown does not also
     * start the next screen.
     */
    boolean adClicked = false;
    private HomePagePresenter homePagePresenter;
    /**
     * Non-null and non-empty only after an ad response with an image arrives. Whether that happens
     * before the first timer tick decides between the ad path and the direct path.
     */
    private String imageUrl;
    /**
     * Ticks fire at 2000 ms, 5000 ms, 8000 ms and so on. If the ad response lands at 2500 ms, the
     * first tick has already navigated without showing it.
     */
    private final int scheduleDelay = 2*1000;
    private final int schedulePeriod = 3*1000;
    /**
     * Cancelled and nulled in onDestroy, which stops further ticks.
     */
    Timer timer = null;
    private AdvertisingResponse advertising;
    /**
     * Ad entries from the last response. Only the first entry is ever read.
     */
    private List<AdvertisingResponse.ObjBean.InfosBean> infos;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_launch;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the bound view fields before handleLaunchIntent touches llLaunch.
        ButterKnife.bind(this);
        imageUrl = null;
        // The ad request is sent before the timer is scheduled, which gives the response the 2 s
        // delay to arrive.
        initPresenter();
        handleLaunchIntent();
    }

    /**
     * Decides whether to run the splash at all. A launcher MAIN intent on a screen that is not the
     * task root ends here without scheduling the timer.
     */
    private void handleLaunchIntent() {
        if (!isTaskRoot()) {// 不是任务栈根时，若由桌面图标重新启动则直接结束
            try {
                Intent intent = getIntent();
                String intentAction = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                    finish();
                    return;
                }
            } catch (Exception e) {
                finish();
                return;
            }
        }
        // Any other start, as task root or opened by another screen, shows the splash and moves on.
        llLaunch.setVisibility(View.VISIBLE);
        scheduleSplashTimer();
    }

    /**
     * 设置倒计时定时器
     */
    private void scheduleSplashTimer() {
        timer = new Timer();
        final TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so every view and navigation call is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // After the fade sets llLaunch to GONE, later ticks fail this check and do
                        // nothing. This keeps the repeating timer from navigating twice or
                        // restarting the fade.
                        if (llLaunch != null && llLaunch.getVisibility() == View.VISIBLE) {
                            if (!SessionUtils.isFirstInstallApp()) {//不是第一次进入app
                                // A returning user with an ad image goes to the fade and
                                // countdown. Without an image, they go straight to main or to the
                                // permission screen.
                                if (ObjectUtils.isNotEmpty(imageUrl)){
                                    fadeOutSplash(llLaunch);
                                }else{
                                    if (AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && AppUtils.hasPermission("android.permission.READ_PHONE_STATE")){
                                        getCommonPperation().startActivity(MainActivity.class);
                                    }else{
                                        getCommonPperation().startActivity(PermissionRequestActivity.class);
                                    }
                                    finish();
                                }
                            }else{
                                // First install goes to the guide when both permissions are held,
                                // otherwise to the permission screen. GuidePageActivity clears the
                                // flag afterwards.
                                if (AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && AppUtils.hasPermission("android.permission.READ_PHONE_STATE")){
                                    getCommonPperation().startActivity(GuidePageActivity.class);
                                }else{
                                    getCommonPperation().startActivity(PermissionRequestActivity.class);
                                }
                                finish();
                            }
                        }

                    }
                });

            }

        };

        timer.schedule(task, scheduleDelay, schedulePeriod);
    }

    /**
     * 渐隐启动页并开始广告倒计时
     * @param view 需要处理动画效果的view
     */
    private void fadeOutSplash(View view) {
        // Fades alpha from 1 to 0 over 1000 ms. The countdown starts only when the animation ends.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOut.setDuration(1000);
        fadeOut.start();
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the splash disables the timer branch, and from here onFinish decides
                // navigation. The bar restarts at 0 with a 3000 ms countdown.
                llLaunch.setVisibility(View.GONE);
                circleProgressBar.setProgress(0);
                circleProgressBar.setCountDownTimeMillis(3 * 1000);
                circleProgressBar.setProgressChangeListener(LaunchActivity.this);
                circleProgressBar.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Reuses an existing presenter, but the splash ad is requested again on every call.
     */
    private void initPresenter(){
        // The presenter is created and attached at most once. The null check lets repeated calls
        // reuse it.
        if (homePagePresenter == null){
            homePagePresenter = new HomePagePresenter();
            homePagePresenter.attachView(this);
        }
        homePagePresenter.loadAdvertising();
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.type) {
            case 901101:
                // The instanceof test also rules out null, so other payload types are ignored
                // silently.
                if (message.data != null && message.data instanceof AdvertisingResponse){
                    advertising = (AdvertisingResponse) message.data;
                    if (advertising != null && llLaunch != null){
                        try {
                            if (advertising.getObj() != null){
                                infos = advertising.getObj().getInfos();
                                // An empty or null info list leaves imageUrl unchanged, and the
                                // timer then takes the direct path.
                                if (ObjectUtils.isNotEmpty(infos)){
                                    imageUrl = infos.get(0).getImageurl();
                                    String linkurl = infos.get(0).getLinkurl();
                                    String name = infos.get(0).getName();
                                    if(ObjectUtils.isNotEmpty(imageUrl)) {
                                        // Caches the original image data on disk and shows a
                                        // placeholder until the image loads.
                                        Glide.with(this)
                                                .load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.mipmap.home_practise_banner_default_bg).centerCrop().into(ivAdvertising);
                                        // The link and name stored here are what the ad click
                                        // falls back to when the current response has no entries.
                                        SessionUtils.setAdImagePath(imageUrl);
                                        SessionUtils.setAdPath(linkurl);
                                        SessionUtils.setAdName(name);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
                break;
        }
    }

    @OnClick({R.id.circle_progress_bar, R.id.iv_advertising, R.id.ll_launch})
    public void onViewClicked(View view) {
        // A click on ll_launch is bound too, but it reaches default and does nothing.
        switch (view.getId()) {
            case R.id.circle_progress_bar://倒计时事件,提前结束广告
                // Stops the countdown early.
                circleProgressBar.stop();
                break;
            case R.id.iv_advertising://广告事件
                // Prefers the first entry of the current response. Its link must be non-empty, or
                // the click does nothing.
                if (ObjectUtils.isNotEmpty(infos) && infos.get(0) != null){
                    String linkurl = infos.get(0).getLinkurl();
                    if (ObjectUtils.isNotEmpty(linkurl)){
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_key_url",linkurl);
                        bundle.putString("intent_key_title",infos.get(0).getName());
                        bundle.putBoolean("intent_key_is_show_toolbar",true);
                        bundle.putBoolean("intent_key_is_from_advertising",true);//是否是广告跳转
                        // Starting from the application context rather than the activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(BaseApplication.getBaseApplication(),WebViewActivity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.getBaseApplication().startActivity(intent);
                        finish();
                        // Set right after finish so that, if the countdown still reports onFinish,
                        // it does not navigate as well.
                        adClicked = true;
                    }
                }else{
                    //使用本地缓存的广告链接
                    String cachedLinkUrl = SessionUtils.getAdPath();
                    // Uses the link saved by an earlier launch. With none saved, the click only
                    // stops the countdown.
                    if (ObjectUtils.isNotEmpty(cachedLinkUrl)){
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_key_url",cachedLinkUrl);
                        bundle.putString("intent_key_title", SessionUtils.getAdName());
                        bundle.putBoolean("intent_key_is_show_toolbar",true);
                        bundle.putBoolean("intent_key_is_from_advertising",true);//是否是广告跳转
                        Intent intent = new Intent(BaseApplication.getBaseApplication(),WebViewActivity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.getBaseApplication().startActivity(intent);
                        finish();
                        adClicked = true;
                    }else{
                        circleProgressBar.stop();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Exceptions from cleanup are swallowed so that super.onDestroy always runs.
        try {
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
            if (homePagePresenter != null){
                homePagePresenter.detachView();
                homePagePresenter = null;
            }
            if (circleProgressBar != null){
                circleProgressBar.stop();
                circleProgressBar = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onFinish() {
        //倒计时结束且未点击广告时进入下一页
        if (!adClicked){
            if (AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && AppUtils.hasPermission("android.permission.READ_PHONE_STATE")){
                getCommonPperation().startActivity(MainActivity.class);
            }else{
                getCommonPperation().startActivity(PermissionRequestActivity.class);
            }
            finish();
        }
    }
}
