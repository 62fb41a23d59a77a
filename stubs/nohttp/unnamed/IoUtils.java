package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Stand-in for NoHttp's tools.IOUtils (outside library, renamed here): closing, reading and text
 * decoding.
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** The bytes as text in this charset; UTF-8 when it is empty or unknown. */
    public static String decode(byte[] bytes, String charset) {
        if (charset != null && charset.length() > 0) {
            try {
                return new String(bytes, charset);
            } catch (UnsupportedEncodingException e) {
                // falls back to UTF-8
            }
        }
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
