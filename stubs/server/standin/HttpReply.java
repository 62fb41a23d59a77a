package server.standin;

import java.nio.charset.StandardCharsets;

/**
 * One HTTP answer of the stand-in: status, content type and body.
 */
public final class HttpReply {

    public final int status;
    public final String contentType;
    public final byte[] body;

    public HttpReply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    /** JSON text: a Json value or a String already in JSON form. */
    public static HttpReply json(Object json) {
        return new HttpReply(200, "application/json; charset=UTF-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
    }

    public static HttpReply text(String text) {
        return new HttpReply(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static HttpReply xml(String xml) {
        return new HttpReply(200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    public static HttpReply bytes(String contentType, byte[] body) {
        return new HttpReply(200, contentType, body);
    }

    /** An error status with a line of text. */
    public static HttpReply status(int status, String message) {
        return new HttpReply(status, "text/plain; charset=UTF-8", String.valueOf(message).getBytes(StandardCharsets.UTF_8));
    }
}
