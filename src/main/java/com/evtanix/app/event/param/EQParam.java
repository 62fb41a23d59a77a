/*
 * A typed value passed along with events: mValueType holds one of the integer codes below and
 * tells readers how to cast mValue. An optional map carries extra named values under the
 * PARAM_EXTRA_KEY strings. Callers build a param with a type and value, may replace either later,
 * and read the type before using the value. The extra map is created on the first put, so a param
 * that never stores extras has no map.
 */
package com.evtanix.app.event.param;

import java.util.HashMap;
import java.util.Map;

import unnamed.EQTyped;

public class EQParam implements EQTyped{

	/**
	 * Returned by getClassType to identify the class itself; it is unrelated to the value codes
	 * held in mValueType.
	 */
	public static final int TYPE_EQPARAM = 0;
	
	/**
	 * Untyped payload; readers choose a cast from mValueType, so the two must be changed together.
	 */
	public Object mValue;
	
	/**
	 * One of the PARAM_TYPE codes; nothing here checks that mValue actually matches it.
	 */
	public int mValueType;
	//定义正数为业务参数，即不为底层框架使用的参数
	public static final int PARAM_TYPE_STOCKINFO = 1;
	public static final int PARAM_TYPE_NEWSHOLDER = 2;		//预留
	public static final int PARAM_TYPE_UPDATE_STRUCT = 3;   //单个更新结构的Struct 
	public static final int PARAM_TYPE_STOCK_NEWS_URL = 4;
	public static final int PARAM_TYPE_FRAME_ID = 5;				//frameID
	public static final int PARAM_TYPE_STOCKCODE = 6;	//Stock code
	public static final int PARAM_TYPE_TOAST_TEXT = 7; //toast text
	public static final int PARAM_TYPE_DATAID = 8;		//数据字典查询ID
	public static final int PARAM_TYPE_CHANGE_FRAME_TITLE = 9;	//直接更改frame的title
	public static final int PARAM_TYPE_TITLE_QS_NAME = 10;
	public static final int PARAM_TYPE_TITLE_QS_DQ_NAME = 11;
	
	public static final int PARAM_TYPE_GOTO = 12; 	//GotoParam
	public static final int PARAM_TYPE_DIALOGINFO = 13; 
	public static final int PARAM_TYPE_STOCK_PERIOD_ID = 14; //发送请求等待的ID
	public static final int PARAM_TYPE_TOAST_TEXT_DURATION = 15; //toast text时间
	public static final int PARAM_TYPE_SELECT_STOCK_ID = 16;
	public static final int PARAM_TYPE_DIALOG_CONTENT = 17;	//显示Dialog的Content
	public static final int PARAM_TYPE_RUNTIME = 18;			//EQRunTimeParam类型
	public static final int PARAM_TYPE_URL = 19;				//url的内容
	public static final int PARAM_TYPE_TECHID = 20;				//技术指标的类型
	public static final int PARAM_TYPE_TECH_STOCKINFO = 21;		//技术指标显示的股票信息
	public static final int PARAM_TYPE_BUTTONBAR_SELECT_ITEMID = 22;
	public static final int PARAM_TYPE_PAGENAVI_DISPLAY_CONTROLLER_ID = 23;			//pagenavi导向controller的id
	public static final int PARAM_TYPE_NEWS_WEBVIEW_LIST = 24;				//新闻动态WEBVIEW列表
	public static final int PARAM_TYPE_CTRLID = 25;				//单个ctrlid
	public static final int PARAM_TYPE_DATA_TEXT = 26;		//包含id和text两个属性的信息
	public static final int PARAM_TYPE_CHANGE_TOP_CONTROLLER_INFO = 27; 	//用于topcontroller的信息传递
	public static final int PARAM_TYPE_REFRESH_REQ_STR = 28;				//刷新report请求的str，包含reportID和dataID及appended串
	public static final int PARAM_TYPE_WEB_INVOKE_APP_DATA = 29;			//web调用java的传递数据，获取数据等
	public static final int PARAM_TYPE_MENU_EVENT_INFO = 30;				//当前选中的menu的信息
	public static final int PARAM_TYPE_SELECTSTOCKLIST_TYPE = 31;			//自选页面的类型
	public static final int PARAM_TYPE_COMPANY_NOTICE_LIST = 32;			//公司信息公告列表
	public static final int PARAM_TYPE_PUSH_SAVEID = 33;					//保存Pushid
	public static final int PARAM_TYPE_LETTER = 34;				//单个字母
	public static final int PARAM_TYPE_URL_WEBVIEW = 35;				//webview的url和title信息列表
	public static final int PARAM_TYPE_SPINNER = 36;				//某个分类条件下，当前选中项信息
	public static final int PARAM_TYPE_MSGCENTER_WEBVIEW_LIST = 37;
	public static final int PARAM_TYPE_FROM_MYTRADECAPTIAL = 38;	//从我的资产页面点击一个功能跳转到对应的功能
	public static final int PARAM_TYPE_ZHENGU = 39;		//玩证股的标识

