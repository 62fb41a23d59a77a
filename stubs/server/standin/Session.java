package server.standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One connection from the app. It answers the session open (the passport check), then each
 * request through the handler registered for its frame and page, and keeps the subscribed
 * requests to answer them again when the market changes.
 */
public final class Session extends Thread {

    private static final Charset GBK = Charset.forName("GBK");
    /** Reply bodies of this size or more go compressed when that makes them smaller. */
    public static final int COMPRESS_FROM = 256;

    public final StandInServer server;
    public final Market market;
    public final boolean cbas;
    private final Socket socket;
    private DataOutputStream out;
    /** The user id the passport names; set by the session open. */
    public String userId;
    public boolean opened;
    private final Map<Integer, Request> subscriptions = new LinkedHashMap<Integer, Request>();
    private int sentVersion;

    Session(StandInServer server, Socket socket, boolean cbas) {
        super("standin-session-" + socket.getPort());
        setDaemon(true);
        this.server = server;
        this.market = server.market;
        this.socket = socket;
        this.cbas = cbas;
    }

    @Override
    public void run() {
        try {
            socket.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (!server.isStopped()) {
                Packet packet = Packet.read(in);
                handle(packet);
            }
        } catch (IOException e) {
            // the app closed the session
        } finally {
            close();
            server.sessionEnded(this);
        }
    }

    private void handle(Packet packet) throws IOException {
        switch (packet.type) {
            case Packet.TYPE_SESSION:
                openSession(packet);
                break;
            case Packet.TYPE_REQUEST: {
                Request request = Request.fromPacket(packet);
                server.log("request " + request);
                if (request.isSubscribe()) {
                    synchronized (subscriptions) {
                        subscriptions.put(request.instanceId, request);
                    }
                }
                answer(request);
                break;
            }
            case Packet.TYPE_STOP_REALTIME: {
                DataInputStream body = new DataInputStream(new ByteArrayInputStream(packet.body));
                int frameId = body.readInt();
                int instanceId = body.readInt();
                synchronized (subscriptions) {
                    if (instanceId != -1) {
                        subscriptions.remove(instanceId);
                    } else {
                        subscriptions.clear();
                    }
                }
                server.log("stop real-time " + frameId + "#" + instanceId);
                break;
            }
            case Packet.TYPE_HEARTBEAT:
                send(new Packet(Packet.TYPE_HEARTBEAT, 0, new byte[0]));
                break;
            default:
                server.log("unknown packet type " + packet.type);
                break;
        }
    }

    /** Answers one request through its handler; an unknown page gets text 3005 "not served". */
    public void answer(Request request) throws IOException {
        Reply reply;
        Handler handler = server.handlers.find(request.frameId, request.pageId);
        synchronized (market) {
            if (handler == null) {
                server.log("no handler for " + request.frameId + "/" + request.pageId);
                reply = Reply.text(3005, null, "stand-in: no answer for page " + request.frameId + "/" + request.pageId);
            } else {
                reply = handler.handle(request, this);
            }
        }
        if (reply != null) {
            sendReply(request, reply);
        }
    }

    public void sendReply(Request request, Reply reply) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        body.writeInt(reply.frameId != Integer.MIN_VALUE ? reply.frameId : request.frameId);
        body.writeInt(reply.pageId != Integer.MIN_VALUE ? reply.pageId : request.pageId);
        body.writeInt(request.instanceId);
        body.writeByte(reply.kind);
        body.writeInt(reply.payload.length);
        body.write(reply.payload);
        body.flush();
        byte[] plain = bytes.toByteArray();
        if (plain.length >= COMPRESS_FROM) {
            byte[] packed = Compressor.compress(plain);
            if (packed.length + 4 < plain.length) {
                ByteArrayOutputStream compressed = new ByteArrayOutputStream(packed.length + 4);
                DataOutputStream c = new DataOutputStream(compressed);
                c.writeInt(plain.length);
                c.write(packed);
                c.flush();
                send(new Packet(Packet.TYPE_DATA, Packet.FLAG_COMPRESSED, compressed.toByteArray()));
                server.log("reply " + request.frameId + "/" + request.pageId + " " + plain.length + " bytes, packed "
                        + packed.length);
                return;
            }
        }
        send(new Packet(Packet.TYPE_DATA, 0, plain));
        server.log("reply " + request.frameId + "/" + request.pageId + " " + plain.length + " bytes");
    }

    /** Sends the subscribed answers again if the market changed since they were last sent. */
    void refreshSubscriptions() {
        int version = market.version;
        if (version == sentVersion || !opened) {
            return;
        }
        sentVersion = version;
        Request[] requests;
        synchronized (subscriptions) {
            requests = subscriptions.values().toArray(new Request[0]);
        }
        for (Request request : requests) {
            try {
                answer(request);
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * The session open: the quote session sends its configuration (chars) and passport; the CBAS
     * session its session id (bytes) and passport. A passport that names a user id is accepted
     * as it is; without one the user gets a new passport (a temporary user, id "mt_N"). The
     * answer is frame 2201 (a quote session) with: valid flags, random value, the new passport
     * (or none), message, compress info, account status, real name, user id, trade account, CBAS
     * extension, master server list and extra info.
     */
    private void openSession(Packet packet) throws IOException {
        DataInputStream body = new DataInputStream(new ByteArrayInputStream(packet.body));
        String passportText = null;
        if (cbas) {
            int idLen = body.readUnsignedShort();
            body.skipBytes(idLen);
        } else {
            int configLen = body.readUnsignedShort();
            StringBuilder config = new StringBuilder();
            for (int i = 0; i < configLen; i++) {
                config.append(body.readChar());
            }
        }
        int passportLen = body.readUnsignedShort();
        if (passportLen > 0) {
            byte[] passport = new byte[passportLen];
            body.readFully(passport);
            passportText = new String(passport, GBK);
        }
        String known = valueOf(passportText, "userid");
        byte[] newPassport = new byte[0];
        if (known == null) {
            // a new device's user is a temporary one: the app reads an id "mt_..." as not signed in
            userId = "mt_" + server.newUserId();
            newPassport = ("signauthver=1\r\naccount=" + userId + "\r\nuserid=" + userId + "\r\n").getBytes(GBK);
        } else {
            userId = known;
        }
        opened = true;
        server.log((cbas ? "cbas" : "quote") + " session opened for user " + userId);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream answer = new DataOutputStream(bytes);
        answer.writeInt(cbas ? 8891 : 2201);         // frame of the answer
        answer.writeByte(0);                          // valid: the passport is good
        answer.writeShort(server.random());           // random value of the session
        answer.writeShort(newPassport.length);
        answer.write(newPassport);
        answer.writeShort(0);                         // no message
        answer.writeShort(0);                         // no compress info
        answer.writeByte(0);                          // account status
        answer.writeShort(0);                         // no real name
        byte[] uid = userId.getBytes(GBK);
        answer.writeShort(uid.length);
        answer.write(uid);
        answer.writeShort(0);                         // no trade account
        answer.writeShort(0);                         // no CBAS extension
        answer.writeInt(0);                           // no master server list
        answer.writeInt(0);                           // no extra info
        answer.flush();
        send(new Packet(Packet.TYPE_SESSION, Packet.FLAG_BASE64, bytes.toByteArray()));
    }

    private static String valueOf(String text, String key) {
        if (text == null) {
            return null;
        }
        for (String line : text.split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
                String value = line.substring(eq + 1).trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    private synchronized void send(Packet packet) throws IOException {
        if (out == null) {
            throw new IOException("session closed");
        }
        out.write(packet.toBytes());
        out.flush();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
