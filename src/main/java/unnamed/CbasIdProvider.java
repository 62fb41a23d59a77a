package unnamed;

/**
 * A page component or container that replaces the page's statistics (CBAS) id with its own.
 */
public interface CbasIdProvider {
    /**
     * @param pageCbasId the page node's CBAS id, or null
     * @return the id to report for the page; null leaves the page's id to the other providers
     */
    String onComponentCreateCbasId(String pageCbasId);
}
