package unnamed;

/**
 * A theme listener under the name the views and activities implement. It is registered with
 * ThemeManager.addThemeChangeListener.
 */
public interface NameChangeListener extends ThemeChangeListener {
}
