/*
 * Models the 24-byte packet head and its wire form. writeTo emits the six fields in the order
 * mask, type, flags, sequence, status, length, and readFrom reads them back in that order and
 * checks them. A new header starts with the protocol mask and every other field 0, so a sender
 * sets type, flags, sequence and length before writing it.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The fixed head of every packet between the app and the quote server, written before the body:
 * mask (protocol word, -256), type, flags, sequence, status and the body length, six big-endian
 * ints. Types: 0 session open (the auth packet and the server's answer to it), 1 request, 2 data
 * reply, 3 stop real-time data, 4 heartbeat. Flag 0x70000000 marks Base64 text (on a session
 * packet: Base64 is understood).
 */
public class PacketHeader {

    /**
     * Six ints of four bytes each: 6 × 4 = 24.
     */
    public static final int SIZE = 24;
    public static final int MASK_PROTOCOL = -256;

    public static final int TYPE_SESSION = 0;
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_DATA = 2;
    public static final int TYPE_STOP_REALTIME = 3;
    public static final int TYPE_HEARTBEAT = 4;

    /**
     * The flags are bits that can be combined with OR. For example, FLAG_SUBSCRIBE |
     * FLAG_COMPRESSED is 0x3.
     */
    public static final int FLAG_BASE64 = 0x70000000;
    /** A request whose answer the server sends again whenever the data changes. */
    public static final int FLAG_SUBSCRIBE = 0x00000001;
    /** The body is an int (its length when expanded) and the packed bytes (see Decompressor). */
    public static final int FLAG_COMPRESSED = 0x00000002;

    /**
     * Preset to the protocol word, so a freshly built header passes readFrom's mask check once it
     * has been written.
     */
    public int mask = MASK_PROTOCOL;
    public int type;
    public int flags;
    public int sequence;
    public int status;
    public int length;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getLength() {
        return length;
    }

    /** Length of the body that follows the head, in bytes. */
    public void setLength(int length) {
        this.length = length;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void writeTo(DataOutput out) {
        // Write failures are logged, not thrown, so callers of writeTo never receive an
        // IOException.
        try {
            out.writeInt(mask);
            out.writeInt(type);
            out.writeInt(flags);
            out.writeInt(sequence);
            out.writeInt(status);
            out.writeInt(length);
        } catch (IOException e) {
            Logger3.error(e);
        }
    }

    /** Reads a head; throws when the stream ends or the mask is not the protocol word. */
    public static PacketHeader readFrom(DataInput in) throws IOException {
        PacketHeader header = new PacketHeader();
        header.mask = in.readInt();
        // The mask is checked before any other field is read, so a stream that is out of step
        // fails after four bytes instead of producing a header from stray bytes.
        if (header.mask != MASK_PROTOCOL) {
            throw new IOException("bad packet mask " + Integer.toHexString(header.mask));
        }
        header.type = in.readInt();
        header.flags = in.readInt();
        header.sequence = in.readInt();
        header.status = in.readInt();
        header.length = in.readInt();
        // A negative body length is rejected. A length of 0 passes, meaning a head with no body.
        if (header.length < 0) {
            throw new IOException("bad packet length " + header.length);
        }
        return header;
    }

    @Override
    public String toString() {
        // Flags are printed in hex so bits such as 0x70000000 or 0x2 are readable. The mask is
        // left out.
        return "PacketHeader{type=" + type + ", flags=0x" + Integer.toHexString(flags) + ", seq=" + sequence
                + ", status=" + status + ", length=" + length + "}";
    }
}
