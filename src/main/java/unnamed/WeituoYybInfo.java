package unnamed;

/**
 * A broker branch (yyb) that a trade account belongs to.
 */
public class WeituoYybInfo {
    /** A simulated (practice) trading branch. */
    public boolean isMoni;
}
