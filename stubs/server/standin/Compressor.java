package server.standin;

/**
 * Packs a reply body in the flag-bit run format the app's Decompressor expands: flag bits are
 * read from flag bytes placed in the stream where the reader needs the next one; bit 0 means two
 * literal bytes, bit 1 a run of the last literal byte (optionally starting with a new literal),
 * its length told by further bits and, for long runs, by count bytes. The first byte of the data
 * follows the first flag byte. The reader may write one byte past the end.
 */
public final class Compressor {

    private byte[] buf = new byte[64];
    private int len;
    private int flagPos;
    private int flagBits;

    private Compressor() {
    }

    public static byte[] compress(byte[] src) {
        Compressor c = new Compressor();
        return c.run(src);
    }

    private byte[] run(byte[] src) {
        int n = src.length;
        if (n == 0) {
            return new byte[0];
        }
        flagPos = append(0);
        flagBits = 0;
        append(src[0]);
        byte rep = src[0];
        int i = 1;
        while (i < n) {
            int same = runOf(src, i, rep);
            if (same >= 1) {
                bit(1);
                bit(1);                              // no new literal: repeat the last byte
                runBits(same - 1);
                i += same;
                continue;
            }
            byte x = src[i];
            int runX = runOf(src, i, x);
            if (runX >= 2) {
                bit(1);
                bit(0);                              // a new literal, then its repeats
                append(x);
                rep = x;
                runBits(runX - 2);
                i += runX;
            } else {
                bit(0);                              // two literal bytes
                append(x);
                byte y = i + 1 < n ? src[i + 1] : x;
                append(y);
                rep = y;
                i += 2;
            }
        }
        byte[] result = new byte[len];
        System.arraycopy(buf, 0, result, 0, len);
        return result;
    }

    private static int runOf(byte[] src, int from, byte value) {
        int i = from;
        while (i < src.length && src[i] == value) {
            i++;
        }
        return i - from;
    }

    /** The bits for "extra" more copies of the repeated byte after the first ones. */
    private void runBits(int extra) {
        if (extra == 0) {
            bit(0);
            return;
        }
        bit(1);
        if (extra <= 2) {
            bit(0);
            bit(extra == 2 ? 1 : 0);
            return;
        }
        bit(1);
        if (extra == 3) {
            bit(0);
            return;
        }
        bit(1);
        int more = extra - 4;
        if (more < 7) {
            bit((more >> 2) & 1);                    // four more
            bit((more >> 1) & 1);                    // two more
            bit(more & 1);                           // one more
            return;
        }
        bit(1);
        bit(1);
        bit(1);
        int rest = more - 7;
        int count;
        do {
            count = Math.min(rest, 0x7fff);
            if (count < 128) {
                append(count);
            } else {
                append(0x80 | (count >> 8));
                append(count & 0xFF);
            }
            rest -= count;
        } while (count == 0x7fff);
    }

    private void bit(int value) {
        if (value != 0) {
            buf[flagPos] |= (byte) (0x80 >> flagBits);
        }
        flagBits++;
        if (flagBits == 8) {
            flagPos = append(0);
            flagBits = 0;
        }
    }

    private int append(int b) {
        if (len == buf.length) {
            byte[] bigger = new byte[buf.length * 2];
            System.arraycopy(buf, 0, bigger, 0, len);
            buf = bigger;
        }
        buf[len] = (byte) b;
        return len++;
    }
}
