/*
 * Gives an HXUIManager2 two ways to report to its holder. It reports each change of the shown
 * stack, with the old index, the new index and the adjust kind. It also reports when the host
 * should close.
 */
package unnamed;

/**
 * Listener of an HXUIManager2's stacks: told when the shown stack changes and when going back
 * from the default stack's root should close the host.
 */
public interface HxViewHandlerCore {
    /**
     * @param oldIndex   the stack shown before
     * @param index      the stack shown now
     * @param adjustType one of HXUIManager2.STACK_ADJUST_*
     */
    void onStackChanged(int oldIndex, int index, int adjustType);

    void close();
}
