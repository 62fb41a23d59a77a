/*
 * Holds one technical indicator's line descriptions, the display models built from those lines,
 * and request results attached later. Every constructor masks the id to its low 16 bits and takes
 * the premium flag from the full id. All but the first call initLocalData, which sorts each
 * TechLine into lazily created models: bottom and left float buttons, top text, table head text
 * and the graph model. Request results (curve object, data bean, message code, base file, per-key
 * HTTP items) come in through setters. reset drops those results but keeps the line models.
 * checkUpdateFromBaseFile reports whether a base file already holds every data id of some line.
 */
package com.evtanix.android.component.curve.data;

import android.text.TextUtils;

import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.CurveTech;
import com.evtanix.android.component.curve.TechLine;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.CurveDataBean;
import unnamed.CurveLineModel;
import unnamed.ItemHttpData;

public class CurveDataUnitModel extends CurveLineModel {
    public CurveObj curveobj;
    public CurveDataBean mCurveDataBean;
    public String techname, techDes;
    public String version; // 版本号
    /**
     * Constructors store only the low 16 bits of their id argument, while isPremiumTech is
     * computed from the full id; setTechId stores its argument unmasked.
     */
    public int techId = 0; // 技术指标编号
    public boolean isPremiumTech; // 是否是vip专享或充值技术

    /**
     * This and the next three models stay null until initLocalData meets a line of the matching
     * kind, so callers must null-check them.
     */
    public CurveDataGraphModel graphmodel = null; // 生成画图model
    public CurveColorTextModel showTextViewModel = null; // 顶部多条指标文本
    public CurveHeadTextModel tableHeadTextViewModel = null; // 表格顶部多条指标文本
    public CurveColorTextModel leftFloatButtonModel = null; // 左边的浮动指标
    public CurveColorTextModel downFloatButtonModel = null; // 下边的浮动指标

    // 周期文本，按周期下标取值
    public static final String[] mPeriodContents = { "1分", "5分", "15分", "30分", "60分",
            "日线", "周线", "月线", "季线", "年线", "120分" };

    public int mainDataFrom; // 主图数据来源

    public String indexName; // 指数名称

    /**
     * Stays -1 unless the first constructor sets it; that constructor also uses it as the key in
     * sTechtable.
     */
    public int subDataFrom = -1;
    /**
     * Only the first constructor creates this table, with one entry mapping subDataFrom to the
     * techId argument, which is not masked; the other constructors leave it null.
     */
    public Hashtable<Integer, Integer> sTechtable = null;

    /**
     * Per-request items keyed by a caller-chosen int; reset empties it.
     */
    public Hashtable<Integer, ItemHttpData> itemHttpDataMap = new Hashtable<Integer, ItemHttpData>();
    public boolean isRequestTwice = false;// 是否请求两次的辅图

    public int vId;
    public int rId;
    public CurveDataBean.MsgCode msgCode = null;

    public StuffCurveStruct baseFile;
    public boolean hasCQ;
    public String url;

    /**
     * Display defaults that the CurveTech constructor overwrites from the tech description; the
     * other constructors keep these values.
     */
    public int mDec = 2;
    public int mDiv = 1;
    public int mScaleCount = 1;
    public int mHiddenIndex = -1;
    public int mScaleType = 0; // 坐标类型

    /**
     * Remains -1 until setFileDataId is called, and is read back through getFileDataId.
     */
    public int fenshiDataId = -1;

    /**
     * Builds no line models; it only records the masked id, the premium flag and the subDataFrom
     * to techId mapping.
     */
    public CurveDataUnitModel(int id, boolean isFromServer, int subDataFrom,
            int techId) {
        super();
        // Masking keeps the low 16 bits, e.g. an id of 0x12345 becomes 0x2345, while isChargeTech
        // still sees 0x12345.
        this.techId = 0xffff & id;
        this.isPremiumTech = HexinUtils.isChargeTech(id);
        this.subDataFrom = subDataFrom;
        this.sTechtable = new Hashtable<Integer, Integer>();
        this.sTechtable.put(this.subDataFrom, techId);
    }

    public CurveDataUnitModel(int techId, List<TechLine> lineList, int minuteId,
            boolean isFS) {
        super();
        this.techId = 0xffff & techId;
        this.isPremiumTech = HexinUtils.isChargeTech(techId);
        this.lineDescList = lineList;
        // initLocalData receives -1 here, so the period line keeps its placeholder text instead of
        // a period name.
        initLocalData(lineList, -1, isFS);
    }

