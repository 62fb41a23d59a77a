/*
 * Runs script strings in a WebView, removing a javascript: prefix first.
 */
package unnamed;

import android.webkit.WebView;

/**
 * Small WebView helpers of the browsers.
 */
public class WebViewUtil {

    /** Runs a "javascript:..." address (or plain script) in the page. */
    public static void runJavascript(WebView webView, String script) {
        if (webView == null || script == null || script.length() == 0) {
            return;
        }
        // evaluateJavascript takes bare script, so "javascript:f()" becomes "f()". The null
        // callback discards any result.
        String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        webView.evaluateJavascript(js, null);
    }

    /** Runs the theme script (ThemeManager.getWebviewThemeFunction) in a loaded page. */
    public static void applyTheme(WebView webView, String themeFunction) {
        // Only delegates, so a null or empty script does nothing.
        runJavascript(webView, themeFunction);
    }
}
