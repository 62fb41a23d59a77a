/*
 * Runs a list of baskets in one of three modes on a shared fixed thread pool. CollectTask starts
 * every basket with collectResponse, waits on a latch that each onFinish counts down, and then
 * hands the responses keyed by what to a ResultCallback. It calls the callback directly, or on the
 * main thread when postCallback is set. ResponseDispatchTask starts every basket with
 * stepResponse, which forwards each event to responseListener. A step run posts to the main-thread
 * handler, which calls onPreExecute and then submits StepExecuteTask. That task executes the
 * baskets one at a time in order, may stop early, and posts back for onPostExecute.
 */
package com.evtanix.middleware.http.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.evtanix.middleware.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Basket;
import unnamed.HttpResponse2;
import unnamed.RequestBuilder;

public class IRequestPool {

    /**
     * Static, so one five-thread executor is shared by every pool. Stopping it affects all
     * instances until a new pool is created, which replaces the stopped executor.
     */
    public static ExecutorService threadPool;

    public static IRequestPool create() {
        return new IRequestPool();
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    public ResultCallback callback;
    /**
     * Baskets in the order they run. In a step run, the index in this list is the position passed
     * to the listener.
     */
    public final List<Basket> requests = new ArrayList<Basket>();
    /**
     * Responses keyed by the request's what value, so two requests with the same what keep only
     * the one stored last.
     */
    public final SparseArray<HttpResponse2> responses = new SparseArray<HttpResponse2>();
    /**
     * Each CollectTask run creates a new latch with one count per basket, and collectResponse
     * counts it down in onFinish.
     */
    public CountDownLatch latch;

    /**
     * Message codes for RequstHandler: result delivery, step-run start and step-run end.
     */
    public final int MSG_RESULT = 0;
    public final int MSG_PRE_EXECUTE = 1;
    public final int MSG_POST_EXECUTE = 2;
    /**
     * When true, CollectTask posts the result to the main thread instead of calling the callback
     * on its worker thread.
     */
    public boolean postCallback;
    public Handler handler;
    public HttpResponse responseListener;
    public StepListener stepListener;

    public IRequestPool() {
        // The class lock stops two constructors from replacing the shared executor at the same
        // moment.
        synchronized (IRequestPool.class) {
            if (threadPool == null || threadPool.isShutdown()) {
                threadPool = Executors.newFixedThreadPool(5);
            }
        }

        // Each pool gets a handler bound to the main looper, so every message it sends is handled
        // on the main thread.
        if (handler == null) {
            synchronized (IRequestPool.this) {
                handler = new RequstHandler(Looper.getMainLooper());
            }
        }

    }


    public IRequestPool setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public IRequestPool addRequest(Basket basket) {
        requests.add(basket);
        return this;
    }

    public IRequestPool setResponseListener(HttpResponse responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public IRequestPool addRequests(Basket... basket) {
        addRequestArray(basket);
        return this;
    }

    public IRequestPool setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
        return this;
    }

    /**
     * A null array adds nothing, while null elements inside an array are added as they are.
     */
    private void addRequestArray(Basket[] basket) {
        if (basket != null) {
            for (Basket l : basket) {
                requests.add(l);
            }
        }
    }

    /**
     * 启动请求池
     * Execute with callback {@link ResultCallback#onResults(SparseArray)} reponse
     *
     */
    public void executeWithCallback(ResultCallback callback) {
        // A null argument keeps any callback set earlier through setCallback.
        if (callback != null) {
            this.callback = callback;
        }

        // Nothing is submitted when the shared executor field is null.
        if (threadPool != null) {
            threadPool.execute(new CollectTask());
        }

    }

    /**
     * 关闭请求池；
     */
    public List<Runnable> shutdownPool() {
        // Stops the shared executor for every pool instance, interrupting running tasks and
        // returning those that never started. An interrupted CollectTask wait ends without calling
        // the callback.
        return threadPool.shutdownNow();
    }


    /**
     * 启动请求池
     * @param callback
     * @param basket
     */
    public void executeWithRequests(ResultCallback callback,Basket... basket) {
        // These baskets are appended after any added earlier, and all of them run together.
        addRequestArray(basket);
        executeWithCallback(callback);
    }

    /**
     * Execute with callback {@link HttpResponse#onSucceed(int, HttpResponse2)}
     *
     */
    public void executeWithResponseListener(HttpResponse responseListener) {
        // A null argument keeps any listener set earlier through setResponseListener.
        if (responseListener != null) {
            this.responseListener = responseListener;
        }

        if (threadPool != null) {
            threadPool.execute(new ResponseDispatchTask());
        }

    }

    public void executeWithResponseListenerAndRequests(HttpResponse responseListener,
                                                       Basket... basket) {
        // New baskets join the earlier ones before the dispatch task is submitted.
        addRequestArray(basket);
        executeWithResponseListener(responseListener);
    }

    /**
     *  Execute with step listener {@link StepListener}
     *
     * @param stepListener
     */
    public void executeWithStepListener(StepListener stepListener) {
        // A null argument keeps any step listener set earlier.
        if (stepListener != null) {
            this.stepListener = stepListener;
        }

        // Unlike the other modes, this only posts MSG_PRE_EXECUTE. onPreExecute runs on the main
        // thread, and only then is StepExecuteTask submitted.
        handler.sendEmptyMessage(MSG_PRE_EXECUTE);
    }

    public void executeWithStepListenerAndRequests(StepListener stepListener,Basket... basket) {
        addRequestArray(basket);
        executeWithStepListener(stepListener);
    }


    public IRequestPool setPostCallback(boolean postCallback) {
        this.postCallback = postCallback;
        return this;
    }


    /**
     * Orderly stop of the shared executor: tasks already queued still run, but the executor
     * refuses later submissions from every pool.
     */
    public void shutdown() {
        threadPool.shutdown();
    }

    public interface ResultCallback {

        void onResults(SparseArray<HttpResponse2> responses);
    }

    /**
     * Callbacks for a step run. onPreExecute and onPostExecute run once on the main thread around
     * the whole run, and the others run on the worker thread for each basket.
     */
    public interface StepListener {

        void onPreExecute();

        void onPostExecute();

        /**
         * Receives the basket's request just before that basket is executed.
         */
        void onPreStepExecute(RequestBuilder request);

        /**
         *
         * @param position request position in request pool.
         * @param what
         * @param response
         * @return true will continue execute until list end
         *
         */
        boolean onSucceed(int position, int what,HttpResponse2 response);

        /**
         *
         * @param position request position in request pool.
         * @param what
         * @param response
         * @return true will continue execute until list end
         */
        boolean onFail(int position, int what, HttpResponse2 response);

    }


    public class CollectTask implements Runnable {

        private CollectTask() {
        }

        @Override
        public void run() {
            try {
                // One count per basket. An empty list gives a zero count, so await returns at once
                // and the callback receives an empty array.
                latch = new CountDownLatch(requests.size());
                for (int i = 0; i < requests.size(); i++) {
                    Basket basket = requests.get(i);
                    // Every basket shares collectResponse. If any request never reaches onFinish,
                    // await blocks this worker thread indefinitely.
                    basket.callRequest(collectResponse);
                }
                latch.await();
                if (callback != null) {
                    // Posting MSG_RESULT makes RequstHandler deliver the result on the main
                    // thread. Otherwise the callback runs on this executor thread.
                    if (postCallback) {
                        handler.sendEmptyMessage(MSG_RESULT);
                    } else {
                        callback.onResults(responses);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Listener shared by all baskets in a collect run. Success and failure both store the response
     * under its what value, and onFinish counts the latch down. The wait therefore ends after the
     * last request finishes, whatever its outcome.
     */
    public HttpResponse collectResponse = new HttpResponse() {

        @Override
        public void onSucceed(int what, HttpResponse2 response) {

            responses.put(what, response);

        }

        @Override
        public void onFailed(int what, HttpResponse2 response) {
            super.onFailed(what, response);

            IRequestPool.this.responses.put(what, response);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);

            latch.countDown();
        }

        @Override
        public void onStart(int what) {

            super.onStart(what);
        }
    };

    public class RequstHandler extends android.os.Handler {

        public RequstHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_RESULT:
                    if (callback != null) {
                        callback.onResults(responses);
                    }
                    break;
                // onPreExecute runs here on the main thread before the sequential run is handed to
                // the executor.
                case MSG_PRE_EXECUTE:
                    stepListener.onPreExecute();
                    if (getThreadPool() != null) {
                        getThreadPool().execute(new StepExecuteTask());
                    }
                    break;
                // Reached once per step run, after the loop in StepExecuteTask ends.
                case MSG_POST_EXECUTE:
                    stepListener.onPostExecute();
                    break;
            }
        }
    }

    /**
     * Only starts the baskets and does not wait for them. Results reach responseListener through
     * stepResponse.
     */
    public class ResponseDispatchTask implements Runnable {

        private ResponseDispatchTask() {
        }

        @Override
        public void run() {

            for (int i = 0; i < requests.size(); i++) {
                Basket basket = requests.get(i);
                basket.callRequest(stepResponse);
            }
        }
    }

    /**
     * Passes start, success, failure and finish on to responseListener, skipping each call while
     * that field is null.
     */
    public HttpResponse delegateResponse = new HttpResponse() {

        @Override
        public void onSucceed(int what, HttpResponse2 response) {
            if (responseListener != null){
                responseListener.onSucceed(what,response);
            }

        }

        @Override
        public void onFailed(int what, HttpResponse2 response) {
            super.onFailed(what, response);

            if (responseListener != null){
                responseListener.onFailed(what,response);
            }

        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);

            if (responseListener != null){
                responseListener.onFinish(what);
            }

        }

        @Override
        public void onStart(int what) {

            super.onStart(what);

            if (responseListener != null){
                responseListener.onStart(what);
            }
        }
    };

    /**
     * Used by ResponseDispatchTask. It reads responseListener at each event, so a listener set
     * after the run starts still receives later events.
     */
    public HttpResponse stepResponse = new HttpResponse() {

        @Override
        public void onSucceed(int what, HttpResponse2 response) {
            if (responseListener != null){
                responseListener.onSucceed(what,response);
            }

        }

        @Override
        public void onFailed(int what, HttpResponse2 response) {
            super.onFailed(what, response);

            if (responseListener != null){
                responseListener.onFailed(what,response);
            }

        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);

            if (responseListener != null){
                responseListener.onFinish(what);
            }

        }

        @Override
        public void onStart(int what) {

            super.onStart(what);

            if (responseListener != null){
                responseListener.onStart(what);
            }
        }
    };

    public class StepExecuteTask implements Runnable {

    
        /**
         * Request of the basket being executed, replaced on each step.
         */
        public RequestBuilder request;

        private StepExecuteTask() {
        }

        @Override
        public void run() {

            for (int i = 0; i < requests.size(); i++) {

                boolean again = true;
                Basket basket = requests.get(i);
                // With no step listener, the loop passes over every basket without executing any,
                // and still posts MSG_POST_EXECUTE.
                if (stepListener != null){
                    request = basket.getRequest();

                    stepListener.onPreStepExecute(request);
                    // Runs on this worker thread and returns the finished response, so step n+1
                    // starts only after step n has returned.
                    HttpResponse2 response = basket.executeResponse();
                    if (response.isSucceed()) {
                        // The listener's return value decides whether to continue. For example,
                        // with three baskets, false from onSucceed at position 1 means position 2
                        // is never run.
                        again = stepListener.onSucceed(i, request.getWhat(), response);
                    } else {
                        again = stepListener.onFail(i, request.getWhat(), response);
                    }

                    if (!again) {
                        break;
                    }
                }

            }

            // Sent whether the loop finished or stopped early, so onPostExecute runs once per step
            // run.
            handler.sendEmptyMessage(MSG_POST_EXECUTE);

        }
    }
}
