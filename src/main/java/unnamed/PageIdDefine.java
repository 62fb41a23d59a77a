package unnamed;

/**
 * Page ids of quote requests named by the pages that send them.
 */
public class PageIdDefine {

    /** The HK connect lists (Shanghai and Shenzhen connect). */
    public static final int PAGE_ID_GGT_LIST = 1355;
}
