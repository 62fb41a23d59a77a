/*
 * Drives the server sessions as a chain of main-thread steps. start or a reconnect call picks a
 * server, and connect installs a new Link in mLinks. The Link thread connects and posts
 * onConnected, which opens the CBAS session and calls the auth listener; the reader then posts
 * each packet to onPacket and a failure to onLinkLost, which schedules connectNext again. The slot
 * in mLinks is the one owner of a session: every callback first checks that its Link still holds
 * that slot, so work from a replaced or closed Link is dropped. Buffered requests go out only when
 * a caller marks the session authenticated and then calls sendReqeustInBuffer.
 */
package com.evtanix.middleware.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.common.net.ServerManager;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.AssetStreams;
import unnamed.ComponentLifecycle;
import unnamed.Decompressor;
import unnamed.Logger3;
import unnamed.PacketHeader;
import unnamed.RequestManager;
import unnamed.ServerInfo;
import unnamed.SessionInfo;
import unnamed.SharedPrefsUtil;
import unnamed.StuffBaseStruct;

/**
 * The app's link to the quote server: one TCP session to the server ServerManager picks (session
 * 0) and, when address.xml names a CBAS server, one to that (session 1). When a session connects,
 * the auth listener (HangqingAuthManager) sends its session-open packet; the server's answer goes
 * to the auth task that sent it. Requests made before the quote session is authenticated wait in
 * a buffer that sendReqeustInBuffer() sends. Replies are turned into structs and handed, on the
 * main thread, to the client registered under their instance id (RequestManager).
 * <p>
 * Packets are a PacketHeader and a body of its length. A request body is frame id, page id,
 * instance id (ints) and the request text (int length, UTF-8 bytes, Base64 when flagged). A data
 * reply body is frame id, page id, instance id, the struct kind (byte), the payload length and
 * the payload (see StuffStructParser). A session answer body is the frame id and the answer bytes.
 * A stop-real-time packet carries frame id and instance id (-1 for all). A body may come
 * compressed (flag 2); Decompressor expands it.
 * <p>
 * All state changes run on the main thread; socket reads run on one thread per session and
 * writes on one writer thread.
 */
public class CommunicationManager {

    public static final String TAG = "CommunicationManager";

    /** Opens the session with a server: sends the passport (sessionType 0 quotes, 1 CBAS). */
    public interface AuthListener {
        void sendAuthRequest(int sessionType);
    }

    /** Told when the quote session moved to another server. */
    public interface ServerInfoChangeListener {
        void serverInfoChange(ServerInfo si);
    }

    public static final int SESSION_QUOTE = 0;
    public static final int SESSION_CBAS = 1;
    public static final int CONNECT_TIMEOUT = 5000;
    /** Wait before trying the next server after a failure, and before starting over the list. */
    public static final long RETRY_DELAY = 500;
    public static final long RETRY_LIST_DELAY = 1000;
    /** Reasons a reconnect is asked for (logged with it): 2 the user picked a server, 7 the server asked. */
    public static final int REASON_USER = 2;
    public static final int REASON_SERVER = 7;
    /** Connection statuses recorded with saveConnectServerBehavior. */
    public static final int SESSION_STATUS_CONNECTING = 1;
    public static final int SESSION_STATUS_CONNECTED = 3;
    public static final int SESSION_STATUS_CONNECT_FAIL = 11;

