/*
 * Runs picture downloads on a shared pool of three daemon threads; each job decides, fetches and
 * saves before it reports. A job first accepts an existing file when useCache is set. Otherwise it
 * makes a blocking GET through RequestFactory and writes the body to the save path. The outcome is
 * always posted to the main looper, together with the same url, path and the caller's tag, so
 * listeners never run on the pool threads.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image download queue of CallServer.loadImage: loads a picture url into a file on its own
 * threads and tells the listener on the main thread (succeed false when it could not). With
 * useCache a file already at the save path is taken as it is.
 */
public class ImageQueue {

    /** Told when an image is in its file (ImageDownloader.ImageCallback is this one). */
    public interface Listener {
        void onDownFinish(String url, String path, boolean succeed, Object tag);
    }

    private static ImageQueue instance;

    /**
     * Three threads cap how many downloads run at once, and daemon threads do not keep the JVM
     * alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "ImageQueue");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Made lazily under the class lock, so every caller shares the one pool.
     */
    public static synchronized ImageQueue getInstance() {
        if (instance == null) {
            instance = new ImageQueue();
        }
        return instance;
    }

    /** Saves into the cache folder under a name made from the url. */
    public void load(String url, Listener listener, boolean useCache, Object tag, int timeout) {
        // The same url always maps to the same file name, so a later load with useCache reuses the
        // file an earlier load wrote.
        String path = new File(AppContextHolder.getContext().getCacheDir(), UrlUtils.toFileName(url)).getAbsolutePath();
        load(url, listener, path, useCache, tag, timeout);
    }

    /** timeout: connect timeout in milliseconds. */
    public void load(final String url, final Listener listener, final String savePath, final boolean useCache,
                     final Object tag, final int timeout) {
        executor.execute(() -> {
            // With useCache false, an existing file is fetched again and overwritten.
            boolean succeed = useCache && new File(savePath).isFile();
            if (!succeed) {
                Request<byte[]> request = RequestFactory.createByteRequest(url, RequestMethod.GET);
                request.setConnectTimeout(timeout);
                HttpResponse2<byte[]> response = RequestFactory.execute(request);
                // A failed request, any other status or an empty body leaves succeed false, and
                // the file is not touched.
                if (response.isSucceed() && response.responseCode() == 200 && response.get().length > 0) {
                    succeed = save(response.get(), new File(savePath));
                }
            }
            final boolean done = succeed;
            // Posted on failure too, so each load reports exactly once; a null listener just drops
            // the result.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onDownFinish(url, savePath, done, tag);
                }
            });
        });
    }

    private static boolean save(byte[] data, File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            // The result of mkdirs is not checked. If the folder is missing, opening the stream
            // throws, and false is returned.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            // Logged rather than rethrown, so the job still reports failure to its listener.
            Logger.logException(e);
            return false;
        }
    }
}
