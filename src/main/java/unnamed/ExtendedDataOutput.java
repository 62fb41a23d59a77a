/*
 * Adds to DataOutputStream a string writer that emits exactly one byte per char, with no length
 * prefix.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A DataOutputStream (big-endian) that also writes a string one byte per char, as the session
 * packets count it.
 */
public class ExtendedDataOutput extends DataOutputStream {

    public ExtendedDataOutput(OutputStream out) {
        super(out);
    }

    /** Writes the low byte of each char: the length written equals the string's length. */
    public void writeString(String text) throws IOException {
        // A null string writes nothing; "AB" writes the two bytes 0x41 0x42.
        if (text != null) {
            writeBytes(text);
        }
    }
}
