/*
 * Stores and reads single values in Android SharedPreferences files, and holds the string
 * constants that callers pass either as a preferences file name or as a key inside one. Every
 * accessor takes a file name and then a key. The put, get and remove methods come in pairs: the
 * overload without a Context fills in HexinApplication.getHxApplication() and hands off to the
 * Context overload, which does the work. Each write opens an editor, sets or removes one entry and
 * commits it at once, so every call is its own write. Reads fall back to a caller default, to null
 * or to 0 when the Context is null or the entry is absent, and no state is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.plat.android.HexinApplication;

/**
 * Every member is static, so callers never need an instance. Stored data is addressed by the
 * string values, not by the field names. Renaming a field leaves existing entries reachable.
 * Editing a value makes callers read and write a new, empty entry, and whatever was stored under
 * the old string is no longer read.
 */
public class SharedPrefWriter {
	

	/**
	 * Each constant is only a string. Whether it serves as a file name (the first argument of the
	 * methods below) or as a key (the second) is decided where it is passed, because nothing in
	 * this class pairs a key with a file. Matching is exact and case-sensitive.
	 */
	public static final String SpAppVersionName = "sp_app_version_name";

	public static final String SpApplicationDa = "sp_application_da";
	
	public static final String SpAppVersionNameSpecial = "sp_app_version_name_special";
	
	public static final String LastClearingTipDate = "last_clearing_tip_date";
	
	public static final String SpKeyHasShowHkfenshiTips = "sp_key_has_show_hkfenshi_tips";
	
	public static final String SpMarqueeNotice = "sp_marquee_notice";
	
	public static final String Usernames = "usernames";

	public static final String SpStatus = "sp_status";

	public static final String SpFirstPageId = "sp_first_page_id";

	public static final String SpSystemProperty = "sp_system_property";

	/**
	 * The leading _sp_ is part of the stored string, so this value and SpKeyUuid (sp_key_uuid)
	 * never name the same entry, even inside the same file.
	 */
	public static final String Uuid = "_sp_uuid";

	public static final String SystemBright = "system_bright";

	public static final String SystemTheme = "system_theme";

	/**
	 * Distinct from NewsFontSize (news_font_size): the two strings share no entry, so changing one
	 * size setting leaves the other untouched.
	 */
	public static final String SpFontSize = "_sp_font_size";

	public static final String SwitchDaynight = "switch_daynight";

	public static final String IsAutoRotate = "is_auto_rotate";

	public static final String SetVersion = "set_version";

	public static final String IsTransAutoKeepAlive = "is_trans_auto_keep_alive";

	/**
	 * Separate from LastUsername (last_username), LastUsernameKey (_sp_last_username) and
	 * UsernameRecord. These four similar strings are four independent entries.
	 */
	public static final String LoginUsername = "login_username";

	public static final String FirstpageShowtimes = "firstpage_showtimes";

	public static final String SelfsetShowtimes = "selfset_showtimes";

	public static final String TransferShowtimes = "transfer_showtimes";

	public static final String SelftableShowtimes = "selftable_showtimes";

	public static final String AddShortCut = "add_short_cut";

	/**
	 * Written without an underscore (groupid). Because keys match character for character,
	 * group_id would be a different, empty entry.
	 */
	public static final String GroupId = "groupid";

	public static final String BankuaiName = "bankuai_name";

	public static final String BankuaiOrderBy = "bankuai_order_by";

	/**
	 * Differs from BankuaiOrderId on the next constant only by the by_ segment
	 * (bankuai_order_by_id vs bankuai_order_id), so the two hold separate values.
	 */
	public static final String BankuaiOrderById = "bankuai_order_by_id";

	public static final String BankuaiOrderId = "bankuai_order_id";

	public static final String BankuaiHName = "bankuai_h_name";

	public static final String BankuaiHOrderBy = "bankuai_h_order_by";

	public static final String BankuaiHOrderById = "bankuai_h_order_by_id";

	public static final String ConfigHangqingMore = "_sp_config_hangqing_more";

	public static final String MarketName = "market_name";

	/**
	 * A camelCase value. Since lookup is exact, market_order or MarketOrder would address a
	 * different entry than this one.
	 */
	public static final String MarketOrder = "marketOrder";

	public static final String BankuaiGgOrder = "bankuaiGGOrder";

	public static final String MarketOrderByName = "market_order_by_name";

	public static final String MarketOrderById = "market_order_by_id";

	public static final String GgMarketId = "gg_market_id";

	/**
	 * MarketSelectMenuid1 to 3 differ only in the final digit. Nothing here builds them from an
	 * index, so each of the three strings is spelled out in full and must be used as written.
	 */
	public static final String MarketSelectMenuid1 = "market_select_menuid1";

	public static final String MarketSelectMenuid2 = "market_select_menuid2";

	public static final String MarketSelectMenuid3 = "market_select_menuid3";

	public static final String MarketSortOrderId = "market_sort_order_id";

	public static final String AddtechguidTip = "addtechguid_tip";

	public static final String AddtechguidEneTip = "addtechguid_ene_tip";

	public static final String Controldata = "controlData";

	/**
	 * The group1, group2 and group3 select-index keys below are independent entries. Reading
	 * group2 never falls back to group1's value, and getInt returns the caller's default for any
	 * that were never written.
	 */
	public static final String MarketGroup1SelectIndex = "market_group1_select_index";

	public static final String MarketGroup2SelectIndex = "market_group2_select_index";

	public static final String MarketGroup3SelectIndex = "market_group3_select_index";

	public static final String GgDdeGroup1SelectIndex = "gg_dde_group1_select_index";

	public static final String GgDdeGroup2SelectIndex = "gg_dde_group2_select_index";

	public static final String GgqqYindaoTip = "ggqq_yindao_tip";

	public static final String FenshiYindaoTip = "fenshi_yindao_tip";

	public static final String ChicangYindaoZixuanTip = "chicang_yindao_zixuan_tip";

	public static final String ChicangYindaoShuaxinTip = "chicang_yindao_shuaxin_tip";

	public static final String ChicangYindaoDeleteTip = "chicang_yindao_delete_tip";

	public static final String ChicangShezhiYellowPointTip = "chicang_shezhi_yellow_point_tip";

	public static final String KlineDkYindaoTip = "kline_dk_yindao_tip";

	public static final String KlineDkSettingYindaoTip = "kline_dk_setting_yindao_tip";

	public static final String KlineDkZhibiaoTip = "kline_dk_zhibiao_tip";

	public static final String KlineCjeSettingYindaoTip = "kline_cje_setting_yindao_tip";

	public static final String KlineEneSettingYindaoTip = "kline_ene_setting_yindao_tip";

	public static final String KlineDkDialogYindaoTip = "kline_dk_dialog_yindao_tip";

	public static final String KgaptechguidTip = "kgaptechguid_tip";

	public static final String GuozhaiJiaoyiShouye = "guozhai_jiaoyi_shouye";

	public static final String GuozhaiYindaoTip = "guozhai_yindao_tip";

	public static final String SelfCodeHName = "selfCode_h_name";

	public static final String SelfCodeOrderTitle = "selfCode_order_title";

	public static final String SelfCodeOrderDirection = "selfCode_order_direction";

	public static final String SelfCodeOrderById = "selfCode_order_by_id";

	public static final String SelfCodeOrder = "selfCodeOrder";

	/**
	 * Spelled zjlxBankuaiOrder in camelCase. It never collides with ZjlxBankuaiOrderBy
	 * (zjlx_bankuai_order_by) or ZjlxBankuaiOrderById, which use underscores.
	 */
	public static final String ZjlxBankuaiOrderCamel = "zjlxBankuaiOrder";

	public static final String ZjlxGgOrderCamel = "zjlxGgOrder";

	public static final String ZjlxBkGgOrder = "zjlxBkGgOrder";

