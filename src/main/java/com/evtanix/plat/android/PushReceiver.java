/*
 * Wakes the push connection when the screen turns on or the device boots. Below API 26 each
 * receiver starts CommunicationService directly with an extra; from API 26, where background
 * service starts are restricted, it schedules a JobSchedulerService job instead. Both receivers
 * record the event time in the "_sp_request_time" preferences, and screen-off stores 0 as the
 * screen-on time.
 */
package com.evtanix.plat.android;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PersistableBundle;

import com.evtanix.android.push.schedule.JobSchedulerService;

import unnamed.Logger3;
import unnamed.PrefsHelper;
import unnamed.JobSchedulerHelper;

public class PushReceiver {

    /**
     * Minimum delay, in milliseconds, before either scheduled job may run.
     */
    public static final int    DELAY_MILLIS = 1000;
    public static final String TAG          = "PushReceiver";

    public static class ScreenOnReceiver extends BroadcastReceiver {

        @TargetApi(21)
        private void executeJob() {
            ComponentName componentName = new ComponentName(HexinApplication.getHxApplication(), JobSchedulerService.class);
            // Job id 2; the boot job uses 3, and since JobScheduler replaces a pending job that
            // has the same id, the two jobs do not replace each other.
            JobInfo.Builder builder = new JobInfo.Builder(2, componentName);
            // Waits at least DELAY_MILLIS, 1000 ms. Network type 0 means the job needs no network.
            // The job service acts only on a job with its action: the wake-up asks for a heartbeat,
            // which reconnects a lost push link.
            PersistableBundle extras = new PersistableBundle();
            extras.putString("com.evtanix.android.push.action", "com.evtanix.android.push.action.heartbeat");
            builder.setMinimumLatency(DELAY_MILLIS).setRequiredNetworkType(0).setExtras(extras);
            JobSchedulerHelper.getInstance().schedule(builder.build());
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger3.debug("AM_PUSH", "ScreenOnReceiver_onReceive:info=" + intent.getAction());
            // Screen on and screen off are checked separately; any other action is only logged.
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                PrefsHelper.saveLong(context, "_sp_request_time", "sp_key_screen_on_time", System.currentTimeMillis());
                // Below API 26 the heartbeat extra goes straight to the service; from API 26 the
                // same request travels as the job's action.
                if (Build.VERSION.SDK_INT < 26) {
                    Intent intent2 = new Intent(context, CommunicationService.class);
                    intent2.putExtra("pushservice_heartbeat", "heartbeat");
                    context.startService(intent2);
                } else {
                    executeJob();
                }

            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                PrefsHelper.saveLong(context, "_sp_request_time", "sp_key_screen_on_time", 0L);
            }
        }
    }

    public static class BootReceiver extends BroadcastReceiver {

        @TargetApi(21)
        private void executeJob() {
            ComponentName componentName = new ComponentName(HexinApplication.getHxApplication(), JobSchedulerService.class);
            // Job id 3, kept apart from the screen-on job's id 2.
            JobInfo.Builder builder = new JobInfo.Builder(3, componentName);
            // The job service acts only on a job with its action: the wake-up asks for a heartbeat,
            // which reconnects a lost push link.
            PersistableBundle extras = new PersistableBundle();
            extras.putString("com.evtanix.android.push.action", "com.evtanix.android.push.action.heartbeat");
            builder.setMinimumLatency(DELAY_MILLIS).setRequiredNetworkType(0).setExtras(extras);
            JobSchedulerHelper.getInstance().schedule(builder.build());
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger3.debug(TAG, "BootReceiver_onReceive:info=" + ", ConnectionChangeReceiver is " + this);
            // The boot time is stored even when the early return below skips the service start.
            PrefsHelper.saveLong(context, "_sp_request_time", "sp_key_boot_time", System.currentTimeMillis());
            // Nothing more is done when the communication service instance already exists.
            if (CommunicationService.getCommunicationService() != null) {
                return;
            }
            boolean isOpenPush = true;
            // Mode 0 is private; push stays on unless "open_push" was stored as false.
            SharedPreferences sp = context.getSharedPreferences("push_setting.dat", 0);
            if (sp != null) {
                isOpenPush = sp.getBoolean("open_push", true);
            }
            if (isOpenPush) {

                if (Build.VERSION.SDK_INT < 26) {
                    Intent intent2 = new Intent(context, CommunicationService.class);
                    intent2.setFlags(268435456);
                    intent2.putExtra("hexin_connect_push_flag_key", "hexin_connect_push_flag");
                    context.startService(intent2);
                } else {
                    executeJob();
                }

            }
        }
    }
}
