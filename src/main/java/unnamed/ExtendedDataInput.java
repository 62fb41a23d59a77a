/*
 * Adds to DataInputStream a reader for fixed-length GBK text fields; the caller supplies the byte
 * count.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DataInputStream (big-endian) that also reads a string of a given byte length, in the GBK
 * encoding the quote server writes its texts in.
 */
public class ExtendedDataInput extends DataInputStream {

    public ExtendedDataInput(InputStream in) {
        super(in);
    }

    /** Reads len bytes and decodes them as GBK. */
    public String readString(int len) throws IOException {
        // A zero or negative length reads no bytes and leaves the stream where it was.
        if (len <= 0) {
            return "";
        }
        byte[] bytes = new byte[len];
        // readFully blocks until all len bytes arrive and throws EOFException if the stream ends
        // first.
        readFully(bytes);
        return new String(bytes, "GBK");
    }
}
