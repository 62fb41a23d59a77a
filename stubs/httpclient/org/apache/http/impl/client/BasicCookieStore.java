package org.apache.http.impl.client;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Apache HttpClient's BasicCookieStore (outside library): the cookies in order; a
 * cookie replaces one of the same name, domain and path.
 */
public class BasicCookieStore implements CookieStore {

    private final List<Cookie> cookies = new ArrayList<Cookie>();

    @Override
    public synchronized void addCookie(Cookie cookie) {
        for (int i = 0; i < cookies.size(); i++) {
            Cookie old = cookies.get(i);
            if (old.getName().equals(cookie.getName()) && String.valueOf(old.getDomain()).equals(String.valueOf(cookie.getDomain()))
                    && String.valueOf(old.getPath()).equals(String.valueOf(cookie.getPath()))) {
                cookies.set(i, cookie);
                return;
            }
        }
        cookies.add(cookie);
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return new ArrayList<Cookie>(cookies);
    }
}
