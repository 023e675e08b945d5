/*
 * Process-wide FIFO of statistics bodies: trackers offer into it, and the StatsService loop polls
 * from it or flushes it on shutdown.
 */
package com.ixleria.stats;

import com.ixleria.stats.entity.Body;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class BodyQueue {

    private static BodyQueue instance;
    private Queue<Body> queue;

    public BodyQueue() {
        AppMethodBeat.i(25310);
        // LinkedBlockingQueue synchronises its own offer, poll and size, so tracker calls on any
        // thread and the service's loop thread share it without extra locking.
        queue = new LinkedBlockingQueue<>();
        AppMethodBeat.o(25310);
    }

    /**
     * Synchronized so concurrent first calls create only one queue.
     */
    public synchronized static BodyQueue getInstance() {
        AppMethodBeat.i(25311);
        if (instance == null) {
            instance = new BodyQueue();
        }
        BodyQueue queue = instance;
        AppMethodBeat.o(25311);
        return queue;
    }

    public Queue<Body> getQueue() {
        return queue;
    }

    public void enqueue(Body body){
        AppMethodBeat.i(25312);
        // Null bodies are dropped silently.
        if (body!=null&&queue!=null) {
            queue.offer(body);
        }
        AppMethodBeat.o(25312);
    }

    public boolean hasPending(){
        AppMethodBeat.i(25313);
        if (queue != null && queue.size() > 0) {
            AppMethodBeat.o(25313);
            return true;
        } else {
            AppMethodBeat.o(25313);
            return false;
        }
    }
}
