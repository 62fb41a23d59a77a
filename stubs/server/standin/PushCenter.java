package server.standin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the push server: the long connections of the app's push SDK (a loopback port of its
 * own, named by the HTTP side: /push/connection), the devices registered for a user (their push
 * codes), each user's messages with their read marks and arrival receipts, and each user's
 * reminder switches per forum (push_forums.csv). send() keeps a new message for the user and, when
 * its forum is switched on, sends it on the link of every device of the user.
 * <p>
 * The link speaks lines of UTF-8 text: HELLO {json} / TOKEN code, MSG {push json} / ACK id,
 * PING / PONG (see the app's PushConnectionManager). Users are named by the id the quote session
 * gave (the "phone" of the message requests is that id before a phone sign-in).
 */
public final class PushCenter {

    /** A forum of messages, with its reminder switch. */
    public static final class Forum {
        public final String fid;
        public final String pid;
        public final String name;
        public final String desc;

        Forum(String fid, String pid, String name, String desc) {
            this.fid = fid;
            this.pid = pid;
            this.name = name;
            this.desc = desc;
        }
    }

    /** A message kept for a user. */
    public static final class Message {
        public final String msgId;
        public final String forum;
        public final String title;
        public final String intro;
        public final String content;
        /** "pt": text, "hl": a page (content is its address). */
        public final String type;
        public final long createTime;
        public volatile boolean read;
        public volatile boolean received;

        Message(String msgId, String forum, String title, String intro, String content, String type, long createTime) {
            this.msgId = msgId;
            this.forum = forum;
            this.title = title;
            this.intro = intro;
            this.content = content;
            this.type = type;
            this.createTime = createTime;
        }
    }

    private final StandInServer server;
    private final ServerSocket socket;
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final AtomicInteger codes = new AtomicInteger(1);
    public final List<Forum> forums = new ArrayList<Forum>();
    /** Push code -> user id of the registered devices. */
    private final Map<String, String> devices = new LinkedHashMap<String, String>();
    /** Push code -> its open link. */
    private final Map<String, Link> links = new LinkedHashMap<String, Link>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<String, List<Message>>();
    /** User -> forums switched off. */
    private final Map<String, List<String>> switchedOff = new LinkedHashMap<String, List<String>>();
    private volatile boolean stopped;

    PushCenter(StandInServer server, File dataDir) throws IOException {
        this.server = server;
        for (Map<String, String> row : Market.readCsv(new File(dataDir, "push_forums.csv"))) {
            forums.add(new Forum(row.get("fid"), row.get("pid"), row.get("name"), row.get("desc")));
        }
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread acceptor = new Thread("standin-push-accept") {
            @Override
            public void run() {
                while (!stopped) {
                    try {
                        new Link(socket.accept()).start();
                    } catch (IOException e) {
                        if (!stopped) {
                            PushCenter.this.server.log("push accept failed: " + e.getMessage());
                        }
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** A device registers for a user (status "1") or leaves (status "0"). */
    public synchronized void register(String userId, String pushCode, String status) {
        if (pushCode == null || pushCode.isEmpty()) {
            return;
        }
        if ("0".equals(status)) {
            devices.remove(pushCode);
        } else if (userId != null && !userId.isEmpty()) {
            devices.put(pushCode, userId);
        }
        server.log("push register " + pushCode + " -> " + devices.get(pushCode));
    }

    /** The user's registered devices (push codes). */
    public synchronized List<String> devicesOf(String userId) {
        List<String> codes = new ArrayList<String>();
        for (Map.Entry<String, String> device : devices.entrySet()) {
            if (device.getValue().equals(userId)) {
                codes.add(device.getKey());
            }
        }
        return codes;
    }

    /**
     * Keeps a new message for the user and sends it on the links of the user's devices unless the
     * user switched its forum off.
     */
    public Message send(String userId, String forum, String title, String intro, String content, String type) {
        Message message = new Message("m" + ids.incrementAndGet(), forum, title, intro, content,
                type == null || type.isEmpty() ? "pt" : type, System.currentTimeMillis());
        List<Link> targets = new ArrayList<Link>();
        synchronized (this) {
            messagesOf(userId).add(0, message);
            if (isOn(userId, forum)) {
                for (String code : devicesOf(userId)) {
                    Link link = links.get(code);
                    if (link != null) {
                        targets.add(link);
                    }
                }
            }
        }
        String line = "MSG " + Json.object().put("id", message.msgId).put("ct", message.createTime).put("ext", "")
                .put("code", "").put("cn", Json.object().put("tl", title).put("cv", message.type)
                        .put("cn", content).put("it", intro).put("fm", forum));
        for (Link link : targets) {
            link.send(line);
        }
        server.log("push " + message.msgId + " to " + userId + " on " + targets.size() + " link(s)");
        return message;
    }

    /** The user's messages, newest first. */
    public synchronized List<Message> messagesOf(String userId) {
        List<Message> list = messages.get(userId);
        if (list == null) {
            list = new ArrayList<Message>();
            messages.put(userId, list);
        }
        return list;
    }

    public synchronized Message find(String userId, String msgId) {
        for (Message message : messagesOf(userId)) {
            if (message.msgId.equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public synchronized Forum forum(String fid) {
        for (Forum forum : forums) {
            if (forum.fid.equals(fid)) {
                return forum;
            }
        }
        return null;
    }

    /** True when the user's reminders of the forum are on. */
    public synchronized boolean isOn(String userId, String fid) {
        List<String> off = switchedOff.get(userId);
        return off == null || !off.contains(fid);
    }

    public synchronized void setOn(String userId, String fid, boolean on) {
        List<String> off = switchedOff.get(userId);
        if (off == null) {
            off = new ArrayList<String>();
            switchedOff.put(userId, off);
        }
        off.remove(fid);
        if (!on) {
            off.add(fid);
        }
    }

    /** True when a device of the user has its link open. */
    public synchronized boolean isOnline(String userId) {
        for (String code : devicesOf(userId)) {
            if (links.containsKey(code)) {
                return true;
            }
        }
        return false;
    }

    /** Closes every link, as a push-server restart would; the devices stay registered. */
    public void dropLinks() {
        List<Link> open;
        synchronized (this) {
            open = new ArrayList<Link>(links.values());
        }
        for (Link link : open) {
            link.close();
        }
    }

    void stop() {
        stopped = true;
        try {
            socket.close();
        } catch (IOException e) {
            // closed
        }
        dropLinks();
    }

    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"");

    /** One device's long connection. */
    private final class Link extends Thread {
        private final Socket client;
        private BufferedWriter out;
        private String code;

        Link(Socket client) {
            super("standin-push-link");
            setDaemon(true);
            this.client = client;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8));
                String line;
                while (!stopped && (line = in.readLine()) != null) {
                    if (line.startsWith("HELLO ")) {
                        Map<String, String> hello = new LinkedHashMap<String, String>();
                        Matcher m = FIELD.matcher(line);
                        while (m.find()) {
                            hello.put(m.group(1), m.group(2));
                        }
                        code = hello.get("pushCode");
                        if (code == null || code.isEmpty()) {
                            code = "pc" + codes.getAndIncrement() + "-" + server.random();
                        }
                        synchronized (PushCenter.this) {
                            links.put(code, this);
                        }
                        send("TOKEN " + code);
                    } else if (line.equals("PING")) {
                        send("PONG");
                    } else if (line.startsWith("ACK ")) {
                        server.log("push ack " + line.substring(4) + " from " + code);
                    }
                }
            } catch (IOException e) {
                // link closed
            }
            close();
        }

        synchronized void send(String line) {
            try {
                out.write(line);
                out.write('\n');
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            synchronized (PushCenter.this) {
                if (code != null && links.get(code) == this) {
                    links.remove(code);
                }
            }
            try {
                client.close();
            } catch (IOException e) {
                // closed
            }
        }
    }
}
