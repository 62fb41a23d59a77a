package unnamed;

/**
 * Base of CountingTask, a task that counts its runs. No file of the tree reads a member of it yet.
 */
public abstract class CountingTaskBase {
}
