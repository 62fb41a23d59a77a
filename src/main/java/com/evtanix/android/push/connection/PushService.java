/*
 * Runs the push connection as an Android service that keeps a static reference to itself and owns
 * a PushConnectionManager, to which the public methods delegate. onCreate cancels the alarm
 * PendingIntent built by createHeartbeatIntent, then creates the manager and hands it an
 * initialized PushServiceState; the delegating methods need onCreate to have run first, since
 * connectionManager is null before it. onStartCommand reads two independent flags from the start
 * intent: a connect request carrying a user id and account, and a heartbeat request that either
 * pings or reconnects. Every path returns START_NOT_STICKY.
 */
package com.evtanix.android.push.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.evtanix.push.optimize.PushConnectionManager;
import com.evtanix.push.optimize.PushServiceState;
import com.evtanix.push.optimize.PushUserStore;

import unnamed.PushCallback;
import unnamed.PushClient;
import unnamed.PushLog;

/**
 * push 服务
 */

public class PushService extends Service {

    /**
     * Set in onCreate, so getInstance returns null until the service has been created once.
     */
    public static PushService instance;

    public PushConnectionManager connectionManager;

    public int status;

    public static PushService getInstance() {
        return instance;
    }

    /**
     * 开始连接
     */
    public void startConnection() {
        connectionManager.start();
    }


    /**
     * 主动断开连接
     */
    public void stopConnection() {
        connectionManager.disconnect();
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushLog.debug(new Object[]{"pushService onCreate"});
        // Cancelling matches on the request code and the intent's filter fields, which
        // createHeartbeatIntent rebuilds the same way; extras play no part in that match.
        cancelHeartbeat(this);
        instance = this;
        if (connectionManager == null) {
            connectionManager = new PushConnectionManager();
        }
        // A new state object is built and initialized on each create before the manager receives
        // it.
        PushServiceState serviceState = new PushServiceState();
        serviceState.init();
        connectionManager.setServiceState(serviceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        connectionManager.destroy();
        PushClient.getInstance().release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no flag to read, so the start is ignored.
        if (intent == null) {
            PushLog.warn("PUSH_INIT_CONNECTION", new Object[]{"intent is null..."});
            return START_NOT_STICKY;
        }
        
        if (!PushClient.getInstance().isPushEnabled()) {
            PushLog.warn("PUSH_INIT_CONNECTION", new Object[]{"push config is close push..."});
            return START_NOT_STICKY;
        }

        // Both flag checks run on the same intent, and the early return below also skips the
        // heartbeat branch. Example: stored user "a", extra "a" and the manager connected returns
        // at once; extra "b" stores "b" and connects again.
        if ("hx_connect_push_flag".equals(intent.getStringExtra("hx_connect_push_flag_key"))) {
            String newUserId = intent.getStringExtra("hx_user_id_key");
            String oldUserId = PushUserStore.getUserId();
            if (TextUtils.equals(newUserId, oldUserId) && connectionManager.isConnected()) {
                return START_NOT_STICKY;
            }
            // A missing or empty user id leaves the stored one in place, but connect still runs.
            if (!TextUtils.isEmpty(newUserId)) {
                PushUserStore.setUserId(newUserId);
            }
            String token = intent.getStringExtra("hx_account_key");
            if (!TextUtils.isEmpty(token)) {
                PushClient.getInstance().setAccount(token);
            }
            connectionManager.connect();
        }

        // A heartbeat is only sent on an active channel; otherwise the heartbeat request becomes a
        // reconnect.
        if ("hx_heartbeat".equals(intent.getStringExtra("hx_push_service_heartbeat"))) {
            PushLog.info("PUSH_HEART_BEAT", new Object[]{"pushService heartbeat..."});
            PushLog.trace("client send heartbeat...");
            if (connectionManager.isChannelActive()) {
                PushClient.getInstance().sendHeartbeat();
            } else {
                PushLog.info("PUSH_HEART_BEAT", new Object[]{"heartbeat call reconnect"});
                PushLog.trace("client reconnect by heartbeat...");
                connectionManager.connect();
            }
        }

        return START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void notifyState(int status) {
        connectionManager.updateState(status);
    }

    public void notifyTimeout(int status) {
        connectionManager.handleTimeout(status);
    }

    /**
     * The intent carries the connect flag, so when it fires onStartCommand takes the connect
     * branch, which returns early if the same user is already connected.
     */
    public static PendingIntent createHeartbeatIntent(Context context) {
        Intent intent = new Intent(context, PushService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("hx_connect_push_flag_key", "hx_connect_push_flag");
        // With the fixed request code 1320 and FLAG_UPDATE_CURRENT, repeated calls yield the same
        // PendingIntent with its extras replaced, which lets cancelHeartbeat match it. From
        // target SDK 31 on, a PendingIntent must say whether it is mutable.
        PendingIntent pi = PendingIntent.getService(context, 1320, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pi;
    }

    public void registerCallback(PushCallback callback) {
        connectionManager.registerCallback(callback);
    }

    private void cancelHeartbeat(Context context) {
        // The system service is looked up on this service, not on the context argument, which only
        // builds the matching intent.
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(createHeartbeatIntent(context));
        }
    }
}
