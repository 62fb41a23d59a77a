package unnamed;

/**
 * A market list table (AH, index, valuation) that names its own statistics (CBAS) id for the page
 * it sits on.
 */
public interface GuZhiComponent extends CbasIdProvider {
}