    public final Context mContext;
    public final ServerManager mServerManager;
    public final HXNetworkManager mNetworkManager;
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final SessionInfo[] mSessions = {new SessionInfo(SESSION_QUOTE), new SessionInfo(SESSION_CBAS)};
    /**
     * One Link per session index; a slot is set only by connect and cleared by closeLink, and its
     * identity is what every callback compares against.
     */
    private final Link[] mLinks = new Link[2];
    /**
     * The auth task of each session that last sent a session-open packet; cleared with its
     * session, so a late answer finds no receiver.
     */
    private final AuthNetWorkClientTask[] mAuthTasks = new AuthNetWorkClientTask[2];
    /**
     * Finished request packets waiting for the quote session; every access to it holds its lock.
     */
    private final List<byte[]> mRequestBuffer = new ArrayList<byte[]>();
    /**
     * A single thread for the writes of both sessions, so packets leave in the order write was
     * called.
     */
    private final ExecutorService mWriter;
    public AuthListener mAuthListener;
    public ServerInfoChangeListener mServerInfoChangeListener;
    /** True once the quote session is authenticated: requests then go out at once. */
    public volatile boolean mConnectToServer;
    public short mRandom;
    public int mPackageId;
    public int mLastConnectNetworkType = -1;
    public boolean mStarted;
    public boolean mInBackground;
    /**
     * Only used to name each Link thread, so successive links of one session can be told apart,
     * e.g. hx-link-0-3 for the third link made.
     */
    private int mGeneration;

    /**
     * Kept as one instance so removeCallbacks can cancel a pending retry before another is
     * scheduled.
     */
    private final Runnable mConnectNextTask = new Runnable() {
        @Override
        public void run() {
            connectNext();
        }
    };

    public CommunicationManager(Context context) {
        mContext = context;
        mServerManager = new ServerManager();
        mNetworkManager = new HXNetworkManager(context);
        // The writer thread is a daemon, so it never keeps the process alive on its own; stop
        // shuts it down.
        mWriter = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "hx-link-writer");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Reads the server list and connects: from the server used last (the saved index), or from a
     * random one when none was saved.
     */
    public void start() {
        // A second call while started does nothing.
        if (mStarted) {
            return;
        }
        mStarted = true;
        mServerManager.loadConfig(mContext);
        // -1 means no server was saved: init then gets index 0 and true for its last argument,
        // while a saved 3 gives index 3 and false.
        int savedIndex = SharedPrefsUtil.getInt(mContext, "_sp_sever_index_record", "sever_index", -1);
        mServerManager.init(mNetworkManager.getNetworkType(), mNetworkManager.getOperatorType(),
                Math.max(savedIndex, 0), savedIndex < 0);
        connectNext();
    }

    /** Closes every session for good (the service is going away). */
    public void stop() {
        mStarted = false;
        // Pending retries are dropped before the links close, so no connectNext runs after stop.
        mHandler.removeCallbacksAndMessages(null);
        closeLinks();
        // shutdownNow discards writes still queued; Link.write checks isShutdown and drops any
        // later ones.
        mWriter.shutdownNow();
    }

    /* ---------------- listeners ---------------- */

    public void registerAuthListener(AuthListener listener) {
        mAuthListener = listener;
    }

    public void unRegisterAuthListener() {
        mAuthListener = null;
    }

    public void registerServerInfoChangeListener(ServerInfoChangeListener listener) {
        mServerInfoChangeListener = listener;
    }

    public void unregisterServerInfoChangeListener() {
        mServerInfoChangeListener = null;
    }

    /* ---------------- what the session knows ---------------- */

    public ServerManager getServerManager() {
        return mServerManager;
    }

    public HXNetworkManager getHnetworkManager() {
        return mNetworkManager;
    }

    public SessionInfo getSession(int index) {
        // Only 0 and 1 are valid; any other index gives null rather than an exception.
        return index >= 0 && index < mSessions.length ? mSessions[index] : null;
    }

    /** The server the quote session is connected (or connecting) to; null before the first. */
    public ServerInfo getCurrentServerInfo() {
        return mSessions[SESSION_QUOTE].serverInfo;
    }

    public boolean isConnectToServer() {
        return mConnectToServer;
    }

    /** Marks the quote session authenticated (or not); requests wait in the buffer until it is. */
    public void setConnectToServer(boolean connected) {
        mConnectToServer = connected;
    }

    /** The random value the server gave with its session answer. */
    public void setRamdom(short random) {
        mRandom = random;
    }

    public short getRandom() {
        return mRandom;
    }

    /** Restarts the packet numbering (each session open starts at 0). */
    public void resetPackageId() {
        mPackageId = 0;
    }

