package unnamed;

/**
 * Stand-in for NoHttp's rest.OnResponseListener (outside library, renamed here): the callbacks of
 * an asynchronous request, all on the main thread: start, success or failure, finish.
 */
public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, HttpResponse2<T> response);

    void onFailed(int what, HttpResponse2<T> response);

    void onFinish(int what);
}
