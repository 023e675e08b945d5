/*
 * Runs the one-time onboarding pager and then sends the user on to the main screen or the
 * permission request screen. As soon as the pager is set up, initView clears the first-install
 * flag in SessionUtils, so later launches skip this screen. The pager's start button is the only
 * way out, because the back key is swallowed.
 */
package com.ixleria.ielts2019.home.splash;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.ixleria.android.requestpermission.PermissionRequestActivity;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.home.onboarding.GuidePagerAdapter;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.SessionUtils;

public class GuidePageActivity extends BaseAutoSizeActivity {

    @BindView(R.id.view_pager_splash)
    ViewPager viewPagerSplash;
    /**
     * Created in initView; its start-click listener is where navigation happens.
     */
    private GuidePagerAdapter guidePagerAdapter;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_guide_page;
    }

    @Override
    public void initView() {
        // The flag is cleared before the user finishes the guide. If the app is killed mid-guide,
        // the next launch still counts as returning, and LaunchActivity will not route here again.
        SessionUtils.setFirstInstallApp(false);
        Logger.debug("GuidePageActivity","引导页改变字段后:"+SessionUtils.isFirstInstallApp());
        guidePagerAdapter = new GuidePagerAdapter(this);
        viewPagerSplash.setAdapter(guidePagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so swiping back and forth
        // does not rebuild them.
        viewPagerSplash.setOffscreenPageLimit(4);
        guidePagerAdapter.setListener(new GuidePagerAdapter.OnStartClickListener() {
            @Override
            public void onStartClick(View view) {
                // Main opens only when both the storage and phone-state permissions are held.
                // Missing either one sends the user to the request screen.
                if (AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && AppUtils.hasPermission("android.permission.READ_PHONE_STATE")){//存储和电话状态权限
                    getCommonPperation().startActivity(MainActivity.class);
                }else{
                    getCommonPperation().startActivity(PermissionRequestActivity.class);
                }
                // Finishing removes the guide from the back stack, so back from the next screen
                // cannot return here.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    public void initData() {

    }
}
