/*
 * Keeps one shared set of hidden article seqs and hidden sources, and uses it to filter news
 * lists. updateFilters replaces both lists from the two arrays of a JSON object. filterList then
 * passes FilterUtils.filter a condition that is true for any item whose seq or source is in those
 * lists. When both lists are empty, the input list is returned as it is.
 */
package com.evtanix.middleware.data.news.filter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FilterCondition;
import unnamed.FilterUtils;
import unnamed.FilterableNews;

/**
 * 过滤Manager
 */
public class ZixunFilterManager {
    public final static String TAG = "ZixunFilterManager";

    /**
     * Created lazily by getInstance, and the one object shared by all callers.
     */
    public static ZixunFilterManager instance = null;
    public final static String HIDE_SEQ_KEY = "Hide_ZXSeq";
    public final static String HIDE_SOURCE_KEY = "Hide_ZXSource";
    public List<String> hiddenSources = new ArrayList<String>();   //来源列表
    public List<String> hiddenSeqs = new ArrayList<String>();      //文章列表

    public static ZixunFilterManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if(instance == null) {
            synchronized (ZixunFilterManager.class) {
                if(instance == null) {
                    instance = new ZixunFilterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 更新本地数据
     * @param filters
     */
    public void updateFilters(JSONObject filters){
        parseFilters(filters);
    }

    /**
     * 判断是否有要过滤的内容
     */
    private boolean hasFilters(){
        return hiddenSeqs.size() > 0 || hiddenSources.size() > 0;
    }

    /**
     * 解析数据
     * @param jsonObject
     */
    private void parseFilters(JSONObject jsonObject){
        // A null object leaves the previous filters in place.
        if(jsonObject!=null){
            try {
                JSONArray seqArray = jsonObject.optJSONArray(HIDE_SEQ_KEY);
                JSONArray sourceArray = jsonObject.optJSONArray(HIDE_SOURCE_KEY);
                // Both lists are cleared even when a key is absent, so an object holding only
                // Hide_ZXSeq also empties the hidden sources.
                hiddenSeqs.clear();
                hiddenSources.clear();
                if(seqArray!=null){
                    for(int index=0;index<seqArray.length();index++){
                        // If get throws partway through, the exception is printed and the lists
                        // keep the entries added before it.
                        hiddenSeqs.add((String) seqArray.get(index));
                    }
                }
                if(sourceArray!=null){
                    for(int index=0;index<sourceArray.length();index++){
                        hiddenSources.add((String) sourceArray.get(index));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 过滤新闻列表
     * @param newsList 需要过滤的list
     * @return 过滤之后剩下的数据
     */
    public <T extends FilterableNews> List<T> filterList(List<T> newsList) {
        // With no filters, the same list object is returned without calling FilterUtils.
        if (hasFilters()) {//有过滤信息的情况下再处理
            newsList = FilterUtils.filter(newsList, new FilterCondition<T>() {
                @Override
                public boolean needFilter(T item) {
                    return hiddenSeqs.contains(item.getSeq()) || hiddenSources.contains(item.getSource());
                }
            });
        }
        return newsList;
    }
}
