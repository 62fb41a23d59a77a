/*
 * Process-wide singleton between the app and the push service. init stores the configuration that
 * every other method reads. bindUser starts the service with the user and account in the intent,
 * and the service then reports back through onPushCode and onMessage. Registration and arrival
 * reports run on a shared executor, while message handling is posted to the main thread. init must
 * come first: bindUser, onPushCode and onMessage quietly do nothing while the configuration is
 * null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.push.connection.PushService;
import com.evtanix.push.optimize.PushConnectionManager;
import com.evtanix.push.optimize.PushUserStore;
import com.evtanix.service.push.IPush;

/**
 * The push SDK's client: it starts the push service for the bound user, and takes what the
 * connection brings: the device's push code (registered with the post server) and the messages
 * (handed to the processor on the main thread, else shown as notifications; their arrival is
 * reported to the post server).
 */
public class PushClient {

    /** The kind of push channel registered with the post server: the SDK's own connection. */
    public static final String PHONE_TYPE = "android";

    private static final PushClient sInstance = new PushClient();

    /**
     * Bound to the main looper when the singleton is created, so posts from any thread run on the
     * UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IPush.Config mConfig;
    /**
     * True exactly when init got a non-null configuration.
     */
    private boolean mEnabled;
    private String mAccount;

    public static PushClient getInstance() {
        return sInstance;
    }

    public synchronized void init(IPush.Config config) {
        mConfig = config;
        mEnabled = config != null;
    }

    public synchronized boolean isPushEnabled() {
        return mEnabled;
    }

    public synchronized void setAccount(String account) {
        mAccount = account;
    }

    public synchronized String getAccount() {
        return mAccount;
    }

    /** Starts the push service with the user, which connects for it. */
    public void bindUser(String userId) {
        // Reads the field once into a local, so the null check and the later uses see the same
        // configuration.
        IPush.Config config = mConfig;
        if (config == null) {
            return;
        }
        Intent intent = new Intent(config.context, PushService.class);
        intent.putExtra("hx_connect_push_flag_key", "hx_connect_push_flag");
        intent.putExtra("hx_user_id_key", userId);
        // The account is read when the service is started, so setAccount must come before bindUser
        // for the service to get it.
        intent.putExtra("hx_account_key", getAccount());
        config.context.startService(intent);
    }

    /** Closes the connection and forgets the device's push code. */
    public void reset() {
        // The service instance is null while the service is not running; it and its connection
        // manager are both checked before use.
        PushService service = PushService.getInstance();
        if (service != null && service.connectionManager != null) {
            service.stopConnection();
        }
        // The stored push code is cleared even when no service was running.
        PushUserStore.setPushCode(null);
    }

    public void sendHeartbeat() {
        PushService service = PushService.getInstance();
        if (service != null && service.connectionManager != null) {
            service.connectionManager.sendHeartbeat();
        }
    }

    /** The push service is gone: nothing more is sent. */
    public void release() {
        PushLog.trace("push client released");
    }

    /** The push server named the device: it is registered for the user (off the main thread). */
    public void onPushCode(final String pushCode) {
        final IPush.Config config = mConfig;
        if (config == null || config.postServer == null) {
            return;
        }
        // Registration runs on the shared executor instead of the calling thread; PHONE_TYPE and
        // "1" are sent as given.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                config.postServer.register(config.context, pushCode, PHONE_TYPE, "1");
            }
        });
    }

    /** A message arrived (on the connection's thread). */
    public void onMessage(final PushMessage2 message) {
        final IPush.Config config = mConfig;
        if (config == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing processor counts as not handled, so the message falls through to a
                // notification.
                boolean handled = config.processor != null && config.processor.process(message);
                if (!handled) {
                    PushNotifier.notify(config.context, message);
                }
            }
        });
        // The arrival report is queued separately from the UI handling and may run before or after
        // it.
        if (config.postServer != null) {
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    config.postServer.received(config.context, message.getMsgId());
                }
            });
        }
    }

    /** The connection manager of the running push service, or null. */
    public PushConnectionManager getConnectionManager() {
        PushService service = PushService.getInstance();
        return service == null ? null : service.connectionManager;
    }
}
