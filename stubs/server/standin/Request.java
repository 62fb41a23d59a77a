package server.standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request from the app: frame id, page id, the instance id the answer goes back under, and the
 * request text the page built, read as "key=value" lines ("\n" or "\r\n"). The form fields
 * "ctrlcount=N, ctrlid_i=ID, ctrlvalue_i=V" are also read into a map from ctrl id to value, and
 * "reqctrl=ID" names the action of a form request.
 */
public final class Request {

    public final int frameId;
    public final int pageId;
    public final int instanceId;
    public final String text;
    public final int flags;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final Map<Integer, String> ctrls = new LinkedHashMap<Integer, String>();

    public Request(int frameId, int pageId, int instanceId, String text, int flags) {
        this.frameId = frameId;
        this.pageId = pageId;
        this.instanceId = instanceId;
        this.text = text == null ? "" : text;
        this.flags = flags;
        parse();
    }

    /** Reads the body of a request packet. */
    public static Request fromPacket(Packet packet) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.body));
        int frameId = in.readInt();
        int pageId = in.readInt();
        int instanceId = in.readInt();
        byte[] textBytes = new byte[in.readInt()];
        in.readFully(textBytes);
        if ((packet.flags & Packet.FLAG_BASE64) == Packet.FLAG_BASE64) {
            textBytes = Base64.getDecoder().decode(textBytes);
        }
        return new Request(frameId, pageId, instanceId, new String(textBytes, StandardCharsets.UTF_8), packet.flags);
    }

    private void parse() {
        for (String line : text.split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                params.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        int count = getInt("ctrlcount", 0);
        for (int i = 0; i < count; i++) {
            String id = params.get("ctrlid_" + i);
            if (id != null) {
                try {
                    ctrls.put(Integer.parseInt(id.trim()), params.get("ctrlvalue_" + i));
                } catch (NumberFormatException e) {
                    // not a ctrl id
                }
            }
        }
    }

    public boolean isSubscribe() {
        return (flags & Packet.FLAG_SUBSCRIBE) != 0;
    }

    public String get(String key) {
        return params.get(key);
    }

    public int getInt(String key, int def) {
        String value = params.get(key);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value of a form control, or null. */
    public String ctrl(int ctrlId) {
        return ctrls.get(ctrlId);
    }

    @Override
    public String toString() {
        return frameId + "/" + pageId + "#" + instanceId + " " + text.replace("\r", "").replace("\n", "|");
    }
}
