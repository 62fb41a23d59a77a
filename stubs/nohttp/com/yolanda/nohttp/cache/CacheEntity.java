package com.yolanda.nohttp.cache;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.cache.CacheEntity (outside library): one cached
 * answer as a cache store keeps it: response headers (JSON text), body (Base64 text) and local
 * expiry time (milliseconds as text).
 */
public class CacheEntity {

    private String responseHeadersJson;
    private String dataBase64;
    private String localExpireString;

    public String getResponseHeadersJson() {
        return responseHeadersJson;
    }

    public void setResponseHeadersJson(String json) {
        responseHeadersJson = json;
    }

    public String getDataBase64() {
        return dataBase64;
    }

    public void setDataBase64(String data) {
        dataBase64 = data;
    }

    public String getLocalExpireString() {
        return localExpireString;
    }

    public void setLocalExpireString(String expire) {
        localExpireString = expire;
    }
}
