package unnamed;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for NoHttp's download.DownloadQueue (outside library, renamed here): loads files on its
 * worker threads into "name.nohttp" and renames it when complete; callbacks on the main thread.
 */
public class DownloadQueue {

    private final ExecutorService executor;

    public DownloadQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), r -> {
            Thread thread = new Thread(r, "DownloadQueue");
            thread.setDaemon(true);
            return thread;
        });
    }

    public void add(final int what, final DownloadRequest request, final OnDownloadListener listener) {
        executor.execute(() -> download(what, request, listener));
    }

    private void download(final int what, DownloadRequest request, final OnDownloadListener listener) {
        NetworkResponse network = null;
        try {
            File folder = new File(request.fileFolder);
            folder.mkdirs();
            String name = request.fileName;
            if (name == null || name.length() == 0) {
                String path = new java.net.URL(request.url()).getPath();
                name = path.substring(path.lastIndexOf('/') + 1);
                if (name.length() == 0) {
                    name = UrlUtils.toFileName(request.url());
                }
            }
            final File target = new File(folder, name);
            if (target.exists()) {
                if (!request.deleteOld) {
                    RequestQueue.post(() -> listener.onFinish(what, target.getAbsolutePath()));
                    return;
                }
                target.delete();
            }
            File temp = new File(folder, name + ".nohttp");
            long rangeSize = request.range && temp.exists() ? temp.length() : 0;
            if (rangeSize > 0) {
                request.setHeader("Range", "bytes=" + rangeSize + "-");
            } else {
                temp.delete();
            }
            network = RequestFactory.connect(request);
            int code = network.getResponseCode();
            if (code >= 400) {
                throw new IOException("download failed, status " + code + ": " + request.url());
            }
            if (code != 206) {
                rangeSize = 0;
            }
            final Headers headers = Headers.from(network.getResponseHeaders());
            long length = headers.getContentLength();
            final long allCount = length < 0 ? -1 : length + rangeSize;
            final long start = rangeSize;
            RequestQueue.post(() -> listener.onStart(what, start > 0, start, headers, allCount));
            long count = rangeSize;
            int lastProgress = -1;
            try (InputStream in = network.getServerStream();
                 OutputStream out = new FileOutputStream(temp, rangeSize > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        RequestQueue.post(() -> listener.onCancel(what));
                        return;
                    }
                    out.write(buffer, 0, n);
                    count += n;
                    final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long fileCount = count;
                        RequestQueue.post(() -> listener.onProgress(what, progress, fileCount));
                    }
                }
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            RequestQueue.post(() -> listener.onFinish(what, target.getAbsolutePath()));
        } catch (final Exception e) {
            RequestQueue.post(() -> listener.onDownloadError(what, e));
        } finally {
            IoUtils.closeQuietly(network);
        }
    }
}
