/*
 * Receives a success flag together with the group that the operation produced.
 */
package unnamed;

/**
 * Result of a stock-group operation that produces a group, such as adding a new group.
 */
public interface ModelCallBack {

    void callBack(boolean isSuccess, BlockInfo model);
}