    /** The CBAS session id kept from the last CBAS session (file lgif.dat), or null. */
    public String getCbasOpenSessionId() {
        String id = AssetStreams.readFile("lgif.dat", mContext);
        // Surrounding whitespace is trimmed, and a missing file and a blank one both give null.
        return id == null || id.trim().length() == 0 ? null : id.trim();
    }

    public int getCurrentNetworkType() {
        return mNetworkManager.getNetworkType();
    }

    public int getLastConnectNetworkType() {
        return mLastConnectNetworkType;
    }

    /** Records a step of connecting to a server (for the connection log). */
    public void saveConnectServerBehavior(ServerInfo serverInfo, int status) {
        Logger3.info(TAG, "connect status " + status + (serverInfo == null ? "" : " " + serverInfo));
    }

    /**
     * Brings the broker's configuration resources up to date after sign-in. The app ships no
     * broker resources that the server could update, so there is nothing to fetch.
     */
    public void syncQsConfigRes() {
    }

    /** The app went to the background (true) or came back (false). */
    public void setInBackground(boolean inBackground) {
        mInBackground = inBackground;
    }

    /* ---------------- connecting ---------------- */

    /**
     * Connects the quote session to the next server of the list. When the list is used up it
     * starts over from its first server after a pause.
     */
    public void connectNext() {
        // Cancels a scheduled run first, so a direct call and a queued retry never both connect.
        mHandler.removeCallbacks(mConnectNextTask);
        // After stop nothing reconnects, even if a delayed run was already queued.
        if (!mStarted) {
            return;
        }
        // Closing the old quote link also clears mConnectToServer, so requests made from here on
        // wait in the buffer.
        closeLink(SESSION_QUOTE);
        ServerInfo si = mServerManager.getNextServer();
        // A null server means the list is used up: reset rewinds it and the next try comes after
        // RETRY_LIST_DELAY, 1000 ms, instead of at once.
        if (si == null) {
            Logger3.warn(TAG, "server list used up, starting over");
            mServerManager.reset();
            mHandler.postDelayed(mConnectNextTask, RETRY_LIST_DELAY);
            return;
        }
        mServerManager.removeServer();
        connect(SESSION_QUOTE, si);
    }

    /** Leaves the current server and connects to the given one (its index in the server list). */
    public void reConnectServer(ServerInfo serverInfo, int reason, int index) {
        Logger3.info(TAG, "reconnect to " + serverInfo + " reason " + reason);
        // disconnect(false) closes both sessions and cancels any pending retry without scheduling
        // one, so the connect below is the only next one.
        disconnect(false);
        if (serverInfo == null) {
            connectNext();
            return;
        }
        // A negative index leaves the list position as it is; otherwise the list moves to that
        // index and removeServer runs, as in connectNext.
        if (index >= 0) {
            mServerManager.setServerIndex(index);
            mServerManager.removeServer();
        }
        // Setting mStarted lets this reconnect go ahead after stop, and later failures then retry
        // through connectNext.
        mStarted = true;
        connect(SESSION_QUOTE, serverInfo);
    }

    /** Leaves the current server and goes through the whole list again from its start. */
    public void reConnectAllServer(int reason) {
        Logger3.info(TAG, "reconnect all, reason " + reason);
        disconnect(false);
        // reset before connectNext makes the next server the list's first.
        mServerManager.reset();
        mStarted = true;
        connectNext();
    }

    /** The user's VIP state changed: the VIP servers apply now, so the list is rebuilt. */
    public void onUserSIDChanagerForVip() {
        disconnect(false);
        // initDnsIpList runs before reset, so connectNext walks the rebuilt list.
        mServerManager.initDnsIpList();
        mServerManager.reset();
        connectNext();
    }

    /**
     * Closes the sessions. With reconnect the quote session goes on with the next server;
     * without, the caller says where to connect next.
     */
    public void disconnect(boolean reconnect) {
        mHandler.removeCallbacks(mConnectNextTask);
        closeLinks();
        // A retry is scheduled only with reconnect and only while started, RETRY_DELAY (500 ms)
        // later, and it goes to the next server of the list.
        if (reconnect && mStarted) {
            mHandler.postDelayed(mConnectNextTask, RETRY_DELAY);
        }
    }

