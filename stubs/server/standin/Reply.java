package server.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer to a request, as the app's struct parser reads it: a kind (1 table, 2 text, 3 form
 * controls, 4 raw resource) and its payload. The frame and page ids default to the request's.
 */
public final class Reply {

    public static final byte KIND_TABLE = 1;
    public static final byte KIND_TEXT = 2;
    public static final byte KIND_CTRL = 3;
    public static final byte KIND_RESOURCE = 4;

    public final byte kind;
    public final byte[] payload;
    public int frameId = Integer.MIN_VALUE;
    public int pageId = Integer.MIN_VALUE;

    public Reply(byte kind, byte[] payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public static Reply table(Table table) {
        return new Reply(KIND_TABLE, table.encode());
    }

    /** A message: text id (3004/3006 success, 3016/3020 asking to confirm, ...), caption, content. */
    public static Reply text(int id, String caption, String content) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(id);
            Table.writeString(out, caption);
            Table.writeString(out, content);
            out.flush();
            return new Reply(KIND_TEXT, bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The contents of form controls by ctrl id, in the order given. */
    public static Reply ctrl(Map<Integer, String> contents) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(contents.size());
            for (Map.Entry<Integer, String> e : contents.entrySet()) {
                out.writeInt(e.getKey());
                Table.writeString(out, e.getValue());
            }
            out.flush();
            return new Reply(KIND_CTRL, bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form answer built control by control: Reply.ctrls().put(2102, "600000").reply(). */
    public static CtrlBuilder ctrls() {
        return new CtrlBuilder();
    }

    public static Reply resource(byte[] bytes) {
        return new Reply(KIND_RESOURCE, bytes);
    }

    /** Sends the answer under another frame or page id than the request's. */
    public Reply ids(int frameId, int pageId) {
        this.frameId = frameId;
        this.pageId = pageId;
        return this;
    }

    public static final class CtrlBuilder {
        private final Map<Integer, String> contents = new LinkedHashMap<Integer, String>();

        public CtrlBuilder put(int ctrlId, String content) {
            contents.put(ctrlId, content);
            return this;
        }

        public Reply reply() {
            return ctrl(contents);
        }
    }
}
