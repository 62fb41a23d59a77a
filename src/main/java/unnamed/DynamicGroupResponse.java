/*
 * The cloud store's reply for dynamic groups, filled by Gson.
 */
package unnamed;

import java.util.List;

/**
 * JSON reply of the cloud store for dynamic stock groups, read with Gson.
 */
public class DynamicGroupResponse {

    /**
     * Gson leaves this false and the lists null when a key is absent from the JSON.
     */
    public boolean success;

    /** The dynamic groups of the user. */
    public List<DynamicItem> items;

    /** The groups as stored after an upload. */
    public List<DynamicItem> groupSnapshots;
}