    private void closeLinks() {
        for (int i = 0; i < mLinks.length; i++) {
            closeLink(i);
        }
    }

    /**
     * Clears the slot before closing the Link, so callbacks the old Link thread already posted
     * fail the identity check and are ignored.
     */
    private void closeLink(int sessionIndex) {
        Link link = mLinks[sessionIndex];
        mLinks[sessionIndex] = null;
        mAuthTasks[sessionIndex] = null;
        SessionInfo session = mSessions[sessionIndex];
        session.connected = false;
        if (sessionIndex == SESSION_QUOTE) {
            mConnectToServer = false;
        }
        if (link != null) {
            link.close();
        }
    }

    /**
     * Every connect makes a new Link and closes the old one first; serverInfo is set before the
     * thread starts, so getCurrentServerInfo reports the server being tried.
     */
    private void connect(int sessionIndex, ServerInfo si) {
        closeLink(sessionIndex);
        saveConnectServerBehavior(si, SESSION_STATUS_CONNECTING);
        Link link = new Link(sessionIndex, si, ++mGeneration);
        mLinks[sessionIndex] = link;
        mSessions[sessionIndex].serverInfo = si;
        link.start();
    }

    /** A session's socket is open: the session-open packet goes out. */
    private void onConnected(Link link) {
        // A Link replaced while it was still connecting has its socket closed here, so no second
        // socket stays open for the session.
        if (mLinks[link.sessionIndex] != link) {
            link.close();
            return;
        }
        SessionInfo session = mSessions[link.sessionIndex];
        session.connected = true;
        saveConnectServerBehavior(link.serverInfo, SESSION_STATUS_CONNECTED);
        if (link.sessionIndex == SESSION_QUOTE) {
            // The network type at the moment the quote session connected, as returned later by
            // getLastConnectNetworkType.
            mLastConnectNetworkType = getCurrentNetworkType();
            ServerInfoChangeListener listener = mServerInfoChangeListener;
            if (listener != null) {
                listener.serverInfoChange(link.serverInfo);
            }
            // A new quote session tries the CBAS servers from the first again.
            if (mLinks[SESSION_CBAS] == null) {
                mServerManager.restCbasIndex();
                ServerInfo cbas = mServerManager.getCBASServerInfo();
                if (cbas != null) {
                    connect(SESSION_CBAS, cbas);
                }
            }
        }
        // The auth listener runs last, after any CBAS connect has started; it is read once into a
        // local so the check and the call see the same listener.
        AuthListener authListener = mAuthListener;
        if (authListener != null) {
            authListener.sendAuthRequest(link.sessionIndex);
        }
    }

    /** A session's socket failed or closed. */
    private void onLinkLost(Link link, String why) {
        // A loss from a Link that no longer owns its slot is ignored, because closeLink already
        // handled it or a newer Link took over.
        if (mLinks[link.sessionIndex] != link) {
            return;
        }
        Logger3.warn(TAG, "session " + link.sessionIndex + " lost (" + why + ") " + link.serverInfo);
        closeLink(link.sessionIndex);
        if (!mStarted) {
            return;
        }
        if (link.sessionIndex == SESSION_QUOTE) {
            // everConnected stays false only when the socket never opened, so only those losses
            // count as a failed connect.
            if (!link.everConnected) {
                saveConnectServerBehavior(link.serverInfo, SESSION_STATUS_CONNECT_FAIL);
            }
            mHandler.postDelayed(mConnectNextTask, RETRY_DELAY);
        } else {
            // A lost CBAS session is not retried here; the next quote session's onConnected starts
            // the CBAS list over.
            mServerManager.removeCbas();
        }
    }

    /* ---------------- sending ---------------- */

    public void sendBuffer(byte[] buffer, boolean isAuth, int authFrameId, byte priority) {
        sendBuffer(buffer, isAuth, authFrameId, priority, SESSION_QUOTE);
    }

