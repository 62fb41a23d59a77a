package server.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud store requests (frame 4221, page 1101) of the stock groups:
 * "Url=reqtype=download|upload&...&version=V&token=..&ukey=..&appname=blockstock[&file=BASE64]",
 * "flag=post", "Host=cloud_store". The store is that of the user "ukey" names (the signed-in user;
 * the session's user when it names none), kept by CloudStore. Answers are
 * protobuf bytes as the app's HXEntityFileFactory / HXUploadResponse read them:
 * <ul>
 * <li>download: DownloadResponse{1 code, 2 version, 3 repeated EntityFile{1 id, 2 value}}, code
 * 304 without files when the app already has the store's version, else 200 with every file;</li>
 * <li>upload: the UploadRequest{1 repeated EntityFile} in "file" replaces the files of the same
 * ids; the version goes up by one; UploadResponse{1 code 200, 2 version}.</li>
 * </ul>
 * Other hosts (the dynamic groups of "cloud_store_iwencai") are not kept: code 404.
 */
public final class CloudStoreHandler implements Handler {

    public static final String HOST = "cloud_store";

    @Override
    public Reply handle(Request request, Session session) {
        Map<String, String> url = parseUrl(request.get("Url"));
        String user = url.get("ukey");
        if (user == null || user.isEmpty() || "null".equals(user)) {
            user = session.userId;
        }
        if (!HOST.equals(request.get("Host")) || user == null) {
            return Reply.resource(response(404, 0, null));
        }
        CloudStore store = session.server.cloudStore;
        try {
            CloudStore.UserFiles files = store.load(user);
            if ("upload".equals(url.get("reqtype"))) {
                String file = url.get("file");
                if (file == null) {
                    return Reply.resource(response(400, files.version, null));
                }
                for (byte[][] entity : readFiles(Base64.getDecoder().decode(file.trim()), 1)) {
                    files.put(entity[0], entity[1]);
                }
                files.version++;
                store.save(user, files);
                session.server.log("cloud store: user " + user + " uploaded, version " + files.version);
                return Reply.resource(response(200, files.version, null));
            }
            long version = parseLong(url.get("version"));
            if (version > 0 && version == files.version) {
                return Reply.resource(response(304, files.version, null));
            }
            return Reply.resource(response(200, files.version, files.files));
        } catch (IOException | IllegalArgumentException e) {
            session.server.log("cloud store: " + e);
            return Reply.resource(response(500, 0, null));
        }
    }

    /** "a=1&b=2" into a map; each value runs to the next '&' (Base64 has none). */
    static Map<String, String> parseUrl(String url) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (url != null) {
            for (String pair : url.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A DownloadResponse (with files) or an UploadResponse (files null): code, version, files. */
    static byte[] response(int code, long version, List<byte[][]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTag(out, 1, 0);
        writeVarint(out, code);
        writeTag(out, 2, 0);
        writeVarint(out, version);
        if (files != null) {
            for (byte[][] file : files) {
                ByteArrayOutputStream entity = new ByteArrayOutputStream();
                writeBytes(entity, 1, file[0]);
                writeBytes(entity, 2, file[1]);
                writeBytes(out, 3, entity.toByteArray());
            }
        }
        return out.toByteArray();
    }

    /** The EntityFiles (id, value) under one field number of a message. */
    static List<byte[][]> readFiles(byte[] message, int field) {
        List<byte[][]> files = new ArrayList<byte[][]>();
        for (Object[] f : readFields(message)) {
            if ((Integer) f[0] == field && f[1] instanceof byte[]) {
                byte[] id = new byte[0];
                byte[] value = new byte[0];
                for (Object[] g : readFields((byte[]) f[1])) {
                    if ((Integer) g[0] == 1 && g[1] instanceof byte[]) {
                        id = (byte[]) g[1];
                    } else if ((Integer) g[0] == 2 && g[1] instanceof byte[]) {
                        value = (byte[]) g[1];
                    }
                }
                files.add(new byte[][] {id, value});
            }
        }
        return files;
    }

    /** The fields of a protobuf message: {field number, Long (varint) or byte[] (length-delimited)}. */
    static List<Object[]> readFields(byte[] b) {
        List<Object[]> fields = new ArrayList<Object[]>();
        int[] pos = {0};
        while (pos[0] < b.length) {
            long tag = readVarint(b, pos);
            int field = (int) (tag >>> 3);
            int wire = (int) (tag & 7);
            if (wire == 0) {
                fields.add(new Object[] {field, readVarint(b, pos)});
            } else if (wire == 2) {
                int len = (int) readVarint(b, pos);
                if (len < 0 || pos[0] + len > b.length) {
                    throw new IllegalArgumentException("bad length");
                }
                byte[] value = new byte[len];
                System.arraycopy(b, pos[0], value, 0, len);
                pos[0] += len;
                fields.add(new Object[] {field, value});
            } else if (wire == 1) {
                pos[0] += 8;
            } else if (wire == 5) {
                pos[0] += 4;
            } else {
                throw new IllegalArgumentException("wire type " + wire);
            }
        }
        return fields;
    }

    private static long readVarint(byte[] b, int[] pos) {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= b.length) {
                throw new IllegalArgumentException("truncated");
            }
            int x = b[pos[0]++];
            value |= (long) (x & 0x7F) << shift;
            if ((x & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("bad varint");
    }

    private static void writeTag(ByteArrayOutputStream out, int field, int wire) {
        writeVarint(out, (field << 3) | wire);
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static void writeBytes(ByteArrayOutputStream out, int field, byte[] value) {
        writeTag(out, field, 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
    }
}