	public static final String ZjlxLiquidityOrderCamel = "zjlxLiquidityOrder";

	/**
	 * SpTechSetting, SpKlineTechSetting, SpFenshiTechSetting and, further down,
	 * SpKlineTechSetting2 are four different strings, so data written under one is not seen
	 * through another.
	 */
	public static final String SpTechSetting = "sp_tech_setting";

	public static final String SpKlineTechSetting = "sp_kline_tech_setting";

	public static final String SpFenshiTechSetting = "sp_fenshi_tech_setting";

	public static final String SpKeyXgsg = "sp_key_xgsg";

	/**
	 * Differs from SpKeySyncByflag (sp_key_sync_byflag) by the key_ segment; the two are separate
	 * strings.
	 */
	public static final String SpSyncByflag = "sp_sync_byflag";

	public static final String SpWtSaveAccount = "sp_wt_save_account";

	public static final String SpWtSaveAccountKey = "sp_wt_save_account_key";

	public static final String SpKeyKlineShowTime = "sp_key_kline_show_time";	
	
	/**
	 * Differs from SpKlineAverageOpen (sp_kline_average_open) only by the key_ segment. Like every
	 * near-match in this class, the two address separate entries.
	 */
	public static final String SpKeyKlineAverageOpen = "sp_key_kline_average_open";	
	
	public static final String SpKeyKlineFeedbackOpen = "sp_key_kline_feedback_open";	

	public static final String SpKlineAverageOpen = "sp_kline_average_open";

	public static final String SpKlineFeedbackTip = "sp_kline_feedback_tip";
	
	public static final String SpKeyDxjlSelfShared = "sp_key_dxjl_self_shared";
	
	public static final String SpKlineStrategy = "sp_kline_strategy";
	
	public static final String SpKeyKlineStrategy = "sp_key_kline_strategy";
	
	public static final String SpKeySwitchBspoint = "sp_key_switch_bspoint";

	/**
	 * Stored in upper case. A lower-case sp_notify_setting would be a different, empty entry, so
	 * the value must be used exactly as defined.
	 */
	public static final String SpNotifySetting = "SP_NOTIFY_SETTING";
	
	public static final String SpKeyAppStartCount = "sp_key_app_start_count";	

	public static final String SpYjdxNotifySetting = "SP_YJDX_NOTIFY_SETTING";

	/**
	 * Not a child of SpYjdxNotifySetting. Preferences have no nesting, and the whole string,
	 * suffix included, is one flat name.
	 */
	public static final String SpYjdxNotifySettingNotKzz = "SP_YJDX_NOTIFY_SETTING_NOT_KZZ";

	public static final String SpWeituoFirstpageDynamic = "sp_weituo_firstpage_dynamic";

	public static final String SpWtPhoneNumberRemainTimes = "_sp_wt_phone_number_remain_times";

	public static final String SpXgsgProtocal = "sp_xgsg_protocal";

	public static final String SpServiceTimeSwitch = "sp_service_time_switch";

	public static final String SpKeyWeituoSoftKeyBoardType = "sp_key_weituo_soft_key_board_type";

	/**
	 * The keyboard-type constants from here down to SpKeyLastStockSearchKeyboardType are five
	 * independent strings. Setting one does not change what the others read back.
	 */
	public static final String SpKeySearchIsSystemKeyboard = "sp_key_search_is_system_keyboard";

	public static final String SpKeySearchKeyBoardType = "sp_key_search_key_board_type";

	public static final String SpKeySearchSoftKeyBoardType2 = "sp_key_search_soft_key_board_type2";

	public static final String SpKeyLastStockSearchKeyboardType = "sp_key_last_stock_search_keyboard_type";

	public static final String SpMarqueeNoticeId = "sp_marquee_notice_id";

	public static final String SpMarqueeNoticeContent = "sp_marquee_notice_content";

	public static final String HkstockSp = "_sp_hkstock";
	
	public static final String SpGroupAd = "sp_group_ad";
	
	/**
	 * The SpNameCondition... and SpKeyCondition... constants that follow come in like-named pairs.
	 * Each is still a bare string, and any caller may pass either one in either argument position.
	 */
	public static final String SpNameConditionConfirmTime = "sp_name_condition_confirm_time";

	public static final String SpNameConditionMairu = "sp_name_condition_mairu";//买入
	
	public static final String SpKeyConditionMairu = "sp_key_condition_mairu";
	
	public static final String SpNameConditionMairuTime = "sp_name_condition_mairu_time";

	public static final String SpKeyConditionMairuTime = "sp_key_condition_mairu_time";
	
	public static final String SpNameConditionMaichu = "sp_name_condition_maichu";//卖出

	public static final String SpKeyConditionMaichu = "sp_key_condition_maichu";
	
	public static final String SpNameConditionMaichuTime = "sp_name_condition_maichu_time";

	public static final String SpKeyConditionMaichuTime = "sp_key_condition_maichu_time";
	
	public static final String SpNameConditionPlaceBuyMoney = "sp_name_condition_place_buy_money";
	
	public static final String SpKeyConditionPlaceBuyMoney = "sp_key_condition_place_buy_money";
	
	public static final String SpNameConditionPlaceSellMoney = "sp_name_condition_place_sell_money";
	
	public static final String SpKeyConditionPlaceSellMoney = "sp_key_condition_place_sell_money";
	
	public static final String SpNameConditionPlaceBuyPrice = "sp_name_condition_place_buy_price";
	
	public static final String SpKeyConditionPlaceBuyPrice = "sp_key_condition_place_buy_price";
	
	public static final String SpNameConditionPlaceSellPrice = "sp_name_condition_place_sell_price";
	
	public static final String SpKeyConditionPlaceSellPrice = "sp_key_condition_place_sell_price";
	
	public static final String SpNameConditionJunxian = "sp_name_condition_junxian";//均线
	
	public static final String SpKeyConditionJunxian = "sp_key_condition_junxian";//均线
	
	public static final String SpNameConditionTriggerMode = "sp_name_condition_trigger_mode";
	
	public static final String SpKeyConditionSelfSupportAutoOrder = "sp_key_condition_self_support_auto_order";
	
	public static final String IsMoreShowed = "is_more_showed";
	
	/**
	 * Unlike most values here, this one ends in an underscore. Any text a caller appends therefore
	 * follows directly after it: appending 1 gives yunshoucang_download_1.
	 */
	public static final String YunshoucangDownload = "yunshoucang_download_";
	
	public static final String YunshoucangCache = "yunshoucang_cache";
	
	public static final String ShowAhVersion = "show_ah_version";

	/**
	 * HexinTable, HexinHangqing and the other _sp_-prefixed values never match unprefixed strings
	 * of similar spelling, because the prefix is part of the key.
	 */
	public static final String HexinTable = "_sp_hexin_table";

	public static final String SimpleDatabase = "simple_database";
	
	public static final String HexinHangqing = "_sp_hexin_hangqing";
	
	public static final String SpUserAvatar = "sp_user_avatar";
	
	public static final String SpUserSet = "sp_user_set";
	
	public static final String SpKeyNewstockNum = "sp_key_newstock_num";
	
	public static final String SpKeyNewstockNumKzz = "sp_key_newstock_num_kzz";
	
	public static final String SpKeyKefuNum = "sp_key_kefu_num";
	
	public static final String SpKeyTeleNum = "sp_key_tele_num";
	
	public static final String SpKeyUnicomNum = "sp_key_unicom_num";

	public static final String SpKeyMobileNum = "sp_key_mobile_num";

	/**
	 * Separate from ShowYidongState (_sp_show_yidong_state); the two strings differ in prefix and
	 * wording.
	 */
	public static final String SpKeyYidong = "sp_key_yidong";

	public static final String SpKeyTimestampGonggao = "sp_key_timestamp_gonggao";

	public static final String SpKeyTimestampYanbao = "sp_key_timestamp_yanbao";

