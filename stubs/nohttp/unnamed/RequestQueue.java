package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.rest.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for NoHttp's rest.RequestQueue (outside library, renamed here): runs requests on its
 * worker threads and calls the listener on the main thread: onStart, then onSucceed or
 * onFailed, then onFinish. A request canceled before its answer gets no more callbacks.
 */
public class RequestQueue {

    private final ExecutorService executor;

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), r -> {
            Thread thread = new Thread(r, "RequestQueue");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(() -> {
            if (request.isCanceled()) {
                return;
            }
            post(() -> listener.onStart(what));
            final HttpResponse2<T> response = RequestFactory.execute(request);
            post(() -> {
                if (request.isCanceled()) {
                    return;
                }
                if (response.isSucceed()) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
