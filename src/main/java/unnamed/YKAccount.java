package unnamed;

/**
 * The account an EQYKGoToParam carries to the page it opens. No file of the tree reads a member
 * of it yet.
 */
public class YKAccount {
}
