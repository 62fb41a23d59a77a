/*
 * A single call reports both the outcome flag and the resulting group.
 */
package unnamed;

/**
 * Told how an operation on one stock group ended, with the group it made (null when it made
 * none).
 */
public interface ResultCallback {
    void onResult(boolean success, BlockInfo group);
}