	public static final String AdTime = "ad_time";

	public static final String AdGuide = "ad_guide";

	public static final String AdVerify = "ad_verify";
	
	public static final String FistpageadVerify = "fistpagead_verify";

	public static final String SpHangqingQi = "sp_hangqing_qi";

	public static final String HsgtSwitchName = "_sp_hsgt_switch_name";

	public static final String HsgtSwitchKey = "_sp_hsgt_switch_key";

	public static final String HsgtGmgHangqingName = "_sp_hsgt_gmg_hangqing_name";

	public static final String HsgtGmgHangqingKey = "_sp_hsgt_gmg_hangqing_key";
	
	public static final String HsgtGmgSgtName = "_sp_hsgt_gmg_sgt_name";

	public static final String HsgtGmgSgtKey = "_sp_hsgt_gmg_sgt_key";

	public static final String Leve2ZhubimingxiTip = "leve2_zhubimingxi_tip ";

	
	public static final String SpKeyStartFingerprintDialog = "sp_key_start_fingerprint_dialog";
	
	public static final String SpKeyAddFingerprintDialog = "sp_key_add_fingerprint_dialog";
	
	public static final String SpKeyBootTime = "sp_key_boot_time";

	public static final String SpKeyBjhgDialogNomoreDisplay = "sp_key_bjhg_dialog_nomore_display";

	public static final String SpFileBjhgDialogNomoreDisplay = "sp_file_bjhg_dialog_nomore_display";
	
	/**
	 * Separate from SaveRzrqReloginAccount (_sp_save_rzrq_relogin_account), which adds a prefix
	 * and a word and is therefore its own entry.
	 */
	public static final String RzrqReloginAccount = "rzrq_relogin_account";
	
	public static final String WeituoAccount = "weituo_account";
	
	public static final String WeituoSaveAccount = "weituo_save_account";

	public static final String WeituoComPassword = "weituo_com_password";

	public static final String WeituoSaveComPassword = "weituo_save_com_password";
	
	/**
	 * Ends in an underscore, so text a caller appends attaches directly: appending abc yields
	 * weituo_transfer_in_tip_abc, a different entry for each suffix.
	 */
	public static final String WeituoTransferInTip = "weituo_transfer_in_tip_";
	
	public static final String LoginRecordState = "_sp_login_record_state";

	public static final String UsernameRecord = "_sp_username_record";
	
	public static final String WidgetState = "_sp_widget_state";
	
	public static final String WidgetPageRequest = "_sp_widget_page_request";

	public static final String GgBankuaiId = "gg_bankuai_id";

	public static final String GgBankuaiName = "gg_bankuai_name";

	public static final String ZjlxBankuaiName = "zjlx_bankuai_name";

	public static final String ZjlxBankuaiOrderBy = "zjlx_bankuai_order_by";
	
	public static final String ZjlxBankuaiOrderById = "zjlx_bankuai_order_by_id";
	
	public static final String ZjlxBankuaiOrderOrderId = "zjlx_bankuai_order_order_id";
	
	public static final String AdTimeRecord = "_sp_ad_time_record";

	public static final String ApplyHelpTips = "apply_help_tips";

	public static final String SpZxqygz = "sp_zxqygz";

	public static final String SpWeituo = "sp_weituo";
	
	public static final String SpRegisterForgetpassword = "sp_register_forgetpassword";
	
	public static final String SpBindAccount = "sp_bind_account";

	public static final String KaipingImageShowInfo = "_sp_kaiping_image_show_info";

	public static final String RequestTime = "_sp_request_time";

	/**
	 * This value, _sp_last_username, is not LastUsername (last_username). The field name's Key
	 * suffix does not appear in the stored string.
	 */
	public static final String LastUsernameKey = "_sp_last_username";

	public static final String SpCostlineGuideDisplay = "sp_costline_guide_display";

	public static final String SpCostlineDisplayCount = "sp_costline_display_count";
	
	public static final String SpFirstpage = "sp_firstpage";
	
	public static final String SpIsFirstLoadTechName = "sp_is_first_load_tech_name";

	public static final String SpFirstLoadTechKey = "sp_first_load_tech_key";

	public static final String QsappMzsmKey = "_sp_qsapp_mzsm";

	public static final String StatusQs = "_sp_status_qs";

	public static final String OpeningadData = "_sp_openingad_data";

	public static final String SpBannerad = "_sp_bannerad";

	public static final String SpWeixinUpdateUnion = "sp_weixin_update_union";
	
	public static final String SpKeyWeixinUpdateUnion = "sp_key_weixin_update_union";
	
	public static final String WeituoIsInitSp = "weituo_is_init_sp";
	
	public static final String IsChicangRealTimeRefresh = "is_chicang_real_time_refresh";
	//显示大单净量
	public static final String ShowDadanjingliang = "_sp_show_dadanjingliang";

	public static final String MultipriceShowtimes = "multiprice_showtimes";

	/**
	 * Separate from SpKeyFirstpageMzsmYsxy (sp_key_firstpage_mzsm_ysxy) further down; the key_
	 * segment makes them distinct strings.
	 */
	public static final String SpFirstpageMzsmYsxy = "sp_firstpage_mzsm_ysxy";
	
	public static final String ShowKcbStockNew = "show_kcb_stock_new";
	
	public static final String SpKeyShowKcbNew = "sp_key_show_kcb_new";
	
	public static final String SpKeyShowKzzNew = "sp_key_show_kzz_new";
	
	public static final String SpKeyShowGgTimes = "sp_key_show_gg_times";
	
	public static final String SpKeyShowXwTimes = "sp_key_show_xw_times";
	
	public static final String ShowHkstockNew = "show_hkstock_new";
	
	public static final String SpKeyStatusCfxf = "sp_key_status_cfxf";
	
	public static final String SpKeyStatusResendconfig = "sp_key_status_resendconfig";
	
	public static final String SpKeyNewKaipingGuide = "sp_key_new_kaiping_guide";
	
	public static final String SpNameNewKaipingGuide = "sp_name_new_kaiping_guide";
	
	/**
	 * The only int field in the class. It is neither a file name nor a key, and none of the
	 * methods below refer to it.
	 */
	public static final int NegativeTwo = -2;

	public static final String ShowHkTips = "show_hk_tips";
	
	public static final String ShowHkAhTips = "show_hk_ah_tips";
	
	/**
	 * SpKeyTimesBspoint, SpCfqSetting, SpKeyCfqSetting and SpKeyFlagBspoint are four separate
	 * strings with no link between them beyond their spelling.
	 */
	public static final String SpKeyTimesBspoint = "sp_key_times_bspoint";
	public static final String SpCfqSetting = "sp_cfq_setting";
	public static final String SpKeyCfqSetting = "sp_key_cfq_setting";
	public static final String SpKeyFlagBspoint = "sp_key_flag_bspoint";
	
	public static final String DYNAMIC_SERVER_ADDRESS = "_sp_dynamic_server_address";

	public static final String SpCurveOpenStatus = "sp_curve_open_status";
	
	public static final String SpWeituoCurveOpen = "sp_weituo_curve_open";
	
	public static final String SpRzrqState = "sp_rzrq_state";

	public static final String SpFingerprint = "sp_fingerprint";

	/**
	 * Separate from Uuid (_sp_uuid). Code that writes one and reads the other gets null or 0 back.
	 */
	public static final String SpKeyUuid = "sp_key_uuid";

	/**
	 * Separate from SpUserSid (sp_user_sid) further down; the key_ segment keeps them apart.
	 */
	public static final String SpKeyUserSid = "sp_key_user_sid";

	public static final String SpKeyKeepLoginForever = "sp_key_keep_login_forever";

	public static final String SpRzrqFxjsVersion = "sp_rzrq_fxjs_version";
	
