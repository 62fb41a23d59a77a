package unnamed;

/**
 * Constants of the quote pages: the page ids of the group requests (ExpandablePage.HQNetWorkClinet)
 * and the statistics names of the pages.
 */
public class HqConstants {

    /** Page id of a sector group request (sector rows of one class). */
    public static final int BANKUAI_REQUEST = 1352;

    /** Page id of a stock group request (the stock rows of one list). */
    public static final int STOCK_LIST_REQUEST = 1353;

    /** Page id of the Shanghai connect list request. */
    public static final int HGT_CLIENT_PARAM = 1354;

    /** Statistics names of the quote pages, in the order of the quote page queue. */
    public static final String[] CBAS_PAGE_NAMES = {
            "hangqing_zhishu", "hangqing_hushen", "hangqing_bankuai", "hangqing_hgt", "hangqing_ggt",
            "hangqing_ah", "hangqing_meigu", "hangqing_quanqiu"
    };

    /** Statistics names of the quote pages as the sector page reads them. */
    public static final String[] HQ_PAGE_CBAS = CBAS_PAGE_NAMES;

    /** Statistics prefixes: quotes, Hong Kong quotes, Shanghai connect. */
    public static final String[] CBAS_PREFIXES = {"hangqing", "hangqing_ganggu", "hangqing_hgt"};
}
