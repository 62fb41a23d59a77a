/*
 * Declares one callback that receives the current stock type as a string.
 */
package unnamed;

/**
 * 类型管理器类型传递通知
 */
public interface StockTypeListener {


	void onStockTypeReceive(String curStockType);

}