	public static final String SpWeituoCashPopupState = "sp_weituo_cash_popup_state";

	public static final String SpRzrqFxjsFlag = "sp_rzrq_fxjs_flag";
	
	public static final String SpDiyServerIndex = "sp_diy_server_index";
	
	public static final String SpDiyServer = "sp_diy_server";

	public static final String SpRegintradeSwitchName = "sp_regintrade_switch_name";

	public static final String SpRegintradeSwitchKey = "sp_regintrade_switch_key";
	
	public static final String SpKeyShowOpenQuickDialogWt = "sp_key_show_open_quick_dialog_wt";
	
	public static final String SpKeyGznhgHistoryTime = "sp_key_gznhg_history_time";
	
	public static final String SpKeyGznhgHsgzCount = "sp_key_gznhg_hsgz_count";
	
	public static final String SpKeyGznhgChaxunCount = "sp_key_gznhg_chaxun_count";
	
	/**
	 * The hardware keys from here to SpKeyHardwareIccid are independent. SpKeyHardwareImei,
	 * SpKeyHardwareImeiNew and SpKeyHardwareImeiFromPlugin hold three separate values.
	 */
	public static final String SpKeyHardwareUnique = "sp_key_hardware_unique";
	
	public static final String SpKeyHardwareImeiFromPlugin = "sp_key_hardware_imei_from_plugin";
	
	public static final String SpKeyHardwareImei = "sp_key_hardware_imei";
	
	public static final String SpKeyHardwareImeiNew = "sp_key_hardware_imei_new";
	
	public static final String SpKeyHardwareMac = "sp_key_hardware_mac";
	
	public static final String SpKeyHardwareImsi = "sp_key_hardware_imsi";
	
	public static final String SpKeyHardwareIccid = "sp_key_hardware_iccid";
	
	public static final String SpKeyHasShowFeedback = "sp_key_has_show_feedback";

	public static final String SpKeyMgReinstallRefreshWtflag = "sp_key_mg_reinstall_refresh_wtflag";

	public static final String SpKeyIsShowSettingNotification = "sp_key_is_show_setting_notification";
	public static final String GmgjyAccount = "_sp_gmgjy_account";

	public static final String FlashTradeMmdl = "flash_trade_mmdl";
	public static final String FlashTradeChicangClick = "flash_trade_chicang_click";
	public static final String FlashTradeWd = "flash_trade_wd";
	public static final String FlashTradeWdClick = "flash_trade_wd_click";

	public static final String SpIsNotifySettingNotifyState = "sp_is_notify_setting_notify_state";
	public static final String SpIsNotifySettingPayInState = "sp_is_notify_setting_pay_in_state";
	public static final String SpIsNotifySettingCheckOutState = "sp_is_notify_setting_check_out_state";
	public static final String SpIsNotifySettingSwitchState = "sp_is_notify_setting_switch_state";
	/**
	 * The stored key is sp_notify_setting_appoint_hour, without the is_ that the field name
	 * suggests. Lookups use this value, not the name.
	 */
	public static final String SpIsNotifySettingAppointHour = "sp_notify_setting_appoint_hour";
	public static final String SpIsNotifySettingAppointMinute = "sp_notify_setting_appoint_minute";
	/**
	 * Stored in upper case as SP_NOTIFY_SETTING_ACCOUNT_CODE_TIME. Go by this value, not the field
	 * name, when matching it elsewhere.
	 */
	public static final String SpNotifySettingAppointCodeTime = "SP_NOTIFY_SETTING_ACCOUNT_CODE_TIME";
	public static final String SpNotifySettingAppointCode = "SP_NOTIFY_SETTING_ACCOUNT_CODE";
	public static final String SpNotifySettingAppointCodeMax = "SP_NOTIFY_SETTING_ACCOUNT_CODE_MAX";
	public static final String SpNotifySettingAppointState = "sp_is_notify_setting_appoint_state";
	public static final String SpIsNotifySettingNotifyAppoint930 = "sp_is_notify_setting_notify_appoint_9_30";
	public static final String SpIsNotifySettingNotifyStateDate = "sp_is_notify_setting_notify_state_date";

	public static final String WeituoTransferButtonbarQuery = "weituo_transfer_buttonbar_query";

	public static final String SpKeyEnterTxxxNum = "sp_key_enter_txxx_num";
	
	public static final String SpKeyFirstpageDynamicNewstock = "sp_key_firstpage_dynamic_newstock";
	public static final String SpKeySelfAutoOrderGuide = "sp_key_self_auto_order_guide";

	public static final String SpKeyWeituoChaxunDuizhangdanCount = "sp_key_weituo_chaxun_duizhangdan_count";
	public static final String SpKeyWeituoChaxunYiqingcangCount = "sp_key_weituo_chaxun_yiqingcang_count";
	
	public static final String ShowMenusearchNew = "show_menusearch_new";
	
	public static final String SpKeyTjdNewFlag = "sp_key_tjd_new_flag";
	
	public static final String SpKeyWeituoYzzzChaxunLszzjlIsShowRedPoint = "sp_key_weituo_yzzz_chaxun_lszzjl_is_show_red_point";
	
	public static final String SpKeyChicangTjdReddot = "sp_key_chicang_tjd_reddot";
	
	public static final String SpKeyMyorderlistTjdClicked = "sp_key_myorderlist_tjd_clicked";
	
	public static final String SpKeyFengshiTjdClicked = "sp_key_fengshi_tjd_clicked";
	
	public static final String UpdateFrameData = "_sp_update_frame_data";
	
	public static final String SpIsCapitalVisible = "sp_is_capital_visible";
	/**
	 * The value is spelled sp_is_capital_visible_pt_firstpge, and lookups must match that spelling
	 * exactly.
	 */
	public static final String SpIsCapitalVisiblePtFirstpge = "sp_is_capital_visible_pt_firstpge";
	
	/**
	 * Ends in an underscore, so an appended suffix forms a new key: appending 7 gives
	 * sp_key_message_center_prefix_7. Each suffix is its own entry.
	 */
	public static final String SpKeyMessageCenterPrefix = "sp_key_message_center_prefix_";
	
	public static final String SpKeyFrameidCollection = "sp_key_frameid_collection";
	
	public static final String SpKeyHangqingSectionStatus = "sp_key_hangqing_section_status";
	
	public static final String SpKeyHangqingSectionData = "sp_key_hangqing_section_data";
	
	
	public static final String SpTechBspoint = "sp_tech_bspoint";
	
	public static final String SpKeyServicetimeIsOn = "sp_key_servicetime_is_on";

	public static final String HangqingHideReddotNavibar = "hangqing_hide_reddot_navibar";
	public static final String HangqingHideTipsA50 = "hangqing_hide_tips_a50";
	public static final String HangqingHideTipsEtfKey = "hangqing_hide_tips_etf_key";
	public static final String HangqingHideTipsEtfName = "hangqing_hide_tips_etf_name";
	public static final String HangqingHideReddotGzqh = "hangqing_hide_reddot_gzqh";
	public static final String HangqingHideTipsGzqh = "hangqing_hide_tips_gzqh";
	public static final String HangqingHushenHideReddotZtfx = "hangqing_hushen_hide_reddot_ztfx";
	public static final String HangqingHushenZtEnterTimes = "hangqing_hushen_zt_enter_times";
	public static final String HangqingHushenZtFeedbackClose = "hangqing_hushen_zt_feedback_close";

	public static final String SpFenshiYunying = "sp_fenshi_yunying";
	
	public static final String SpKeySystemPropertyStr = "sp_key_system_property_str";
	
	public static final String SpKeySystemMiuiCode = "sp_key_system_miui_code";
	
	public static final String SystemKeyPropertyStrFlag = "system_key_property_str_flag";
	
	public static final String ConfigTransaction = "_sp_config_transaction";
	
	//新闻字体大小
	public static final String NewsFontSize = "news_font_size";
	
