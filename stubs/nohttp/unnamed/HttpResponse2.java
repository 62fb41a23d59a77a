package unnamed;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.rest.IParserRequest;

/**
 * Stand-in for NoHttp's rest.Response (outside library, renamed here): the outcome of a request:
 * status, headers, parsed result, or the exception that ended it.
 */
public interface HttpResponse2<T> {

    int responseCode();

    T get();

    Headers getHeaders();

    long getNetworkMillis();

    /** True when the exchange and the parsing threw nothing (any status). */
    boolean isSucceed();

    boolean isFromCache();

    IParserRequest<T> request();

    Exception getException();

    Object getTag();
}
