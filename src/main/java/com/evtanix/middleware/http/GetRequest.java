/*
 * GET request whose parameters are appended directly to the URL query string. Every typed add
 * overload converts its value to text and funnels into add(String, String). addNotNull and
 * addIfTure filter values before adding them.
 */
package com.evtanix.middleware.http;

import android.net.Uri;
import android.text.TextUtils;

import com.yolanda.nohttp.RequestMethod;

import java.util.Map;

/**
 * get请求
 *
 */
public class GetRequest extends CommRequest<GetRequest> {

    public GetRequest(Object tag, String url) {
        super(RequestMethod.GET);
        this.url = url;
        this.object = tag;
    }

    @Override
    public GetRequest addIfTure(boolean condition, String key, String value) {
        if(condition){
            // Filtering is delegated to addNotNull, so an empty value is still dropped even when
            // the condition holds.
            addNotNull(key,value);
        }
        return this;
    }


    @Override
    public GetRequest addNotNull(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            add(key,value);
        }
        return this;
    }

    @Override
    public GetRequest add(String key, int value) {
        return add(key, Integer.toString(value));
    }

    @Override
    public GetRequest add(String key, long value) {
        return add(key, Long.toString(value));
    }

    @Override
    public GetRequest add(String key, boolean value) {
        return add(key, Boolean.toString(value));
    }

    @Override
    public GetRequest add(String key, char value) {
        return add(key, String.valueOf(value));
    }

    @Override
    public GetRequest add(String key, double value) {
        return add(key, Double.toString(value));
    }

    @Override
    public GetRequest add(String key, short value) {
        // short and byte values are widened to int before conversion, so a byte of -5 becomes
        // "-5".
        return add(key, Integer.toString(value));
    }

    @Override
    public GetRequest add(String key, byte value) {
        return add(key, Integer.toString(value));
    }

    @Override
    public GetRequest add(String key, String value) {
        if (!TextUtils.isEmpty(url)) {
            int flagPosition = url.indexOf("?");

            if (flagPosition < 0) {
                url = url + "?";
            } else if (flagPosition != url.length() - 1) {
                url = url + "&";
            }
            // Only the value is percent-encoded; the key is appended as given. When the URL is
            // empty, nothing is appended.
            url = url + key + "=" + Uri.encode(value);
        }
        return this;
    }

    @Override
    public GetRequest add(Map<String, String> params) {
        // A null or empty map leaves the URL unchanged. Otherwise each entry goes through add in
        // the map's iteration order.
        if(params != null && params.size() > 0){
            for(Map.Entry<String, String> param : params.entrySet()){
                add(param.getKey(), param.getValue());
            }
        }
        return this;
    }
}
