/*
 * Handles cursor moves on a K-line graph in two ways. It finds the CQ entries that match the date
 * under the cursor and copies their text into mCFQinfo. It also flips the price floater between
 * types 2 and 0 around a 30% boundary of the drawn points. It reads the graph's CurveObjs items
 * and the model's visible start/end window, plus the parent CurveUnit's period, zoom page and draw
 * count. Both methods return early whenever a needed piece is missing, and setCFQState hides the
 * info before any such return.
 */
package com.evtanix.android.component.curve.view.imp;

import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.view.CurveFloater;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.KlineUnit;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.CurveObjs;
import unnamed.Logger3;
import unnamed.TimeIndexUtils;

public class GraphMovingImp extends BaseGraphMovingProcess {
    public static final String TAG = "GraphMovingImp";
    public static final String STUFFIX = "$";

    /**
     * Null is rejected here, so the later null checks on mCurveGraph only matter if
     * setCurveGraph(null) is called afterwards.
     */
    public GraphMovingImp(CurveGraph curveGraph) {
        if (curveGraph == null) {
            throw new NullPointerException("curveGraph can not be null!");
        }
        mCurveGraph = curveGraph;
    }

    @Override
    public void setCFQState(final int position) {
        // Reset first so every early return below leaves the info hidden; visible becomes true
        // again only when a content string is actually added.
        mCFQinfo.visible = false;
        if (mCurveGraph == null) {
            return;
        }
        // getCurveUnit throws if the parent is not a CurveUnit at all, so this check only filters
        // out CurveUnits that are not KlineUnit.
        if (!(getCurveUnit() instanceof KlineUnit)) {
            return;
        }
        if (position == -1) {
            return;
        }
        CurveObjs curveObjs = mCurveGraph.getCurveObj();
        CurveDataGraphModel graphModel = mCurveGraph.getGraphModel();
        if (curveObjs == null || graphModel == null) {
            return;
        }
        CurveObj.Item dateArrayItem = curveObjs.getItem(1);//  1 日期
        double[] dateArray =  null;
        if (dateArrayItem != null) {
            dateArray = dateArrayItem.getDoubles();//  1 日期
        }
        
        if (dateArray == null || dateArray.length == 0) {
            Logger3.log(TAG, "setCFQState():dateArray is null");
            return;
        }
        // end is exclusive, so dateArray[end - 1] is the last visible date; an end of 0 means no
        // points and stops here.
        int start = graphModel.getStart(); // 要画多少个点，开始
        int end = graphModel.getEnd(); // 要画多少个点，结束
        if (end == 0) {
            return;
        }
        CurveObj.Item cdataItem = curveObjs.getItem(36865);// 除权除息CQ数据
        if (cdataItem == null) {
            return;
        }
        ArrayList<Integer> cqList = new ArrayList<Integer>();
        double dateMin = dateArray[start];
        double dateMax = dateArray[end - 1];
        // position counts from the first visible point; e.g. start 100, end 150, position 60 gives
        // min(160, 149) = 149, clamping to the last visible point.
        int movingIndex = Math.min(position + start, end - 1);
        double currentDate = dateArray[movingIndex];
        int currentPeriod = getCurveUnit().getCurrentPeriod();
        CurveObj.CQStruct cqStruct = null;
        if (cdataItem.getData() instanceof CurveObj.CQStruct) {
            cqStruct = (CurveObj.CQStruct) cdataItem.getData();
            int[] timeArray = cqStruct.getTime();
            if (timeArray != null && timeArray.length > 0) {
                int i;
                // For periods isLargePeroid rejects, the CQ time must equal currentDate / 10000
                // truncated to an int (e.g. 12345678.0 gives 1234), and the break keeps only the
                // first match.
                if (!HexinUtils.isLargePeroid(currentPeriod)) {
                    for (i = 0; i < timeArray.length; i++) { // CQ 的长度
                        if (timeArray[i] == (int) (currentDate / 10000.0)) {
                            cqList.add(i);
                            break;
                        }
                    }
                } else {
                    // Here every CQ time inside the visible date range is kept when findIndex maps
                    // it to the bar under the cursor, so several entries can match one position.
                    for (i = 0; i < timeArray.length; i++) { // CQ 的长度
                        if (timeArray[i] >= dateMin && timeArray[i] <= dateMax) { // 判断改日期是否在画的日期之内
                            if (TimeIndexUtils.findIndex(start, end - 1, dateArray, timeArray[i]) == movingIndex) {// 判断
                                // 是否在当前滑动点之内
                                cqList.add(i);
                            }
                        }
                    }
                }
            }
        }

        if (mCFQinfo != null && cqStruct != null) {
            String[] CFQContent = cqStruct.getPxxcontent();
            if (CFQContent != null && CFQContent.length > 0) {
                // Contents are replaced, not appended, on each move; cqList holds time-array
                // indexes that also index the content array, and any beyond its length are
                // skipped.
                mCFQinfo.contents.clear();
                for (int i = 0; i < cqList.size(); i++) {
                    int posIndex = cqList.get(i);
                    if (CFQContent.length > posIndex) {
                        mCFQinfo.visible = true;
                        String content = CFQContent[posIndex];
                        // A trailing STUFFIX character is dropped before the text is stored.
                        if (content != null && content.endsWith(STUFFIX)) {
                            content = content.substring(0, content.length()-1);
                        }
                        mCFQinfo.contents.add(content);
                    }
                }
            }
        }
    }

    @Override
    public void setPriceFloterDriection(int position) {
        if (mCurveGraph == null) {
            return; 
        }

        CurveFloater curveFloater = mCurveGraph.getPriceFloater();
        // Only floaters flagged for dynamic direction are changed.
        if (curveFloater == null || !curveFloater.isDynamicDirection()) {
            return;
        }
        
        int pageIndex = getCurveUnit().getPageZoomIndex();
        
        int drawCount = getCurveUnit().getDrawCount(pageIndex);
        // position must fall within the points drawn on the current zoom page, and a draw count of
        // -1 also stops here.
        if (drawCount == -1 || position < 0 || position >= drawCount) {
            return;
        }
        // 以绘制点数的 30% 为界切换浮窗方向
        if (curveFloater.getType() == 2 
                && position >= (drawCount * 0.3)) {
            // Reached when a type-2 floater is at or past the boundary; e.g. drawCount 50 gives
            // 15, so position 15 or more switches to 0, below 15 a type-0 floater switches to 2,
            // and other types are never touched.
            curveFloater.setType(0);
        } else if (curveFloater.getType() == 0  
                && position < (drawCount * 0.3)) {
            curveFloater.setType(2);
        }
    }
    
    
}
