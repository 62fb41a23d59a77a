package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The shared background executor for small jobs such as writing cache files. It runs one job at
 * a time in submission order, so two writes of the same file never overlap and the last one wins.
 */
public class ExecutorHolder {

    private static volatile ExecutorService sExecutor;
    private static final ExecutorHolder sInstance = new ExecutorHolder();

    public static ExecutorHolder getInstance() {
        return sInstance;
    }

    /** Makes daemon threads for jobs that need a thread of their own (such as a DNS lookup). */
    public ThreadFactory getThreadFactory() {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "hx-worker");
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    private static volatile java.util.concurrent.ScheduledExecutorService sScheduledExecutor;

    /** The shared executor for jobs that start after a delay. */
    public static java.util.concurrent.ScheduledExecutorService getScheduledExecutor() {
        if (sScheduledExecutor == null) {
            synchronized (ExecutorHolder.class) {
                if (sScheduledExecutor == null) {
                    sScheduledExecutor = Executors.newSingleThreadScheduledExecutor(sInstance.getThreadFactory());
                }
            }
        }
        return sScheduledExecutor;
    }

    public static ExecutorService getExecutor() {
        if (sExecutor == null) {
            synchronized (ExecutorHolder.class) {
                if (sExecutor == null) {
                    sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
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
}
