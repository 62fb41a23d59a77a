package unnamed;

/**
 * The condition a quote page (HangqingPageView) queries with. No file of the tree reads a
 * member of it yet.
 */
public class QueryCondition {
}
