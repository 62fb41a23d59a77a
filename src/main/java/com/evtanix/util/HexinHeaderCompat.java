/*
 * Removes any Accept header from a request and sets a fixed User-Agent string; the one shared
 * INSTANCE serves every request.
 */
package com.evtanix.util;

import com.yolanda.nohttp.IBasicRequest;

import unnamed.HeaderConfig;

public class HexinHeaderCompat implements HeaderConfig {
    public static HexinHeaderCompat INSTANCE = new HexinHeaderCompat();

    @Override
    public void getHeader(IBasicRequest iBasicRequest) {
        iBasicRequest.removeHeader("Accept");
        iBasicRequest.setHeader("User-Agent", "platform=gphone&version=G037.08.55.1.32");
    }
}
