/*
 * Single hook that writes headers onto a nohttp request before it is sent.
 */
package unnamed;

import com.yolanda.nohttp.IBasicRequest;

/**
 * Sets the headers a kind of request needs (RequestBuilder.addHeader(HeaderConfig)), e.g. the
 * app's User-Agent in HexinHeaderCompat; CallServer calls it before the builder's own headers.
 */
public interface HeaderConfig {

    void getHeader(IBasicRequest request);
}
