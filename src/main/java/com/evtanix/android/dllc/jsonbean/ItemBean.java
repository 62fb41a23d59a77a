/*
 * Plain mutable holder whose public fields are named after the reply's keys; every value, times
 * and percentages included, is kept as text, so callers parse tracktime, ctime and fluctuation
 * themselves and must allow for null.
 */
package com.evtanix.android.dllc.jsonbean;

import java.util.List;

/**
 * One smart-pick entry of the pick services: a concept (theme) with its title, the time it was
 * found and tracked, its kind, and the stocks it recommends.
 */
public class ItemBean {

    public String conceptCode;
    public String concept;
    public String title;
    /** Seconds since the epoch, as text. */
    public String tracktime;
    /** Seconds since the epoch, as text. */
    public String ctime;
    public String type;
    public List<RecommendCode> recommendCodes;

    public static class RecommendCode {
        public String code;
        public String codeName;
        /** Change in percent, as text ("1.25"). */
        public String fluctuation;
        public String marketCode;
    }
}