	public static final int PARAM_TYPE_HQ_CTRLID = 40;	//对于多个ctrl位置进行切换情况，记录需要显示的ctrl的id
	public static final int PARAM_TYPE_QSTYPE = 41;									//进入备案时的备案类型
	public static final int PARAM_TYPE_ZTNEWS = 42;				//ztnews信息 
	public static final int PARAM_TYPE_CHANNELAD = 43;				//channelad请求的参数
	public static final int PARAM_TYPE_DATE = 44;		//DatePicker
	public static final int PARAM_TYPE_CHANGEUI = 45;
	public static final int PARAM_TYPE_RZRQ = 46;				//沪市融资融券
	public static final int PARAM_TYPE_LGTALERT = 47;
	public static final int PARAM_TYPE_HQ_COMMON = 48;
	public static final int PARAM_TYPE_QIQUAN_STOCK = 49;
	/**
	 * From here on the codes are neither contiguous nor in numeric order (57 is declared before
	 * 56, and 73 before 72 and 71), so scan every constant for a clash before adding a new code.
	 */
	public static final int PARAM_TYPE_ACCOUNT = 51;				//帐号
	public static final int PARAM_TYPE_YKSTOCK = 52;
	public static final int PARAM_TYPE_EQACTION = 53;
	public static final int PARAM_TYPE_STOCKINFO_URL = 54;
	public static final int PARAM_TYPE_FLAG_FROM_USERLOGIN = 57;
	public static final int PARAM_TYPE_YKACCOUNT = 56;
	public static final int PARAM_TYPE_LOGIN_NEED_SHOW_QSID = 58;
	public static final int PARAM_TYPE_ZTANALYSIS_SHOW_FEEDBACK = 59;
	public static final int PARAM_TYPE_SET_PAGENAVI_FOCUS = 60;
	public static final int PARAM_TYPE_XYQS = 61;
	public static final int PARAM_TYPE_URL_TABCONFIG = 62;
	public static final int PARAM_TYPE_NEWS_URL = 63;
	public static final int PARAM_TYPE_H5_WT = 64;
	public static final int PARAM_TYPE_WT_MENU = 65;
	public static final int PARAM_TYPE_WT_MODIFY_PWD = 67;
	public static final int PARAM_TYPE_URI = 69;
	public static final int PARAM_TYPE_DIALOG_TO_PROTOCOL = 70;
	
	public static final int PARAM_OTC_DETAIL = 73;  //场外基金详情
	public static final int PARAM_TYPE_CARRIER = 72;
	public static final int PARAM_TYPE_EXTEND = 71;
	public static final int PARAM_TYPE_BROWSER_RICHTXT = 74;		//浏览器中显示富文本的数据，是altexturl 和richtxt的组合
	public static final int PARAM_WEBACTIVITY_IS_SHOW_CLOSE = 76;
	
	//流行导航，ETF目录索引。
	public static final int PARAM_TYPE_HQ_ETF_CATEGORY = 95;
	public static final int PARAM_TYPE_INTERACT = 96;			//互动平台
	public static final int PARAM_TYPE_HQ_FORRESULT = 97;		//用于请求数据后，返回code再判断进行跳转

	public static final int PARAM_TYPE_BROWSER_GO_BACK_DEFAULT = 75;
	
