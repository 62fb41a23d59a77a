/*
 * Single-method callback; implementers receive the id of the frame to show once landscape ends.
 */
package unnamed;

/**
 * A content item told which frame the portrait screen shows when it comes back from landscape.
 */
public interface PortraitBackable {
    void backToPortrait(int frameId);
}
