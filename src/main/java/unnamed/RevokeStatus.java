/*
 * Plain holder of two public fields with no logic; revoked is false until set.
 */
package unnamed;

/** What a scan of the order list found for a cancelled order: its row's 2105 value and whether it reads revoked. */
public class RevokeStatus {
    public String orderNo;
    public boolean revoked;
}
