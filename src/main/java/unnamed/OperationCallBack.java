/*
 * A single callback reporting whether a stock-group operation succeeded.
 */
package unnamed;

/**
 * Result of one stock-group operation (rename, update stocks, sort, ...).
 */
public interface OperationCallBack {

    void callBack(boolean isSuccess);
}
