/*
 * One dynamic stock group in the cloud store's JSON, filled field by field by Gson.
 */
package unnamed;

/**
 * One dynamic (query) stock group as the cloud store describes it in JSON.
 */
public class DynamicItem {

    /** Group name; may be empty, then the query is shown. */
    public String name;

    /** The query that selects the group's stocks. */
    public String query;

    /**
     * The name to show in the list.
     */
    public String displayName;

    /** Larger values come first. */
    public int sortOrder;

    /** Group sn (233..333 for dynamic groups). */
    public int sn;
}
