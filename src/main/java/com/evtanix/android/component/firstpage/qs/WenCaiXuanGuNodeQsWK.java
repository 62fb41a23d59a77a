/*
 * Reuses the parent card but fills it from two requests. The inherited requestList now parses the
 * theme-selection format through the overridden handleRequestResult, keeping only the first bean
 * of each of the three lists and tagging those rows TYPE_RDXG; requestXTXG fetches a strategy list
 * and tags its rows TYPE_XTXG. requestWeb merges both into at most three rows before calling the
 * callback, and the tag reaches each row's background view through the inherited adapter.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.dllc.jsonbean.GetZhuTiXTData;
import com.evtanix.android.dllc.jsonbean.GetZhuTiXuanGuData;
import com.evtanix.android.dllc.jsonbean.ItemBean;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.NodeDataCallback;
import unnamed.FirstPageNodeEntity;

public class WenCaiXuanGuNodeQsWK extends WenCaiXuanGuNodeQS {
    /**
     * Values stored in RdxgItem.tag and passed by the adapter to the row background view.
     */
    public final static String TYPE_RDXG = "0";
    public final static String TYPE_XTXG = "1";
    public final static String TYPE_CLXG = "2";

    public WenCaiXuanGuNodeQsWK(Context context) {
        super(context);
    }

    public WenCaiXuanGuNodeQsWK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ArrayList<RdxgItem> requestXTXG() {
        // The request address is the entity's iconUrl, the same field the parent uses for the
        // title icon, or a string resource when that is empty.
        String iconUrl = TextUtils.isEmpty(firstpageNodeEnity.iconUrl) ? getContext().getString(R.string.zhutixuangu_areas_get_xingtai_url)
                : firstpageNodeEnity.iconUrl;
        if (TextUtils.isEmpty(iconUrl)) {
            return null;
        }
        return handleXingTaiRequestResult(HexinUtils.requestJsonString(iconUrl));
    }

    private ArrayList<RdxgItem> handleXingTaiRequestResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            GetZhuTiXTData data = GsonUtil.a(result, GetZhuTiXTData.class);
            // Any missing level of the response gives null, so requestWeb then adds no strategy
            // row.
            if (data != null && data.getData() != null && data.getData().getSubStrategies() != null) {
                return transferXT(data.getData().getSubStrategies());
            }
        }
        return null;
    }

    @Override
    public ArrayList<RdxgItem> handleRequestResult(String result) {
        // Called from the inherited requestList, so the parent's request URL is parsed here as
        // GetZhuTiXuanGuData instead of GetReDianData.
        if (TextUtils.isEmpty(result)) {
            return null;
        } else {
            GetZhuTiXuanGuData data = GsonUtil.a(result, GetZhuTiXuanGuData.class);
            return parseZhuTiXuanGuItems(data);
        }
    }

    private ArrayList<RdxgItem> parseZhuTiXuanGuItems(GetZhuTiXuanGuData value) {
        if (value == null || "".equals(value)) {
            return null;
        }
        ArrayList<RdxgItem> items = new ArrayList<>();
        // A payload that has data but no lists returns an empty list; only a null payload or null
        // data returns null.
        if (value.data != null) {
            List<ItemBean> jrjhList = value.data.jrjh;
            if (jrjhList != null) {
                items = handleEntryItem(items, jrjhList, "jrjh");
            }
            List<ItemBean> jqfkList = value.data.jqfk;
            if (jqfkList != null) {
                items = handleEntryItem(items, jqfkList, "jqfk");
            }
            List<ItemBean> zcxjhList = value.data.zcxjh;
            if (zcxjhList != null) {
                items = handleEntryItem(items, zcxjhList, "zcxjh");
            }
            //设置items的tag = 0，在adapter中根据tag区分背景
            for (int i = 0; i < items.size(); i++) {
                items.get(i).tag = TYPE_RDXG;
            }
            return items;
        }
        return null;
    }

    private ArrayList<RdxgItem> handleEntryItem(ArrayList<RdxgItem> items, List<ItemBean> beans, String flag) {
        // Keeps only the first bean of each list: with jrjh of 5 beans, a null jqfk and zcxjh of 2
        // beans, the result has 2 rows with sources jrjh and zcxjh. An empty list adds nothing.
        List<ItemBean> beansTemp = new ArrayList<>();
        if (beans.size() > 0) {
            beansTemp.add(beans.get(0));
            items = parseItemBeans(items, beansTemp, flag);
        }
        return items;
    }

    private ItemBean filterFieldType(List<ItemBean> beans) {
        // Returns the first bean whose type equals "field", or null when there is none or the list
        // is empty.
        for (ItemBean b : beans) {
            if (TextUtils.equals("field", b.type)) {
                return b;
            }
        }
        return null;
    }

    private ArrayList<RdxgItem> transferXT(List<GetZhuTiXTData.DataBean.SubStrategiesBean> subStrategiesBeans) {
        ArrayList<RdxgItem> list = new ArrayList<>();
        // Each strategy becomes one row: source holds the strategy ID, concept its name and
        // createTime its update time, which the adapter formats as epoch seconds. title and the
        // market codes are not set, so the content line shows empty text and both marketCode
        // fields keep "0".
        for (int i = 0; i < subStrategiesBeans.size(); i++) {
            RdxgItem item = new RdxgItem();
            item.source = subStrategiesBeans.get(i).getStrategyID();
            item.concept = subStrategiesBeans.get(i).getStrategyName();
            item.createTime = subStrategiesBeans.get(i).getUpdateTime();
            if (subStrategiesBeans.get(i).getTodayRecommendStocks().size() > 0
                    && !TextUtils.isEmpty(subStrategiesBeans.get(i).getTodayRecommendStocks().get(0).getCodeName())) {
                item.stockCode = subStrategiesBeans.get(i).getTodayRecommendStocks().get(0).getCode();
                item.stockName = subStrategiesBeans.get(i).getTodayRecommendStocks().get(0).getCodeName();
                item.fluctuation = TextUtils.isEmpty(subStrategiesBeans.get(i).getTodayRecommendStocks().get(0).getFluctuation()) ? ""
                        : HexinUtils.formatStringWithDot(subStrategiesBeans.get(i).getTodayRecommendStocks().get(0).getFluctuation(),
                                2, true);
            }
            if (subStrategiesBeans.get(i).getTodayRecommendStocks().size() > 1
                    && !TextUtils.isEmpty(subStrategiesBeans.get(i).getTodayRecommendStocks().get(1).getCodeName())) {
                item.stockCode2 = subStrategiesBeans.get(i).getTodayRecommendStocks().get(1).getCode();
                item.stockName2 = subStrategiesBeans.get(i).getTodayRecommendStocks().get(1).getCodeName();
                item.fluctuation2 = TextUtils.isEmpty(subStrategiesBeans.get(i).getTodayRecommendStocks().get(1).getFluctuation()) ? ""
                        : HexinUtils.formatStringWithDot(subStrategiesBeans.get(i).getTodayRecommendStocks().get(1).getFluctuation(),
                                2, true);
            }
            item.tag = TYPE_XTXG;
            list.add(item);
        }
        return list;
    }

    @Override
    public void requestWeb(FirstPageNodeEntity entity, NodeDataCallback callback) {
        // The two requests run one after the other on the calling thread. From the first, more
        // than two rows keeps only row 0, otherwise all are kept: 3 rows give 1 and 2 rows give 2.
        // One strategy row is then appended, so 2 theme rows plus a strategy give 3, and the
        // callback receives an empty list, not null, when both requests yield nothing.
        ArrayList<RdxgItem> rdxgList = requestList();
        ArrayList<RdxgItem> xtItems = requestXTXG();
        ArrayList<RdxgItem> list = new ArrayList<>();
        if (rdxgList != null) {
            if (rdxgList.size() > 2) {
                list.add(rdxgList.get(0));
            } else {
                list.addAll(rdxgList);
            }
        }
        // 星态：取1条
        if (xtItems != null && xtItems.size() > 0) {
            list.add(xtItems.get(0));
        }
        if (callback != null) {
            callback.notifyNodeDataArrive(list);
        }
    }
}