	public static final String SpLastOpadReqTime  = "sp_last_opad_req_time";
	
	public static final String SpOpadRefTime  = "sp_opad_ref_time";
	
	public static final String SpOpenadLastshowId  = "sp_openad_lastshow_id";
	
	/**
	 * LOG_KEY_IS_OPEN and LOG_KEY_SPEED_IS_OPEN are separate strings; setting one leaves the other
	 * at whatever default its reader passes.
	 */
	public static final String LOG_KEY_IS_OPEN = "log_key_is_open";
	
	public static final String LOG_KEY_SPEED_IS_OPEN = "log_key_speed_is_open";
	
	public static final String SpKeyDxjlSetting = "sp_key_dxjl_setting";

	public static final String SpKeyDxjlSettingShowInFirstpage = "sp_key_dxjl_setting_show_in_firstpage";

	public static final String SpKeyDxjlTabIndex = "sp_key_dxjl_tab_index";

	public static final String SpKeyDxjlSettingZhedie = "sp_key_dxjl_setting_zhedie";
	
	/**
	 * SpKeyDxjlSettingTopmode and SpKeyDxjlSettingTopmodev2 are different keys. A value written
	 * under one is not seen through the other.
	 */
	public static final String SpKeyDxjlSettingTopmode = "sp_key_dxjl_setting_topmode";

	public static final String SpKeyDxjlSettingTopmodev2 = "sp_key_dxjl_setting_topmodev2";
	
	public static final String SpKeyDxjlShowDeclare = "sp_key_dxjl_show_declare";

	public static final String SpKeyDxjlShowDetailRed = "sp_key_dxjl_show_detail_red";
	
	public static final String SpKeyDxjlShowDetail = "sp_key_dxjl_show_detail";

	public static final String SpKeyDxjlShowSettingRed = "sp_key_dxjl_show_setting_red";

	public static final String SpKeyZxqygzIsFirstInquiry = "sp_key_zxqygz_is_first_inquiry";
	public static final String SpKeyZxqygzIsFirstApply = "sp_key_zxqygz_is_first_apply";
	/**
	 * Stored fully in upper case, unlike its two neighbours, so a lower-case spelling would miss
	 * it.
	 */
	public static final String SpKeyZxqygzBlockTradingTip = "SP_KEY_ZXQYGZ_BLOCK_TRADING_TIP";
	
	public static final String SpKeyShowSelfcodeGuide = "sp_key_show_selfcode_guide";
	
	public static final String SpKeyShowSelfcodeSlidingmenuGuide = "sp_key_show_selfcode_slidingmenu_guide";
	
	public static final String SpKeyShowSelfcodeSlidingmenuEditTips = "sp_key_show_selfcode_slidingmenu_edit_tips";
	
	public static final String SpKeyShowSelfcodeDynamicGroupGuide = "sp_key_show_selfcode_dynamic_group_guide";
	
	public static final String SpKeyShowSelfcodeCreateGroupGuide = "sp_key_show_selfcode_create_group_guide";
	
	public static final String SpKeyScreenOnTime = "sp_key_screen_on_time";

	/**
	 * The stored string has a capital S (sp_key_add_selfStock). Because matching is
	 * case-sensitive, sp_key_add_selfstock would be a different entry.
	 */
	public static final String SpKeyAddSelfStock = "sp_key_add_selfStock";
	
	public static final String SpKeyShowDadanjingliang = "sp_key_show_dadanjingliang";

	public static final String SpKeyShowXwGuide = "sp_key_show_xw_guide";
	public static final String SpKeyShowGgGuide = "sp_key_show_gg_guide";

	public static final String SpKeyStatusShowGgLevel2 = "sp_key_status_show_gg_level2";

	public static final String SpKeyCashPopupState = "sp_key_cash_popup_state";
	
	public static final String SpKeyStatusShowGgHkRefreshTip = "sp_key_status_show_gg_hk_refresh_tip";
	
	public static final String SpKeyShowBindingManageGuideFingerprint = "sp_key_show_binding_manage_guide_fingerprint";
	
	public static final String SpKeyShowBindingManageGuideQuick = "sp_key_show_binding_manage_guide_quick";
	
	
	/**
	 * JETON_SWITCH_GUIDE (sp_jeton_switch_guide) and SpKeyJetonSwitchGuide
	 * (sp_key_jeton_switch_guide) differ by the key_ segment, so they are two separate strings.
	 */
	public static final String JETON_SWITCH_GUIDE = "sp_jeton_switch_guide";
	public static final String SpKeyJetonSwitchGuide = "sp_key_jeton_switch_guide";
	
	public static final String SpHaufuYhxxAuth = "sp_haufu_yhxx_auth";
	
	public static final String SpKeyJetonBtnClicked = "sp_key_jeton_btn_clicked";
	
	public static final String SpIdcardImage = "sp_idcard_image";
	
	public static final String SpBanneradListReqSuccess = "sp_bannerad_list_req_success";

	public static final String SpDeleteAdImgTime = "sp_delete_ad_img_time";
	
	public static final String SpBanneradRefreshTime = "sp_bannerad_refresh_time";
	
	public static final String SpBanneradReqParameterTime = "sp_bannerad_req_parameter_time";
	
	public static final String SpBanneradDeleteTime = "sp_bannerad_delete_time";

	public static final String SpKeyMonicgconfigLastrequest = "sp_key_monicgconfig_lastrequest";
	
	public static final String KEY_WT_YYB_INDEX = "_key_wt_yyb_index";
	
	public static final String KEY_WT_PT_YYB_INDEX = "_key_wt_pt_yyb_index";
	
	public static final String KEY_WT_XY_YYB_INDEX = "_key_wt_xy_yyb_index";
	
	public static final String KEY_WT_YYB_INDEX_INIT = "_key_wt_yyb_index_init";
	
	public static final String SP_FLAG_MONI_LOGIN_ACCOUNT_INFO = "_sp_moni_login_account_info";
	
	public static final String KEY_WT_ACCOUNT_TYPE_INDEX = "_key_wt_account_type_index";
	
	/**
	 * Not the same entry as NontradableShare (_sp_nontradable_share) or NontradableShareClick. The
	 * prefixes and wording differ, so each of the four strings stands alone.
	 */
	public static final String KEY_NEED_TO_QUERRY_NONTRADABLE_SHARE = "_key_need_to_querry_nontradable_share";
	
	public static final String KEY_NONTRADABLE_SHARE_CLICK = "_key_nontradable_share_click";
	
	public static final String SpAddSelfstockWhenBuy = "sp_add_selfstock_when_buy";
	
	public static final String SelfstockCreateGroupTipKey = "_sp_selfstock_create_group_tip";
	
	public static final String SelfstockXwTip = "_sp_selfstock_xw_tip";

	/**
	 * The value says liebiao where the field name says List: the stored key is
	 * sp_key_chicang_liebiao_scroll_guide_times.
	 */
	public static final String SpKeyChicangListScrollGuideTimes = "sp_key_chicang_liebiao_scroll_guide_times";

	public static final String SpLandFenshi = "sp_key_land_fenshi";
	public static final String SpLandKline = "sp_key_land_kline";

	public static final String SpKeyChicangListZcShow = "sp_key_chicang_list_zc_show";

	public static final String SpKeyDyqhUserid = "sp_key_dyqh_userid";

	public static final String SpKeyDyqhToken = "sp_key_dyqh_token";

	public static final String SpDyqhCommunityAccount = "sp_dyqh_community_account";

	public static final String SpKeyRzrqBuyGuideFlag = "sp_key_rzrq_buy_guide_flag";
	public static final String SpRzrqBuyorsellGuideFlag = "sp_rzrq_buyorsell_guide_flag";

	public static final String SpKeyRzrqSellGuideFlag = "sp_key_rzrq_sell_guide_flag";

