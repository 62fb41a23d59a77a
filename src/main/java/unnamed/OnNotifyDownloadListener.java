/*
 * Callbacks for a download's finish, stop, progress and error, all called by the downloader.
 */
package unnamed;

import com.evtanix.android.service.update.EQSiteInfoBean;

/**
 * Told how a download (SiteDownloader) goes, on the download's thread.
 */
public interface OnNotifyDownloadListener {

    void onNotifyfinish(EQSiteInfoBean bean);

    void onNotifyStoped(boolean isStopbyUser);

    /**
     * Progress is reported as the bytes done so far out of the total bytes for the named file.
     */
    void onNotifyProgress(String filename, boolean isUpdatefile, long bytesDone, long bytesTotal);

    /** @param prompt what went wrong: 1 the download failed, 2 the file could not be written */
    void onNotifyDownLoadError(int prompt, EQSiteInfoBean bean);
}
