/*
 * Subclasses parse the stream in stuffNews(InputStream). The three-argument overload calls it and
 * then records the requested page and category in the result's extDataTable, so the parsing code
 * need not know them.
 */
package com.evtanix.middleware.data.news;

import java.io.InputStream;

import unnamed.NewsProcessor;
import unnamed.StuffNewsStruct;

/**
 * Stock news list processors: the reply of one page of one news category; the page and the
 * category asked for are kept with the parsed list (extDataTable "page", "category").
 */
public abstract class StuffStockNewsJsonStruct extends NewsProcessor {

    @Override
    public abstract StuffNewsStruct stuffNews(InputStream is);

    @Override
    public StuffNewsStruct stuffNews(InputStream is, String page, String category) {
        StuffNewsStruct result = stuffNews(is);
        // Nothing is recorded when parsing gave no result or the result has no extDataTable, and a
        // null page or category is simply left out.
        if (result != null && result.extDataTable != null) {
            if (page != null) {
                result.extDataTable.put("page", page);
            }
            if (category != null) {
                result.extDataTable.put("category", category);
            }
        }
        return result;
    }
}
