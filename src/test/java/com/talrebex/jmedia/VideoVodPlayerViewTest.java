/*
 * Drives the on-demand playback view under Robolectric. A listener records each callback's name in
 * order, and the main looper is run by hand, so the test can check what the view reports at once
 * and what only arrives once queued work runs. The first test follows one start from loading
 * through success and playing to pause and release. The second checks that a resume for a change,
 * asked for after release, leaves nothing playing.
 */
package com.talrebex.jmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.talrebex.jmedia.player.VideoVodPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 22-26: the playback view starts, pauses and releases a stream. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoVodPlayerViewTest {

    @Test
    public void startReportsLoadingThenSuccessAndPlays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoVodPlayerView view = new VideoVodPlayerView(activity);
        final List<String> events = new ArrayList<>();
        view.setIVideoPlayerListener(new VideoVodPlayerView.IVideoPlayerListener() {
            public void onBufferListener(int bufferSec) { }
            public void onStuck() { events.add("stuck"); }
            public void onError(int errorNo, String msg) { events.add("error"); }
            public void onLoading() { events.add("loading"); }
            public void onSuccess() { events.add("success"); }
            public void onContinue() { events.add("continue"); }
        });

        // Going by the position check below, which expects at least 12000 ms, the 12L start point
        // is taken in seconds.
        view.start("http://127.0.0.1/class/1001/video.mp4", 12L, 1.5f);
        // Only loading is reported during start itself; success is still waiting on the main
        // looper's queue at this point.
        assertEquals("[loading]", events.toString());
        // Running the queued main-looper work delivers the success callback and starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loading, success]", events.toString());
        assertTrue(view.isPlaying());
        assertTrue(view.getCurrentPosition() >= 12000L);

        view.pause();
        assertFalse(view.isPlaying());
        view.releaseAll();
        // After releaseAll the view reports -1 for its position instead of a real one.
        assertEquals(Long.valueOf(-1L), view.getCurrentPosition());
    }

    @Test
    public void resumeAfterReleaseDoesNotCrash() throws Exception {
        VideoVodPlayerView view = new VideoVodPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
        view.start("http://127.0.0.1/class/1001/video.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        // The order matters: the player is released between the pause and the resume for a change,
        // so startForChange runs with no player and must neither throw nor start playing.
        view.pauseForChange();
        view.releaseAll();
        view.startForChange();
        assertFalse(view.isPlaying());
    }
}
