/*
 * Holds fixed statistics labels: an enum of record sources, and string arrays indexed by the
 * position of a group or list on its page, so index 0 names the first group.
 */
package com.evtanix.android.service;

/**
 * Constants of the user-behaviour statistics (CBAS).
 */
public class CBASConstants {

    /** Where a stock-related statistics record comes from. */
    public enum CbasType {
        STOCK_SEARCH,
        DYNAMIC_GROUP
    }

    /** Statistics names of the sector page's groups, by position. */
    public static final String[] AREA_NAMES = {"hangye", "gainian", "diyu", "kszf"};

    /** Statistics names of the index lists: domestic indexes, AH, other indexes. */
    public static final String[] HANGQING_LIST_IDS = {"gnzs", "ahgu", "gwzs"};

    /** Statistics names of the US page's groups, by position. */
    public static final String[] Xg = {"rmbk", "zgg", "zmmg", "etf", "zfb", "dfb"};
}
