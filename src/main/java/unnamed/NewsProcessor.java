/*
 * Subclasses supply only the one-argument stuffNews parser. The path-taking form reads the whole
 * stream into memory, writes that copy to a file, and then parses it from memory. Both forms end
 * in the subclass's parser, either on the original stream or on a ByteArrayInputStream over the
 * buffered bytes.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a news reply stream into a NewsStruct. The path-taking form keeps the raw reply in the
 * file pFilePath/pFileName (relative paths under the app's files directory) before parsing it.
 */
public abstract class NewsProcessor {

    public abstract NewsStruct stuffNews(InputStream is);

    public NewsStruct stuffNews(InputStream is, String pFilePath, String pFileName) {
        // If any argument is null, nothing is saved and the stream goes straight to the parser,
        // even a null stream.
        if (is == null || pFilePath == null || pFileName == null) {
            return stuffNews(is);
        }
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int read;
            while ((read = is.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            Logger3.printStackTrace(e);
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Logger3.printStackTrace(e);
            }
        }
        File dir = new File(pFilePath);
        // A relative path is placed under the app's files directory, but only when the application
        // object exists.
        if (!dir.isAbsolute() && HexinApplication.getHxApplication() != null) {
            dir = new File(HexinApplication.getHxApplication().getFilesDir(), pFilePath);
        }
        dir.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(dir, pFileName));
            fos.write(bytes);
        } catch (IOException e) {
            // A failed write is only logged. The reply is still parsed from the buffered bytes
            // below.
            Logger3.printStackTrace(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger3.printStackTrace(e);
                }
            }
        }
        // The reply must be parsed from the buffer, because the original stream has been read to
        // its end and closed.
        return stuffNews(new ByteArrayInputStream(bytes));
    }
}
