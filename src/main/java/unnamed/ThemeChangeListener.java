/*
 * A callback with no arguments; the receiver reads the new theme itself.
 */
package unnamed;

/**
 * Told by ThemeManager when the current theme (day/night) changes, so the receiver can reload its
 * colours and drawables.
 */
public interface ThemeChangeListener {

    void notifyThemeChanged();
}
