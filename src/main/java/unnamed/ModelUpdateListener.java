/*
 * Lets one table view mirror another: it is called after a table model changes, with the source
 * list and its horizontal scroll.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableListView;

/**
 * Hears that a table's model was updated: the model, its list and the list's column scroll, so a
 * second view can show the same rows in step.
 */
public interface ModelUpdateListener {

    void onModelUpdate(TableModel model, ColumnDragableListView listView, int scrollX);
}
