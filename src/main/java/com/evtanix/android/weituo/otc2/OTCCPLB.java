/*
 * A query page that requests a product list and turns the server's JSON reply into a TableModel
 * for its list adapter. onFinishInflate copies this page's ids into the inherited DRWT_PAGE_ID and
 * DRWT_FRAME_ID fields. getRequestText builds the outgoing request. handlerResourceData decodes
 * the reply, fills the adapter, keeps the model in the model field and posts it to mMyHandler. Any
 * parse failure is caught and printed, so the previously shown table stays as it was.
 */
package com.evtanix.android.weituo.otc2;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RequestParams2;
import unnamed.RequestParamsFactory;
import unnamed.TableModel;

public class OTCCPLB extends WeiTuoQueryComponentBase {
    public static final int PAGE_ID = 22251;
    public static final int FRAME_ID = 3640;

    public OTCCPLB(Context context) {
        super(context);
    }

    public OTCCPLB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        DRWT_PAGE_ID = PAGE_ID;
        DRWT_FRAME_ID = FRAME_ID;
    }

    @Override
    public String getRequestText() {
        // The request carries a single field, 36637, set to "1".
        RequestParams2 params = RequestParamsFactory.create();
        params.put(36637, "1");
        return params.parseString();
    }

    @Override
    public void handlerResourceData(StuffResourceStruct resourceStruct) {
        // A null response is ignored, which leaves the current table in place.
        if (resourceStruct == null) {
            return;
        }


        byte[] data = resourceStruct.getBuffer();
        try {
            // The bytes are decoded as GBK before JSON parsing. The reply must hold "data" (a JSON
            // array written as a string), plus "titles" and "dataID" as comma-separated lists.
            String res = new String(data, "GBK");
            JSONObject object = new JSONObject(res);

            JSONArray array = new JSONArray(object.getString("data"));

            String titles = object.getString("titles");
            String[] tableHeads = titles.split(",");

            String ids = object.getString("dataID");
            String[] idsArr = ids.split(",");
            int[] idInts = new int[idsArr.length];
            for (int i = 0; i < idsArr.length; i++) {
                // Each id loses its first two characters before parsing, so "xx123" becomes 123.
                // An id shorter than two characters, or one that is not numeric after the cut,
                // throws and the whole reply is dropped.
                idInts[i] = Integer.valueOf(idsArr[i].substring(2));
            }
            ArrayList<Integer> filterIndex = new ArrayList<Integer>();
            // filterIndex is filled by this call and then stored on the model.
            filterDataIds(idInts, mFilterIds, filterIndex);

            int[] tableHeadColors = new int[tableHeads.length];
            for (int i = 0; i < tableHeads.length; i++) {
                tableHeadColors[i] = Color.BLACK;
            }

            int rowNum = array.length();
            // The column count comes from titles, not from dataID or from each row's length.
            // optString returns "" for a missing cell, so a three-cell row under four titles gets
            // an empty last column.
            int colNum = tableHeads.length;

            String[][] values = new String[rowNum][colNum];
            int[][] valueColors = new int[rowNum][colNum];

            for (int i = 0; i < rowNum; i++) {
                // A data element that is not itself a JSON array throws ClassCastException, and
                // the catch below swallows it.
                JSONArray rows = (JSONArray) array.opt(i);
                for (int j = 0; j < colNum; j++) {
                    String value = rows.optString(j);
                    values[i][j] = value;
                    valueColors[i][j] = Color.BLACK;
                }
            }

            TableModel currentModel = new TableModel(0);
            currentModel.ids = idInts;
            currentModel.rows = rowNum;
            currentModel.cols = colNum;
            currentModel.values = values;
            currentModel.colors = valueColors;
            currentModel.titles = tableHeads;
            currentModel.filterIndex = filterIndex;

            // The adapter is updated directly here. The same model is then kept in the model field
            // and sent to mMyHandler as message what=1.
            simpleListAdapter.setItems(currentModel);

            model = currentModel;
            Message message = new Message();
            message.what = 1;
            message.obj = currentModel;
            mMyHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
