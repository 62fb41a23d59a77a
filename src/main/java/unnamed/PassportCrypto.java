/*
 * Makes one in-place XOR pass over a byte array. Running it a second time over the result restores
 * the original bytes.
 */
package unnamed;

/**
 * Scrambles the quote-server passport before it is written to a file and unscrambles it after
 * reading, in place: each byte is XORed with a key stream, so the same call undoes itself.
 */
public class PassportCrypto {

    private static final byte[] KEY = {0x32, 0x40, 0x0C, 0x79, 0x4C, 0x4E, 0x26, 0x3E};

    /**
     * @param data the bytes, changed in place; null is left alone
     * @param encode true before writing, false after reading (the operation is the same)
     */
    public static void transform(byte[] data, boolean encode) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            // Each byte is XORed with the key byte at position i mod 8 and with the low eight bits
            // of its own index. Both masks depend only on i, so a second pass cancels the first.
            // For example, index 9 uses key position 1 and index mask 9.
            data[i] = (byte) (data[i] ^ KEY[i % KEY.length] ^ (i & 0xFF));
        }
    }
}
