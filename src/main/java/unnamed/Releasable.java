/*
 * Single-method contract for objects that free what they hold when release is called.
 */
package unnamed;

public interface Releasable {
    void release();
}
