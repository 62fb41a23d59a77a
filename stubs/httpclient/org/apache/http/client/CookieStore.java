package org.apache.http.client;

import org.apache.http.cookie.Cookie;

import java.util.List;

/** Stand-in for Apache HttpClient's org.apache.http.client.CookieStore (outside library). */
public interface CookieStore {

    /**
     * Apache's CookieStore also declares clearExpired(Date) and clear(); this stub declares only
     * addCookie and getCookies.
     */
    void addCookie(Cookie cookie);

    List<Cookie> getCookies();
}
