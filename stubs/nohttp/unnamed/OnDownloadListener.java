package unnamed;

import com.yolanda.nohttp.Headers;

/**
 * Stand-in for NoHttp's download.DownloadListener (outside library, renamed here; the app's
 * DownloadListener is this one): the callbacks of a download, all on the main thread.
 */
public interface OnDownloadListener {

    void onDownloadError(int what, Exception exception);

    /** isResume: continues a partly loaded file of rangeSize bytes; allCount: whole size or -1. */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** progress in percent (0 when the size is not known), fileCount bytes loaded so far. */
    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
