package server.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cloud file store (request host "cloud_store"): per user a version number and a set of
 * entity files (id bytes -> value bytes), as the app's stock groups upload them (one file per
 * group, id = the group's sn, and the "StockGroupCommon" file with sort and delete lists). Each
 * user's store lives in one data file, <dir>/<user id>.store, so a second install of the same
 * user finds it, also after a restart of the server.
 */
public final class CloudStore {

    /** One user's files at one version. */
    public static final class UserFiles {
        public long version;
        public final List<byte[][]> files = new ArrayList<byte[][]>();

        /** Puts a file, replacing the one with the same id. */
        public void put(byte[] id, byte[] value) {
            for (byte[][] file : files) {
                if (Arrays.equals(file[0], id)) {
                    file[1] = value;
                    return;
                }
            }
            files.add(new byte[][] {id, value});
        }
    }

    private final File dir;

    public CloudStore(File dir) {
        this.dir = dir;
    }

    /** The highest numeric user id that has a store, 0 when none has. */
    public synchronized long highestUserId() {
        long highest = 0;
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".store")) {
                    try {
                        highest = Math.max(highest, Long.parseLong(name.substring(0, name.length() - 6)));
                    } catch (NumberFormatException e) {
                        // not a numeric user
                    }
                }
            }
        }
        return highest;
    }

    public synchronized UserFiles load(String userId) throws IOException {
        UserFiles user = new UserFiles();
        File file = fileOf(userId);
        if (!file.isFile()) {
            return user;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            user.version = in.readLong();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                byte[] id = new byte[in.readInt()];
                in.readFully(id);
                byte[] value = new byte[in.readInt()];
                in.readFully(value);
                user.files.add(new byte[][] {id, value});
            }
        }
        return user;
    }

    public synchronized void save(String userId, UserFiles user) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(user.version);
        out.writeInt(user.files.size());
        for (byte[][] file : user.files) {
            out.writeInt(file[0].length);
            out.write(file[0]);
            out.writeInt(file[1].length);
            out.write(file[1]);
        }
        out.flush();
        File target = fileOf(userId);
        File temp = new File(dir, target.getName() + ".tmp");
        try (FileOutputStream f = new FileOutputStream(temp)) {
            f.write(bytes.toByteArray());
        }
        if (!temp.renameTo(target)) {
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        }
    }

    private File fileOf(String userId) {
        return new File(dir, userId.replaceAll("[^0-9A-Za-z_-]", "_") + ".store");
    }
}
