package start;

import com.ixleria.ielts2019.utils.function.MessageBus;
import com.tencent.tinker.lib.tinker.Tinker;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.subjects.PublishSubject;

/** What outlives a test's application under Robolectric, given back after each test. */
public final class AppUnderTest {

    private AppUnderTest() {
    }

    /** Android creates the application once a process, Robolectric once a test. */
    public static void forget() {
        // Tinker allows one application
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        // a click re-enables ButterKnife's clicks on a looper that the next test no longer runs
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // the bus outlives the test's application: the subscribers of its screens go with it
        ReflectionHelpers.setField(MessageBus.RxBus.getInstance(), "bus", PublishSubject.create().toSerialized());
    }
}
