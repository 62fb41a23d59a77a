/*
 * Gives one shared helper that passes a JobInfo to the system JobScheduler, fetched from the
 * application context on each call, and returns the scheduler's result code.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

/**
 * Hands jobs to the system's JobScheduler; a job with the id of a pending one replaces it.
 */
public class JobSchedulerHelper {

    private static final JobSchedulerHelper sInstance = new JobSchedulerHelper();

    public static JobSchedulerHelper getInstance() {
        return sInstance;
    }

    /** @return JobScheduler.RESULT_SUCCESS or RESULT_FAILURE */
    public int schedule(JobInfo job) {
        JobScheduler scheduler = (JobScheduler) HexinApplication.getHxApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Without the service this reports RESULT_FAILURE instead of dereferencing null.
        return scheduler == null ? JobScheduler.RESULT_FAILURE : scheduler.schedule(job);
    }
}
