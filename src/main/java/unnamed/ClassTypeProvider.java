package unnamed;

/**
 * Class-typed nodes of the page tree (4000 base node, 4001 page, 4002 menu, 4004 component, 4006
 * menu item).
 */
public interface ClassTypeProvider extends Typed {
}
