/*
 * Hands out one theme instance per Context. It is created on the first request from the shared
 * config's theme resource id and cached in a weak-keyed map, so an entry can go once its Context
 * is no longer otherwise referenced. A null context yields null.
 */
package unnamed;

import android.content.Context;

import java.util.WeakHashMap;

/**
 * 按Context缓存主题实例
 */
public class ContextThemeHelper {
    public static class ThemeCache {
        public static final WeakHashMap<Context, ThemeInstance> contextThemes = new WeakHashMap<>();
        public static final ThemeConfig themeConfig = ThemeConfigProvider.getConfig();

        public static WeakHashMap getContextThemes() {
            return contextThemes;
        }

        public static ThemeConfig getThemeConfig() {
            return themeConfig;
        }
    }

    public static ThemeInstance getThemeFor(Context context) {
        if (context == null) {
            return null;
        }
        ThemeInstance themeInstance;
        synchronized (ContextThemeHelper.class) {
            themeInstance = (ThemeInstance) ThemeCache.getContextThemes().get(context);
        }
        if (themeInstance == null) {
            // Looks again under the lock because another caller may have stored an instance since
            // the first lookup, which keeps one instance per context.
            synchronized (ContextThemeHelper.class) {
                themeInstance = (ThemeInstance) ThemeCache.getContextThemes().get(context);
                if (themeInstance == null) {
                    themeInstance = ThemeFactory.create(context, ThemeCache.getThemeConfig().getThemeResId());
                    ThemeCache.getContextThemes().put(context, themeInstance);
                }
            }
        }
        return themeInstance;
    }
}
