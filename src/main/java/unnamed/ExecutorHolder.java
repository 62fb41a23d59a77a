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
