/*
 * Parses a JSON news-list response from a stream into a StuffLevelOneNewsStruct. The one-argument
 * stuffNews reads the whole stream and decodes it as UTF-8. It copies the paging fields of the
 * "data" object into a string table, and turns each entry of its pageItems array into one row
 * across five column arrays keyed by field name. The three-argument overload simply defers to the
 * parent class. Null, JSON and I/O exceptions are logged and give a null result, and a non-null
 * stream is closed whether parsing succeeds or not.
 */
package com.evtanix.middleware.data.news;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger3;
import unnamed.StuffNewsStruct;

public class StuffStockNewsJsonV2Struct extends StuffStockNewsJsonStruct {

    public StuffStockNewsJsonV2Struct() {
    }

    public final String DATA = "data";
    public final String NEXT_PAGE = "nextpage";

    @Override
    public StuffNewsStruct stuffNews(InputStream is, String page, String category) {
        return super.stuffNews(is, page, category);
    }

    @Override
    public StuffNewsStruct stuffNews(InputStream is) {
        // Stays null unless every step up to the final assignment in the try block succeeds.
        StuffNewsStruct result = null;
        if (is == null) {
            return null;
        }
        Hashtable<String, String> extDataTable = new Hashtable<String, String>();
        BufferedInputStream inputStream = null;
        ByteArrayOutputStream bos = null;
        String temp = null;
        // prefix put in front of a non-empty next page value
        String nextPagePrepend = HexinApplication.getHxApplication().getResources().getString(R.string.gg_news_next_page_prepend);
        try {
            inputStream = new BufferedInputStream(is);
            // available() only sizes the first buffer, which grows as the loop writes, so a low
            // estimate such as 0 still works.
            bos = new ByteArrayOutputStream(inputStream.available());
            byte[] buf = new byte[1024];
            int size;
            // Each chunk is written with the count that read returned, so a short final read adds
            // no stale bytes from earlier chunks.
            while ((size = inputStream.read(buf)) != -1) {
                bos.write(buf, 0, size);
            }
            bos.flush();
            // Decoding happens only after all bytes are collected, so a multi-byte UTF-8 character
            // split across two 1024-byte chunks still decodes correctly.
            temp = bos.toString("UTF-8");
            JSONObject jObject = new JSONObject(temp);
            StuffLevelOneNewsStruct stuffLevelOneNewsStruct = new StuffLevelOneNewsStruct();
            // getJSONObject throws JSONException when "data" is missing, which ends parsing with a
            // null result.
            JSONObject dataObject = jObject.getJSONObject(DATA);
            // optString returns an empty string for a missing key, so all three paging entries are
            // always put in the table.
            String pages = dataObject.optString("pages");
            String currentPage = dataObject.optString("currentPage");
            String nextPage = dataObject.optString("nextpage");
            // The prefix is added only to a real value: "2" becomes the prefix followed by "2",
            // while an empty value stays empty.
            if (nextPage.length() > 0) {
                nextPage = nextPagePrepend + nextPage;
            }
            extDataTable.put("pages", pages);
            extDataTable.put("currentPage", currentPage);
            extDataTable.put("nextpage", nextPage);

            // Unlike the paging fields, pageItems is required, and its absence yields a null
            // result.
            JSONArray pageItems = dataObject.getJSONArray("pageItems");

            ArrayList<String> seqList = new ArrayList<String>();
            ArrayList<String> titleList = new ArrayList<String>();
            ArrayList<String> ctimeList = new ArrayList<String>();
            ArrayList<String> urlList = new ArrayList<String>();
            ArrayList<String> libType = new ArrayList<String>();
            int len = pageItems.length();
            // All five lists are filled in the same pass, so index i in every column array refers
            // to the same item, and a missing field becomes "".
            for (int i = 0; i < len; i++) {
                JSONObject itmeObject = (JSONObject) pageItems.opt(i);
                seqList.add(itmeObject.optString("seq"));
                titleList.add(itmeObject.optString("title"));
                ctimeList.add(itmeObject.optString("ctime"));
                urlList.add(itmeObject.optString("url"));
                libType.add(itmeObject.optString("source"));
            }
            Hashtable<String, String[]> dataTable = new Hashtable<String, String[]>();
            String[] seqStrs = seqList.toArray(new String[0]);
            String[] titleStrs = titleList.toArray(new String[0]);
            String[] ctimeStrs = ctimeList.toArray(new String[0]);
            String[] urlStrs = urlList.toArray(new String[0]);
            String[] libTypes = libType.toArray(new String[0]);
            dataTable.put("title", titleStrs);
            dataTable.put("seq", seqStrs);
            dataTable.put("ctime", ctimeStrs);
            dataTable.put("url", urlStrs);
            dataTable.put("source", libTypes);
            stuffLevelOneNewsStruct.extDataTable = extDataTable;
            stuffLevelOneNewsStruct.dataTable = dataTable;
            // row is the item count and col is the number of column arrays: with 3 items, row is 3
            // and col is 5.
            stuffLevelOneNewsStruct.row = titleList.size();
            stuffLevelOneNewsStruct.col = dataTable.size();
            result = stuffLevelOneNewsStruct;
        } catch (NullPointerException e) {
            Logger3.logException(e);
        } catch (JSONException e) {
            Logger3.logException(e);
        } catch (IOException e) {
            Logger3.logException(e);
        } finally {
            // Closing in finally releases the stream on both success and failure, and a failed
            // close is only logged without changing the result.
            try {
                is.close();
            } catch (IOException e) {
                Logger3.logException(e);
            }
        }
        return result;
    }

}