	public static final String SpWapConnectivityFlag = "sp_wap_connectivity_flag";

	public static final String SpKeyPrivacyPolicyConfirm = "sp_key_privacy_policy_confirm";

	public static final String ShowIntroductionTipKey = "_sp_show_introduction_tip_key";
	public static final String ShowIntroductionTipName = "_sp_show_introduction_tip_name";
	public static final String MenusearchNew = "_sp_menusearch_new";
	public static final String BankuaiDdeGroup1SelectIndex = "bankuai_dde_group1_select_index";
	public static final String BankuaiDdeGroup2SelectIndex = "bankuai_dde_group2_select_index";
	public static final String JishiDdeGroup1SelectIndex = "jishi_dde_group1_select_index";
	public static final String JishiDdeGroup2SelectIndex = "jishi_dde_group2_select_index";
	public static final String BankuaiGroup1SelectIndex = "bankuai_group1_select_index";
	public static final String BankuaiGroup2SelectIndex = "bankuai_group2_select_index";
	public static final String WeituoLoginRzrqPwdSameHs = "weituo_login_rzrq_pwd_same_hs";
	public static final String WeituoLoginSteptwoRzrq = "weituo_login_steptwo_rzrq";
	public static final String WeituoShouyeSteptwoRzrqSwitch = "weituo_shouye_steptwo_rzrq_switch";
	public static final String WeituoLoginIndex = "weituo_login_index";
	public static final String SpMeWtYindao = "sp_me_wt_yindao";
	public static final String LastUsername = "last_username";
	public static final String SpKlineTechSetting2 = "sp_kline_tech_setting2";
	/**
	 * Unlike the other values, this one carries a file extension. If it is passed as a preferences
	 * file name, Android adds its own .xml ending, so the file on disk would be
	 * hardwareinfo.dat.xml.
	 */
	public static final String HardwareInfoFile = "hardwareinfo.dat";
	public static final String NontradableShare = "_sp_nontradable_share";
	public static final String NontradableShareClick = "_sp_nontradable_share_click";
	public static final String SpKeyKlineDkSetting = "sp_key_kline_dk_setting";
	public static final String SpNameLandCurveGuide = "sp_name_land_curve_guide";
	public static final String SpKeyLandCurveGuideShownCounts = "sp_key_land_curve_guide_shown_counts";
	public static final String ShowYidongState = "_sp_show_yidong_state";
	public static final String VersionInfo = "_sp_version_info";
	public static final String SpKeyPushLastHeartbeatsTime = "sp_key_push_last_heartbeats_time";
	public static final String SpKeyPushLastIpoTipTime = "sp_key_push_last_ipo_tip_time";
	public static final String SpKeyPushLastWinningLotTipTime = "sp_key_push_last_winning_lot_tip_time";
	public static final String SpKeyPushLastConvertibleBondsTipTime = "sp_key_push_last_convertible_bonds_tip_time";
	/**
	 * Like SpKeyWinningLotTipWeituo on the next constant, this value ends in an underscore, so
	 * appended text attaches directly and each suffix makes its own entry.
	 */
	public static final String SpKeyWinningLotTipPhone = "sp_key_winning_lot_tip_phone_";
	public static final String SpKeyWinningLotTipWeituo = "sp_key_winning_lot_tip_weituo_";
	public static final String SpKeyHkusRtCrjStatus = "sp_key_hkus_rt_crj_status";
	public static final String SpKeyHkusFeedbackStatus = "sp_key_hkus_feedback_status";
	public static final String SpNameBidSwitchStatu = "sp_name_bid_switch_statu";
	public static final String SpKeyBidSwitchSetting = "sp_key_bid_switch_setting";
	public static final String SpKgapSetting = "sp_kgap_setting";
	public static final String SpKeyKgapSetting = "sp_key_kgap_setting";
	public static final String IsFold = "is_fold";
	public static final String SpNameCondition = "sp_name_condition";
	public static final String SpNameConditionConfig = "sp_name_condition_config";
	public static final String SpKeyConditionConfirmTime = "sp_key_condition_confirm_time";
	public static final String SpKeyFirstEnterCondition = "sp_key_first_enter_condition";
	public static final String SpKeyFirstEnterVoiceCondition = "sp_key_first_enter_voice_condition";
	public static final String LoginReciveTime = "login_recive_time";
	public static final String LoginReciveState = "login_recive_state";
	public static final String LoginShowTime = "login_show_time";
	public static final String LoginOnekeyShowFlag = "login_onekey_show_flag";
	public static final String LetterMaxid = "letter_maxid";
	public static final String SpNameFenshiMacd = "sp_name_fenshi_macd";
	public static final String SpKeyFenshiMacd = "sp_key_fenshi_macd";
	public static final String SpUserSid = "sp_user_sid";
	public static final String DdeGuideShowtimes = "dde_guide_showtimes";
	public static final String SpKeyHsgznhgNewIconShow = "sp_key_hsgznhg_new_icon_show";
	public static final String SpStatisticCache = "sp_statistic_cache";
	public static final String SpKeyCancelOpenmultiClick = "sp_key_cancel_openmulti_click";
	public static final String SpKeyCancelOpenmultiCount = "sp_key_cancel_openmulti_count";
	public static final String QuitweituoTimeout = "quitweituo_timeout";
	public static final String ZjlxGgName = "zjlx_gg_name";
	public static final String ZjlxGgOrderBy = "zjlx_gg_order_by";
	public static final String ZjlxGgOrderById = "zjlx_gg_order_by_id";
	public static final String ZjlxGgMarketName = "zjlx_gg_market_name";
	public static final String ZjlxGgMarketId = "zjlx_gg_market_id";
	public static final String ZjlxGgBankuaiName = "zjlx_gg_bankuai_name";
	public static final String ZjlxGgBankuaiId = "zjlx_gg_bankuai_id";
	public static final String ZjlxLiquidityName = "zjlx_liquidity_name";
	public static final String ZjlxLiquidityOrderBy = "zjlx_liquidity_order_by";
	public static final String ZjlxLiquidityOrderById = "zjlx_liquidity_order_by_id";
	public static final String SpKeyNewstockToday = "sp_key_newstock_today";
	public static final String ThirdAvatarUrl = "third_avatar_url";
	public static final String TradedateRequestTime = "tradedate_request_time";
	public static final String SpKeyLoginTips = "sp_key_login_tips";
	public static final String SpKeyFeedbackRequestTime = "sp_key_feedback_request_time";
	public static final String SpKeyFeedbackSendTime = "sp_key_feedback_send_time";
	public static final String SpKeyResponseVersion = "sp_key_response_version";
	public static final String PcSychno = "pc_sychno";
	public static final String SpChanneladShow = "sp_channelad_show";
	public static final String SpKeyCurvecoverTech = "sp_key_curvecover_tech";
	/**
	 * The _sp_save_ prefix keeps this apart from RzrqReloginAccount (rzrq_relogin_account).
	 */
	public static final String SaveRzrqReloginAccount = "_sp_save_rzrq_relogin_account";
	public static final String SpDklcMeTgid = "sp_dklc_me_tgid";
	public static final String SpKeyDklcTgid = "sp_key_dklc_tgid";
	public static final String SpNameVirtualVol = "sp_name_virtual_vol";
	public static final String SpKeyVirtualVol = "sp_key_virtual_vol";
	public static final String IsZhenguClicked = "is_zhengu_clicked";
	public static final String SpDeviceId = "sp_device_id";
	public static final String SpKeyRequestQueryaccount = "sp_key_request_queryaccount";
	public static final String AccountDataHadUpdate = "_sp_account_data_had_update";
	public static final String SpKeyFirstpageNewstockTips = "sp_key_firstpage_newstock_tips";
	public static final String SpKeyPlsgpageNewstockTips = "sp_key_plsgpage_newstock_tips";
	public static final String SpKeyFirstpageUserQuestionnaire = "sp_key_firstpage_user_questionnaire";
	public static final String SpFenshiDstxVerifyTime = "sp_fenshi_dstx_verify_time";
	public static final String SelfcodeTip = "selfcode_tip";
	/**
	 * MoreaccountTipSp (_sp_moreaccount_tip) and MoreaccountTip (moreaccount_tip) differ only by
	 * the _sp_ prefix and are separate strings.
	 */
	public static final String MoreaccountTipSp = "_sp_moreaccount_tip";
	public static final String MoreaccountTip = "moreaccount_tip";
	public static final String SpKeyCompositestockLasttab = "sp_key_compositestock_lasttab";
	public static final String SpKeyFirstpageMzsmYsxy = "sp_key_firstpage_mzsm_ysxy";
	/**
	 * Differs from AddtechguidTip (addtechguid_tip) only by the _sp_ prefix, and from
	 * AddtechguidCjeTip and AddtechguidEneTip by a middle segment. All four are separate entries.
	 */
	public static final String AddtechguidTipSp = "_sp_addtechguid_tip";
	public static final String AddtechguidCjeTip = "addtechguid_cje_tip";
	public static final String DbxgPageId = "dbxg_page_id";
	public static final String SpKeyYybdetailRequesttime = "sp_key_yybdetail_requesttime";
	public static final String SpKeyWtflagRequesttime = "sp_key_wtflag_requesttime";
	public static final String SpKeyLuaversionRequesttime = "sp_key_luaversion_requesttime";
	public static final String SpCostlineSetting = "sp_costline_setting";
	public static final String SpTechCostlineState = "sp_tech_costline_state";
	public static final String Shortcut = "_sp_shortcut";
	public static final String TradeCapital = "_sp_trade_capital";
	public static final String AddressFor = "address_for";
	/**
	 * Stored in upper case. AddressFor on the line before is a lower-case, different string.
	 */
	public static final String AddressForKey = "ADDRESS_FOR_KEY";
	public static final String SpKeyPhotoeditHasShow = "sp_key_photoedit_has_show";
	public static final String SpKeyPhotoEditSpname = "sp_key_photo_edit_spname";
	public static final String SpJaoyiRzrqBuyandsell = "sp_jaoyi_rzrq_buyandsell";
	public static final String LogOffOnStateInfo = "log_off_on_state_info";
	public static final String SpScreenSwitchGuide = "sp_screen_switch_guide";
	public static final String SynTimeAfterAuthSuccess = "_sp_syn_time_after_auth_success";
	public static final String SpMessagecenterTime = "sp_messagecenter_time";
	public static final String SpMessagenotifySetting = "sp_messagenotify_setting";
	public static final String LgtBindmobileTime = "lgt_bindmobile_time";
	public static final String LgtUpdateNicknameTime = "lgt_update_nickname_time";
	public static final String SpLgtFilterAdType = "sp_lgt_filter_ad_type";
	//format pattern, %s is filled in by the caller
	public static final String SpKeyRedTipFormat = "sp_key_red_tip_%s";
	public static final String SpNameEditItsGroupIsTipShow = "sp_name_edit_its_group_is_tip_show";
	public static final String SpKeyEditItsGroupIsTipShow = "sp_key_edit_its_group_is_tip_show";
	public static final String SpEnterTxxxSkim = "sp_enter_txxx_skim";
	public static final String FirstUseBuyandsell = "first_use_buyandsell";
	public static final String SpKeyChicangIfundAccount = "sp_key_chicang_ifund_account";
	public static final String SpKeyChicangIfundAccountYkinfo = "sp_key_chicang_ifund_account_ykinfo";
	public static final String SpKeyChicangIfundAccountSync = "sp_key_chicang_ifund_account_sync";
	public static final String IsRestoreSelfcode = "is_restore_selfcode";
	public static final String IsRestoreSelfcodeDde = "is_restore_selfcode_dde";
	public static final String RzrqBuyIndicator = "rzrq_buy_indicator";
	public static final String RzrqSellIndicator = "rzrq_sell_indicator";
	public static final String SpKeyTradeIsMoneyKeyboard = "sp_key_trade_is_money_keyboard";
	public static final String SpKeyShowXinsanbanHot = "sp_key_show_xinsanban_hot";
	public static final String Adflag = "adflag";
	public static final String SpMultiFenshi = "sp_multi_fenshi";
	public static final String SpMultiFenshiKey = "sp_multi_fenshi_key";
	public static final String SpNamePrivacyPolicy = "sp_name_privacy_policy";
	public static final String SpFeedbackTable = "sp_feedback_table";
	public static final String MycapitalHaveUsed = "mycapital_have_used";
	public static final String MycapitalUpdatetime = "mycapital_updatetime";
	public static final String MycapitalRequesttime = "mycapital_requesttime";
	public static final String MycapitalIschicangdata = "mycapital_ischicangdata";
	public static final String MycapitalUserid = "mycapital_userid";
	public static final String MycapitalTipChakan = "mycapitaltipchakan";
	public static final String MycapitalTipTongbu = "mycapitaltiptongbu";
	public static final String SpLandJetonParams = "sp_land_jeton_params";
	public static final String SpLandJetonTeachGuide = "sp_land_jeton_teach_guide";
	public static final String SpKeyLandJetonTeachGuide = "sp_key_land_jeton_teach_guide";
	public static final String SpLastDaTime = "sp_last_da_time";
	public static final String SpShowCurvecoverForguide = "sp_show_curvecover_forguide";
	public static final String SpNameRuntimePermission = "sp_name_runtime_permission";
	public static final String SpWeituoBindingAccount = "sp_weituo_binding_account";
	public static final String ShowSelfstockFeedback = "_sp_show_selfstock_feedback";
	/**
	 * Separate from SpSyncByflag (sp_sync_byflag) near the top, by the key_ segment.
	 */
	public static final String SpKeySyncByflag = "sp_key_sync_byflag";
	public static final String Ggt = "_sp_ggt";
	public static final String SpXcsHk = "sp_xcs_hk";
	public static final String SpWeituoPopupState = "sp_weituo_popup_state";
	public static final String SpKeyFirstpageEntrylistAutoscroll = "sp_key_firstpage_entrylist_autoscroll";
	public static final String SpKeyKaipingRemember = "sp_key_kaiping_remember";
	public static final String SpKeyKaipingAppVersion = "sp_key_kaiping_app_version";
	public static final String SpWeituoTransfer = "sp_weituo_transfer";
	

