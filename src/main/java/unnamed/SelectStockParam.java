/*
 * Immutable pair of ints fixed by the constructor; the receiving page reads both to know which
 * model and which item were picked.
 */
package unnamed;

/**
 * The picked condition a stock-picking list sends to the result page: the list's component id
 * (the picking model) and the picked item id.
 */
public class SelectStockParam {

    private final int componentId;
    private final int itemId;

    public SelectStockParam(int componentId, int itemId) {
        this.componentId = componentId;
        this.itemId = itemId;
    }

    public int getComponentId() {
        return componentId;
    }

    public int getItemId() {
        return itemId;
    }
}
