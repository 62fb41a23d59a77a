/*
 * Immutable: the constructor fixes all three values and they are only read afterwards, so a row
 * cannot change once a list is built.
 */
package unnamed;

/**
 * One row of a stock-picking condition list (SelectStockList): its name, a hint under it (or
 * null) and its item id.
 */
public class SelectStockItem {

    private final String name;
    private final String hint;
    private final int id;

    public SelectStockItem(String name, String hint, int id) {
        this.name = name;
        this.hint = hint;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public int getId() {
        return id;
    }
}
