/*
 * Declares callbacks for a web page that finished loading and for its closing with a result.
 */
package unnamed;

/**
 * Told what became of a web page opened with a WebPageInfo: it loaded, or it was closed with a
 * result for the opener's request code.
 */
public interface WebPageCallback {

    void onPageLoaded(WebPageInfo info);

    void onPageClosed(WebPageInfo info, int requestCode, String result);
}
