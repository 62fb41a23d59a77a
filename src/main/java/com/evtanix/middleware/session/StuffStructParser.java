/*
 * Decodes a data reply's payload into a struct, choosing the layout by the kind byte; onPacket
 * calls parse and drops the reply when it returns null. The text, form and interact layouts are
 * read with DataInputStream, so their ints are four bytes, big-endian.
 */
package com.evtanix.middleware.session;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffInteractStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import unnamed.StuffBaseStruct;

/**
 * Turns the payload of a data reply into its struct, by the kind byte the reply carries:
 * 1 table (the StuffTableStruct buffer format), 2 text (id, caption, content), 3 form (count,
 * then ctrl id and content of each control), 4 resource (the raw bytes), 5 interact (id, type,
 * caption, content, confirm and cancel texts). Strings are
 * written as a presence byte and modified UTF-8. A new kind of reply gets a number and a case
 * here.
 */
public class StuffStructParser {

    public static final byte KIND_TABLE = 1;
    public static final byte KIND_TEXT = 2;
    public static final byte KIND_CTRL = 3;
    public static final byte KIND_RESOURCE = 4;
    public static final byte KIND_INTERACT = 5;

    /** The struct, or null when the kind is unknown or the payload does not parse. */
    public static StuffBaseStruct parse(byte kind, byte[] payload) {
        try {
            // An unknown kind returns null, which the caller logs as not understood.
            switch (kind) {
                case KIND_TABLE:
                    // Table payloads go whole to StuffTableStruct.parseCacheBuffer; only an
                    // IOException from it becomes null here.
                    return StuffTableStruct.parseCacheBuffer(payload);
                case KIND_TEXT: {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
                    int id = in.readInt();
                    String caption = readString(in);
                    String content = readString(in);
                    return new StuffTextStruct(id, caption, content);
                }
                case KIND_CTRL: {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
                    StuffCtrlStruct ctrl = new StuffCtrlStruct();
                    // A count of zero or below reads no controls and returns an empty
                    // StuffCtrlStruct; a ctrl id that appears twice goes through setCtrlContent
                    // twice.
                    int count = in.readInt();
                    for (int i = 0; i < count; i++) {
                        int ctrlId = in.readInt();
                        ctrl.setCtrlContent(ctrlId, readString(in));
                    }
                    return ctrl;
                }
                case KIND_RESOURCE:
                    // Resource payloads are not parsed; the bytes go to the struct as they are.
                    return new StuffResourceStruct(payload);
                case KIND_INTERACT: {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
                    int id = in.readInt();
                    int type = in.readInt();
                    String caption = readString(in);
                    String content = readString(in);
                    String confirmText = readString(in);
                    String cancelText = readString(in);
                    return new StuffInteractStruct(id, type, caption, content, confirmText, cancelText);
                }
                default:
                    return null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A false presence byte gives null and reads nothing more; a true one is followed by readUTF's
     * two-byte length and the modified UTF-8 bytes, e.g. true, length 2, then "hi".
     */
    private static String readString(DataInputStream in) throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }
}
