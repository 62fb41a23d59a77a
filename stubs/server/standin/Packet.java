package server.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The packet framing the app's link uses (its PacketHeader): a head of six big-endian ints
 * (mask -256, type, flags, sequence, status, body length) and the body. Types: 0 session open
 * and its answer, 1 request, 2 data reply, 3 stop real-time data, 4 heartbeat.
 */
public final class Packet {

    public static final int MASK = -256;
    public static final int TYPE_SESSION = 0;
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_DATA = 2;
    public static final int TYPE_STOP_REALTIME = 3;
    public static final int TYPE_HEARTBEAT = 4;
    public static final int FLAG_BASE64 = 0x70000000;
    public static final int FLAG_SUBSCRIBE = 0x00000001;
    /** The body is its expanded length (int) and the bytes Compressor packed. */
    public static final int FLAG_COMPRESSED = 0x00000002;
    /** Bodies larger than this are refused (the stream is out of step). */
    public static final int MAX_BODY = 16 * 1024 * 1024;

    public int type;
    public int flags;
    public int sequence;
    public int status;
    public byte[] body;

    public Packet(int type, int flags, byte[] body) {
        this.type = type;
        this.flags = flags;
        this.body = body;
    }

    public static Packet read(DataInputStream in) throws IOException {
        int mask = in.readInt();
        if (mask != MASK) {
            throw new IOException("bad mask " + Integer.toHexString(mask));
        }
        int type = in.readInt();
        int flags = in.readInt();
        int sequence = in.readInt();
        int status = in.readInt();
        int length = in.readInt();
        if (length < 0 || length > MAX_BODY) {
            throw new IOException("bad length " + length);
        }
        byte[] body = new byte[length];
        in.readFully(body);
        Packet packet = new Packet(type, flags, body);
        packet.sequence = sequence;
        packet.status = status;
        return packet;
    }

    public byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(24 + body.length);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(MASK);
            out.writeInt(type);
            out.writeInt(flags);
            out.writeInt(sequence);
            out.writeInt(status);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
