/*
 * Holds table-head colour-text items keyed by an int sort id, together with the lines inherited
 * from CurveLineModel. addItem turns colour names into theme colour ints as items are added.
 * setColorTextItems later walks the lines and, from a CurveObj, fills the item stored under each
 * line's first sort id.
 */
package com.evtanix.android.component.curve.data;

import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.ColorTextHelper;
import unnamed.ColorTextItem;
import unnamed.CurveLineModel;

public class CurveHeadTextModel extends CurveLineModel {
    public Hashtable<Integer, ColorTextItem> itemMap = new Hashtable<Integer, ColorTextItem>();

    public int count;

    /**
     * 添加项目 <br>
     */
    public void addItem(int key
            , String strTips, String tips
            , String strValue, String value) {
        // tips and value are colour names resolved through ThemeManager, while strTips and
        // strValue are the texts shown. count rises on every call, even when key replaces an
        // existing item, so it can exceed itemMap.size() until clear is called.
        int getTips = ThemeManager.getCurveColor(tips);
        int getValue = ThemeManager.getCurveColor(value);
        ColorTextItem item = new ColorTextItem(strTips, getTips, strValue, getValue);
        itemMap.put(key, item);
        count++;
    }

    public void clear() {
        itemMap.clear();
        count = 0;
    }
    
    /**
     * The Hashtable clone is shallow, so the copy shares its ColorTextItem and TechLine objects
     * with this model; only the map and the list are new.
     */
    public CurveHeadTextModel copy(){
        CurveHeadTextModel model = new CurveHeadTextModel();
        model.count = count;
        model.itemMap = (Hashtable<Integer, ColorTextItem>) itemMap.clone();
        model.lineDescList = new ArrayList<>();
        model.lineDescList.addAll(getLineDescList());
        return model;
    }

    public Hashtable<Integer, ColorTextItem> getItemMap() {
        return itemMap;
    }

    public ColorTextItem getItem(int key) {
        return itemMap.get(key);
    }

    public int getItemCount() {
        return count;
    }

    public void setItemList(Hashtable<Integer, ColorTextItem> itemList) {
        this.itemMap = itemList;
    }

    /**
     * Does nothing for a null obj or map. Style -1 skips every line, as do lines with no
     * description or no sort ids. The keys match initLocalData in CurveDataUnitModel, which adds
     * each head line under its first sort id.
     */
    public void setColorTextItems(int style, CurveObj obj) {
        if (obj == null || itemMap == null) {
            return;
        }
        int curveCount = this.getCurveCount();
        for (int i = 0; i < curveCount; i++) {
            CurveLineParser.EQCurveLineDesc lineDesc = this.getLineDesc(i);
            int[] sortIds = lineDesc != null ? lineDesc.getSortIds() : null;
            if (lineDesc == null || style == -1 || sortIds == null || sortIds.length < 1) {
                continue;
            }
            int key = sortIds[0];
            ColorTextItem item = itemMap.get(key);
            ColorTextHelper.fillItem(item, style, lineDesc, obj);
        }
    }

}
