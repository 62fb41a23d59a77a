package unnamed;

/**
 * A table that a presenter asks for its rows (a trade query table): the first page of a request
 * with its parameters, and page by page after it when the table supports it.
 */
public interface RequestPresenter {

    /**
     * The request text of a page of rows: curPage the first row, ctrlValue the row count (36694,
     * 36695 when the table asks page by page); sortBy and fullReq as the table needs them.
     */
    String createRequestStr(int curPage, int ctrlValue, String sortBy, boolean fullReq);

    /** Asks frameId/pageId for the first page of rows with these parameters. */
    void request0(int frameId, int pageId, RequestParams2 params);

    /** True: the rows come page by page (36694 first row, 36695 row count). */
    void setOpenSupportLoadMore(boolean openSupportLoadMore);

    /** The presenter is done with the table. */
    void onRemove();
}