    public CurveDataUnitModel(int id, List<TechLine> lineList, boolean isFS){
        super();
        this.techId = 0xffff & id;
        this.isPremiumTech = HexinUtils.isChargeTech(id);
        this.lineDescList = lineList;
        this.initLocalData(lineList, -1, isFS);
    }

    /**
     * Copies the display settings from the CurveTech before building the models, and is the only
     * constructor that forwards minuteId to initLocalData.
     */
    public CurveDataUnitModel(int techid, CurveTech techDesc, int minuteId,
            boolean isFS) {
        super();
        this.techId = 0xffff & techid;
        this.isPremiumTech = HexinUtils.isChargeTech(techid);
        this.lineDescList = techDesc.getTechLines();
        this.mDec = techDesc.getDec();
        this.mDiv = techDesc.getDiv();
        this.mScaleCount = techDesc.getScaleCount();
        this.mHiddenIndex = techDesc.getHiddenIndex();
        this.mScaleType = techDesc.getScaleType();
        initLocalData(lineDescList, minuteId, isFS);
    }

    /**
     * Walks the lines in list order and adds each visible line to every model its description
     * flags, creating each model on first use; one line can land in several models. A null list
     * leaves all models null.
     */
    public void initLocalData(List<TechLine> lineList, int minuteId,
            boolean isFS) {
        if (lineList == null) {
            return;
        }
        int len = lineList.size();
        for (int i = 0; i < len; i++) {
            TechLine tLine = lineList.get(i);
            CurveLineParser.EQCurveLineDesc lineDesc = lineList.get(i).getLineDesc();
            // The text model is created before the hidden check, so a tech whose text lines are
            // all hidden still ends up with an empty showTextViewModel.
            if (lineDesc.isTopText() || lineDesc.isShowText() || lineDesc.isHeadText()) {
                if (this.showTextViewModel == null) {
                    this.showTextViewModel = new CurveColorTextModel();
                }
            }
            // Hidden lines go into no model at all, the graph model included.
            if (tLine.isHidden()) {
                continue;
            }
            if (lineDesc.isDownFloat()) {
                if (this.downFloatButtonModel == null) {
                    this.downFloatButtonModel = new CurveColorTextModel();
                }
                // The value colour prefers the description's text colour over its first colour,
                // and the name is dropped when the description hides it.
                String value = lineDesc.getColor(0);
                String tips = lineDesc.isHideName() ? null : lineDesc.getName();
                if (lineDesc.hasTextColor()) {
                    value = lineDesc.getTextColor();
                }
                this.downFloatButtonModel.addItem(tips, value, "--", lineDesc.getColor(0));
                this.downFloatButtonModel.addLine(tLine);
            }

            if (lineDesc.isLeftFloat()) {
                if (this.leftFloatButtonModel == null) {
                    this.leftFloatButtonModel = new CurveColorTextModel();
                }
                String value = lineDesc.getColor(0);
                String tips = lineDesc.isHideName() ? null : lineDesc.getName();
                if (lineDesc.hasTextColor()) {
                    value = lineDesc.getTextColor();
                }
                this.leftFloatButtonModel.addItem(tips, value, "--", lineDesc.getColor(0));

                this.leftFloatButtonModel.addLine(tLine);
            }
            if (lineDesc.isTopText() || lineDesc.isShowText() || lineDesc.isHeadText()) {
                if (this.showTextViewModel == null) {
                    this.showTextViewModel = new CurveColorTextModel();
                }
                if (this.tableHeadTextViewModel == null){
                    this.tableHeadTextViewModel = new CurveHeadTextModel();
                }
                // The second text defaults to "--", while lines with id 8258 or 8259 keep null
                // instead.
                String l2text = null;
                if (lineDesc.getId() != 8258 && lineDesc.getId() != 8259) {
                    l2text = "--";
                }
                // 周期线显示当前周期文本
                if (lineDesc.getId() == 8231 && changePeriodValue(minuteId)) {
                    // minuteId indexes mPeriodContents, e.g. 5 gives 日线; changePeriodValue has
                    // already rejected -1 and indexes past the end.
                    l2text = mPeriodContents[minuteId];
                }
                String value = lineDesc.getColor(0);
                String tips = null;
                // When isFS is true the hide-name flag and text colour are honoured; otherwise the
                // name is always shown and the value uses the first colour.
                if (isFS) {
                    tips = lineDesc.isHideName() ? null : lineDesc.getName();
                    if (lineDesc.hasTextColor()) {
                        value = lineDesc.getTextColor();
                    }
                } else {
                    tips = lineDesc.getName();
                }

                // The flag is written on the TechLine itself, so every model holding this line
                // sees it.
                if (lineDesc.isTopText()) {
                    tLine.setTopText(true);
                } else {
                    tLine.setTopText(false);
                }

                // Head-text lines, and top-text lines in the new-land style, go to the table head
                // model keyed by the first sort id, so their sort ids must be non-empty here or
                // the index throws; all other text lines go to the show-text model.
                if (lineDesc.isHeadText() || (lineDesc.isTopText() && MiddlewareProxy.isNewLandStyle())) {
                    int[] ids = lineDesc.getSortIds();
                    tableHeadTextViewModel.addItem(ids[0], tips, value, l2text,
                            lineDesc.getColor(0));
                    tableHeadTextViewModel.addLine(tLine);
                } else {
                    // A line with id 8026 passes its raw data in two maps keyed by 8026 instead of
                    // colour strings.
                    if (lineDesc.getId() == 8026) {
                        HashMap<Integer, Object> infoMap = new HashMap<Integer, Object>();
                        infoMap.put(8026, lineDesc.getData());
                        HashMap<Integer, Object> dataMap = new HashMap<Integer, Object>();
                        dataMap.put(8026, lineDesc.getData());
                        this.showTextViewModel.addItem(tips, infoMap, l2text, dataMap);
                    } else {
                        this.showTextViewModel.addItem(tips, value, l2text, lineDesc.getColor(0));
                    }
                    this.showTextViewModel.addLine(tLine);
                }
            }
            // Curve and graph lines share one graph model and are added in list order.
            if (lineDesc.isCurveLine() || lineDesc.isGraphLine()) {
                if (this.graphmodel == null) {
                    this.graphmodel = new CurveDataGraphModel();
                }
                this.graphmodel.addLine(tLine);
            }
        }
    }

