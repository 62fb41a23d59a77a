/*
 * Plain mutable holder for that reply with public fields named after the JSON keys; the three
 * lists sit two levels down, under data.data, each holding ItemBean entries.
 */
package com.evtanix.android.dllc.jsonbean;

import java.util.List;

/**
 * Reply of the hot-spot pick service: {"code":0,"msg":"","data":{"data":{"jrjh":[..],"jqfk":[..],
 * "zcxjh":[..]}}}. A missing object or list stays null.
 */
public class GetReDianData {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public Lists data;
    }

    public static class Lists {
        public List<ItemBean> jrjh;
        public List<ItemBean> jqfk;
        public List<ItemBean> zcxjh;
    }
}
