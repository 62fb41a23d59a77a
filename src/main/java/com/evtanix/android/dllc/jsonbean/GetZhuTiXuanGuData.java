/*
 * Holds msg, extra, code and a Data with three ItemBean lists; Data is non-static, so it needs an
 * outer instance.
 */
package com.evtanix.android.dllc.jsonbean;

import java.util.List;

public class GetZhuTiXuanGuData {

    public String msg;
    public String extra;
    public int code;
    public Data data;

    public class Data {
        public List<ItemBean> jqfk;
        public List<ItemBean> jrjh;
        public List<ItemBean> zcxjh;

    }
}
