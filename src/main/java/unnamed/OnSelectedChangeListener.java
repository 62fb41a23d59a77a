/*
 * Two callbacks for one selection change: the index with its id, and the id alone.
 */
package unnamed;

/**
 * Told by a NaviButtonBar when another button is selected: once with its index and data id, and
 * once with the data id alone.
 */
public interface OnSelectedChangeListener {

    void onSelectedChange(int index, int id);

    void onSelectedIdChange(int id);
}
