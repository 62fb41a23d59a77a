package com.yolanda.nohttp;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.Binary (outside library): a file part of an upload.
 * The app only collects them (RequestBuilder.binaryMap); nothing sends them.
 */
public interface Binary {
}
