/*
 * Immutable settings of one download: target folder, file name, resume permission and delete flag.
 * Builder collects them and fills in the folder when none is given.
 */
package unnamed;

/**
 * Where and how a download is saved: folder, file name (null: from the url), resume a partly
 * loaded file, and replace an existing file (deleteOnError carries DownloadRequest.isDeleteOld;
 * NoHttp's isDeleteOld).
 */
public class DownloadConfig {

    public final String filePath;
    public final String fileName;
    public final boolean allowResume;
    public final boolean deleteOnError;

    /**
     * The order is folder, name, resume, delete; the Builder maps range to allowResume and
     * deleteOld to deleteOnError.
     */
    public DownloadConfig(String filePath, String fileName, boolean allowResume, boolean deleteOnError) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.allowResume = allowResume;
        this.deleteOnError = deleteOnError;
    }

    /** The options DownloadRequest collects; the folder defaults to the app's cache folder. */
    public static class Builder {
        public String dir;
        public String name;
        public boolean deleteOld;
        public boolean range;

        public DownloadConfig build() {
            // With no dir set, the app's cache folder is used, read from AppContextHolder's
            // context at build time.
            String folder = dir != null ? dir : AppContextHolder.getContext().getCacheDir().getAbsolutePath();
            // A null name stays null here.
            return new DownloadConfig(folder, name, range, deleteOld);
        }
    }
}
