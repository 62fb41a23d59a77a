/*
 * Hands out two lazily built single-thread schedulers, one for queued background jobs and one for
 * delayed tasks. Each runs on its own named daemon thread, so neither keeps the process alive, and
 * each is created once under the class lock and then shared. Several methods are aliases:
 * executor() returns getExecutor(), getScheduler() returns getScheduledExecutor(), and cancel()
 * forwards to cancelTask(). getThreadFactory() is separate and builds a fresh factory on each
 * call.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * The shared background executor for small jobs such as writing cache files. It runs one job at
 * a time in submission order, so two writes of the same file never overlap and the last one wins.
 */
public class ExecutorHolder {

    /**
     * Volatile so that the unlocked first null check in getExecutor sees a fully built executor
     * written by another thread.
     */
    private static volatile ScheduledExecutorService sExecutor;
    private static final ExecutorHolder sInstance = new ExecutorHolder();

    public static ExecutorHolder getInstance() {
        return sInstance;
    }

    /** Makes daemon threads for jobs that need a thread of their own (such as a DNS lookup). */
    public ThreadFactory getThreadFactory() {
        // Each call returns a new factory; every thread it makes is named hx-worker and is a
        // daemon, so it does not hold the JVM open at exit.
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "hx-worker");
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public static ScheduledExecutorService getExecutor() {
        // Double-checked locking: the outer test skips the lock once the executor exists, and the
        // inner one stops two threads that both saw null from each building one.
        if (sExecutor == null) {
            synchronized (ExecutorHolder.class) {
                if (sExecutor == null) {
                    sExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            Thread thread = new Thread(runnable, "hx-executor");
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
            }
        }
        return sExecutor;
    }

    /** Cancels a submitted job; a null future is ignored. */
    public static void cancelTask(Future<?> future, boolean mayInterruptIfRunning) {
        if (future != null) {
            // Cancelling a job that already finished or was already cancelled returns false and
            // changes nothing, per Future.cancel.
            future.cancel(mayInterruptIfRunning);
        }
    }

    /** Same as cancelTask. */
    public static void cancel(Future<?> future, boolean mayInterruptIfRunning) {
        cancelTask(future, mayInterruptIfRunning);
    }

    /** Same as getScheduledExecutor. */
    public static java.util.concurrent.ScheduledExecutorService getScheduler() {
        return getScheduledExecutor();
    }

    /**
     * Kept apart from sExecutor, so a delayed retry runs on its own thread and never waits behind
     * a long job on the other queue.
     */
    private static volatile java.util.concurrent.ScheduledExecutorService sScheduledExecutor;

    /** One daemon thread for tasks run later (a delayed retry of a request). */
    public static java.util.concurrent.ScheduledExecutorService getScheduledExecutor() {
        if (sScheduledExecutor == null) {
            // Locks the same class monitor as getExecutor, so the two lazy builds never run at
            // once; each still tests only its own field.
            synchronized (ExecutorHolder.class) {
                if (sScheduledExecutor == null) {
                    sScheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            Thread thread = new Thread(runnable, "hx-scheduled");
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
            }
        }
        return sScheduledExecutor;
    }

    /** The same executor as getExecutor(). */
    public static ScheduledExecutorService executor() {
        return getExecutor();
    }
}
