/*
 * Gives every subclass a shared date pattern and a cache switch. setNeedCache sets the flag and
 * the file name together; until it is called, isNeedCache is false and cacheFileName is null.
 */
package com.evtanix.middleware.data.news;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.NewsProcessor;

/**
 * Base of the news column processors: the time format of the items, and whether the parsed reply
 * is also kept in the cache file cacheFileName.
 */
public abstract class NewsDataZiXunProcessor extends NewsProcessor {

    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public boolean isNeedCache;
    public String cacheFileName;

    public void setNeedCache(boolean isNeedCache, String cacheFileName) {
        this.isNeedCache = isNeedCache;
        this.cacheFileName = cacheFileName;
    }
}
