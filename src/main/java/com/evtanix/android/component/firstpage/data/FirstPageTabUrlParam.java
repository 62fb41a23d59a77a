/*
 * Title and address pair carried as a runtime param value; the no-argument constructor leaves both
 * fields null.
 */
package com.evtanix.android.component.firstpage.data;

/**
 * The value of runtime param type 19: the address a tab of a home page node shows.
 */
public class FirstPageTabUrlParam {
    public String title;
    public String url;

    public FirstPageTabUrlParam() {
    }

    public FirstPageTabUrlParam(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
