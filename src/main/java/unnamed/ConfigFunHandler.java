package unnamed;

/**
 * Answers the configuration questions the screen manager cannot answer from the page tables.
 */
public interface ConfigFunHandler {
    /**
     * @return true when the stock is one of the NEEQ (XinSanBan) static indexes, which are shown
     * in portrait only
     */
    boolean isXinSanBanStaticZhiShu(String stockCode, String market);
}
