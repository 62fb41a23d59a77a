/*
 * Adapts the download listener so that a subclass only has to implement onFinish. The start,
 * progress, cancel and error callbacks do nothing unless they are overridden.
 */
package com.evtanix.middleware.http.response;

import com.yolanda.nohttp.Headers;

import unnamed.OnDownloadListener;

public abstract class DownloadResponse implements OnDownloadListener {
    /**
     * A download error is dropped here unless a subclass overrides this method.
     */
    @Override
    public void onDownloadError(int what, Exception exception) {

    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

    }

    @Override
    public abstract void onFinish(int what, String filePath);

    @Override
    public void onProgress(int what, int progress, long fileCount) {

    }

    @Override
    public void onCancel(int what) {

    }
}
