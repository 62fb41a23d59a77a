/*
 * A plain mutable holder. The fields are public and the accessors only read or write them, so a
 * caller may use either. Every field is null until set.
 */
package com.evtanix.android.service.update;

/**
 * One file to download: its address, the folder and name to save it under, and the texts of the
 * download's notification.
 */
public class EQSiteInfoBean {
    public String url;
    public String savePath;
    public String fileName;
    public String notifiTitle;
    public String notifiText;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
