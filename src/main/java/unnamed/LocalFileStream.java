/*
 * A DataInputStream over a byte array, so every DataInput read comes from memory and available()
 * counts the bytes not yet read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * A local file read whole into memory (ConfigManager.openFile), so available() gives the bytes
 * left and readFully reads them.
 */
public class LocalFileStream extends DataInputStream {
    public LocalFileStream(byte[] data) {
        super(new ByteArrayInputStream(data));
    }
}
