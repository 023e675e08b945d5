/*
 * App-wide event bus and background runner. RxBus hands every posted object to all current
 * subscribers; AsyncExecutor runs work off the main thread and, for a TaskCallback, delivers the
 * result back on the main thread.
 */
package com.ixleria.ielts2019.utils.function;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A process-wide singleton whose post forwards to the RxBus singleton, so posting through either
 * class reaches the same subscribers.
 */
public class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        RxBus.getInstance().post(event);
    }

    public static class RxBus {
        private static final RxBus INSTANCE = new RxBus();
        /**
         * PublishSubject gives no replay: a subscriber receives only the events posted after it
         * subscribes. toSerialized lets posts from different threads reach subscribers one at a
         * time.
         */
        private final Subject<Object> bus = PublishSubject.create().toSerialized();

        public static RxBus getInstance() {
            return INSTANCE;
        }

        public void post(Object event) {
            bus.onNext(event);
        }

        /**
         * ofType passes on only the events that are instances of the type, subclasses included,
         * already cast to it.
         */
        public <T> Observable<T> toObservable(Class<T> type) {
            return bus.ofType(type);
        }
    }

    public interface TaskCallback<T> {
        T onExecute();

        void onExecuteFinish(T result);
    }

    public static class AsyncExecutor {
        /**
         * A cached pool creates threads as they are needed and reuses idle ones, so tasks never
         * wait in a queue.
         */
        private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        public static void execute(Runnable task) {
            EXECUTOR.execute(task);
        }

        public static <T> void execute(final TaskCallback<T> callback) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread; if onExecute throws, that task ends and
                    // onExecuteFinish is never called.
                    final T result = callback.onExecute();
                    // The result is posted to the main looper, so onExecuteFinish may touch views.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onExecuteFinish(result);
                        }
                    });
                }
            });
        }
    }
}
