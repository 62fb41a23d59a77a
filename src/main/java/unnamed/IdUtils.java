/*
 * Supplies identifiers: a random UUID with its dashes removed, giving 32 hex characters, and the
 * text of a file named xid inside the app's external files directory xid.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

public final class IdUtils {
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String readXidFile(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            // Any failure, such as a missing file or unavailable external storage, is logged and
            // whatever was read so far is returned, which may be an empty string.
            FileInputStream fileInputStream = new FileInputStream(new File(context.getExternalFilesDir("xid"), "xid"));
            byte[] bytes = new byte[512];
            while (true) {
                int length = fileInputStream.read(bytes);
                if (length == -1) {
                    break;
                }
                // Each chunk of up to 512 bytes is decoded on its own with the platform default
                // charset.
                builder.append(new String(bytes, 0, length));
            }
            fileInputStream.close();
        } catch (Throwable e) {
            Logger.logError(e);
        }
        return builder.toString();
    }
}
