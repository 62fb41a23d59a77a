/*
 * Parses a JSON object whose nlist array holds entries with seq, title, ctime and source fields.
 * Each field goes into one of four parallel String arrays in dataTable, and the top-level count is
 * kept as a string in extDataTable. Only the single-stream overload parses; the path-based one
 * returns null.
 */
package com.evtanix.middleware.data.news;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NewsProcessor;
import unnamed.NewsStruct;

/**
 * 个股研报
 */
public class StuffGGYanBaoStruct extends NewsProcessor {

    public static final String NLIST = "nlist";
    public static final String COUNT = "count";
    public static final String SEQ = "seq";
    public static final String TITLE = "title";
    public static final String CTIME = "ctime";
    public static final String SOURCE = "source";

    /**
     * Lines are joined without their terminators and decoded with the default charset; JSON
     * tolerates this because line breaks between tokens are only whitespace.
     */
    @Override
    public NewsStruct stuffNews(InputStream is) {
        if (is == null)
            return null;
        StringBuilder sb = new StringBuilder();
        BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
        String lineReaded = null;
        JSONArray jArray;
        try {
            while ((lineReaded = buffer.readLine()) != null)
                sb.append(lineReaded);
            JSONObject jsonObject = new JSONObject(sb.toString());
            // nlist is mandatory: getJSONArray throws JSONException if it is absent or not an
            // array, and the method then returns null. count is optional and becomes an empty
            // string when absent.
            jArray = jsonObject.getJSONArray(NLIST);
            StuffLevelOneNewsStruct newsSturct = new StuffLevelOneNewsStruct();
            String count = jsonObject.optString(COUNT);
            Hashtable extData = new Hashtable();
            extData.put(COUNT, count);
            ArrayList<String> xmlSeqs = new ArrayList<String>();
            ArrayList<String> xmlTitles = new ArrayList<String>();
            ArrayList<String> xmlCtimes = new ArrayList<String>();
            ArrayList<String> xmlSource = new ArrayList<String>();
            JSONObject nlistObject = null;
            for (int i = 0; i < jArray.length(); i++) {
                nlistObject = (JSONObject) jArray.opt(i);
                // optString returns an empty string for an absent field, so an item without ctime
                // still adds one entry and keeps the arrays aligned by index.
                String seq = nlistObject.optString(SEQ);
                xmlSeqs.add(seq);
                String title = nlistObject.optString(TITLE);
                xmlTitles.add(title);
                String ctime = nlistObject.optString(CTIME);
                xmlCtimes.add(ctime);
                String source = nlistObject.optString(SOURCE);
                xmlSource.add(source);

            }

            Hashtable dataTable = new Hashtable();
            String[] seqs = xmlSeqs.toArray(new String[0]);
            String[] titles = xmlTitles.toArray(new String[0]);
            String[] ctimes = xmlCtimes.toArray(new String[0]);
            String[] source = xmlSource.toArray(new String[0]);
            dataTable.put(TITLE, titles);
            dataTable.put(SEQ, seqs);
            dataTable.put(CTIME, ctimes);
            dataTable.put(SOURCE, source);
            newsSturct.extDataTable = extData;
            newsSturct.dataTable = dataTable;
            // row is the item count and col is 4, the number of column keys.
            newsSturct.row = xmlTitles.size();
            newsSturct.col = dataTable.size();
            return newsSturct;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after any of the caught exceptions, which are only printed.
        return null;
    }

    @Override
    public NewsStruct stuffNews(InputStream pIs, String pFilePath, String pFileName) {
        return null;
    }
}
