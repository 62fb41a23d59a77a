/*
 * Keeps one socket link to the push server alive, exchanging lines of text, and reports its state
 * to the registered callbacks. connect() replaces the current Connection thread and schedules a
 * one-off heartbeat job. That thread fetches the socket address over HTTP, opens the socket, sends
 * HELLO, marks the state CONNECTED and then reads TOKEN and MSG lines until the link ends. The
 * manager's monitor guards the connection field, and each Connection's closed flag, checked under
 * that monitor, keeps a replaced thread from reporting over its successor. A failed heartbeat
 * write, a timeout or a later start() makes a new Connection.
 */
package com.evtanix.push.optimize;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.evtanix.android.push.schedule.JobSchedulerService;
import com.evtanix.service.push.IPush;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.HttpRequestBuilder;
import unnamed.PushCallback;
import unnamed.PushClient;
import unnamed.PushLog;
import unnamed.PushMessage2;

/**
 * The long connection to the push server. Its address comes from the push server's HTTP side
 * (server url + "connection": {"host", "port"}). The link speaks lines of UTF-8 text:
 * <pre>
 *   app    -> server  HELLO {"userid", "account", "pushCode", "channel"}
 *   server -> app     TOKEN pushCode        (the device's name; the app registers it)
 *   server -> app     MSG {push JSON}       (a message; the app answers ACK id)
 *   app    -> server  PING                  (heartbeat; the server answers PONG)
 * </pre>
 * A heartbeat job (JobSchedulerService, every interval) keeps it alive and reconnects a lost link.
 */
public class PushConnectionManager {

    /**
     * Every heartbeat job this class builds uses this same id.
     */
    public static final int HEARTBEAT_JOB_ID = 1;
    /**
     * In milliseconds; passed only to Socket.connect, so the HTTP address lookup before it is not
     * bounded by it.
     */
    public static final int CONNECT_TIMEOUT = 10000;

    /**
     * Written by updateState from both the reader thread and callers, and read by isConnected;
     * setServiceState can swap in another instance.
     */
    private PushServiceState serviceState = new PushServiceState();
    /**
     * Guarded by its own monitor rather than the manager's; the contains() check keeps each
     * callback registered at most once.
     */
    private final List<PushCallback> callbacks = new ArrayList<PushCallback>();
    /**
     * The current link, or null after disconnect(); only read and replaced while the manager's
     * monitor is held.
     */
    private Connection connection;

    public void setServiceState(PushServiceState state) {
        serviceState = state;
    }

    public void registerCallback(PushCallback callback) {
        synchronized (callbacks) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /** Connects unless a connection is up or being made. */
    public synchronized void start() {
        // A link that ended by itself has closed set, so start() makes a new one; a link still
        // connecting is left alone.
        if (connection == null || connection.closed) {
            connect();
        }
    }

    /** Makes a new connection, closing the one there is. */
    public synchronized void connect() {
        // Closing first sets the old thread's closed flag, so it cannot report CONNECTED or
        // DISCONNECTED over the new link.
        if (connection != null) {
            connection.close();
        }
        connection = new Connection();
        connection.start();
        // The heartbeat job is scheduled again on every connect, so it always follows the latest
        // link.
        scheduleHeartbeat();
    }

    /** Closes the connection; the next heartbeat or bind makes a new one. */
    public synchronized void disconnect() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        // Reported here because a closed thread stays silent when it ends.
        updateState(PushServiceState.DISCONNECTED);
    }

    public void destroy() {
        disconnect();
    }

    public synchronized boolean isConnected() {
        // The state check rules out a link that is still connecting, and connection.closed rules
        // out one that has already ended.
        return connection != null && !connection.closed && serviceState.getState() == PushServiceState.CONNECTED;
    }

    /** True when the link is up and can carry a heartbeat. */
    public synchronized boolean isChannelActive() {
        // out is assigned only after the socket has connected, so a link still connecting answers
        // false.
        return isConnected() && connection.out != null;
    }

    public void updateState(int status) {
        serviceState.setState(status);
        // Callbacks run on a copy and outside the callbacks lock, so one may register another
        // without a ConcurrentModificationException; they run on whichever thread reports the
        // state, the reader thread included, and for CONNECTED while the manager's monitor is
        // held.
        List<PushCallback> copy;
        synchronized (callbacks) {
            copy = new ArrayList<PushCallback>(callbacks);
        }
        for (PushCallback callback : copy) {
            callback.onStateChanged(status);
        }
    }

    /** A heartbeat or connect went unanswered: the link is made again. */
    public void handleTimeout(int status) {
        PushLog.warn("PUSH_HEART_BEAT", new Object[]{"timeout in state " + status});
        connect();
    }

    /** Sends a heartbeat; a failed write makes the link again. */
    public synchronized void sendHeartbeat() {
        // send also returns false while the link is still connecting and out is null, so a
        // heartbeat at that moment starts the link over.
        if (connection == null || !connection.send("PING")) {
            connect();
        }
    }

