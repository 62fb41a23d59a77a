/*
 * Runs ScheduledTask actions again and again on a dedicated HandlerThread, each one after its own
 * delayMinutes have passed since its lastRunTime. A task sits in tasks while waiting and in
 * dueTasks once ready. pollTask moves elapsed tasks across, runs every due task, stamps its time
 * and puts it back in tasks, using scratchTasks to collect what to remove after each pass.
 * pollTask reposts itself every intervalMinutes only while that value is positive. Holder exposes
 * one shared instance.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DelayedTaskScheduler {
    /**
     * Waiting tasks, checked against their delay on each poll.
     */
    public CopyOnWriteArrayList<ScheduledTask> tasks;
    public CopyOnWriteArrayList<ScheduledTask> dueTasks;
    /**
     * Reused buffer listing which tasks to remove after a pass. It is cleared at the start of each
     * poll and again before the run phase.
     */
    public CopyOnWriteArrayList<ScheduledTask> scratchTasks;
    public HandlerThread workerThread;
    public Handler handler;
    /**
     * Repost period for pollTask, in minutes. At the default 0, or any negative value, pollTask
     * does not reschedule itself.
     */
    public long intervalMinutes;
    public Runnable pollTask = new Runnable() {
        @Override
        public final void run() {
            try {
                DelayedTaskScheduler.this.scratchTasks.clear();

                // Move tasks whose delay has elapsed over to the due list
                if (DelayedTaskScheduler.this.tasks.size() > 0) {
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so adding to the lists
                    // during the loop neither throws ConcurrentModificationException nor visits
                    // the new elements.
                    for (ScheduledTask task : DelayedTaskScheduler.this.tasks) {
                        // Example: a delayMinutes of 5 is due once 300000 ms have passed since
                        // lastRunTime.
                        boolean isDue = task.delayMinutes * 60000L <= System.currentTimeMillis() - task.lastRunTime;

                        if (isDue) {
                            DelayedTaskScheduler.this.scratchTasks.add(task);

                            DelayedTaskScheduler.this.dueTasks.add(task);
                        }
                    }
                }

                synchronized (DelayedTaskScheduler.this.tasks) {
                    // removeAll drops every equal element, so a task listed twice in tasks loses
                    // both copies.
                    DelayedTaskScheduler.this.tasks.removeAll(DelayedTaskScheduler.this.scratchTasks);
                }

                // Run every due task and put it back into the waiting list
                if (!DelayedTaskScheduler.this.dueTasks.isEmpty()) {
                    DelayedTaskScheduler.this.scratchTasks.clear();
                    for (ScheduledTask task : DelayedTaskScheduler.this.dueTasks) {
                        task.lastRunTime = System.currentTimeMillis();

                        try {
                            // A throwing action is logged, and the task still returns to the
                            // waiting list.
                            task.action.execute();
                        } catch (Throwable e) {
                            Logger.logError(e);
                        }

                        DelayedTaskScheduler.this.scratchTasks.add(task);
                        // This second stamp overwrites the one taken before execute, so the next
                        // delay counts from when the action finished or threw.
                        task.lastRunTime = System.currentTimeMillis();

                        DelayedTaskScheduler.this.tasks.add(task);
                    }
                    synchronized (DelayedTaskScheduler.this.dueTasks) {
                        // Removes only the tasks run in this pass; anything addTask put into
                        // dueTasks meanwhile stays for the next poll.
                        DelayedTaskScheduler.this.dueTasks.removeAll(DelayedTaskScheduler.this.scratchTasks);
                    }
                }
            } catch (Throwable e) {
                Logger.logError(e);
            }

            if (DelayedTaskScheduler.this.intervalMinutes > 0) {
                // This check sits outside the try, so the task is reposted even after an exception
                // in the body.
                DelayedTaskScheduler.this.handler.postDelayed(this, DelayedTaskScheduler.this.intervalMinutes * 60 * 1000);
            }
        }
    };

    public DelayedTaskScheduler(byte unused) {
        this();
    }

    public DelayedTaskScheduler() {
        try {
            this.tasks = new CopyOnWriteArrayList<>();
            this.dueTasks = new CopyOnWriteArrayList<>();
            this.scratchTasks = new CopyOnWriteArrayList<>();

            this.workerThread = new HandlerThread("di");
            this.workerThread.start();

            this.handler = new Handler(workerThread.getLooper());

        } catch (Throwable e) {
            Logger.logError(e);
        }
    }

    public final DelayedTaskScheduler addTask(ScheduledTask task) {
        try {
            // Goes straight into dueTasks, so the task runs on the next poll whatever its delay,
            // and then cycles through tasks. Returns this so calls can be chained.
            this.dueTasks.add(task);
        } catch (Throwable e) {
            Logger.logError(e);
        }
        return this;
    }

    public static final class Holder {
        /**
         * The JVM builds this once, when Holder is first used, through the byte constructor that
         * only delegates.
         */
        public static final DelayedTaskScheduler INSTANCE = new DelayedTaskScheduler((byte) 0);

        public static DelayedTaskScheduler getInstance() {
            return INSTANCE;
        }
    }
}
