/*
 * Covers the app's start path. The manifest's application object exists, and LaunchActivity moves
 * on after real time has passed. With both permissions granted it goes to GuidePageActivity;
 * without them it goes to PermissionRequestActivity, also when it is not the task root. On the
 * guide, the test jumps to the last of three pages, clicks its start button, and expects
 * MainActivity to start and the guide to finish. MainActivity should show two tabs, with
 * PractiseFragment first and a MeFragment present after the pager moves to the second page.
 * nextScreen polls the splash for a started activity for up to 8 s of wall time.
 */
package com.ixleria.ielts2019.home.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixleria.android.requestpermission.PermissionRequestActivity;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.home.my.MeFragment;
import com.ixleria.ielts2019.home.practise.PractiseFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.api.ApiServer;

/**
 * Job 1: the manifest's application starts, the splash goes to the guide pages on the first run
 * and the guide's start button opens the main screen with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiServer.shared();
    }

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    /** The splash moves on from a timer thread after two seconds of real time. */
    private static Intent nextScreen(ActivityController<?> controller) throws InterruptedException {
        // 8 s leaves room beyond the splash's two-second timer.
        long deadline = System.currentTimeMillis() + 8000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            // The timer runs on real time, so the test sleeps, then idles the main looper to run
            // whatever the timer thread posted.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(controller.get()).getNextStartedActivity();
        }
        // Null when nothing started before the deadline; the callers then fail on the missing
        // component or on assertNotNull.
        return next;
    }

    private static ActivityController<LaunchActivity> launch() {
        // The action and category a launcher start carries.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup();
    }

    @Test
    public void firstRunGoesFromSplashThroughGuideToMainTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Non-null shows the application class from the manifest was created.
        assertNotNull(IeltsApp.getIeltsApp());
        // Granted before launching, so the splash sees both permissions when it checks them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Intent guide = nextScreen(launch());
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());

        ActivityController<GuidePageActivity> guideController = Robolectric.buildActivity(GuidePageActivity.class, guide).setup();
        ViewPager pages = guideController.get().findViewById(R.id.view_pager_splash);
        assertEquals(3, pages.getAdapter().getCount());
        // Without smooth scrolling there is no animation to wait for. The idle then lets the pager
        // bring the page in.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View start = pages.getChildAt(2).findViewById(R.id.btn_start_learn);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent main = shadowOf(guideController.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The guide finishes itself after starting the main screen.
        assertTrue(guideController.get().isFinishing());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = mainActivity.findViewById(R.id.tab_layout_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("练习", tabs.getTabAt(0).getText().toString());
        assertEquals("我的", tabs.getTabAt(1).getText().toString());
        ViewPager pager = mainActivity.findViewById(R.id.view_pager_main);
        // The first fragment held by the manager is expected to be the practice tab's.
        assertTrue(mainActivity.getSupportFragmentManager().getFragments().get(0) instanceof PractiseFragment);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // anyMatch is used because moving the pager adds the fragment somewhere in the list, not
        // at a fixed index.
        assertTrue(mainActivity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MeFragment));
    }

    @Test
    public void withoutPermissionsTheSplashAsksForThemFirst() throws Exception {
        // No permissions are granted here, so the splash is expected to ask for them.
        Intent next = nextScreen(launch());
        assertEquals(PermissionRequestActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The splash opened by another screen of a running task, not by the launcher, moves on too. */
    @Test
    public void splashOpenedInsideARunningTaskMovesOn() throws Exception {
        // Built without setup, so the shadow can mark the activity as not the task root before its
        // create step runs.
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class, new Intent());
        shadowOf(splash.get()).setIsTaskRoot(false);
        // setup now runs the lifecycle with the task-root flag already false.
        Intent next = nextScreen(splash.setup());
        assertNotNull(next);
        assertEquals(PermissionRequestActivity.class.getName(), next.getComponent().getClassName());
    }
}
