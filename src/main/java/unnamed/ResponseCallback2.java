/*
 * The caller gets onFail or one of three onSucceed overloads, chosen by the shape of the result;
 * each success carries the total.
 */
package unnamed;

import java.util.List;

/**
 * The answer of a data request: a failure text, or the total with one item, a list of items or a
 * message.
 */
public interface ResponseCallback2<T> {

    void onFail(String msg);

    void onSucceed(int total, T data);

    void onSucceed(int total, List<T> data);

    void onSucceed(int total, String msg);
}
