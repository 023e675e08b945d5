/*
 * The first test walks the attachment screen from list to preview. It binds the download service
 * by hand, signs in, and opens AttachMainActivity for product 1001. It opens the folder row, waits
 * for the file row's not-downloaded state, then clicks to download while a DownLoadManager
 * listener records the outcome. After completion it clicks again to get the PreviewAttachActivity
 * intent, reads the downloaded file, and checks the preview's text. The other two tests check one
 * piece each: select-all in edit mode taking in a paused file, and LoadingAnimView hiding before
 * its animation ran. rowOf forces a layout on every lookup, and await runs the main looper in 50
 * ms steps for up to 10 s.
 */
package com.ixleria.ielts2019.libattachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.service.IxleriaDownloadService;
import com.ixleria.downLoad.service.IxleriaDownloadServiceProxy;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.libattachment.model.AttachmentResponse;
import com.ixleria.ielts2019.libattachment.ui.AttachMainActivity;
import com.ixleria.ielts2019.libattachment.ui.AttachMainAdapter;
import com.ixleria.ielts2019.libattachment.ui.PreviewAttachActivity;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.ui.LoadingAnimView;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.view.KoolDownStateBtn;

import java.io.File;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** Job 8: a course's attachments are listed, a file downloads to disk and then opens in the preview. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentJobTest {

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiServer.shared();
    }

    @Test
    public void listsDownloadsAndPreviewsAFile() {
        // Android binds the app's download service when asked; under Robolectric it is handed over.
        Application app = RuntimeEnvironment.getApplication();
        // Registers 100000 total, free and available blocks for the root path, so StatFs queries
        // there report space.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // The service is created directly, and its binder is returned for any bind to that
        // component. The proxy then binds, and the idle delivers the connection callback.
        IxleriaDownloadService service = Robolectric.setupService(IxleriaDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IxleriaDownloadService.class), service.onBind(null));
        IxleriaDownloadServiceProxy.getInstance(app).bindService();
        ShadowLooper.idleMainLooper();
        User user = new User();
        user.setUser_id("7001");
        user.setUser_name("demo");
        UserSession.saveUser(user);
        SessionUtils.setSid("attach-session");
        SessionUtils.setUserId("7001");
        // Turns on the 2g3g4g download setting before any download starts.
        SessionUtils.setDownloadFor2g3g4g(true);
        // Extras for product 1001, order ORDER1001 and user product 5001; the course type is
        // empty.
        Intent intent = new Intent().putExtra("product_id", 1001L).putExtra("orderNo", "ORDER1001")
                .putExtra("user_product_id", 5001L).putExtra("course_type", "");
        AttachMainActivity screen = Robolectric.buildActivity(AttachMainActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.lv_attach);
        // The folder row appears only after the attachment list answer is handled.
        await(() -> rowOf(list, "课程资料") != null);
        rowOf(list, "课程资料").performClick();
        // The folder's rows show "not downloaded" once the download records have been read.
        await(() -> rowOf(list, "范文.txt") != null && stateOf(list, "范文.txt") == 0);
        // A one-element array lets the anonymous listener set a value the test reads later.
        final String[] outcome = new String[1];
        // Registered before the click so no callback from the download is missed.
        DownLoadManager.getInstance(screen.getApplicationContext()).addListener(new DownLoadListener() {
            @Override public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) { }
            @Override public void onWaiting(IxleriaDownLoadInfo info) { }
            @Override public void onStarted(IxleriaDownLoadInfo info) { }
            @Override public void onDownloadProgress(IxleriaDownLoadInfo info) { }
            // Only the paused, completed and error events are recorded. An error keeps the
            // exception's text, which then shows in the failed assertion.
            @Override public void onDownloadPaused(IxleriaDownLoadInfo info) { outcome[0] = "paused"; }
            @Override public void onDownloadCompleted(IxleriaDownLoadInfo info) { outcome[0] = "completed"; }
            @Override public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException e) { outcome[0] = "error " + e; }
        });
        rowOf(list, "范文.txt").performClick();
        await(() -> outcome[0] != null);
        assertEquals("completed", outcome[0]);
        // State 5 means complete; the row updates separately from the listener, so it is awaited
        // on its own.
        await(() -> stateOf(list, "范文.txt") == 5);
        // A click on a completed row opens the preview instead of downloading again.
        rowOf(list, "范文.txt").performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the downloaded file never opened", preview);
        assertEquals(PreviewAttachActivity.class.getName(), preview.getComponent().getClassName());
        File file = new File(preview.getStringExtra("path"));
        // The file path is the assertion message, so a failure names the file that was read.
        assertEquals(file.getPath(), "Some people think that...\n", read(file));

        PreviewAttachActivity shown = Robolectric.buildActivity(PreviewAttachActivity.class, preview).setup().get();
        ViewGroup reader = shown.findViewById(R.id.readerView);
        assertEquals(View.VISIBLE, reader.getVisibility());
        // The reader's first child holds the text as its own first child.
        TextView text = (TextView) ((ViewGroup) reader.getChildAt(0)).getChildAt(0);
        assertEquals("Some people think that...\n", text.getText().toString());
    }

    /** In edit mode, select all takes in a file whose earlier download was paused, so it is queued again. */
    @Test
    public void selectAllTakesInAPausedFile() {
        AttachmentResponse.ObjBean.ResourcesBean file = new AttachmentResponse.ObjBean.ResourcesBean();
        file.setId(42);
        file.setName("范文.txt");
        // One file with ID 42 for user product 5001.
        AttachMainAdapter adapter = new AttachMainAdapter(Collections.singletonList(file), 5001L);
        // The download info uses the same ID, 42, as the file it describes.
        IxleriaDownLoadInfo paused = new IxleriaDownLoadInfo(42);
        paused.setDownloadState(DownLoadTaskState.PAUSED.value);
        adapter.refreshState(Collections.singletonList(paused));
        adapter.setIsEditable(true);
        adapter.setSelectAll(true);
        // With select-all in edit mode, the paused file is expected to be the single selected
        // entry.
        assertEquals(1, adapter.getSelectedData().size());
    }

    /** The list's loading view hidden before its animation ever started goes away. */
    @Test
    public void loadingViewHidesBeforeItsAnimationStarted() {
        // Built directly from the application, without an activity or a running animation.
        LoadingAnimView loading = new LoadingAnimView(RuntimeEnvironment.getApplication());
        loading.hideLoadingAnimView();
        assertEquals(View.GONE, loading.getVisibility());
    }

    private static String read(File file) {
        try {
            // Decoded as UTF-8; a read error becomes a test failure.
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The row whose name is that text, once laid out. */
    private static View rowOf(RecyclerView list, String name) {
        // Measures and lays out at exactly 1080x4000 px on every call, so the RecyclerView creates
        // its rows without a window and a long list fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) {
                // Returns the row's rlItem view, the part the test clicks, not the whole row.
                return list.getChildAt(i).findViewById(R.id.rlItem);
            }
        }
        return null;
    }

    /** The download button state of that row: 0 not downloaded, 5 complete. */
    private static int stateOf(RecyclerView list, String name) {
        // Reads the KoolDownStateBtn inside the row found by rowOf.
        return ((KoolDownStateBtn) rowOf(list, name).findViewById(R.id.iv_state_btn)).getDownloadState();
    }

    /** Requests and downloads answer on the main looper, so the looper is run until the condition holds. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        // Unlike the other files' await, this loop idles and sleeps at least once before the first
        // check.
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!done.getAsBoolean());
    }
}
