/*
 * Callback that receives an int code and a string for success or failure, plus a separate timeout
 * notice with no arguments.
 */
package unnamed;

public interface RequestCallback {
    void onSuccess(int i, String str);

    void onFail(int i, String str);

    void onTimeOut();
}
