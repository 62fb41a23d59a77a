/*
 * Holds the shared list of preset stock groups for signed-out users.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The preset stock groups offered to a user who is not signed in, looked up by group type when
 * the user has no group of that type yet. StockGroupCache keeps the pending stocks of these
 * (cloud) groups in its query cache and looks them up by sn or query.
 */
public class DefaultStockGroups {

    /**
     * CopyOnWriteArrayList lets readers iterate while another thread replaces entries; each change
     * copies the backing array.
     */
    public static final List<BlockInfo> defaultGroups = new CopyOnWriteArrayList<BlockInfo>();
}
