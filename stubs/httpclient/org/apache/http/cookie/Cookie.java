package org.apache.http.cookie;

/** Stand-in for Apache HttpClient's org.apache.http.cookie.Cookie (outside library): one cookie. */
public interface Cookie {

    /**
     * Apache's Cookie also has getters for expiry, comment, secure flag, version and ports; this
     * stub keeps only name, value, domain and path.
     */
    String getName();

    String getValue();

    String getDomain();

    String getPath();
}
