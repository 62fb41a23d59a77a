/*
 * A constant holder that cannot be instantiated. getNaviFrameId returns the same fixed frame id as
 * the constant.
 */
package unnamed;

/** Frame ids the trade forms jump to. */
public final class PageIdProvider {

    /** The page navigation of the STAR (科创板) guide and forms (3241). */
    public static final int KCB_NAVI_FRAME_ID = 3241;

    private PageIdProvider() {
    }

    public static int getNaviFrameId() {
        return KCB_NAVI_FRAME_ID;
    }
}
