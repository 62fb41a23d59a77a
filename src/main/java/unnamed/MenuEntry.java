package unnamed;

/**
 * An entry of a page menu: a single item (EQMenuItem) or a submenu list (BaseMenu).
 */
public interface MenuEntry {
}
