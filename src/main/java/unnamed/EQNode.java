package unnamed;

/**
 * A node of the page tree as the router reads it: its frame id and its extra values.
 */
public interface EQNode {

    int getId();

    /** An extra value of the node ("loginType"), "" when it has none. */
    String getExtraValue(String key);
}
