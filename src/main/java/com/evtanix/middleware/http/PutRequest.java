/*
 * Builds a PUT request from a URL and a caller-supplied tag object, both stored on the shared
 * request builder before it is sent.
 */
package com.evtanix.middleware.http;

import com.yolanda.nohttp.RequestMethod;

import unnamed.RequestBuilder;

/**
 * <p>一般用来更新资源</p>
 * 根据请求服务器一般会返回三种中情形之一
 * <p>1,404（“Not Found”）错误，如果不支持对资源创建PUT请求</p>
 * <p>2,201（“Created”）,URL确定的资源在之前是不存在的，被PUT创建</p>
 * <p>3,204（“No Content”）与现有资源不冲突，被PUT修改</p>
 * 对于204响应，响应报文主体部分是不允许包含内容的
 */
public class PutRequest extends RequestBuilder<PutRequest> {

	public PutRequest(Object tag, String url) {
		super(RequestMethod.PUT);
		this.url = url;
		this.object = tag;
	}
}
