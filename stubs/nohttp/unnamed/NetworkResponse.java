package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for NoHttp's Network (outside library, renamed here): one open connection of a
 * request: its body goes out, the status, headers and body stream come back.
 */
public interface NetworkResponse extends Closeable {

    OutputStream getOutputStream() throws IOException;

    int getResponseCode() throws IOException;

    Map<String, List<String>> getResponseHeaders();

    /** The body: the error stream for a status of 400 or more. */
    InputStream getServerStream() throws IOException;
}
