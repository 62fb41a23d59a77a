/*
 * Each download call queues one task on the ExecutorHolder executor. The task fetches the whole
 * file into memory, writes it under the bean's folder and name, and then reports to the listener
 * from that background thread. A failure reports an error code and ends the task without a finish
 * call.
 */
package unnamed;

import com.evtanix.android.service.update.EQSiteInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads files (an EQSiteInfoBean each: address, folder, name) one after another on the shared
 * background executor, and tells the listener.
 */
public class SiteDownloader {

    /**
     * Passed to onNotifyDownLoadError: ERROR_DOWNLOAD when no bytes came back, ERROR_WRITE when
     * saving them failed.
     */
    public static final int ERROR_DOWNLOAD = 1;
    public static final int ERROR_WRITE = 2;

    private static final SiteDownloader sInstance = new SiteDownloader();

    public static SiteDownloader getInstance() {
        return sInstance;
    }

    public void download(final EQSiteInfoBean bean, final OnNotifyDownloadListener listener) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = HttpRequestBuilder.get(bean.getUrl()).executeByte();
                // A null or empty body counts as a failed download, and no file is written.
                if (data == null || data.length == 0) {
                    listener.onNotifyDownLoadError(ERROR_DOWNLOAD, bean);
                    return;
                }
                File file = new File(bean.getSavePath(), bean.getFileName());
                FileOutputStream out = null;
                try {
                    // Creates the folder first so the stream can open a file in a new directory.
                    file.getParentFile().mkdirs();
                    out = new FileOutputStream(file);
                    out.write(data);
                } catch (IOException e) {
                    // The return skips the progress and finish calls; the finally block still
                    // closes the stream.
                    listener.onNotifyDownLoadError(ERROR_WRITE, bean);
                    return;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // closed
                        }
                    }
                }
                // Reports progress once, with done and total both equal to the byte count, and
                // then calls finish.
                listener.onNotifyProgress(bean.getFileName(), false, data.length, data.length);
                listener.onNotifyfinish(bean);
            }
        });
    }
}
