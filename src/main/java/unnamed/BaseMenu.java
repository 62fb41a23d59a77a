/*
 * Abstract menu entry whose display name and optional icon name sit in public fields, set once by
 * the constructor and read directly by callers.
 */
package unnamed;

/**
 * A menu entry that opens a list of items.
 */
public abstract class BaseMenu implements MenuEntry {
    public String mName;
    public String mIconName;

    /**
     * @param name text of the entry
     * @param iconName picture name of the entry, may be null
     */
    public BaseMenu(String name, String iconName) {
        mName = name;
        mIconName = iconName;
    }
}