	public static final int PARAM_TYPE_BUNDLE = 91;
	public static final int PARAM_TYPE_INTENT = 92;			//intent跳转
	public static final int PARAM_TYPE_LAND_FENSHI = 94;			//横屏分时
	

	public static final int PARAM_TYPE_CONDITION = 78;
	public static final int PARAM_TYPE_CONDITION_MY = 79;
	/**
	 * A String rather than an int like the codes around it, so it cannot be used as an mValueType
	 * code.
	 */
	public static final String PARAM_TYPE_QIHUOLIST_SUBTAB = "guoneiqihuo_subtab";
	
	public static final int PARAM_TYPE_RN = 100;
	
	//出清股
	public static final int  PARAM_TYPE_CLEARED_STOCKS = 102;
	
	public static final int PARAM_TYPE_CONDITION_LOGIN = 98;
	
	/**
	 * Far outside the range of the other codes; any int is accepted, since nothing here restricts
	 * the range.
	 */
	public static final int PARAM_TYPE_DIALOG_SEARCH = 666;
	
	/**
	 * Keys for putExtraKeyValue and getExtraValue; they are stored only in mExtraMap and never
	 * affect mValueType.
	 */
	public static final String PARAM_EXTRA_KEY_HAS_IFUND = "hasIfund";
	public static final String PARAM_EXTRA_KEY_BIND_TYPE = "bindType";
	public static final String PARAM_EXTRA_KEY_QUICK_PWD_LISTENER = "quick_pwd_listener";
	public static final String PARAM_EXTRA_KEY_SAVE_FINGERPRINT = "save_fingerprint";
	public static final String PARAM_EXTRA_KEY_URL = "url";
	public static final String PARAM_EXTRA_KEY_QJZB_PAGER_INDEX = "qjbj_zbwt_pager_index";
	public static final String PARAM_EXTRA_KEY_RZRQ_MULTIPLE_INDEX="rzrq_multiple_index";
	public static final String PARAM_EXTRA_KEY_ETF_MEMBER_INDEX="etf_member_index";
	public static final String PARAM_EXTRA_KEY_FXJS_OR_TS = "fxjsorts";
	public static final String PARAM_EXTRA_KEY_LOADTHEMEJS = "loadThemeJs";
	public static final String PARAM_EXTRA_KEY_IS_EXT_LINKS = "extlinks";
	public static final String PARAM_EXTRA_KEY_ACCOUNT = "account";
	public static final String PARAM_EXTRA_KEY_IS_SHOW_RISK = "risk_show";
	/**
	 * Stores type and value exactly as given, with no validation; mExtraMap stays null until the
	 * first put.
	 */
	public EQParam(int type, Object value){
		mValueType = type;
		mValue = value;
	}
	
	public int getValueType()
	{
		return mValueType;
	}
	
	public Object getValue()
	{
		return mValue;
	}
	/**
	 * Replacing the value leaves mValueType unchanged, so a caller that switches the kind of
	 * payload must also call setValueType.
	 */
	public void setValue(Object obj)
	{
		mValue = obj;
	}
	
	public void setValueType(int type)
	{
		mValueType = type;
	}

	/**
	 * Always 0 for a plain param, whatever mValueType is; EQRunTimeParam overrides it.
	 */
	@Override
	public int getClassType() {
		return TYPE_EQPARAM;
	}

	/**
	 * Allocated lazily; null means no extra has ever been stored on this param.
	 */
	public Map<String,Object> mExtraMap;
	
	/**
	 * Returns null in three cases: when no map exists, when the key is absent, and when the key
	 * maps to null. A caller cannot tell these cases apart.
	 */
	public Object getExtraValue(String key){
		if(mExtraMap == null){
			return null;
		}
		return mExtraMap.get(key);
	}
	
	/**
	 * Creates the HashMap on first use. A repeated key overwrites its earlier value, and HashMap
	 * accepts null keys and null values.
	 */
	public void putExtraKeyValue(String key, Object object){
		if(mExtraMap == null){
			mExtraMap = new HashMap<String,Object>();
		}
		mExtraMap.put(key, object);
	}
}
