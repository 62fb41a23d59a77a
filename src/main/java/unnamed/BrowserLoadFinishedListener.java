/*
 * Callback interface with a single method taking the loaded page's title and address.
 */
package unnamed;

/**
 * Told when a browser page has loaded, with the page's title and address.
 */
public interface BrowserLoadFinishedListener {

    void onLoadFinished(String title, String url);
}
