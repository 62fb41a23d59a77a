/*
 * Turns a jump URI or key-value map into a page-navigation description. fromUri parses the URI
 * with HexinUtils.parseJumpUri and passes the map to fromMap. fromMap matches each key
 * case-insensitively against the KEY_/PARAM_KEY_ constants and writes the value into a public
 * field. Any key it does not recognise goes into params through addParam. After the loop, a
 * pagename entry can replace frameid with a frame looked up in PageNameMapper. Most boolean flags
 * become true only for the exact value "1".
 */
package com.evtanix.android.component.model;

import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.Logger;
import unnamed.PageNameMapper;
import unnamed.ServerInfoList;

public class MDataModel implements Serializable {
    public String url;

    /**
     * Set from webid, but can be overwritten by the pagename lookup done after the key loop.
     */
    public String frameid;

    public String pageNaviId;

    public boolean hidenavbar;
    public String fontZoom;
    public String triggertime;

    public boolean needLoginFirst;

    /**
     * Filled by either stockcode or code. When both are present, whichever the map iterates last
     * wins.
     */
    public String stockCode;

    public String marketId;

    public String accountType;

    public String packageName;

    public String appName;

    public String className;

    public boolean browserBackType;

    public String title;

    public String noChangeTitle;

    public String techId;

    public int tdlx;

    public String condino;

    public String price;

    public String entrustAmount;

    public String volum;

    public String fundAccount;

    public String side;

    public String entrustmode;

    public String tl;

    public String it;

    public String qsId;

    public String cate;

    public String pageid;

    public String conditionNo;

    public String conditionInfo;

    public String extend;

    public String stockName;

    public String action;

    public long time;

    public String zjzh;

    public boolean mFistPageJump;// Đi thẳng vào

    public boolean isReplaceOldPage;

    public boolean mNeedWTLogin;

    public boolean mNeedHQLogin;

    public boolean mNeedOnlyPTWTLogin;
    public String alwaysShowClose;

    public ServerInfoList mNameList;
    public ServerInfoList mCodeList;
    public ServerInfoList mMarktList;

    /**
     * Set only when mode is exactly "new".
     */
    public boolean isAddToStackDirect = false;
    /**
     * Set only when mode is exactly "forcenew".
     */
    public boolean mIsForceNew = false;

    public MDataModel() {

    }

    /**
     * Collects every key fromMap did not match, plus anything added via addParam or addParams. It
     * stays null until the first add.
     */
    public HashMap<String, String> params;


    public static final String MODEL_M = "M";

    public static final String ACTION_INNER_PAGE = "10";

    public static final String ACTION_OUTER_BROWSER = "30";

    public static final String ACTION_OTHER_APP = "40";

    public static final String ACTION_APP_DOWNLOAD = "50";

    public static final String PARAM_PN = "PN";

    public static final String PARAM_CN = "CN";

    public static final String PARAM_T = "T";

    public static final String PARAM_C = "C";

    public static final String PARAM_A = "A";

    public static final String PARAM_P = "P";

    public static final String PARAM_F = "F";

    public static final String PARAM_U = "U";

    public static final String PARAM_KEY_PAGE_TOP = "pagetop";

    public static final String PARAM_KEY_TABID = "tabid";
    public static final String PARAM_KEY_TAB_TOPMODE = "tabtopmode";

    public static final String PARAM_KEY_MARKETID = "marketid";
    public static final String PARAM_KEY_POSTID = "postid";

    public static final String PARAM_KEY_ACTION = "action";

    public static final String PARAM_KEY_CONDITION_EXTEND = "extend";

    public static final String PARAM_KEY_CONDITION_INFO = "condiInfo";

    public static final String PARAM_KEY_CONDITION_MARKETID = "marketId";

    public static final String PARAM_KEY_CONDITION_NUM = "condiNo";

    public static final String PARAM_KEY_ENTRUSTMODE = "entrustmode";
    public static final String PARAM_KEY_ENTRUSTPRICE = "entrustPrice";

    public static final String PARAM_KEY_ENTRUSTAMOUNT = "entrustAmount";

    public static final String PARAM_KEY_ENTRUSTTYPE = "entrustType";


    public static final String PARAM_KEY_IS_FROMDPYD = "ISFROMDPYD";

    public static final String PARAM_KEY_FUNDACCOUNT = "fundAccount";

