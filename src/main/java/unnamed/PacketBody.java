/*
 * Converts between a byte range and a packet made of a 15-byte header and an optional body. The
 * header holds, in order, a head-length byte, a start flag, the id, the type, the body length and
 * an end flag. parse reads these fields in that order and toBytes writes them in the same order.
 * The field defaults describe a header with no body.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PacketBody {

    /**
     * Parses one packet from buffer starting at offset. Returns null when the bounds are bad, when
     * fewer than 15 header bytes remain, when the declared body would run past byteCount, or when
     * a read fails.
     */
    public static PacketBody parse(byte[] buffer, int offset, int byteCount) {
        int end = buffer.length - offset;
        // Or-ing the two values gives a negative result whenever either one is negative, so one
        // test rejects a negative offset or count. end is what the array holds past offset, so
        // with a 30-byte buffer and offset 20, a count of 12 is refused.
        if ((offset | byteCount) < 0 || byteCount > end) {
            return null;
        }

        if (byteCount < 15) {
            return null;
        }

        ExtendedDataInput pki = new ExtendedDataInput(new ByteArrayInputStream(buffer, offset, byteCount));
        try {
            char headLength = (char) pki.read();
            char startFlag = (char) pki.read();
            int id = pki.readInt();
            int type = pki.readInt();
            int dataLength = pki.readInt();
            char endFlag = (char) pki.read();
            byte[] body = null;
            // The body length must fit in what follows the header. For example, 20 valid bytes
            // from offset allow at most 5. A zero or negative length leaves body null.
            if (dataLength > byteCount - 15) {
                return null;
            }
            if (dataLength > 0) {
                body = new byte[dataLength];
                pki.read(body);
            }
            PacketBody packet = new PacketBody();
            packet.headLength = headLength;
            packet.startFlag = startFlag;
            packet.id = id;
            packet.type = type;
            packet.dataLength = dataLength;
            packet.endFlag = endFlag;
            packet.body = body;

            return packet;
        } catch (IOException ignore) {
            return null;
        } finally {
            try {
                pki.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    public int headLength = 15;

    public char startFlag = 'S';

    public char endFlag = 'E';

    public byte[] body;

    public int type;

    public int dataLength;

    public int id;



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLength() {
        // Counts the 15 header bytes plus the actual body, not the dataLength field: a 5-byte body
        // gives 20 and no body gives 15.
        return body == null ? 0 + 15 : body.length + 15;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Prints type in hex and leaves out the body bytes.
        return "PacketBody{" +
                "headLength=" + headLength +
                ", startFlag=" + startFlag +
                ", id=" + id +
                ", type=" + Integer.toHexString(type) +
                ", dataLength=" + dataLength +
                ", endFlag=" + endFlag +
                '}';
    }

    public byte[] toBytes() {
        byte[] data = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ExtendedDataOutput pko = new ExtendedDataOutput(baos);
        try {
            if (this.body != null) {
                // A present body overrides any dataLength set earlier, so the written length
                // matches the bytes that follow; with no body, the stored dataLength is written as
                // is.
                dataLength = this.body.length;
            }
            pko.writeByte(headLength);
            pko.writeByte(startFlag);
            pko.writeInt(id);
            pko.writeInt(type);
            pko.writeInt(dataLength);
            pko.writeByte(endFlag);
            if (this.body != null) {
                pko.write(this.body);
            }

            data = baos.toByteArray();
        } catch (Exception e) {
            // 写入失败时返回null
        } finally {
            try {
                pko.close();
            } catch (IOException e) {
                // ignored
            }
        }
        return data;
    }


    public void setId(int id) {
        this.id = id;
    }

}
