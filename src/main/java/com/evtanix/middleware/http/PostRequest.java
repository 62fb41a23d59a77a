/*
 * POST request with the common parameter methods. upload sends it through CallServer.callPost and
 * delivers the String result to the given HttpResponse callback.
 */
package com.evtanix.middleware.http;

import com.evtanix.middleware.http.response.HttpResponse;
import com.yolanda.nohttp.RequestMethod;

/**
 * post请求
 *
 */
public class PostRequest extends CommRequest<PostRequest> {

    public PostRequest(Object tag, String url) {
        super(RequestMethod.POST);
        this.url = url;
        this.object = tag;
    }
    /**
     * 上传
     */
    public void upload(HttpResponse<String> callBack) {
        CallServer.callPost(this, callBack);
    }
}