    public CurveDataBean.MsgCode getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(CurveDataBean.MsgCode msgCode) {
        this.msgCode = msgCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * True only when port is a usable index into mPeriodContents: not -1, below its length, and
     * naming a non-empty entry; e.g. 11 fails because the table holds 11 entries.
     */
    private boolean changePeriodValue(int port) {
        return port != -1 && port < mPeriodContents.length
                && !TextUtils.isEmpty(mPeriodContents[port]);
    }

    public CurveDataGraphModel getGraphmodel() {
        return graphmodel;
    }

    public void setGraphmodel(CurveDataGraphModel lasmodel) {
        this.graphmodel = lasmodel;
    }

    public CurveObj getCurveObj() {
        return curveobj;
    }

    public void setCurveObj(CurveObj obj) {
        this.curveobj = obj;
    }

    public int getTechId() {
        return techId;
    }

    public CurveColorTextModel getShowTextViewModel() {
        return showTextViewModel;
    }

    public void setShowTextViewModel(CurveColorTextModel showTextViewModel) {
        this.showTextViewModel = showTextViewModel;
    }

    public CurveHeadTextModel getTableHeadTextViewModel() {
        return tableHeadTextViewModel;
    }

    public void setTableHeadTextViewModel(CurveHeadTextModel showHeadTextViewModel) {
        this.tableHeadTextViewModel = showHeadTextViewModel;
    }

    public void setTechId(int techId) {
        this.techId = techId;
    }

    public List<TechLine> getTechLines() {
        return lineDescList;
    }

    public void setTechLines(List<TechLine> lineDescList) {
        this.lineDescList = lineDescList;
    }

    public int getMainDataFrom() {
        return mainDataFrom;
    }

    /**
     * Sets mainDataFrom; subDataFrom has no setter and is fixed by the first constructor.
     */
    public void setDataFrom(int mainDataFrom) {
        this.mainDataFrom = mainDataFrom;
    }

    public int getSubDataFrom() {
        return subDataFrom;
    }

    public CurveColorTextModel getLeftFloatButtonModel() {
        return leftFloatButtonModel;
    }

    public void setLeftFloatButtonModel(CurveColorTextModel leftFloatButtonModel) {
        this.leftFloatButtonModel = leftFloatButtonModel;
    }

    public CurveColorTextModel getDownFloatButtonModel() {
        return downFloatButtonModel;
    }

    public void setDownFloatButtonModel(CurveColorTextModel downFloatButtonModel) {
        this.downFloatButtonModel = downFloatButtonModel;
    }

    /**
     * Null unless the model was built by the first constructor.
     */
    public Hashtable<Integer, Integer> getsTechtable() {
        return sTechtable;
    }

    /**
     * Returns null when nothing was stored for key.
     */
    public ItemHttpData getItemHttpData(int key) {
        return itemHttpDataMap.get(key);
    }

    public void setItemHttpData(int key, ItemHttpData unitData) {
        // The map is a Hashtable, so a null unitData makes put throw NullPointerException.
        itemHttpDataMap.put(key, unitData);
    }

    public String getTechname() {
        return techname;
    }

    public void setTechname(String techname) {
        this.techname = techname;
    }

    public String getTechDes() {
        return techDes;
    }

    public void setTechDes(String techDes) {
        this.techDes = techDes;
    }

    public boolean isRequestTwice() {
        return isRequestTwice;
    }

    public int getrId() {
        return rId;
    }

    public void setrId(int rId) {
        this.rId = rId;
    }

    public int getvId() {
        return vId;
    }

    public void setvId(int vId) {
        this.vId = vId;
    }

    public int getmDec() {
        return mDec;
    }

    public void setmDec(int mDec) {
        this.mDec = mDec;
    }

    public int getmDiv() {
        return mDiv;
    }

    public void setmDiv(int mDiv) {
        this.mDiv = mDiv;
    }

    public int getmScaleCount() {
        return mScaleCount;
    }

    public void setmScaleCount(int mScaleCount) {
        this.mScaleCount = mScaleCount;
    }

    public int getmHiddenIndex() {
        return mHiddenIndex;
    }

    public void setmHiddenIndex(int mHiddenIndex) {
        this.mHiddenIndex = mHiddenIndex;
    }

    public int getmScaleType() {
        return mScaleType;
    }

    public void setmScaleType(int mScaleType) {
        this.mScaleType = mScaleType;
    }

    public StuffCurveStruct getBaseFile() {
        return baseFile;
    }

    public void setBaseFile(StuffCurveStruct baseFile) {
        this.baseFile = baseFile;
    }

    public int getFileDataId() {
        return fenshiDataId;
    }

    public void setFileDataId(int fileDataId) {
        this.fenshiDataId = fileDataId;
    }

    public boolean isHasCQ() {
        return hasCQ;
    }

    public void setHasCQ(boolean hasCQ) {
        this.hasCQ = hasCQ;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIndexName() {
        return indexName;
    }


    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public boolean isPremiumTech() {
        return this.isPremiumTech;
    }

    public void setPremiumTech(boolean isPremiumTech) {
        this.isPremiumTech = isPremiumTech;
    }

    /**
     * Drops the results of the last request while keeping the tech description and all display
     * models, and flags the graph model to draw again; vId, rId, version, url and hasCQ keep their
     * values.
     */
    public void reset() {
        if (graphmodel != null) {
            graphmodel.setNeedDraw(true);
        }
        itemHttpDataMap.clear();
        curveobj = null;
        mCurveDataBean = null;
        msgCode = null;
        baseFile = null;
    }

    public void setRequestTwice(boolean isRequestTwice) {
        this.isRequestTwice = isRequestTwice;
    }

    /**
     * Returns true as soon as one line's data ids are all present in struct, and false if no line
     * qualifies. Lines without a description or without ids are skipped, and a line with an empty
     * id array counts as satisfied. A null struct or a null line list throws
     * IllegalStateException.
     */
    public boolean checkUpdateFromBaseFile(StuffCurveStruct struct) {
        if (struct == null || lineDescList == null) {
            throw new IllegalStateException("tryUpdateFromBaseFile的struct 不能为空!");
        }
        Iterator<TechLine> itr = lineDescList.iterator();
        while (itr.hasNext()) {
            TechLine line = itr.next();
            if (line.getLineDesc() == null) {
                continue;
            }
            if (line.getLineDesc().getDataIds() == null) {
                continue;
            }
            int[] ids = line.getLineDesc().getDataIds();
            boolean isContainDataId = true;
            // The scan goes on after a miss, and the flag only ever moves from true to false; e.g.
            // ids {1, 2} against a struct holding only 1 leave it false, and the outer loop moves
            // to the next line.
            for (int id : ids) {
                if (!struct.containsData(id)) {
                    isContainDataId = false;
                }
            }
            // 档中包含该线所需的全部数据
            if (isContainDataId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取曲线模型的mCurveDataBean对象 <br>
     * @return mCurveDataBean <br>
     */
    public CurveDataBean getCurveDataBean() {
        return mCurveDataBean;
    }

    /**
     * 设置曲线模型的mCurveDataBean对象 <br>
     * @param mCurveDataBean <br>
     */
    public void setCurveDataBean(CurveDataBean mCurveDataBean) {
        this.mCurveDataBean = mCurveDataBean;
    }
}