    private void scheduleHeartbeat() {
        IPush.Config config = IPush.getConfig();
        // Without a config or a positive interval no heartbeat job is scheduled at all.
        if (config == null || config.interval <= 0) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString("com.evtanix.android.push.action", "com.evtanix.android.push.action.heartbeat");
        // A one-off job delayed by at least interval milliseconds, with a linear backoff of the
        // same step; it is not periodic.
        JobInfo job = new JobInfo.Builder(HEARTBEAT_JOB_ID, new ComponentName(config.context, JobSchedulerService.class))
                .setMinimumLatency(config.interval)
                .setBackoffCriteria(config.interval, JobInfo.BACKOFF_POLICY_LINEAR)
                .setExtras(extras)
                .build();
        unnamed.JobSchedulerHelper.getInstance().schedule(job);
    }

    /** One connection and its reading thread. */
    private final class Connection extends Thread {
        /**
         * Set once by close() and never cleared; a Connection is never reused after it closes.
         */
        volatile boolean closed;
        volatile Socket socket;
        volatile BufferedWriter out;

        Connection() {
            super("push-connection");
            // A daemon thread does not keep the process from exiting.
            setDaemon(true);
        }

        @Override
        public void run() {
            updateState(PushServiceState.CONNECTING);
            try {
                IPush.Config config = IPush.getConfig();
                // Expects a JSON reply holding host and port; a failed request, an uninitialised
                // config or a missing key throws and ends the thread as a lost link.
                JSONObject address = new JSONObject(HttpRequestBuilder.get(config.serverUrl + "connection").execute());
                Socket s = new Socket();
                // The socket is published before the closed check: a close() on another thread
                // either sees it and closes it, or has already set closed and the check below
                // closes it.
                socket = s;
                if (closed) {
                    s.close();
                    return;
                }
                s.connect(new InetSocketAddress(address.getString("host"), address.getInt("port")), CONNECT_TIMEOUT);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
                JSONObject hello = new JSONObject();
                hello.put("userid", PushUserStore.getUserId());
                hello.put("account", PushClient.getInstance().getAccount());
                hello.put("pushCode", PushUserStore.getPushCode());
                hello.put("channel", config.channel);
                send("HELLO " + hello);
                // Held like connect() and disconnect() hold it while closing, so a thread replaced
                // during the handshake cannot report CONNECTED after its replacement started.
                synchronized (PushConnectionManager.this) {
                    if (closed) {
                        return;
                    }
                    updateState(PushServiceState.CONNECTED);
                }
                PushLog.info("PUSH_INIT_CONNECTION", new Object[]{"connected", address});
                String line;
                // close() from another thread closes the socket, which makes readLine throw and
                // lands in the catch; a null line means the server closed the link.
                while (!closed && (line = in.readLine()) != null) {
                    receive(line);
                }
            } catch (Exception e) {
                PushLog.warn("PUSH_INIT_CONNECTION", new Object[]{"link lost", e.getMessage()});
            }
            // Read before close() sets the flag, so it is true only when the link ended by itself
            // and not through connect() or disconnect().
            boolean wasOpen = !closed;
            // closed is now set, so the next sendHeartbeat finds its send failing and reconnects.
            close();
            if (wasOpen) {
                updateState(PushServiceState.DISCONNECTED);
            }
        }

        private void receive(String line) {
            // Lines other than TOKEN and MSG, such as the PONG answer, are ignored.
            if (line.startsWith("TOKEN ")) {
                // Example: "TOKEN ab12 " yields "ab12"; a line holding only "TOKEN " stores
                // nothing.
                String pushCode = line.substring(6).trim();
                if (!TextUtils.isEmpty(pushCode)) {
                    PushUserStore.setPushCode(pushCode);
                    PushClient.getInstance().onPushCode(pushCode);
                }
            } else if (line.startsWith("MSG ")) {
                // A line PushMessage2 cannot parse is dropped without an ACK.
                PushMessage2 message = PushMessage2.parse(line.substring(4));
                if (message != null) {
                    // The ACK goes out before the message is handed on, so an exception from
                    // onMessage ends the link after the server already has the ACK.
                    send("ACK " + message.getMsgId());
                    PushClient.getInstance().onMessage(message);
                }
            }
        }

        /**
         * Synchronized on the Connection so ACKs from the reader thread and PINGs from heartbeats
         * never interleave inside one line; each line is flushed because the BufferedWriter would
         * otherwise hold it.
         */
        synchronized boolean send(String line) {
            if (closed || out == null) {
                return false;
            }
            try {
                out.write(line);
                out.write('\n');
                out.flush();
                return true;
            } catch (IOException e) {
                // A failed write leaves the link open; the caller decides whether to reconnect.
                return false;
            }
        }

        void close() {
            // Set before closing the socket so the reader thread, woken by the failing call,
            // already sees closed; calling close() again only closes the socket again.
            closed = true;
            Socket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    // closed
                }
            }
        }
    }
}
