/*
 * An Android service that sets up LogoManager with the base context when created, then on every
 * start command schedules a new LogoUpgradeTask after a delay and runs a new LogoUpgradeWorker at
 * once, both on one shared executor. The executor is created on the first start and shut down on
 * destroy.
 */
package com.evtanix.plat.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.LogoManager;
import unnamed.LogoUpgradeTask;
import unnamed.LogoUpgradeWorker;

public class LogoUpgradeService extends Service {
    private LogoUpgradeTask task;
    private LogoUpgradeWorker worker;
    /**
     * With the seconds unit below, the task runs 120 seconds after each start.
     */
    private long delay = 120;
    
    private TimeUnit delayUnit = TimeUnit.SECONDS;
    
    private ScheduledThreadPoolExecutor executor = null;

    @Override
    public IBinder onBind(Intent intent) {
        
        // Returning null means clients cannot bind, so the service only runs through start
        // requests.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate(); 
        new LogoManager();
        Context context = getBaseContext();
        LogoManager.initialize(context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy(); 
        if (executor != null) {
            // This interrupts a running worker and cancels a task still waiting out its delay.
            executor.shutdownNow();
        }
        // Clearing the field lets a later start build a new executor.
        executor = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("KOP","onStartCommand");
        // Repeated starts reuse this executor, so their tasks and workers share its two threads.
        if(executor==null){
            executor = new ScheduledThreadPoolExecutor(2);
        };
        // Each start replaces the stored task and worker with new instances.
        task = new LogoUpgradeTask(this, null);
        worker = new LogoUpgradeWorker(this, null);
        // The task runs after the delay, the worker runs right away.
        executor.schedule(task,delay, delayUnit);
        executor.execute(worker);
        // The system will not recreate this service on its own after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Returns null before the first start and after onDestroy.
     */
    public static ScheduledThreadPoolExecutor getExecutor(LogoUpgradeService logoUpgradeService) {
        return logoUpgradeService.executor;
    }

    public static LogoUpgradeTask getTask(LogoUpgradeService logoUpgradeService) {
        return logoUpgradeService.task;
    }

}
