/*
 * Holds a page address given at construction and returns it unchanged through getUrl. It makes no
 * network call itself.
 */
package com.evtanix.android.weituo.hkustrade;

/**
 * The address of a broker's deposit/withdraw page that needs the trade session key (broker
 * 90004): the page is opened with the address this client gives (BrowserConfig.needSessionKey).
 */
public class DwSessionkeyNetworkClient {

    private final String mUrl;

    public DwSessionkeyNetworkClient(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
