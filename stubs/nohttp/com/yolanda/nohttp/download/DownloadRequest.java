package com.yolanda.nohttp.download;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.RequestMethod;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.download.DownloadRequest (outside library): a file to
 * fetch into a folder, under a name (null: the url's last path part), resumed from a partly
 * loaded file when range is on, an existing file replaced when deleteOld is on (else kept and
 * reported as done). Run by DownloadQueue.
 */
public class DownloadRequest extends BasicRequest {

    public final String fileFolder;
    public final String fileName;
    public final boolean range;
    public final boolean deleteOld;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName,
                           boolean range, boolean deleteOld) {
        super(url, method);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.range = range;
        this.deleteOld = deleteOld;
    }
}
