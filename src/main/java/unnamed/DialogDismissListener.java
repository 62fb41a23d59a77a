package unnamed;

/**
 * A page stack that pops a dialog page from its stack once the dialog is dismissed; it registers
 * itself on each HXDialog it holds.
 */
public interface DialogDismissListener extends DismissCallback {
}
