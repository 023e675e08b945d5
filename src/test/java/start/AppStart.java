package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program the way Android starts it, under Robolectric: the stand-in servers of
 * stubs/, the manifest's application, then the launcher activity and each screen it opens in
 * turn. A picture of every screen reached is saved as target/screens/NN-Name.png.
 *
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Caps the walk, so screens that keep starting one another still end after six pictures.
     */
    private static final int MAX_SCREENS = 6;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void forgetApplication() {
        AppUnderTest.forget();
    }

    @Test
    public void start() throws Exception {
        // Granted before any screen is built, so the app's checks for these two permissions
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        // setPackage limits the query to this app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Takes the first match; get(0) throws if no launcher activity is declared.
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 1; next != null && i <= MAX_SCREENS; i++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            // the splash moves on from a java.util.Timer, which runs in real time
            Thread.sleep(2500);
            // Then five seconds of main-looper time run, so delayed posts such as a screen switch
            // fire before the picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            File png = new File(dir, String.format("%02d-%s.png", i, type.getSimpleName()));
            save(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + i + ": " + type.getName() + " -> " + png);
            // Null when this screen started no activity, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(View view, File png) throws Exception {
        // A view that was never laid out has size 0, and createBitmap rejects a zero size, so
        // 1080x1920 is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Runs the walk as a plain Java program: it prints each failure's trace and exits with status
     * 0 if all passed, otherwise 1.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
