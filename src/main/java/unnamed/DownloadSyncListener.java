/*
 * Callback for when cloud sync of stock groups has finished.
 */
package unnamed;

/**
 * Told when the user's stock groups have been synchronised from the cloud.
 */
public interface DownloadSyncListener {

    void onDownloadSyncComplete();
}
