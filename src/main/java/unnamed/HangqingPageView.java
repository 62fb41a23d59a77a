/*
 * Contract for a page that requests, refreshes and finishes a data feed, takes a query condition,
 * reports a status, and handles focus, paging and clearing its stock info.
 */
package unnamed;

public interface HangqingPageView {
    UploadData getUploadData();

    void requestHangqingInfo();

    void requestFlushHangqingInfo();

    void finishHangqingInfo();

    void setCondition(QueryCondition condition);

    String getStatus();

    void reSetFocus(boolean willFocus);

    void gotoPage(int i);

    void setCanGoPlacePage(boolean canGoPlacePage);

    boolean canGoPlacePage();

    void clearStockInfo();
}
