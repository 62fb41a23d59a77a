/*
 * A lazily created, process-wide singleton holding a map of indicators by id and the fixed list of
 * K-line average periods. The map starts empty. Callers fill it through the live map that
 * getTechIdNameMap returns, and getTechKey reads from that same map.
 */
package com.evtanix.android.service;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's technical indicators (id, key, name) and the moving averages drawn on the K-line.
 */
public class MyTechDataManager {

    /** Periods of the moving averages the K-line draws. */
    private static final int[] KLINE_AVERAGE_PERIODS = {5, 10, 20, 30};

    private static MyTechDataManager sInstance;

    /**
     * Handed out directly rather than copied, so entries that callers put here are the ones
     * getTechKey later finds.
     */
    private final Map<Integer, TechItem> mTechIdNameMap = new HashMap<Integer, TechItem>();

    /** One technical indicator. */
    public static class TechItem {
        private final int id;
        private final String key;
        private final String name;

        public TechItem(int id, String key, String name) {
            this.id = id;
            this.key = key;
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static synchronized MyTechDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new MyTechDataManager();
        }
        return sInstance;
    }

    /** Indicators by id. */
    public Map<Integer, TechItem> getTechIdNameMap() {
        return mTechIdNameMap;
    }

    /** The key of the indicator with this id, or null when it is unknown. */
    public String getTechKey(int techId) {
        TechItem item = mTechIdNameMap.get(techId);
        return item == null ? null : item.key;
    }

    /** Number of moving averages on the K-line. */
    public int getKlineNum() {
        // Counts the periods array: with 5, 10, 20 and 30 it returns 4.
        return KLINE_AVERAGE_PERIODS.length;
    }
}
