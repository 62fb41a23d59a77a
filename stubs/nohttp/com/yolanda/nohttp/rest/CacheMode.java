package com.yolanda.nohttp.rest;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.rest.CacheMode (outside library): how a request may
 * use cached answers. The stand-in keeps no cache of its own: the modes reach the HTTP layer as
 * the app's executor sets them (IRequestNetworkExecutor: Cache-Control over HttpResponseCache).
 */
public enum CacheMode {
    /** As the HTTP cache headers say. */
    DEFAULT,
    /** Always from the network. */
    ONLY_REQUEST_NETWORK,
    /** Only from the cache. */
    ONLY_READ_CACHE,
    /** From the network, revalidating any cached answer. */
    NONE_CACHE_REQUEST_NETWORK
}
