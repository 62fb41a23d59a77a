/*
 * Holds what is needed to decide when a task is due: a fixed action and delay, plus a last-run
 * time kept public and mutable for the code that runs the task.
 */
package unnamed;

/**
 * A task of DelayedTaskScheduler: its action runs again once delayMinutes have passed since it
 * last ran.
 */
public class ScheduledTask {

    /** The work a task does. */
    public interface Action {
        void execute();
    }

    public final Action action;
    public final long delayMinutes;
    /** When the action last ran (ms); 0 before the first run. */
    public long lastRunTime;

    public ScheduledTask(Action action, long delayMinutes) {
        this.action = action;
        this.delayMinutes = delayMinutes;
    }
}
