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
}