    /**
     * Sends a ready packet on a session. An auth packet (the session open) makes the auth task
     * that is sending it the receiver of the server's answer; authFrameId names the kind of open
     * (100 quotes, 8891 CBAS) in the log.
     */
    public void sendBuffer(byte[] buffer, boolean isAuth, int authFrameId, byte priority, int sessionIndex) {
        if (buffer == null || sessionIndex < 0 || sessionIndex >= mLinks.length) {
            return;
        }
        // The auth task is taken as the client registered last, and before the connection check,
        // so it is recorded even when the packet is then dropped; a last client of another type
        // clears the slot.
        if (isAuth) {
            ComponentLifecycle client = RequestManager.getLastRegistered();
            mAuthTasks[sessionIndex] = client instanceof AuthNetWorkClientTask ? (AuthNetWorkClientTask) client : null;
            Logger3.info(TAG, "session open " + authFrameId + " on session " + sessionIndex);
        }
        Link link = mLinks[sessionIndex];
        // Only the socket state is checked, not mConnectToServer, because session-open packets go
        // out before the session is authenticated.
        if (link == null || !mSessions[sessionIndex].connected) {
            Logger3.warn(TAG, "session " + sessionIndex + " not connected, packet dropped");
            return;
        }
        link.write(buffer);
    }

