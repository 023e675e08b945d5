/*
 * A thread pool whose waiting tasks are ordered by priority, and then by submission order. The
 * order comes from one of two comparators over a PriorityBlockingQueue. execute stamps each
 * PriorityRunnable with a sequence number before handing it on, so the comparator can break ties
 * between equal priorities. Threads are named with a running counter.
 */
package com.dramevel.chat.BarrageModule.ThreadUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityThreadPool extends ThreadPoolExecutor {

    static {
        AppMethodBeat.i(40415);
    }

    /**
     * Static, so sequence numbers are shared by every pool instance and never repeat within the
     * process.
     */
    private static final AtomicLong orderCounter = new AtomicLong(0);//顺序计数器

    /**
     * Shared by all pools; thread names continue numbering across instances, starting at 1.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter;

        {
            AppMethodBeat.i(40409);
            counter = new AtomicInteger(1);
            AppMethodBeat.o(40409);
        }

        @Override
        public Thread newThread(Runnable r) {
            AppMethodBeat.i(40410);
            Thread thread = new Thread(r, "download#" + counter.getAndIncrement());
            AppMethodBeat.o(40410);
            return thread;
        }
    };
    /**
     * Lower priority ordinal runs first; within the same priority the smaller enqueueOrder runs
     * first, giving FIFO order. For example, two HIGH tasks stamped 7 and 9 run 7 then 9.
     */
    private static final Comparator ascOrderComparator = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            AppMethodBeat.i(40411);
            if (lhs instanceof PriorityRunnable && rhs instanceof PriorityRunnable) {
                PriorityRunnable lpr = (PriorityRunnable) lhs;
                PriorityRunnable rpr = (PriorityRunnable) rhs;
                int result = lpr.priority.ordinal() - rpr.priority.ordinal();
                if (result == 0) {
                    result = (int) (lpr.enqueueOrder - rpr.enqueueOrder);
                }
                AppMethodBeat.o(40411);
                return result;
            } else {
                AppMethodBeat.o(40411);
                // Any task that is not a PriorityRunnable compares equal to everything, so its
                // place in the queue is unspecified.
                return 0;
            }

        }
    };
    /**
     * Priorities are ordered exactly as in the ascending comparator; only ties are reversed, so
     * the newest task of a priority runs first (LIFO).
     */
    private static final Comparator descOrderComparator = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            AppMethodBeat.i(40412);
            if (lhs instanceof PriorityRunnable && rhs instanceof PriorityRunnable) {
                PriorityRunnable lpr = (PriorityRunnable) lhs;
                PriorityRunnable rpr = (PriorityRunnable) rhs;
                int result = lpr.priority.ordinal() - rpr.priority.ordinal();
                if (result == 0) {
                    result = (int) (rpr.enqueueOrder - lpr.enqueueOrder);
                }
                AppMethodBeat.o(40412);
                return result;
            } else {
                AppMethodBeat.o(40412);
                return 0;
            }

        }
    };

    static {
        AppMethodBeat.o(40415);
    }

    /**
     * The core size is the caller's and the maximum is 100. Because PriorityBlockingQueue is
     * unbounded (100 is only its initial capacity), offers never fail, so the pool never grows
     * beyond coreThreadCount threads. A thread idle for the one-second keep-alive ends, so a
     * discarded pool leaves no threads behind.
     */
    public PriorityThreadPool(int coreThreadCount, boolean asc) {
        this(coreThreadCount, 100,
                1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(100, asc ? ascOrderComparator : descOrderComparator),
                threadFactory);
        AppMethodBeat.i(40413);
        allowCoreThreadTimeOut(true);

        AppMethodBeat.o(40413);
    }
    public PriorityThreadPool(
                              int corePoolSize,
                              int maximumPoolSize,
                              long keepAliveTime,
                              TimeUnit unit,
                              BlockingQueue<Runnable> workQueue,
                              ThreadFactory threadFactory) {

        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);

    }

    /**
     * 当前同步添加的任务会立即入队，但不一定能立即被执行
     */
    @Override
    public void execute(Runnable command) {
        AppMethodBeat.i(40414);
        if (command instanceof PriorityRunnable) {
            PriorityRunnable priorityRunnable = (PriorityRunnable) command;
            // Stamped before super.execute, because the comparator reads enqueueOrder as soon as
            // the task is inserted into the queue.
            priorityRunnable.enqueueOrder = orderCounter.getAndIncrement();//赋值入队顺序
        }
        // Ordering applies only to queued tasks: while fewer than the core number of threads
        // exist, ThreadPoolExecutor starts a task directly on a new thread without queueing it.
        super.execute(command);
        AppMethodBeat.o(40414);
    }


}
