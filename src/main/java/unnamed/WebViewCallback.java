/*
 * Page loading operations with the same shapes as Android WebView's load, post, reload and stop
 * methods, plus a getter for an HXUIHttpHeaders object.
 */
package unnamed;

import java.util.Map;

public abstract interface WebViewCallback
{
  public abstract void loadData(String data, String mimeType, String encoding);

  public abstract void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

  public abstract void loadUrl(String url);

  /**
   * Same as loadUrl(String), but also passes a map of extra HTTP headers.
   */
  public abstract void loadUrl(String url, Map<String, String> additionalHttpHeaders);

  public abstract void postUrl(String url, byte[] postData);

  public abstract void reload();

  public abstract void stopLoading();

  public abstract HXUIHttpHeaders getHXUIHttpHeaders();
}
