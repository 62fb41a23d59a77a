package server.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP side of the stand-in: serves the urls the app takes from its settings on a loopback
 * port, each path answered by its Route (HttpRoutes) from the server's market, under
 * synchronized (market) as the socket handlers are. It also takes the absolute-url requests of
 * a client that uses it as its HTTP proxy (the tests route the default address here that way).
 */
final class StandInHttp {

    private final StandInServer server;
    private final HttpServer http;
    private final ExecutorService executor;

    StandInHttp(StandInServer server, int port) throws IOException {
        this.server = server;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "standin-http");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    int getPort() {
        return http.getAddress().getPort();
    }

    void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        HttpReply reply;
        try {
            HttpCall call = new HttpCall(exchange, server);
            Route route = server.httpRoutes.find(call.path);
            if (route == null) {
                reply = null;
            } else {
                synchronized (server.market) {
                    reply = route.handle(call);
                }
            }
            if (reply == null) {
                reply = HttpReply.status(404, "no answer for " + call.path);
            }
            server.log("http " + call.method + " " + exchange.getRequestURI() + " -> " + reply.status);
        } catch (Exception e) {
            server.log("http " + exchange.getRequestURI() + " failed: " + e);
            reply = HttpReply.status(500, String.valueOf(e));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(reply.status, head ? -1 : reply.body.length == 0 ? -1 : reply.body.length);
            if (!head && reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }
}
