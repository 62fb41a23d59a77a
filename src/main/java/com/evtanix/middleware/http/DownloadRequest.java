/*
 * Fluent builder for a GET file download. Its setters record the target directory, the file name,
 * whether to delete an existing file and whether to use ranged download on a
 * DownloadConfig.Builder. call hands the whole request to CallServer.startDownload.
 */
package com.evtanix.middleware.http;

import com.evtanix.middleware.http.response.DownloadResponse;
import com.yolanda.nohttp.RequestMethod;

import unnamed.DownloadConfig;
import unnamed.RequestBuilder;

/**
 * 文件下载请求
 */
public class DownloadRequest extends RequestBuilder<DownloadRequest> {

    public DownloadConfig.Builder downloadBuilder;
    /**
     * Library download request used by cancel. cancel dereferences it directly, so it must be
     * assigned before cancel is called.
     */
    public com.yolanda.nohttp.download.DownloadRequest request;

    public DownloadRequest(Object tag, String url) {
        super(RequestMethod.GET);
        this.url = url;
        this.object = tag;

        downloadBuilder = new DownloadConfig.Builder();
    }

    /**
     * 下载文件放的目录
     */
    public DownloadRequest fileDir(String fileDir) {
        downloadBuilder.dir = fileDir;
        return this;
    }

    /**
     * 下载文件名称
     */
    public DownloadRequest fileName(String fileName) {
        downloadBuilder.name = fileName;
        return this;
    }

    /**
     * 是否删除旧文件
     */
    public DownloadRequest isDeleteOld(boolean isDeleteOld) {
        downloadBuilder.deleteOld = isDeleteOld;
        return this;
    }

    /**
     * 是否分段下载
     */
    public DownloadRequest isRange(boolean isRange) {
        downloadBuilder.range = isRange;
        return this;
    }

    public void call(DownloadResponse response) {
        CallServer.startDownload(this, response);
    }

    @Override
    public void cancel() {
        request.cancel();
    }
}