    public static final String PARAM_KEY_TRIGGERTIME = "triggerTime";

    public static final String PARAM_KEY_VOLUM = "volum";

    public static final String PARAM_KEY_TDLX = "tdlx";

    public static final String PARAM_KEY_TL = "tl";

    public static final String PARAM_KEY_IT = "it";

    public static final String STOCK_NAME = "stockname";

    public static final String PARAM_KEY_PRICE = "price";

    public static final String PARAM_KEY_SIDE = "side";

    public static final String PARAM_KEY_STOCKNAME = "stockName";

    public static final String PARAM_KEY_CODE = "code";

    public static final String VALUE_PAGE_TOP_YES = "1";

    public static final String VALUE_TAB_TOPMODE_YES = "1";

    public static final String VALUE_FROM_DPYD_YES = "1";

    public static final String KEY_WEB_ID = "webid";

    public static final String KEY_PAGE_NAME = "pagename";

    public static final String KEY_ISLAND = "island";

    public static final String KEY_PAGE_NAVI_ID = "pagenaviid";

    public static final String KEY_URL = "url";

    public static final String KEY_STOCK_CODE = "stockcode";

    public static final String KEY_TECH = "tech";

    public static final String KEY_FONT_ZOOM = "fontzoom";

    public static final String KEY_HIDE_NAVBAR = "hidenavbar";

    public static final String KEY_IS_HIDDEN_NAVIGATION_BAR = "isHiddenNavigationBar";

    public static final String KEY_TITLE = "title";

    public static final String KEY_NO_CHANGE_TITLE = "nochangetitle";

    public static final String KEY_NEED_LOGIN_FIRST = "needloginfirst";

    public static final String KEY_CATE = "cate";


    public static final String KEY_FIRST_PAGE_JUMP = "firstPageJump";


    public static final String KEY_NEED_HQ_LOGIN = "isNeedHqLogin";

    public static final String KEY_ACCOUNT_TYPE = "accountType";

    public static final String KEY_NEED_WT_LOGIN = "isNeedWtLogin";

    public static final String KEY_NEED_ONLY_PTWT_LOGIN = "isNeedOnlyPtwtLogin";


    public static final String ENCODING_UTF8 = "UTF-8";

    public static final String KEY_NAME_LIST = "namelist";
    public static final String KEY_CODE_LIST = "codelist";


    public static final String KEY_DEFAULT_BACK = "defaultback";

    public static final String KEY_MODE = "mode";

    public static final String MODE_NEW = "new";

    public static final String MODE_FORCE_NEW = "forcenew";

    public static final String KEY_MARKET_LIST = "marketlist";

    public static final String KEY_ALWAYS_SHOW_CLOSE = "alwaysshowclose";



    /**
     * Returns null for an empty URL. It also returns null when the parsed map is empty, because
     * fromMap rejects that.
     */
    public static MDataModel fromUri(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> params = HexinUtils.parseJumpUri(url);
        return fromMap(params, title);
    }

    /**
     * Accepts only entries that split into exactly two non-empty parts. "a=b" is kept. "a=b=c"
     * splits into three parts and is dropped. "a=" becomes one part, since trailing empties are
     * removed, and is dropped. "=b" has an empty key and is dropped. A repeated key overwrites the
     * earlier value.
     */
    public void addParams(String[] params) {
        if (params != null && params.length > 0) {
            if (this.params == null) {
                this.params = new HashMap<String, String>();
            }
            for (String param : params) {
                if (param != null && param.contains("=")) {
                    String[] temp = param.split("=");
                    if (temp.length == 2 && temp[0].length() > 0
                            && temp[1].length() > 0) {
                        this.params.put(temp[0], temp[1]);
                    }
                }
            }
        }
    }