    /**
     * Sends a request for a page (frame id, page id) under the client's instance id, or keeps it
     * until the quote session is authenticated.
     */
    public void request(int frameId, int pageId, int instanceId, String text, int flags) {
        // Example: text "ab" without the Base64 flag gives an 18-byte body (three ints, length 2,
        // two bytes); with the flag the text becomes the four bytes "YWI=" and the body 20 bytes.
        byte[] body;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(frameId);
            out.writeInt(pageId);
            out.writeInt(instanceId);
            byte[] textBytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            if ((flags & PacketHeader.FLAG_BASE64) == PacketHeader.FLAG_BASE64) {
                textBytes = Base64.encode(textBytes, Base64.NO_WRAP);
            }
            out.writeInt(textBytes.length);
            out.write(textBytes);
            out.flush();
            body = bytes.toByteArray();
        } catch (IOException e) {
            return;
        }
        // The packet and its sequence number are made before choosing between sending and
        // buffering, so a buffered request keeps the number it got when made.
        byte[] packet = packet(PacketHeader.TYPE_REQUEST, flags, body);
        // Both the authenticated mark and a live quote link are needed; otherwise the packet waits
        // in the buffer.
        if (mConnectToServer && mLinks[SESSION_QUOTE] != null) {
            mLinks[SESSION_QUOTE].write(packet);
        } else {
            synchronized (mRequestBuffer) {
                mRequestBuffer.add(packet);
            }
        }
    }

    /** Sends the requests that waited for the quote session, in the order they were made. */
    public void sendReqeustInBuffer() {
        List<byte[]> waiting;
        synchronized (mRequestBuffer) {
            // The buffer is copied and cleared under the lock and written outside it, so new
            // requests can be buffered meanwhile; the single writer thread keeps their order.
            waiting = new ArrayList<byte[]>(mRequestBuffer);
            mRequestBuffer.clear();
        }
        Link link = mLinks[SESSION_QUOTE];
        for (byte[] packet : waiting) {
            // Packets are written only if a quote link exists at this moment, and they have
            // already left the buffer.
            if (link != null) {
                link.write(packet);
            }
        }
    }

    /** Number of requests waiting for the quote session. */
    public int getBufferedRequestCount() {
        synchronized (mRequestBuffer) {
            return mRequestBuffer.size();
        }
    }

    /**
     * Asks the server to stop sending real-time data: for one client (instance id), for one
     * page's frame, or, with both -1, for everything subscribed.
     */
    public void stopRealTimeData(int frameId, int instanceId) {
        Link link = mLinks[SESSION_QUOTE];
        // Before authentication nothing is sent and nothing is buffered.
        if (link == null || !mConnectToServer) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(frameId);
            out.writeInt(instanceId);
        } catch (IOException e) {
            return;
        }
        // The stop packet has no flags and an 8-byte body, the frame id then the instance id.
        link.write(packet(PacketHeader.TYPE_STOP_REALTIME, 0, bytes.toByteArray()));
    }

    /**
     * Writes header then body into one array of SIZE plus the body length; the sequence comes from
     * ++mPackageId, so after resetPackageId the first packet is numbered 1.
     */
    private byte[] packet(int type, int flags, byte[] body) {
        PacketHeader header = new PacketHeader();
        header.setType(type);
        header.setFlags(flags);
        header.setSequence(++mPackageId);
        header.setLength(body.length);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(PacketHeader.SIZE + body.length);
        DataOutputStream out = new DataOutputStream(bytes);
        header.writeTo(out);
        try {
            out.write(body);
            out.flush();
        } catch (IOException e) {
            return new byte[0];
        }
        return bytes.toByteArray();
    }

    /* ---------------- receiving ---------------- */

    /** A packet from a session, on the main thread. */
    private void onPacket(Link link, PacketHeader header, byte[] body) {
        // Packets still queued on the main thread from a replaced Link are dropped here.
        if (mLinks[link.sessionIndex] != link) {
            return;
        }
        try {
            // The body is expanded before either layout is read, so both packet types may come
            // compressed.
            if ((header.getFlags() & PacketHeader.FLAG_COMPRESSED) == PacketHeader.FLAG_COMPRESSED) {
                body = expand(body);
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            // Only session answers and data replies are handled; a packet of any other type is
            // ignored.
            if (header.getType() == PacketHeader.TYPE_SESSION) {
                int frameId = in.readInt();
                // The answer is everything after the frame id: a 20-byte body gives a 16-byte
                // answer.
                byte[] answer = new byte[body.length - 4];
                in.readFully(answer);
                // The Base64 flag of the answer packet is stored on the session through
                // setSupportBase64Encode.
                mSessions[link.sessionIndex].setSupportBase64Encode(
                        (header.getFlags() & PacketHeader.FLAG_BASE64) == PacketHeader.FLAG_BASE64);
                AuthNetWorkClientTask task = mAuthTasks[link.sessionIndex];
                // The answer goes only to the auth task that sent the open and that is still
                // registered under its own instance id; otherwise it is logged and dropped.
                if (task == null || RequestManager.getClient(task.getInstanceId()) != task) {
                    Logger3.info(TAG, "session answer " + frameId + " without a waiting auth task");
                    return;
                }
                StuffBaseStruct struct = new StuffResourceStruct(answer);
                // A session answer carries no page id, so -1 is set in its place.
                struct.setIds(frameId, -1, task.getInstanceId());
                task.receive(struct);
            } else if (header.getType() == PacketHeader.TYPE_DATA) {
                int frameId = in.readInt();
                int pageId = in.readInt();
                int instanceId = in.readInt();
                byte kind = in.readByte();
                // The payload length is read from the body itself; a length past the body's end
                // makes readFully throw EOFException, which the catch below logs.
                int len = in.readInt();
                byte[] payload = new byte[len];
                in.readFully(payload);
                StuffBaseStruct struct = StuffStructParser.parse(kind, payload);
                if (struct == null) {
                    Logger3.warn(TAG, "reply of kind " + kind + " for " + frameId + "/" + pageId + " not understood");
                    return;
                }
                struct.setIds(frameId, pageId, instanceId);
                RequestManager.dispatch(instanceId, struct);
            }
        } catch (IOException e) {
            Logger3.warn(TAG, "bad packet " + header + ": " + e);
        }
    }

    /** Expands a compressed body: its expanded length (int), then the packed bytes. */
    private static byte[] expand(byte[] body) throws IOException {
        // The first four bytes hold the expanded length, so a shorter body cannot be read.
        if (body.length < 4) {
            throw new IOException("short compressed body");
        }
        int length = new DataInputStream(new ByteArrayInputStream(body)).readInt();
        // Lengths below zero or above 64 MiB (67108864 bytes) are refused before any array is
        // made.
        if (length < 0 || length > 64 * 1024 * 1024) {
            throw new IOException("bad expanded length " + length);
        }
        // A zero length returns an empty body without calling Decompressor.
        if (length == 0) {
            return new byte[0];
        }
        // The expander may write one byte past the end.
        byte[] target = new byte[length + 1];
        try {
            // The packed bytes start at offset 4; for example an expanded length of 100 makes a
            // 101-byte target, and the first 100 bytes are copied into the result.
            Decompressor.decompress(body, 4, length, target, length);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("compressed body does not expand");
        }
        byte[] result = new byte[length];
        System.arraycopy(target, 0, result, 0, length);
        return result;
    }

    /**
     * One TCP session with a server: a thread that connects and then reads packets, and writes
     * through the shared writer thread.
     */
    private class Link extends Thread {
        final int sessionIndex;
        final ServerInfo serverInfo;
        /**
         * socket and out are set by the Link thread and read by close and the writer thread.
         */
        volatile Socket socket;
        volatile DataOutputStream out;
        /**
         * Set by close before the socket closes, so a reader that fails afterwards does not report
         * a loss.
         */
        volatile boolean closed;
        /**
         * Set once the socket is connected and its output stream exists.
         */
        volatile boolean everConnected;

        Link(int sessionIndex, ServerInfo serverInfo, int generation) {
            super("hx-link-" + sessionIndex + "-" + generation);
            setDaemon(true);
            this.sessionIndex = sessionIndex;
            this.serverInfo = serverInfo;
        }

        @Override
        public void run() {
            String why = "closed";
            try {
                Socket s = new Socket();
                socket = s;
                // Connects blocking on this thread, waiting at most CONNECT_TIMEOUT, 5000 ms.
                s.connect(new InetSocketAddress(serverInfo.getHost(), serverInfo.getPort()), CONNECT_TIMEOUT);
                s.setTcpNoDelay(true);
                out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                everConnected = true;
                // A close during the connect leaves closed set, and the thread then ends without
                // reporting a connect or a loss.
                if (closed) {
                    return;
                }
                // onConnected runs on the main thread while this thread goes on to read.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onConnected(Link.this);
                    }
                });
                InputStream raw = s.getInputStream();
                DataInputStream in = new DataInputStream(raw);
                while (!closed) {
                    // Each packet is read whole, header then a body of the header's length, before
                    // it is posted, so the main thread always gets complete packets; a closed
                    // socket makes the read throw and ends the loop.
                    final PacketHeader header = PacketHeader.readFrom(in);
                    final byte[] body = new byte[header.getLength()];
                    in.readFully(body);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPacket(Link.this, header, body);
                        }
                    });
                }
            } catch (IOException e) {
                // The message can be null, and String.valueOf turns that into the text null.
                why = String.valueOf(e.getMessage());
            } catch (RuntimeException e) {
                why = String.valueOf(e);
            }
            // A loss is reported only for a Link not closed on purpose; a write failure closes the
            // socket without setting closed, so it comes out here as a loss.
            if (!closed) {
                final String reason = why;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLinkLost(Link.this, reason);
                    }
                });
            }
        }

        void write(final byte[] packet) {
            // Once the Link is closed or the writer is shut down, packets are dropped.
            if (closed || mWriter.isShutdown()) {
                return;
            }
            mWriter.execute(new Runnable() {
                @Override
                public void run() {
                    // out is read when the task runs, not when it was queued; before the socket
                    // opens it is null and the packet is dropped.
                    DataOutputStream o = out;
                    if (closed || o == null) {
                        return;
                    }
                    try {
                        o.write(packet);
                        o.flush();
                    } catch (IOException e) {
                        Logger3.warn(TAG, "write failed: " + e.getMessage());
                        // Closing the socket makes the reader's blocking read fail, so the loss
                        // reaches onLinkLost through run.
                        closeSocket();
                    }
                }
            });
        }

        void close() {
            // closed is set before the socket closes, so the reader, woken by the close, does not
            // report a loss.
            closed = true;
            closeSocket();
        }

        private void closeSocket() {
            Socket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }
}
