/*
 * Hooks a page implements for visibility changes, inflation, removal, runtime parameters and
 * theming.
 */
package unnamed;

public interface PageCallback {
    void onBackground();

    void onForeground();

    void onPageFinishInflate();

    void onRemove();

    void parseRuntimeParam(RuntimeParam runtimeParam);

    void setTheme();
}
