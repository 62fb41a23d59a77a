/*
 * Polls until the logo downloads finish, then stops the logo upgrade service and runs the
 * completion callback. Each run is a single check, and the task reschedules itself on the
 * service's executor to check again.
 */
package unnamed;

import com.evtanix.plat.android.LogoUpgradeService;
import com.evtanix.plat.android.database.EQLogosManager;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The logo upgrade's end: once no logo download is pending the service stops (then onDone runs);
 * else it looks again a minute later.
 */
public class LogoUpgradeTask implements Runnable {

    /**
     * The wait between checks: with 60, a pending download is looked at again once a minute.
     */
    public static final long RETRY_SECONDS = 60;

    private final LogoUpgradeService service;
    private final Runnable onDone;

    public LogoUpgradeTask(LogoUpgradeService service, Runnable onDone) {
        this.service = service;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        ScheduledThreadPoolExecutor executor = LogoUpgradeService.getExecutor(service);
        // It retries only while downloads remain, the executor exists and the service still holds
        // this task; in every other case it falls through and stops the service.
        if (!EQLogosManager.getInstance().isLogoMapEmpty() && executor != null
                && LogoUpgradeService.getTask(service) == this) {
            executor.schedule(this, RETRY_SECONDS, TimeUnit.SECONDS);
            return;
        }
        // onDone runs right after stopSelf is requested, on the thread that ran this check.
        service.stopSelf();
        if (onDone != null) {
            onDone.run();
        }
    }
}
