/*
 * Single-method interface for a view that can drop the data it is showing.
 */
package unnamed;

/**
 * A view that shows the data its requests bring and can be told to drop it, e.g. when the page
 * comes back for another stock; the next reply fills it again.
 */
public interface DataReceiver {

    void clear();
}
