package server.standin;

/**
 * Answers the HTTP requests of one path (the HTTP side of the stand-in, HttpRoutes). Returns the
 * reply, or null for "404 not found".
 */
public interface Route {

    HttpReply handle(HttpCall call) throws Exception;
}