	/**
	 * Uses the application object from HexinApplication.getHxApplication() as the Context. If that
	 * returns null, the four-argument overload's null check turns the write into a silent no-op.
	 */
	public static void putString(String sharedpreectForName,String keyAndValue, String value) {
		putString(HexinApplication.getHxApplication(), sharedpreectForName, keyAndValue,
				value);
	}

	/**
	 * Writes one String entry and commits it before returning. The steps are: open the named file
	 * in private mode, get an editor, put the value, commit. Passing a null value makes the editor
	 * remove the key rather than store null, so a later getString returns null either way.
	 */
	public static void putString(Context context, String sharedpreectForName,String keyAndValue, String value) {
		// A null Context makes the call do nothing instead of throwing NullPointerException.
		// Nothing is written and the caller is not told.
		if (context == null) {
			return;
		}
	
		// MODE_PRIVATE limits the file to this app's user id. Within a process, Android returns
		// the same cached SharedPreferences object for the same name, so looking it up again on
		// every call costs little after the first load.
		SharedPreferences sp = context.getSharedPreferences(sharedpreectForName,
				Context.MODE_PRIVATE);
		// Each call opens a new editor that holds only this one change. Two calls in a row are two
		// commits, and for the same key the later one wins.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(keyAndValue, value);
		// commit() writes synchronously: when it returns, the value is in memory and on disk, and
		// this thread waited for the disk write. Its true or false result is not checked, so a
		// failed write is not reported to the caller.
		editor.commit();
	}

	
	/**
	 * Deletes one key from the named file and commits, with the same null-Context no-op as the
	 * writers. Afterwards getString returns null, getLong returns 0, and getInt and getBoolean
	 * return whatever default their caller passes.
	 */
	public static void remove(Context context, String sharedpreectForName, String keyAndValue) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(sharedpreectForName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(keyAndValue);
		editor.commit();
	}

