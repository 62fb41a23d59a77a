package org.apache.http.impl.cookie;

import org.apache.http.cookie.Cookie;

/** Stand-in for Apache HttpClient's BasicClientCookie (outside library). */
public class BasicClientCookie implements Cookie {

    private final String name;
    private final String value;
    private String domain;
    private String path;

    public BasicClientCookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        // Apache's BasicClientCookie lower-cases the domain it is given; this stub keeps it
        // exactly as passed.
        this.domain = domain;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
