/*
 * Lazily created singleton that runs Request2 tasks on a fixed-size thread pool sized to the
 * processor count. Each submitted task is stamped with an increasing sequence number before it is
 * queued. The queue is a priority queue, so run order comes from how Request2 compares.
 * stopDispatcher shuts the pool down and drops the singleton, so the next getInstance builds a
 * fresh pool.
 */
package quabedor.callerid.controller;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import quabedor.callerid.log.Logger;
import quabedor.callerid.request.Request2;

public class NetworkThreadsExecutor {
    private static NetworkThreadsExecutor instance;

    private static final int poolSize =  availableCores();
    private AtomicInteger sequence = new AtomicInteger();

    private ThreadPoolExecutor executor;

    private final int keepAliveSeconds = 10;
    private final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private static int availableCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static NetworkThreadsExecutor getInstance() {
        if (instance == null) {
            synchronized (NetworkThreadsExecutor.class) {
                if (instance == null) {
                    instance = new NetworkThreadsExecutor();
                }
            }
        }
        return instance;
    }

    private NetworkThreadsExecutor() {
        this(poolSize);
    }

    private NetworkThreadsExecutor(int corePoolSize) {
        // PriorityBlockingQueue uses natural ordering, so queued tasks must be Comparable; it is
        // unbounded, so the pool never grows past its core size.
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        executor = new ThreadPoolExecutor(corePoolSize, corePoolSize, keepAliveSeconds, keepAliveUnit, queue);
    }

    public void stopDispatcher() {
        Logger.debug("NetworkThreadsExecutor : stopDispatcher shutdownNow called");
        // shutdownNow interrupts running tasks and discards queued ones; the list of unstarted
        // tasks it returns is ignored.
        executor.shutdownNow();

        clearInstance();
    }

    private static void clearInstance() {
        instance = null;
    }

    public Request2 submit(Request2 task) {
        // Stamping happens before execute, so the number is already set when the task enters the
        // queue; three submits in a row stamp 1, 2 and 3.
        task.withOrder(nextSequence());
        executor.execute(task);
        return task;
    }

    public int nextSequence() {
        // The counter starts at 1 for each instance, so a new executor created after
        // stopDispatcher numbers from 1 again.
        return sequence.incrementAndGet();
    }

}