    /**
     * Creates the map on first use; an existing value for the same key is replaced.
     */
    public void addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * The title argument is only a default; a title key in the map overrides it. Returns null for
     * a null or empty map. Keys are compared ignoring case, so "URL" and "url" both fill url.
     */
    public static MDataModel fromMap(Map<String, String> params, String title) {
        if (params == null || params.size() == 0) {
            return null;
        }
        MDataModel mModel = new MDataModel();
        mModel.title = title;
        for (String key : params.keySet()) {
            if (KEY_WEB_ID.equalsIgnoreCase(key)) {
                mModel.frameid = params.get(key);
            } else if (KEY_PAGE_NAVI_ID.equalsIgnoreCase(key)) {
                mModel.pageNaviId = params.get(key);
            } else if (KEY_URL.equalsIgnoreCase(key)) {
                mModel.url = params.get(key);
            } else if (KEY_STOCK_CODE.equalsIgnoreCase(key)) {
                mModel.stockCode = params.get(key);
            } else if (KEY_TECH.equalsIgnoreCase(key)) {
                mModel.techId = params.get(key);
            } else if (KEY_FONT_ZOOM.equalsIgnoreCase(key)) {
                mModel.fontZoom = params.get(key);
            } else if (KEY_HIDE_NAVBAR.equalsIgnoreCase(key)
                    || KEY_IS_HIDDEN_NAVIGATION_BAR.equalsIgnoreCase(key)) {
                // Either key spelling drives the same flag. If both appear, the one iterated last
                // decides.
                mModel.hidenavbar = "1".equals(params.get(key));
            } else if (KEY_NO_CHANGE_TITLE.equalsIgnoreCase(key)) {
                mModel.noChangeTitle = params.get(key);
            } else if (KEY_NEED_LOGIN_FIRST.equalsIgnoreCase(key)) {
                mModel.needLoginFirst = "1"
                        .equals(params.get(key));
            } else if (KEY_DEFAULT_BACK.equalsIgnoreCase(key)) {
                // Any non-empty value counts, so defaultback=0 still sets the flag.
                mModel.browserBackType = !TextUtils.isEmpty(params.get(key));
            } else if (KEY_ALWAYS_SHOW_CLOSE.equalsIgnoreCase(key)) {
                mModel.alwaysShowClose = params.get(key);
            } else if (MDataModel.KEY_FIRST_PAGE_JUMP.equalsIgnoreCase(key)) {
                // Presence of the key alone sets this, whatever its value.
                mModel.mFistPageJump = true;

            }else if (KEY_NEED_HQ_LOGIN.equalsIgnoreCase(key)) {
                mModel.mNeedHQLogin = "1"
                        .equals(params.get(key));

            }else if (KEY_NEED_WT_LOGIN.equalsIgnoreCase(key)) {
                mModel.mNeedWTLogin = "1"
                        .equals(params.get(key));
            }else if (KEY_NEED_ONLY_PTWT_LOGIN.equalsIgnoreCase(key)) {
                mModel.mNeedOnlyPTWTLogin = "1"
                        .equals(params.get(key));
            }else if (KEY_TITLE.equalsIgnoreCase(key)) {
                // The title is URL-decoded, so "a+b%21" becomes "a b!". A malformed escape such as
                // "%zz" throws IllegalArgumentException, and the raw value is kept instead.
                try {
                    String value = URLDecoder.decode(params.get(key), ENCODING_UTF8);
                    mModel.title = value;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    mModel.title = params.get(key);
                }
            }else if (KEY_NAME_LIST.equalsIgnoreCase(key)) {
                // The value is split on commas before each piece is decoded, so an encoded comma
                // (%2C) stays inside one name. If one piece fails to decode, the loop stops there.
                // Names added so far are kept and the list stays non-null.
                try {
                    mModel.mNameList = new ServerInfoList();
                    String valueName = params.get(key);
                    if (!TextUtils.isEmpty(valueName)) {
                        String[] splitName = valueName.split(",");
                        for (String name : splitName) {
                            String valueDecode = URLDecoder.decode(name, ENCODING_UTF8);
                            mModel.mNameList.add(valueDecode);
                        }
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    Logger.logError(e);
                }
            }else if (KEY_CODE_LIST.equalsIgnoreCase(key)) {
                // Code entries are stored without decoding. An empty value still yields one
                // empty-string entry, because "".split(",") gives [""], while "a,b," yields just a
                // and b.
                mModel.mCodeList = new ServerInfoList();
                String valueStr = params.get(key);
                if (valueStr != null) {
                    String[] splitStr = valueStr.split(",");
                    for (String strValue : splitStr) {
                        mModel.mCodeList.add(strValue);
                    }
                }
            }else if (KEY_MARKET_LIST.equalsIgnoreCase(key)) {
                // Built the same way as the code list: raw, comma-split, with trailing empty
                // pieces dropped.
                mModel.mMarktList = new ServerInfoList();
                String valueStr = params.get(key);
                if (valueStr != null) {
                    String[] splitStr = valueStr.split(",");
                    for (String strValue : splitStr) {
                        mModel.mMarktList.add(strValue);
                    }
                }
            } else if (KEY_CATE.equalsIgnoreCase(key)) {
                mModel.cate = params.get(key);
            } else if (KEY_MODE.equalsIgnoreCase(key)) {
                // Matched case-sensitively, so "NEW" sets neither flag. The mode value is not
                // copied into params.
                String modeStr = params.get(key);
                if (TextUtils.equals(MODE_NEW, modeStr)) {
                    mModel.isAddToStackDirect = true;
                } else if (TextUtils.equals(MODE_FORCE_NEW, modeStr)) {
                    mModel.mIsForceNew = true;
                }
            } else if (PARAM_KEY_MARKETID.equalsIgnoreCase(key)) {
                mModel.marketId = params.get(key);
            } else if (PARAM_KEY_ACTION.equalsIgnoreCase(key)) {
                mModel.action = params.get(key);
            }else if (PARAM_KEY_STOCKNAME.equalsIgnoreCase(key)) {
                mModel.stockName = params.get(key);
            }
            else if (PARAM_KEY_CONDITION_NUM.equalsIgnoreCase(key)) {
                mModel.condino = params.get(key);
            }
            else if (PARAM_KEY_PRICE.equalsIgnoreCase(key)) {
                mModel.price = params.get(key);
            }
            else if (PARAM_KEY_TRIGGERTIME.equalsIgnoreCase(key)) {
                mModel.triggertime = params.get(key);
            }
            else if (PARAM_KEY_ENTRUSTAMOUNT.equalsIgnoreCase(key)) {
                mModel.entrustAmount = params.get(key);
            }
            else if (PARAM_KEY_VOLUM.equalsIgnoreCase(key)) {
                mModel.volum = params.get(key);
            }else if (PARAM_KEY_CONDITION_MARKETID.equalsIgnoreCase(key)) {
                mModel.marketId = params.get(key);
            }
            else if (PARAM_KEY_FUNDACCOUNT.equalsIgnoreCase(key)) {
                mModel.fundAccount = params.get(key);
            }
            else if (PARAM_KEY_SIDE.equalsIgnoreCase(key)) {
                mModel.side = params.get(key);
            }
            else if (PARAM_KEY_CODE.equalsIgnoreCase(key)) {
                mModel.stockCode = params.get(key);
            } else if (PARAM_KEY_ENTRUSTMODE.equalsIgnoreCase(key)) {
                mModel.entrustmode = params.get(key);
            } else if (PARAM_KEY_TL.equalsIgnoreCase(key)) {
                mModel.tl = params.get(key);
            } else if (PARAM_KEY_IT.equalsIgnoreCase(key)) {
                mModel.it = params.get(key);
            }else {
                mModel.addParam(key, params.get(key));
            }
        }
        // Unlike the loop, this check is case-sensitive, so only the exact key "pagename" triggers
        // it. The loop has already put pagename and island into params, since neither has a branch
        // there.
        if (params.containsKey(KEY_PAGE_NAME)) {
            if(params.containsKey(KEY_ISLAND)){
                // Only an island value of exactly "1" uses the island mapping; any other value
                // uses the normal mapping. An empty or null result leaves the frameid taken from
                // webid.
                boolean isNightModel = TextUtils.equals("1", params.get(KEY_ISLAND));
                if(isNightModel) {
                    String framePageForIsland = PageNameMapper.getInstance().getFramePageForIsland(params.get(KEY_PAGE_NAME));
                    if (!TextUtils.isEmpty(framePageForIsland)) {
                        mModel.frameid = framePageForIsland;
                    }
                }else {
                    String framePage = PageNameMapper.getInstance().getFramePage(params.get(KEY_PAGE_NAME));
                    if (!TextUtils.isEmpty(framePage)) {
                        mModel.frameid = framePage;
                    }
                }
            } else {
                String framePage = PageNameMapper.getInstance().getFramePage(params.get(KEY_PAGE_NAME));
                if (!TextUtils.isEmpty(framePage)) {
                    mModel.frameid = framePage;
                }
            }

        }
        return mModel;
    }
}
