/*
 * Mutable pair of an int index and a text string; the fields are public, so code can change them
 * without the setters.
 */
package unnamed;

public class DataHolder {
    public int index;
    public String text;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
