package server.standin;

/**
 * Answers the requests of one page family. Returns the reply to send back under the request's
 * instance id, or null to send nothing.
 */
public interface Handler {

    Reply handle(Request request, Session session);
}