	/**
	 * Returns the stored String, or null in four cases: a null Context, a null preferences object,
	 * a null key, or no entry for the key. The caller cannot tell these cases apart. If the key
	 * holds a value of another type, for example one written by putInt, SharedPreferences throws
	 * ClassCastException instead of returning null.
	 */
	public static String getString(Context context, String sharedpreectForName, String keyAndValue) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(sharedpreectForName,Context.MODE_PRIVATE);
		// The null check on the preferences object gives the same null result as an absent key.
		if (null == sp) {
			return null;
		}
		// This check comes after the file has been opened, so the file is still loaded into memory
		// even when the key is null.
		if (null == keyAndValue) {
			return null;
		}
		// The null default is why an entry that was never written, one deleted by remove, and one
		// set through putString with a null value all read back as null.
		String value = sp.getString(keyAndValue, null);
		return value;

	}

	/**
	 * Delegates using the application object. A null application yields null, the same answer as a
	 * missing key.
	 */
	public static String getString(String sharedpreectForName, String keyAndValue) {
		return getString(HexinApplication.getHxApplication(), sharedpreectForName, keyAndValue);
	}
	
	/**
	 * Delegates using the application object, so a null application skips the removal silently.
	 */
	public static void remove(String sharedpreectForName, String keyAndValue) {
		remove(HexinApplication.getHxApplication(), sharedpreectForName, keyAndValue);
	}


	/**
	 * Delegates using the application object. When that is null, nothing is stored.
	 */
	public static void putInt(String sharedpreectForName,String keyAndValue, int value) {
		putInt(HexinApplication.getHxApplication(),sharedpreectForName, keyAndValue, value);
	}

	/**
	 * Follows the same path as putString for an int: a null Context skips the write, the file is
	 * private, the editor holds one entry, and commit is synchronous with its result unchecked.
	 * Once a key holds an int it must be read with getInt, because getString or getLong on it
	 * throw ClassCastException.
	 */
	public static void putInt(Context context,String sharedpreectForName, String keyAndValue, int value) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(sharedpreectForName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(keyAndValue, value);
		editor.commit();
	}
	
	/**
	 * Returns defaultvalue for a null Context, a null preferences object or a missing key, and the
	 * stored int otherwise. For example, with nothing stored, getInt(ctx, f, k, 5) gives 5; after
	 * putInt(ctx, f, k, 3) it gives 3; with a null ctx it gives 5 again even though 3 is on disk.
	 */
	public static int getInt(Context context,String sharedpreectForName, String keyAndValue, int defaultvalue) {
		if (context == null) {
			return defaultvalue;
		}
		SharedPreferences sp = context.getSharedPreferences(
				sharedpreectForName, Context.MODE_PRIVATE);
		// Unlike getString and getLong, the key is not checked for null here; it goes straight to
		// SharedPreferences.
		if (null != sp) {
			return sp.getInt(keyAndValue, defaultvalue);
		} else {
			return defaultvalue;
		}
	}
	
	/**
	 * Delegates using the application object. A null application yields defaultvalue, just as a
	 * missing entry would.
	 */
	public static int getInt(String sharedpreectForName,String keyAndValue, int defaultvalue) {
		return getInt(HexinApplication.getHxApplication(), sharedpreectForName,
				keyAndValue, defaultvalue);
	}
	
	/**
	 * Delegates using the application object. When that is null, nothing is stored.
	 */
	public static void putBoolean(String sharedpreectForName,String keyAndValue, boolean b) {
		putBoolean(HexinApplication.getHxApplication(),
				sharedpreectForName, keyAndValue, b);
	}
	
	/**
	 * Same write path as putInt, for a boolean. A key written here must be read with getBoolean,
	 * because other getters on it throw ClassCastException.
	 */
	public static void putBoolean(Context context,String sharedpreectForName, String keyAndValue, boolean b) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(
				sharedpreectForName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(keyAndValue, b);
		editor.commit();
	}
	
	/*** boolean ***/
	public static boolean getBoolean(Context context,String sharedpreectForName,
			String keyAndValue, boolean defaultvalue) {
		// Mirrors getInt: returns defaultvalue for a null Context, a null preferences object or a
		// missing entry. For example, with nothing stored, getBoolean(ctx, f, k, true) gives true,
		// and after putBoolean(ctx, f, k, false) it gives false. So the default alone decides what
		// a caller sees before the first write.
		if (context == null) {
			return defaultvalue;
		}
		SharedPreferences sp = context.getSharedPreferences(
				sharedpreectForName, Context.MODE_PRIVATE);
		if (null != sp) {
			return sp.getBoolean(keyAndValue, defaultvalue);
		} else {
			return defaultvalue;
		}
	}

	/**
	 * Delegates using the application object. A null application yields defaultvalue.
	 */
	public static boolean getBoolean(String sharedpreectForName,String keyAndValue, boolean defaultvalue) {
		return getBoolean(HexinApplication.getHxApplication(),
				sharedpreectForName, keyAndValue, defaultvalue);
	}
	
	/**
	 * Delegates using the application object. When that is null, nothing is stored.
	 */
	public static void putLong(String sharedpreectForName,String keyAndValue, long l) {
		putLong(HexinApplication.getHxApplication(),
				sharedpreectForName, keyAndValue, l);
	}
	
	/**
	 * Same write path as putInt, for a long. Because getLong has no caller default and returns 0
	 * for a missing entry, storing 0L here reads back the same as never storing anything.
	 */
	public static void putLong(Context context,String sharedpreectForName, String keyAndValue, long l) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(
				sharedpreectForName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(keyAndValue, l);
		editor.commit();
	}
	
	/**
	 * Returns the stored long, or 0 for a null Context, a null preferences object, a null key or a
	 * missing entry. With no caller-supplied default, 0 is ambiguous: after putLong(ctx, f, k, 0L)
	 * and with nothing stored, the result is 0 in both cases. A key that holds an int rather than
	 * a long throws ClassCastException.
	 */
	public static long getLong(Context context, String sharedpreectForName,
			String keyAndValue) {
		if (context == null)
			return 0;
		SharedPreferences sp = context.getSharedPreferences(
				sharedpreectForName, Context.MODE_PRIVATE);
		if (null == sp)
			return 0;
		// A null key gets the same 0 as a missing entry, following the same null-key rule as
		// getString.
		if (null == keyAndValue)
			return 0;
		return sp.getLong(keyAndValue, 0);
	}

	/**
	 * Delegates using the application object. A null application yields 0, the same as a missing
	 * entry.
	 */
	public static long getLong(String sharedpreectForName,String keyAndValue) {
		return getLong(HexinApplication.getHxApplication(),
				sharedpreectForName, keyAndValue);
	}


	/** The same as putString: callers name the write "save" too. */
	public static void saveString(Context context, String sharedpreectForName, String keyAndValue, String value) {
		// Forwards all four arguments unchanged, so a null Context or a null value behaves exactly
		// as it does in putString.
		putString(context, sharedpreectForName, keyAndValue, value);
	}

	/** The same as putInt: callers name the write "save" too. */
	public static void saveInt(Context context, String sharedpreectForName, String keyAndValue, int value) {
		// Has no write path of its own: the int goes through putInt's private-mode editor and
		// synchronous commit, including its silent return on a null Context.
		putInt(context, sharedpreectForName, keyAndValue, value);
	}
}
