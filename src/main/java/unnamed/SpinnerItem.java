/*
 * A mutable bean: name and icon id are set one by one after construction and start as null and 0.
 */
package unnamed;

/**
 * One item of a drop-down list: its name and an icon (a drawable resource, 0 for none).
 */
public class SpinnerItem {

    private String name;
    private int iconId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
