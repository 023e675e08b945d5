/*
 * Checks that PermissionChecker, once obtained for an activity that is then destroyed, asks the
 * activity opened next for the microphone and hands the granted result to the callback passed to
 * request.
 */
package com.dramevel.koo_main.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.dramevel.gkandroidsdkliveinteraction.util.PermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 29: mic link asks for the microphone in the room the user has open, also on a second visit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicLinkPermissionTest {

    @Test
    public void roomOpenedAgainGetsTheMicrophoneRequestAndItsResult() {
        ActivityController<Activity> firstVisit = Robolectric.buildActivity(Activity.class).setup();
        PermissionChecker.getInstance(firstVisit.get());
        // The first activity is fully torn down before the second is built, so the request below
        // has to reach the activity now passed to getInstance, not the destroyed one.
        firstVisit.pause().stop().destroy();

        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the result, since a captured local must be
        // effectively final.
        final boolean[] granted = {false};
        PermissionChecker.getInstance(room).request(false, (needVideo, ok) -> granted[0] = ok);
        assertNotNull("the open room is asked for the microphone", shadowOf(room).getLastRequestedPermission());

        // Robolectric records permission requests but never answers them, so the result is fed in
        // by hand.
        PermissionChecker.getInstance(room).onRequestPermissionsResult(1191,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted[0]);
    }
}
