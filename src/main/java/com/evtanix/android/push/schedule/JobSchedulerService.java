/*
 * Runs the push heartbeat as a JobScheduler job whose work is moved off the main thread onto a
 * background HandlerThread. onStartJob and onStopJob post message 1 or 2 with the job parameters.
 * For message 1 the handler starts PushService with the heartbeat extra when the job's action
 * matches, then calls jobFinished. Because handleHeartbeatJob returns true, every finished job
 * asks to be rescheduled.
 */
package com.evtanix.android.push.schedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.RequiresApi;

import com.evtanix.android.push.connection.PushService;

import unnamed.PushLog;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    public JobMessageHandler handler;

    /**
     * Static entry points that JobMessageHandler uses to reach the service's private job methods.
     */
    public static boolean dispatchStartJob(final JobSchedulerService service, final JobParameters params) {
        return service.handleHeartbeatJob(params);
    }

    public static void dispatchStopJob(final JobSchedulerService service, final JobParameters params) {
        service.handleStopJob(params);
    }

    @Override
    public void onCreate() {
        PushLog.info("PUSH_HEART_BEAT", new Object[]{"JobSchedulerService onCreate"});
        // A background-priority thread named after the class; its looper backs handler, which is
        // set here, before any job callback can post to it.
        HandlerThread ht = new HandlerThread(JobSchedulerService.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        ht.start();
        handler = new JobMessageHandler(ht.getLooper());
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // quitSafely lets messages that are already due finish, drops later ones and ends the
        // thread.
        handler.getLooper().quitSafely();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        PushLog.info("PUSH_HEART_BEAT", new Object[]{"JobSchedulerService onStartJob"});
        handler.obtainMessage(1, params).sendToTarget();
        // True means the job keeps running until jobFinished is called from the handler thread.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        PushLog.info("PUSH_HEART_BEAT", new Object[]{"JobSchedulerService onStopJob"});
        handler.obtainMessage(2, params).sendToTarget();
        // True from onStopJob asks the system to reschedule the stopped job.
        return true;
    }

    private boolean handleHeartbeatJob(JobParameters params) {
        // A missing action gives null, so nothing is started, but the job still reports true.
        String action = params.getExtras().getString("com.evtanix.android.push.action");
        if ("com.evtanix.android.push.action.heartbeat".equals(action)) {
            startHeartBeat();
        }
        return true;
    }

    private void startHeartBeat() {
        try {
            PushLog.info("PUSH_HEART_BEAT", new Object[]{"JobSchedulerService start heart beat"});
            PushLog.trace("JobScheduler start heart beat");
            Intent intent = new Intent(this, PushService.class);
            intent.putExtra("hx_push_service_heartbeat", "hx_heartbeat");
            // On newer Android versions, starting a service from the background can throw
            // IllegalStateException; catching it keeps the handler thread alive so jobFinished
            // still runs.
            startService(intent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void handleStopJob(JobParameters params) {
    }

    public final class JobMessageHandler extends Handler {
        public JobMessageHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            PushLog.info("PUSH_HEART_BEAT", new Object[]{"JobSchedulerService handleMessage"});
            final JobParameters params = (JobParameters) msg.obj;
            switch (msg.what) {
                case 1:
                    final boolean needsReschedule = dispatchStartJob(JobSchedulerService.this, params);
                    // needsReschedule comes from handleHeartbeatJob, which always returns true.
                    jobFinished(params, needsReschedule);
                    break;
                case 2:
                    dispatchStopJob(JobSchedulerService.this, params);
                    break;
                default:
                    break;
            }
        }
    }
}
