/*
 * Lifecycle and parameter hooks that a page queue or navi controller forwards to its navigation
 * bar.
 */
package unnamed;

import com.evtanix.app.event.param.EQParam;

/**
 * The navigation bar of a page queue or page navi. The owning controller passes its lifecycle and
 * its runtime params on to the bar.
 */
public interface NaviBar {

    void onForeground();

    void onBackground();

    void onRemove();

    void parseRuntimeParam(EQParam param);
}
