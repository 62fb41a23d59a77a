package server.standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the quote server (and its CBAS server) the app connects to: it listens on two
 * loopback ports, speaks the app's packet protocol and answers every request from the small
 * market in its data folder (see Market), through the page handlers of Handlers.
 * <p>
 * Alone: {@code java -cp target/classes server.standin.StandInServer [port [cbasPort [dataDir [httpPort]]]]}
 * (defaults 17080, 17081, stubs/server/data, 17082; the app's assets/address.xml names the first
 * two, its url settings the last).
 * In tests and the start command: {@code StandInServer.start(0, 0, dataDir)} on free ports, and
 * the app is pointed at it through its saved server list (serverListXml()).
 * <p>
 * It also serves the app's HTTP urls (res values name http://127.0.0.1:17082/...) on a third
 * loopback port, through the routes of HttpRoutes (StandInHttp).
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 17080;
    public static final int DEFAULT_CBAS_PORT = 17081;
    public static final int DEFAULT_HTTP_PORT = 17082;
    public static final String DEFAULT_DATA_DIR = "stubs/server/data";

    public final Market market;
    public final Handlers handlers = new Handlers();
    /** The users' cloud files (stock groups): -Dstandin.store, else <dataDir>/cloud_store. */
    public final CloudStore cloudStore;
    public final HttpRoutes httpRoutes = new HttpRoutes();
    /** The push server: long connections, devices, each user's messages (PushCenter). */
    public final PushCenter push;
    private final StandInHttp http;
    private final ServerSocket quoteSocket;
    private final ServerSocket cbasSocket;
    private final List<Session> sessions = new ArrayList<Session>();
    private final AtomicInteger userIds = new AtomicInteger(100000);
    private final Random random = new Random();
    private volatile boolean stopped;
    private final boolean verbose;
    private final Thread refresher;

    private StandInServer(int port, int cbasPort, int httpPort, File dataDir) throws IOException {
        market = new Market(dataDir);
        push = new PushCenter(this, dataDir);
        cloudStore = new CloudStore(new File(System.getProperty("standin.store", new File(dataDir, "cloud_store").getPath())));
        userIds.set((int) Math.max(userIds.get(), cloudStore.highestUserId()));
        Handlers.registerAll(handlers);
        HttpRoutes.registerAll(httpRoutes);
        verbose = Boolean.getBoolean("standin.log");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        quoteSocket = new ServerSocket();
        quoteSocket.bind(new InetSocketAddress(loopback, port));
        cbasSocket = new ServerSocket();
        cbasSocket.bind(new InetSocketAddress(loopback, cbasPort));
        accept(quoteSocket, false);
        accept(cbasSocket, true);
        http = new StandInHttp(this, httpPort);
        refresher = new Thread("standin-refresh") {
            @Override
            public void run() {
                while (!stopped) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (Session session : sessions()) {
                        session.refreshSubscriptions();
                    }
                }
            }
        };
        refresher.setDaemon(true);
        refresher.start();
    }

    /** Starts the server; port 0 takes a free port. */
    public static StandInServer start(int port, int cbasPort, int httpPort, File dataDir) throws IOException {
        return new StandInServer(port, cbasPort, httpPort, dataDir);
    }

    /** As above; HTTP on a free port too when port is 0, else on DEFAULT_HTTP_PORT. */
    public static StandInServer start(int port, int cbasPort, File dataDir) throws IOException {
        return start(port, cbasPort, port == 0 ? 0 : DEFAULT_HTTP_PORT, dataDir);
    }

    /** Starts it on free ports with the data folder of the project (or -Dstandin.data). */
    public static StandInServer start() throws IOException {
        return start(0, 0, defaultDataDir());
    }

    public static File defaultDataDir() {
        return new File(System.getProperty("standin.data", DEFAULT_DATA_DIR));
    }

    public int getPort() {
        return quoteSocket.getLocalPort();
    }

    public int getCbasPort() {
        return cbasSocket.getLocalPort();
    }

    public int getHttpPort() {
        return http.getPort();
    }

    /** The address list (address.xml form) that points the app at this server. */
    public String serverListXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<servers>\n"
                + "  <server name=\"stand-in\" ip=\"127.0.0.1\" tcp_port=\"" + getPort()
                + "\" vip=\"false\" net=\"3\" server_type=\"0\"/>\n"
                + "  <server name=\"stand-in cbas\" ip=\"127.0.0.1\" tcp_port=\"" + getCbasPort()
                + "\" vip=\"false\" net=\"3\" server_type=\"1\"/>\n"
                + "</servers>\n";
    }

    private void accept(final ServerSocket serverSocket, final boolean cbas) {
        Thread acceptor = new Thread("standin-accept-" + serverSocket.getLocalPort()) {
            @Override
            public void run() {
                while (!stopped) {
                    try {
                        Socket socket = serverSocket.accept();
                        Session session = new Session(StandInServer.this, socket, cbas);
                        synchronized (sessions) {
                            sessions.add(session);
                        }
                        session.start();
                    } catch (IOException e) {
                        if (!stopped) {
                            log("accept failed: " + e.getMessage());
                        }
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public List<Session> sessions() {
        synchronized (sessions) {
            return new ArrayList<Session>(sessions);
        }
    }

    void sessionEnded(Session session) {
        synchronized (sessions) {
            sessions.remove(session);
        }
    }

    boolean isStopped() {
        return stopped;
    }

    String newUserId() {
        return String.valueOf(userIds.incrementAndGet());
    }

    synchronized short random() {
        return (short) random.nextInt(Short.MAX_VALUE);
    }

    void log(String message) {
        if (verbose) {
            System.err.println("[stand-in] " + message);
        }
    }

    /** Closes every open session, as a server restart would; the server keeps listening. */
    public void dropSessions() {
        for (Session session : sessions()) {
            session.close();
        }
    }

    public void stop() {
        stopped = true;
        refresher.interrupt();
        try {
            quoteSocket.close();
        } catch (IOException e) {
            // closed
        }
        try {
            cbasSocket.close();
        } catch (IOException e) {
            // closed
        }
        for (Session session : sessions()) {
            session.close();
        }
        http.stop();
        push.stop();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        int cbasPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_CBAS_PORT;
        File dataDir = args.length > 2 ? new File(args[2]) : defaultDataDir();
        int httpPort = args.length > 3 ? Integer.parseInt(args[3]) : DEFAULT_HTTP_PORT;
        StandInServer server = start(port, cbasPort, httpPort, dataDir);
        System.out.println("stand-in quote server on 127.0.0.1:" + server.getPort() + " (CBAS "
                + server.getCbasPort() + ", HTTP " + server.getHttpPort() + "), "
                + server.market.stocks.size() + " securities from " + dataDir);
        Thread.currentThread().join();
    }
}
