/*
 * Reads integer feature switches from a properties asset and answers lookups by key. The parsed
 * table lives in one static Properties field, so every instance and the static getBoolean share
 * it, and a reload on any instance replaces it for all of them. A new instance loads nothing
 * itself: until some reload succeeds, every getter returns its fallback, which is the caller's
 * default, or 0 for the one-argument getInt. Each lookup reads the string stored under the exact
 * key and parses it as an integer. getBoolean treats only 10000 as on, the getInt family returns
 * the number itself, and getDigit parses one chosen character.
 */
package com.evtanix.app;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Callers pass one of the key constants below, or any other string, to a getter, and the getter
 * looks that string up verbatim. A constant therefore only works if an entry with the identical
 * key exists in the asset. Because the table is static, the constructor, reload and the getters
 * are the whole protocol: construct, reload once, then query from any instance.
 */
public class FunctionManager {

    public static final String tag = "FunctionManager";
    public static final String classTag = "FunctionManager";

    public Context context;
    /**
     * Asset path relative to the assets root. It is an instance field that is read at load time,
     * so assigning a different name before calling reload makes that call parse another asset into
     * the shared static table.
     */
    public String propertiesFileName = "function.properties";
    /**
     * Shared by every instance and by the static getBoolean. It is null before the first
     * successful load, and it is set back to null when a load fails with IOException. Each getter
     * therefore checks it first and falls back to its default. A failed reload drops every switch
     * that an earlier load had supplied; it does not keep the old table.
     */
    public static Properties properties;

    // 系统功能开关值,开启状态
    public static final int successCode = 10000;
    // 系统功能开关值，关闭状态
    public static final int disabledMode = 0;
    /**
     * Holds 1. A stored 1 read through getBoolean comes back false rather than the default,
     * because only successCode turns a switch on there. Callers that compare a getInt result
     * against this constant see the raw stored number.
     */
    public static final int singleMode = 1;
    // 系统功能开关key，没有值
    public static final int noneCode = 0;
    // 系统功能开关默认值，开启
    public static final boolean enabledByDefault = true;
    // 系统功能开关默认值，关闭
    public static final boolean disabledByDefault = false;

    /**
     * Each constant from here on is a property key, not a value. The getters pass it to
     * Properties.getProperty, which matches the whole string exactly and case-sensitively, with no
     * trimming or prefix matching. A key that is absent from the asset simply yields the caller's
     * default. Keys that share a prefix, such as the microloan_ or rzrq_ groups, are independent
     * entries and get no common default.
     */
    public static final String specialWeituoLoginStyle = "special_weituo_login_style";
    /**
     * Looked up as the bare key common. An entry such as common_x in the asset would be a
     * different key and would not affect lookups of this one.
     */
    public static final String common = "common";
    /**
     * These are compile-time String constants, so the Java compiler copies their values into the
     * classes that use them. If you change a key string here, recompile its callers, or they keep
     * looking up the old key.
     */
    public static final String yhlcRgXdHideGsmcShowJjjz = "yhlc_rg_xd_hide_gsmc_show_jjjz";
    public static final String kfsjjSgrgSfkbj = "kfsjj_sgrg_sfkbj";
    public static final String dyhInnerTransferHideCurrency = "dyh_inner_transfer_hide_currency";
    public static final String otcKhTypeSx = "otc_kh_type_sx";
    public static final String jhlcSgrgSmallLayout = "jhlc_sgrg_small_layout";
    public static final String cnjjIsShowShangxie = "cnjj_is_show_shangxie";
    public static final String lofNeedJjxx = "lof_need_jjxx";
    public static final String lofFchbNeedJjxx = "lof_fchb_need_jjxx";
    public static final String jjfcHbNeedBtnJjxx = "jjfc_hb_need_btn_jjxx";
    public static final String kfsjjSelectCompanyType = "kfsjj_select_company_type";
    public static final String kfsjjDqlcLayoutModel = "kfsjj_dqlc_layout_model";
    public static final String ksfjjJjdtdjSffsUseDictionary = "ksfjj_jjdtdj_sffs_use_dictionary";
    public static final String yhlcCpRgSupportDescription = "yhlc_cp_rg_support_description";
    public static final String yhlcCpRgDescriptionSx = "yhlc_cp_rg_description_sx";
    public static final String yhlcCpRgSupportWebTip = "yhlc_cp_rg_support_web_tip";
    public static final String yhlcCpRgIsShowTable = "yhlc_cp_rg_is_show_table";
    public static final String yhlcCpRgLayoutModel = "yhlc_cp_rg_layout_model";
    public static final String kfsjjDtxyConfirmRequest = "kfsjj_dtxy_confirm_request";
    public static final String jjphywCxjjxx = "jjphyw_cxjjxx";
    public static final String jjdtHideSffsAndQmlx = "jjdt_hide_sffs_and_qmlx";
    public static final String ggqqWeituoIsSplit = "ggqq_weituo_is_split";
    public static final String ggqqXqAutoOpenOrNot = "ggqq_xq_auto_open_or_not";
    public static final String ggqqWeituoIsshowZhcl = "ggqq_weituo_isshow_zhcl";
    public static final String ggqqLockUnlockStockcodeIsEnabled = "ggqq_lock_unlock_stockcode_is_enabled";
    public static final String ggqqQqqzmnMenu = "ggqq_qqqzmn_menu";
    public static final String ggqqShijia = "ggqq_shijia";
    public static final String ggqqRequestXqamount = "ggqq_request_xqamount";
    public static final String ggqqDateSelectIsLimited = "ggqq_date_select_is_limited";
    public static final String ggqqHideXgzjmm = "ggqq_hide_xgzjmm";
    public static final String ptJiaoyiPricePictureAdapter = "pt_jiaoyi_price_picture_adapter";
    public static final String needToQuerryFundCompany = "need_to_querry_fund_company";
    public static final String needToQuerryJhlckhCompany = "need_to_querry_jhlckh_company";
    public static final String ptwtShijiaSucClear = "ptwt_shijia_suc_clear";
    public static final String ptwtShijia = "ptwt_shijia";
    public static final String weituoJiaoyiPageNew = "weituo_jiaoyi_page_new";
    public static final String qitaKzzIsneed = "qita_kzz_isneed";
    public static final String qitaFdbIsneed = "qita_fdb_isneed";
    public static final String isJiaoyiUnitAdapter = "is_jiaoyi_unit_adapter";
    public static final String isXgxzTipFromLocal = "is_xgxz_tip_from_local";
    public static final String isWinningLotTipFromLocal = "is_winning_lot_tip_from_local";
    public static final String isKaipingGuide = "is_kaiping_guide";
    public static final String isKaipingGuideHideTipList = "is_kaiping_guide_hide_tip_list";
    public static final String kcbGuideToOpenPermission = "kcb_guide_to_open_permission";
    public static final String isIpoTipFromLocal = "is_ipo_tip_from_local";
    public static final String isConvertibleBondsTipFromLocal = "is_convertible_bonds_tip_from_local";
    public static final String isIpoRemindWhenLogin = "is_ipo_remind_when_login";
    public static final String ggtTransactionShowRule = "ggt_transaction_show_rule";
    public static final String ggtJyFirstPageHidePermissionOpen = "ggt_jy_first_page_hide_permission_open";
    public static final String ggtJyFirstPageHideVoteAndPermission = "ggt_jy_first_page_hide_vote_and_permission";
    public static final String ggtJyFirstPagePermissionOpenThirdChannel = "ggt_jy_first_page_permission_open_third_channel";
    public static final String hktEduQueryFormatNumber = "hkt_edu_query_format_number";
    public static final String ggtOpenRiskLevelIsMatter = "ggt_open_risk_level_is_matter";
    public static final String ggtOpenRiskTestIsSpecial = "ggt_open_risk_test_is_special";
    public static final String isShowAdmobAdvs = "is_show_admob_advs";
    public static final String otcForKcbp = "otc_for_kcbp";
    public static final String ggtQxktIsCancel = "ggt_qxkt_is_cancel";
    public static final String ggtPersonalCaptalShowAllItem = "ggt_personal_captal_show_all_item";
    public static final String ggtPersonalCaptalShowKq = "ggt_personal_captal_show_kq";
    public static final String xgsgZqZjqkType = "xgsg_zq_zjqk_type";
    public static final String dbpRollInHidePtChicang = "dbp_roll_in_hide_pt_chicang";
    public static final String rzrqSecuritysoldShowHint = "rzrq_securitysold_show_hint";
    /**
     * This key mixes upper and lower case. The asset entry must use the same capital letter,
     * because a lowercase variant is a different key and the lookup would return the default.
     */
    public static final String hasTimeZzlsQuery = "has_time_zzlsQuery";
    public static final String ptjyEqualsYybAccount = "ptjy_equals_yyb_account";
    public static final String isShowZijinInSelfStock = "is_show_zijin_in_self_stock";
    /**
     * The key string begins with is_ and the field name does not. The asset file must use the
     * string, not the field name.
     */
    public static final String xgsgRemindInSpecificTime = "is_xgsg_remind_in_specific_time";
    public static final String formatPriceInput = "format_price_input";
    public static final String kcbMenuHasNewFlag = "kcb_menu_has_new_flag";
    public static final String lofLswtCxdr = "lof_lswt_cxdr";
    public static final String otcFirstpageSettingMenuColumns = "otc_firstpage_setting_menu_columns";
    public static final String specialNewStockNotice = "special_new_stock_notice";
    public static final String isSupportZhengu = "is_support_zhengu";
    public static final String specialNewStockNoticeSetting = "special_new_stock_notice_setting";
    public static final String handleJsonManyData = "handle_json_many_data";
    public static final String listRefreshdataWhenScroll = "list_refreshdata_when_scroll";
    public static final String isSupportStockgroup = "is_support_stockgroup";
    public static final String isSupportStockgroupDynamic = "is_support_stockgroup_dynamic";
    public static final String isSupportStockgroupCcg = "is_support_stockgroup_ccg";
    public static final String wtLoginWordType = "wt_login_word_type";
    public static final String picYzmIsneed = "pic_yzm_isneed";
    public static final String isUseRazor = "is_use_razor";
    public static final String isCheckHqLogin = "is_check_hq_login";
    public static final String isDynamicOtcDzhtProtocal = "is_dynamic_otc_dzht_protocal";
    public static final String firstpageDynamicRightBottomAd = "firstpage_dynamic_right_bottom_ad";
    public static final String isShowSffsInSfsjjfhsz = "is_show_sffs_in_sfsjjfhsz";
    public static final String firstpageNaviBarHideLoan = "firstpage_navi_bar_hide_loan";
    public static final String systemConfigFeedbackJumpH5 = "system_config_feedback_jump_h5";
    public static final String weituoZjzhShowIsFull = "weituo_zjzh_show_is_full";
    public static final String weituoLoginPage = "weituo_login_page";
    public static final String firstpageNaviBarShowAvatar = "firstpage_navi_bar_show_avatar";
    public static final String transactionIsNeedSignRiskProtocol = "transaction_is_need_sign_risk_protocol";
    public static final String leftLogo = "left_logo";
    public static final String rightLogo = "right_logo";
    public static final String showOrHideAd = "show_or_hide_ad";
    public static final String firstpageKeyBack = "firstpage_key_back";
    public static final String hqHideChargeIndex = "hq_hide_charge_index";
    public static final String showCustomService = "show_custom_service";
    public static final String static_firstpage_jump_sdk = "static_firstpage_jump_sdk";
    public static final String isJhlcHtjyWeb = "is_jhlc_htjy_web";
    public static final String indexBarLogo = "index_bar_logo";
    public static final String qsName = "qs_name";
    public static final String contractQueryTimeSelect = "contract_query_time_select";
    public static final String hqLandShowStyle = "hq_land_show_style";
    public static final String hqIsSupportCfg = "hq_is_support_cfg";
    /**
     * The key read is exactly level_2_tittle, including the digit. Nothing derived from the field
     * name is looked up.
     */
    public static final String levelTittle ="level_2_tittle";
    /**
     * Looked up as the single key hq. Entries in the asset whose keys start with hq_ belong to
     * other constants and never change what this key returns.
     */
    public static final String hq = "hq";
    public static final String xedQxktSuccMustReturnToQxsq = "xed_qxkt_succ_must_return_to_qxsq";
    /**
     * The microloan_ keys that follow are read one by one. Setting one of them in the asset
     * neither enables nor defaults any of the others.
     */
    public static final String microloanRepaymentInterestonly = "microloan_repayment_interestonly";
    public static final String microloanWoShowYjktv = "microloan_wo_show_yjktv";
    public static final String microloanDealShowAddJjy = "microloan_deal_show_add_jjy";
    public static final String microloanStockListHkType = "microloan_stock_list_hk_type";
    public static final String microloanPermissionOpenIsShowTop = "microloan_permission_open_is_show_top";
    public static final String microloanWoHuankuanWl = "microloan_wo_huankuan_wl";
    public static final String microloanHasFundUse = "microloan_has_fund_use";
    public static final String microloanForKcbp = "microloan_for_kcbp";
    public static final String microloanFundHasAdditionBtn = "microloan_fund_has_addition_btn";
    /**
     * The key reads microloan_funuse_productname_islink, which is not the same as the field name
     * turned into lowercase with underscores. The asset entry must match the string as written.
     */
    public static final String microloanFuninuseProductnameIslink = "microloan_funuse_productname_islink";
    public static final String microloanHasNotPermissionOpenDismissType = "microloan_has_not_permission_open_dismiss_type";
    public static final String microloanPermissionOpenNotSupport = "microloan_permission_open_not_support";
    public static final String microloanSignForTwoSteps = "microloan_sign_for_two_steps";
    public static final String microloanVerificationResultRule = "microloan_verification_result_rule";
    public static final String microloanTitleTransformByPagenavi = "microloan_title_transform_by_pagenavi";
    public static final String microloanVerificationSignSkipBase64Check = "microloan_verification_sign_skip_base64_check";
    public static final String microloanVerificationSignSkipCharCheck = "microloan_verification_sign_skip_char_check";
    public static final String microloanVerificationQueryRule = "microloan_verification_query_rule";
    public static final String microloanVerificationResultJumpway = "microloan_verification_result_jumpway";
    public static final String microloanVerificationSubmitAnswerCustom = "microloan_verification_submit_answer_custom";
    public static final String microloanPermissionOpenNeedCheck = "microloan_permission_open_need_check";
    public static final String microloanYjFromQuery = "microloan_yj_from_query";
    public static final String microloanStockListZygsShow = "microloan_stock_list_zygs_show";
    public static final String microloanFundCheckPermissionAlways = "microloan_fund_check_permission_always";
    public static final String microloanAlertWeituochicang = "microloan_alert_weituochicang";
    public static final String microloanGetQuesttionData = "microloan_get_questtion_data";
    public static final String microloanServerMode = "microloan_server_mode";
    public static final String microloanRiskTestCustom = "microloan_risk_test_custom";
    public static final String microloanFeeSeperate = "microloan_fee_seperate";
    public static final String isWeituoShowFenshi = "is_weituo_show_fenshi";
    public static final String isTodayNewStock = "is_today_new_stock";
    public static final String hqBkIsShowZjlx = "hq_bk_is_show_zjlx";
    public static final String jhlcContractSignRiskTestType = "jhlc_contract_sign_risk_test_type";
    public static final String yhlcContractSignSupportDownload = "yhlc_contract_sign_support_download";
    public static final String yhlcContractSignListBg = "yhlc_contract_sign_list_bg";
    public static final String rzrqQueryDateType = "rzrq_query_date_type";
    public static final String rzrqShowProtocal = "rzrq_show_protocal";
    public static final String hqKLineBarIsOpen = "hq_k_line_bar_is_open";
    public static final String xjbXywhStatusDynamic = "xjb_xywh_status_dynamic";
    public static final String isShowFushia50Guzhi = "is_show_fushia50_guzhi";
    /**
     * The asset must spell this key exactly as written here, including the repeated letters.
     * Lookups do no fuzzy matching.
     */
    public static final String rzrqReconnnectionDialogOptimization = "rzrq_reconnnection_dialog_optimization";
    public static final String rzrqMqhqIsShowZdhq = "rzrq_mqhq_is_show_zdhq";
    public static final String rzrqMqhkIsShowZdhk = "rzrq_mqhk_is_show_zdhk";
    public static final String rzrqMqhkIsShowZdhkDwstyle = "rzrq_mqhk_is_show_zdhk_dwstyle";
    public static final String rzrqMqhkHideDebt = "rzrq_mqhk_hide_debt";
    public static final String rzrqMqhkZdhyIsMultipleCheckbox = "rzrq_mqhk_zdhy_is_multiple_checkbox";
    public static final String rzrqMqhkListType = "rzrq_mqhk_list_type";
    /**
     * The key contains the word param, while the field name has Pram. The lookup uses the string.
     */
    public static final String rzrqMqhkDatePramListType = "rzrq_mqhk_date_param_list_type";
    public static final String rzrqYzzzBankCurrencyNeed = "rzrq_yzzz_bank_currency_need";
    public static final String rzrqHyzqPlTitleShowQueryEntry = "rzrq_hyzq_pl_title_show_query_entry";
    public static final String rzrqHyzqPlShowZhanqiTip = "rzrq_hyzq_pl_show_zhanqi_tip";
    public static final String rzrqHyzqPlTipRawText = "rzrq_hyzq_pl_tip_raw_text";
    public static final String rzrqHyzqTipRequest = "rzrq_hyzq_tip_request";
    public static final String rzrqHyzqIsExtentionDayEditable = "rzrq_hyzq_is_extention_day_editable";
    public static final String rzrqHyzqIsMaxDayFromNet = "rzrq_hyzq_is_max_day_from_net";
    public static final String rzrqHyzqApplySendStockMarketCode = "rzrq_hyzq_apply_send_stock_market_code";
    public static final String isUsedNewSjwtDialog = "is_used_new_sjwt_dialog";
    public static final String isAutotest = "is_autotest";
    public static final String ggtPermissionOpenNeedElc = "ggt_permission_open_need_elc";
    public static final String rzrqXysxGetbyFzhzcx = "rzrq_xysx_getby_fzhzcx";
    public static final String rzrqZjhqIsShowAbhq = "rzrq_zjhq_is_show_abhq";
    public static final String rzrqZjhkIsShowAbhk = "rzrq_zjhk_is_show_abhk";
    public static final String rzrqZjhkIsShowZhongtou = "rzrq_zjhk_is_show_zhongtou";
    public static final String rzrqIsShowRepaymentPriority = "rzrq_is_show_repayment_priority";
    public static final String rzrqZjmmxg = "rzrq_zjmmxg";
    public static final String rzrqHyzqHintLoadUrl = "rzrq_hyzq_hint_load_url";
    public static final String rzrqDbpQueryExactness = "rzrq_dbp_query_exactness";
    public static final String newsIsRequestForum = "news_is_request_forum";
    public static final String currencyChichang = "currency_chichang";
    public static final String weituoBjhgPermissionOpenHideCheck = "weituo_bjhg_permission_open_hide_check";
    public static final String weituoBjhgWtsgInputtype = "weituo_bjhg_wtsg_inputtype";
    public static final String weituoBjhgYytqghShowDatePicker = "weituo_bjhg_yytqgh_show_date_picker";
    public static final String weituoBjhgWtsgZdxztype = "weituo_bjhg_wtsg_zdxztype";
    public static final String weituoBjhgLscjLimited = "weituo_bjhg_lscj_limited";
    public static final String weituoBjhgWtsgZjkyed = "weituo_bjhg_wtsg_zjkyed";
    public static final String weituoBjhgWtsgZjxzqx = "weituo_bjhg_wtsg_zjxzqx";
    public static final String weituoBjhgTqhgSz = "weituo_bjhg_tqhg_sz";
    public static final String weituoBjhgWtsgSupportSameCode = "weituo_bjhg_wtsg_support_same_code";
    public static final String weituoBjhgWtsgZdxztypeAll = "weituo_bjhg_wtsg_zdxztype_all";
    /**
     * This key and the next both start with rzrq_trancasction_. They must appear in the asset with
     * exactly that spelling, or they return defaults.
     */
    public static final String rzrqTrancasctionSupportTcgl = "rzrq_trancasction_support_tcgl";
    public static final String rzrqTrancasctionTcglShowName = "rzrq_trancasction_tcgl_show_name";
    public static final String forgetVisible = "forget_visible";
    public static final String ggzdIsUserDefinedUrl = "ggzd_is_user_defined_url";
    public static final String weituoLoginNeedBindAccount = "weituo_login_need_bind_account";
    public static final String systemConfigVersionRule = "system_config_version_rule";
    public static final String ggtPermissionOpenAssetsInformation = "ggt_permission_open_assets_information";
    public static final String ggtPermissionSgtZscpIsSameAsGht = "ggt_permission_sgt_zscp_is_same_as_ght";
    public static final String weituoLoginSaveAccountOnlySucceed = "weituo_login_save_account_only_succeed";
    public static final String softwareShareMenu = "software_share_menu";
    public static final String wtAccountSaveDiffServerYyb = "wt_account_save_diff_server_yyb";
    public static final String directJumptoGyUrl = "direct_jumpto_gy_url";
    public static final String ggtGuideToOpenPermission = "ggt_guide_to_open_permission";
    public static final String weituoLoginFirstTimeHideCheckLayout = "weituo_login_first_time_hide_check_layout";
    public static final String weituoLoginFirstTimeCustomAuthenticCode = "weituo_login_first_time_custom_authentic_code";
    public static final String ggtChedanJunjiaNoDataHide = "ggt_chedan_junjia_no_data_hide";
    public static final String rzrqEdtzShowRzRqEd = "rzrq_edtz_show_rz_rq_ed";
    public static final String rzrqZxMqhqHqfs = "rzrq_zx_mqhq_hqfs";
    public static final String rzrqZxMqhqBhmc = "rzrq_zx_mqhq_bhmc";
    public static final String fxxyqsButtonNeedCountdown = "fxxyqs_button_need_countdown";
    public static final String isHqRegisterNeedShowDisclaimer = "is_hq_register_need_show_disclaimer";

    public static final String isGznhgNeedCheckPermission = "is_gznhg_need_check_permission";
    public static final String isGmtradeSupport = "is_gmtrade_support";
    public static final String isSupportHgt = "is_support_hgt";
    public static final String isSupportHgtTrade = "is_support_hgt_trade";
    public static final String isSupportKcbInTransaction = "is_support_kcb_in_transaction";
    public static final String isSupportSanban = "is_support_sanban";
    public static final String isSupportSanbanStaticZhishu = "is_support_sanban_static_zhishu";
    public static final String isSupportJgdPageSearch = "is_support_jgd_page_search";
    public static final String isSupportPrivacyPolicy = "is_support_privacy_policy";
    public static final String hqSupportBsPoint = "hq_support_bs_point";
    public static final String hqSupportRzrqBsPoint = "hq_support_rzrq_bs_point";
    public static final String hqTechSupportCostline = "hq_tech_support_costline";
    public static final String hqTechSupportXncjl = "hq_tech_support_xncjl";
    public static final String hqTechSupportFsmacd = "hq_tech_support_fsmacd";
    public static final String hqTechSupportDk = "hq_tech_support_dk";
    public static final String isZsStyle = "is_zheshang_style";
    public static final String isCustNavibar = "is_cust_navibar";
    public static final String phzqIsDateEditable = "phzq_is_date_editable";
    public static final String otcShBtnShow = "otc_sh_btn_show";
    /**
     * The field name and the key differ. The key read is transaction_refresh_button.
     */
    public static final String jiaoyiRefreshButton = "transaction_refresh_button";
    /**
     * The key carries a gg_ segment that the field name does not have.
     */
    public static final String isShowGjyj = "is_gg_show_gjyj";

    public static final String hqBkZjlxShowGn = "hq_bk_zjlx_show_gn";
    public static final String pingRecordAvailable = "ping_record_available";

    public static final String xgsgplHyzqShowSgsl = "xgsgpl_hyzq_show_sgsl";

    public static final String newEntryNodeIsShowTitlebar = "new_entry_node_is_show_titlebar";

    public static final String xgsgNewRuleIsvisiable = "xgsg_new_rule_isvisiable";


    public static final String noEditPriceStr = "no_edit_price_str";

    /**
     * Same key string as loginHqIsshowUsernameRecord further down. Both constants read one asset
     * entry, so for the same getter and default they always return the same value.
     */
    public static final String hqIsshowUsernameRecord = "hq_isshow_username_record";

    public static final String weituoLoginAccountLength = "weituo_login_account_length";

    public static final String weituoRzmode = "weituo_rzmode";

    public static final String weituoLoginForbiddenBackKey = "weituo_login_forbidden_back_key";

    public static final String hqGgGgbuttonIsShowBk = "hq_gg_ggbutton_is_show_bk";

    public static final String hqGgGgbuttonIsShowFangdai = "hq_gg_ggbutton_is_show_fangdai";

    public static final String hqGgGgbuttonIsSupportFlashTrade = "hq_gg_ggbutton_is_support_flash_trade";

    public static final String jjdtByIsOnlyDtjeEditable = "jjdt_by_is_only_dtje_editable";

    /**
     * The key joins weituo and host with no underscore between them, as weituohost_menu_dynamic.
     */
    public static final String weituoHostMenuDynamic = "weituohost_menu_dynamic";

    public static final String rzrqEdtzTitleRightBtn = "rzrq_edtz_title_right_btn";

    public static final String id_support_permission_multiselect = "id_support_permission_multiselect";

    public static final String jhlcContractSignHideProgressbar = "jhlc_contract_sign_hide_progressbar";
    public static final String qsNewLoginRegisterForCaifu = "qs_new_login_register_for_caifu";
    public static final String restrictRzrqPassLength = "restrict_rzrq_pass_length";
    /**
     * The key is the literal string ggttpsb_not_requet_data, and the asset entry must match it
     * character for character.
     */
    public static final String ggttpsbNotRequetData = "ggttpsb_not_requet_data";
    public static final String plxdCdIsSort = "plxd_cd_is_sort";
    public static final String hqGgButtonStyle = "hq_gg_button_style";
    public static final String zijinInputationNeedPass = "zijin_inputation_need_pass";
    // 通信密码
    public static final String communicationPass = "communication_pass";
    public static final String qsType = "qs_type";
    public static final String sessionType = "session_type";
    public static final String v2Review = "v2_review";

    public static final String jhGetSpecifyAddressFromPhone = "jh_get_specify_address_from_phone";
    public static final String jhGetSpecifyAddress = "jh_get_specify_address";
    public static final String jhAutoCheckServer = "jh_auto_check_server";

    public static final String pushAvailable = "push_available";
    public static final String hqLoginIsSupportThirdLogin = "hq_login_is_support_third_login";

    public static final String changeLoginType = "change_login_type";
    /**
     * The key begins verson_. A lookup under any other spelling finds nothing and returns the
     * default.
     */
    public static final String versonUpdateShowNotificationTip = "verson_update_show_notification_tip";
    public static final String firstpageNodeNoMargin = "firstpage_node_no_margin";
    public static final String firstpageNodeShowTopBottomEdge = "firstpage_node_show_top_bottom_edge";
    public static final String firstpageNodeParallelLayoutModel = "firstpage_node_parallel_layout_model";
    public static final String firstpageNaviBarUserNameType = "firstpage_navi_bar_user_name_type";
    public static final String firstpageNaviBarShowIconType = "firstpage_navi_bar_show_icon_type";
    public static final String firstpagePushMsgShowNum = "firstpage_push_msg_show_num";
    public static final String firstpageNodeYunyingHeightCustom = "firstpage_node_yunying_height_custom";
    public static final String firstpageDatacenterIsRecycle = "firstpage_datacenter_is_recycle";
    public static final String firstpageNodeAlignLeft = "firstpage_node_align_left";
    public static final String firstpageSlideNodataShow = "firstpage_slide_nodata_show";
    /**
     * The field name ends in Hide, but the key read is firstpage_navi_hide_icon. That key is
     * distinct from firstpage_navi_bar_hide_loan and from the other navi_bar keys.
     */
    public static final String firstpageNaviBarHide = "firstpage_navi_hide_icon";
    public static final String firstpageJumpOnlySupportRouter = "firstpage_jump_only_support_router";
    public static final String fxcpIsReqLevelnameFirst = "fxcp_is_req_levelname_first";
    public static final String firstpageEntrylistAutoscroll = "firstpage_entrylist_autoscroll";
    public static final String isFirstpageNaviBarSlide = "is_firstpage_navi_bar_slide";
    public static final String isFirstpageNaviAdjustToAds = "is_firstpage_navi_adjust_to_ads";
    public static final String ggtDrwtQueryShowAveragePrice = "ggt_drwt_query_show_average_price";
    public static final String messageDetailFromUrl = "message_detail_from_url";

    public static final String netWorkHallNeedTransactionLoginFirst = "network_hall_need_transaction_login_first";


    public static final String chicangShowEmptyTip = "chicang_show_empty_tip";

    public static final String xgsgSgPriceEditable = "xgsg_sg_price_editable";

    public static final String weituoLoginPageShowFindAccount = "weituo_login_page_show_find_account";
    /**
     * A mixed-case key. Properties keys are case-sensitive, so show_resetbutton_type in the asset
     * would not be found.
     */
    public static final String showResetButtonType = "show_resetButton_Type";

    /**
     * The key is_xgsg_remind is a prefix of the key used by xgsgRemindInSpecificTime. Matching is
     * exact, so neither entry affects the other.
     */
    public static final String isXgsgRemind = "is_xgsg_remind";
    /**
     * The key has no is_ prefix, even though the field name has one.
     */
    public static final String isPutongMairuPageIsNeedShowGzzkts = "putong_mairu_page_is_need_show_gzzkts";

    public static final String hangqingAccountCanOpenPopupwindow = "hangqing_account_can_open_popupwindow";
    public static final String hangqingAccountCanJumpBrowser = "hangqing_account_can_jump_browser";
    public static final String hkstockPermissionOpenShowNoticeOnly = "hkstock_permission_open_show_notice_only";

    public static final String modifyUserinfoH5 = "modify_userinfo_h5";

    public static final String isQueryUserRiskInfo = "is_query_user_risk_info";

    public static final String wtLoginClientInfoAx = "wt_login_client_info_anxin";

    public static final String networkHallGetFullAccount = "network_hall_get_full_account";

    public static final String isWinningLotTipDialogCustom = "is_winning_lot_tip_dialog_custom";

    public static final String  isNeedKaipingAds = "is_need_kaiping_ads";

    public static final String xgsgIsZjbjType = "xgsg_is_zjbj_type";

    public static final String directJumptoMztkUrl = "direct_jumpto_mztk_url";

    public static final String isXnContractsign  = "is_xinan_contractsign";
    public static final String userCenterItemRequest = "user_center_item_request";
    public static final  String  stockQueryJustFromServer="stock_query_just_from_server";

    public static final String kfsjjKhIsSignTeiceProtocol = "kfsjj_kh_is_sign_teice_protocol";

    public static final String dynamicWeituoFirstpageTwo = "dynamic_weituo_firstpage_two";

    public static final String isSupportChineseInput = "is_support_chinese_input";
    public static final String dyhBankTransferIsShow = "dyh_bank_transfer_is_show";

    public static final String isSupportHgtWdmmhq = "is_support_hgt_wdmmhq";
    public static final String isChichangGotoType = "is_chichang_goto_type";

    public static final String isChichangGotoTypeNew = "is_chichang_goto_type_new";

    public static final String isShowKcbProtectPriceDefault = "is_show_kcb_protect_price_default";

    public static final String transactionStockQueryUseCloudSearch = "transaction_stock_query_use_cloud_search";

    public static final String pushTabShowReddot = "push_tab_show_reddot";
    public static final String hqGghqShare = "hq_gghq_share";
    public static final String isJhlcCashProducData = "is_jhlc_cash_produc_data";
    public static final String isQueryUserRiskInfoRzrqFirstPage = "is_query_user_risk_info_rzrq_first_page";
    public static final String isNeedToExpandVersionNameIncode = "is_need_to_expand_version_name_incode";
    public static final String xgsgHasOnekeyPurchase = "xgsg_has_onekey_purchase";
    public static final String queryBankTransferIsHideTime = "query_bank_transfer_is_hide_time";
    public static final String jjdtDjIsStartDateEditable = "jjdt_dj_is_start_date_editable";
    public static final String wtTsfxjsPermissionSupportCancel = "wt_tsfxjs_permission_support_cancel";
    public static final String microLoanSearchBiaodi = "micro_loan_search_biaodi";
    public static final String newStockThreeNoticeOpen = "new_stock_three_notice_open";
    public static final String isOpenAccountWithSdk = "is_open_account_with_sdk";
    /**
     * The key reads login_junp_tempstack exactly, and only that string is looked up.
     */
    public static final String loginJunpTempstack = "login_junp_tempstack";
    public static final String weituoXjbYyqkKyyyIsneed = "weituo_xjb_yyqk_kyyy_isneed";
    public static final String rzrqZjhkAbhkIsNeedShowSqje = "rzrq_zjhk_abhk_is_need_show_sqje";
    public static final String isSearchNewStyle = "is_search_new_style";
    public static final String jjdtDjIsNeedFunCode = "jjdt_dj_is_need_fun_code";
    public static final String isZjzhEdittextLimit = "is_zjzh_edittext_limit";
    public static final String isXgsgResultNeedToDrwt = "is_xgsg_result_need_to_drwt";
    public static final String isOnekeysupplyShowXzps = "is_onekeysupply_show_xzps";
    public static final String hqGgPriceHeadlineClickShowInfo = "hq_gg_price_headline_click_show_info";
    public static final String jhlcCashAppointmentStyle = "jhlc_cash_appointment_style";
    public static final String rzrqHyzqNeedRequestRules = "rzrq_hyzq_need_request_rules";
    public static final String xgsgSgsxIsvisible = "xgsg_sgsx_isvisible";
    public static final String jjdtDjIsNeedWtbh = "jjdt_dj_is_need_wtbh";
    public static final String jgyhCanOpenGgtPermission = "jgyh_can_open_ggt_permission";
    public static final String isHideShareappLayout = "is_hide_shareapp_layout";
    public static final String isLoglocal = "is_loglocal";
    public static final String isNeedJudgeDoubleApk = "is_need_judge_double_apk";
    public static final String yhlcKhInfoShowDlg = "yhlc_kh_info_show_dlg";
    public static final String ggtOnlyRenminbi = "ggt_only_renminbi";
    public static final String xgsgDefaultSelectFirst = "xgsg_default_select_first";
    public static final String etfGprgIsNeedPrice = "etf_gprg_is_need_price";
    public static final String kfsjjJjdtPzdmShow = "kfsjj_jjdt_pzdm_show";
    public static final String ggtPermissionOpenNeedKhxxzt = "ggt_permission_open_need_khxxzt";
    public static final String isWeituoFirstpageRequestGuozhai = "is_weituo_firstpage_request_guozhai";
    public static final String systemCheckUpdate = "system_check_update";
    public static final String rzrqEdtzlsQuery = "rzrq_edtzls_query";
    public static final String ptCapitalOnlyRenminbi = "pt_capital_only_renminbi";
    public static final String etfWxGprgCodeType = "etf_wx_gprg_code_type";
    public static final String kfsjjJjdtFilterJj = "kfsjj_jjdt_filter_jj";
    public static final String ggtRiskTestNewPage = "ggt_risk_test_new_page";
    /**
     * The key ends in hxCommond with a capital C. The hotCommond key further down follows the same
     * pattern, and both must match case exactly in the asset.
     */
    public static final String systemAvaibleHxCommond = "system_avaible_hxCommond";
    public static final String hangqingIsNeedPie = "hangqing_is_need_pie";
    public static final String pushType = "push_type";
    public static final String jhlcCashKsqxxyNotJump = "jhlc_cash_ksqxxy_not_jump";
    public static final String yzzhJump2Dyh = "yzzh_jump2_dyh";
    public static final String etfWxGprgSxZero = "etf_wx_gprg_sx_zero";
    public static final String jhlcCashKsqxCdType = "jhlc_cash_ksqx_cd_type";
    public static final String hangqingGgtHideGgtTitle = "hangqing_ggt_hide_ggt_title";
    public static final String hangqingIsNeedTipwindow = "hangqing_is_need_tipwindow";
    public static final String entryIsModify = "entry_is_modify";
    public static final String systemAvaibleHotCommond = "system_avaible_hotCommond";
    public static final String hqGznhgTradeNomal = "hq_gznhg_trade_nomal";
    public static final String drykSpecialCodeNeedCalculate = "dryk_special_code_need_calculate";
    public static final String etfWxGprgWeituoQueryType = "etf_wx_gprg_weituo_query_type";
    public static final String kfsjjJjdtdiRequestPzdm = "kfsjj_jjdtdi_request_pzdm";
    public static final String flagActivityBroughtToFront = "flag_activity_brought_to_front";
    /**
     * Looked up under the literal luanch_check_update. Make sure the asset uses this string and
     * not the name of the system_check_update entry.
     */
    public static final String luanchCheckUpdate = "luanch_check_update";
    public static final String wxtsNeedToHandleForSpecial = "wxts_need_to_handle_for_special";
    public static final String etfKjSgShowSgsx = "etf_kj_sg_show_sgsx";
    public static final String shvoteYtpSupportTimepicker = "shvote_ytp_support_timepicker";
    public static final String antiActivityHack = "anti_activity_hack";
    public static final String isClickableGuoneiGuowaiQihuo = "is_clickable_guonei_guowai_qihuo";
    public static final String xjbCashShSupportAutoTransform = "xjb_cash_sh_support_auto_transform";
    public static final String chicangPageShowVariousStock = "chicang_page_show_various_stock";
    public static final String etfWsShShowCc = "etf_ws_sh_show_cc";
    public static final String yhlcProductInfoNotJump = "yhlc_product_info_not_jump";
    public static final String shvoteConfirmShowExtTip = "shvote_confirm_show_ext_tip";
    public static final String antiWeituoActivityHack = "anti_weituo_activity_hack";
    public static final String jjWkhJumpToKhPage = "jj_wkh_jump_to_kh_page";
    public static final String isNewsTestUrl = "is_news_test_url";
    public static final String pushShowDialogBySLevel = "push_show_dialog_by_s_level";
    public static final String skipRzrqKhjy = "skip_rzrq_khjy";
    public static final String xgsgPlsgPageNeedSgsjTip = "xgsg_plsg_page_need_sgsj_tip";
    public static final String etfWsSgShowSxlimit = "etf_ws_sg_show_sxlimit";
    public static final String shvoteUseCustomSoftkeyboard = "shvote_use_custom_softkeyboard";
    public static final String isQsWebUpgrade = "is_qs_web_upgrade";
    public static final String isCheckRoot = "is_check_root";
    public static final String isStartUninstallFeedback = "is_start_uninstall_feedback";
    public static final String hqLoginPageIsThird = "hq_login_page_is_third";
    public static final String pushShowClearAndPrompt = "push_show_clear_and_prompt";
    public static final String isRzrqLoginStyle = "is_rzrq_login_style";
    public static final String rzrqShowZqcctab = "rzrq_show_zqcctab";
    public static final String weituoLoginJudgeRiskLevel = "weituo_login_judge_risk_level";
    public static final String etfCxShowIcon = "etf_cx_show_icon";
    public static final String shvoteSearchSupportTimepicker = "shvote_search_support_timepicker";
    public static final String isHideMonistock = "is_hide_monistock";
    public static final String isCheckSignature = "is_check_signature";
    public static final String kzzMixNumberFromMarket = "kzz_mix_number_from_market";
    public static final String hqKcbPanhouFenshiIsShow = "hq_kcb_panhou_fenshi_is_show";
    public static final String pushShowClear = "push_show_clear";
    public static final String isRzrqLoginHideAccount = "is_rzrq_login_hide_account";
    public static final String weituoLoginJudgeRiskLevelChicang = "weituo_login_judge_risk_level_chicang";
    public static final String hasToHbjjRequest = "has_to_hbjj_request";
    public static final String etfRgsgLimitNumLen = "etf_rgsg_limit_num_len";
    public static final String shvoteMmfwSearchSupportTimepicker = "shvote_mmfw_search_support_timepicker";
    public static final String getFunctionIdWithMoreMenu = "get_function_id_with_more_menu";
    public static final String pushForumChangeCheckLogin = "push_forum_change_check_login";
    public static final String weituoLoginJudgeRiskLevelCancelIsQuit = "weituo_login_judge_risk_level_cancel_is_quit";
    public static final String weituoHbjjJjsgInputtype = "weituo_hbjj_jjsg_inputtype";
    public static final String etfWxgprgJinzheng = "etf_wxgprg_jinzheng";
    public static final String shvoteUseDialogTipsInLeijiVote = "shvote_use_dialog_tips_in_leiji_vote";
    public static final String aboutusShowversion = "aboutus_showversion";
    public static final String hqFgzzqIsShowXiadan = "hq_fgzzq_is_show_xiadan";
    public static final String pushMessageQueryNotNeedPforum = "push_message_query_not_need_pforum";
    public static final String normalAccountLoginAfterRzrq = "normal_account_login_after_rzrq";
    public static final String weituoLoginJudgeRiskLevelCustom = "weituo_login_judge_risk_level_custom";
    public static final String isEtfNewNeedToShowVolumeInputTips = "is_etf_new_need_to_show_volume_input_tips";
    public static final String shvotRzrqShowKtpNum = "shvot_rzrq_show_ktp_num";
    public static final String zxToutiaoHiddenImage = "zx_toutiao_hidden_image";
    public static final String pushPrivateMessageNeedCheckLogin = "push_private_message_need_check_login";
    public static final String rzrqLoginNeedHtComfirm = "rzrq_login_need_ht_comfirm";
    public static final String riskManagementNeedQueryRisklevel = "risk_management_need_query_risklevel";
    /**
     * A mixed-case key. The capitals in fundName and singleLine and Type must appear the same way
     * in the asset.
     */
    public static final String fundNameSingleLineType = "fundName_singleLine_Type";
    public static final String etfWeituoChaxunIsSupportHistory = "etf_weituo_chaxun_is_support_history";
    public static final String shvoteRzrqHideZqdm = "shvote_rzrq_hide_zqdm";
    public static final String isSortZx = "is_sort_zx";
    public static final String hqGgfxScreenshot = "hq_ggfx_screenshot";
    public static final String showShareSettingInBrowser = "show_share_setting_in_browser";
    public static final String pushForbiddenForumCheckLogin = "push_forbidden_forum_check_login";
    public static final String rzrqWeituoOutOnList = "rzrq_weituo_out_on_list";
    public static final String riskManagementNeedQueryRisklevelInBankTranfer = "risk_management_need_query_risklevel_in_bank_tranfer";
    public static final String isMzGgqqLoginMode = "is_mz_ggqq_login_mode";
    public static final String isGgtxianjiapan = "is_ggtxianjiapan";
    public static final String hqGgfxScreenshotWithQrcode = "hq_ggfx_screenshot_with_qrcode";
    public static final String pushMessageContentConvertUseReplace = "push_message_content_convert_use_replace";
    public static final String riskManagementNeedQueryRisklevelFirstEnter = "risk_management_need_query_risklevel_first_enter";
    public static final String cnjjIsShowFundDetail = "cnjj_is_show_fund_detail";
    public static final String rzrqRzhgCouldbuyVolumnVisible = "rzrq_rzhg_couldbuy_volumn_visible";
    public static final String isGzShvote = "is_guangzhou_shvote";
    /**
     * Shares its key string with loginHqDoubleAuthentication. One asset entry drives both
     * constants.
     */
    public static final String hqDoubleAuthentication = "hq_double_authentication";
    public static final String pushMessageContentLineToBr = "push_message_content_line_to_br";
    public static final String fxcpNoIsLoginOut = "fxcp_no_is_login_out";
    public static final String wtCnjjQueryGpcc = "wt_cnjj_query_gpcc";
    public static final String dzjyCouldbuyVolumnVisible = "dzjy_couldbuy_volumn_visible";
    public static final String rzrqShijia = "rzrq_shijia";
    public static final String fundIsShowRiskLevelData = "fund_is_show_risk_level_data";
    public static final String isCcRevisepassword = "is_chuancai_revisepassword";
    public static final String dzjyShowGflb = "dzjy_show_gflb";
    public static final String isSywgLoginStyle = "is_sywg_login_style";
    public static final String rzrqZrtPageType = "rzrq_zrt_page_type";
    public static final String bannerAdShowOrHide = "banner_ad_show_or_hide";
    public static final String isGzzq = "is_gzzq";
    public static final String ggqqPositionContractRisk = "ggqq_position_contract_risk";
    public static final String ggtHistoryQueryShowDetail = "ggt_history_query_show_detail";
    public static final String jumptoWeituologinAfterRevisePassword = "jumpto_weituologin_after_revise_password";
    public static final String isRequestXytDzht = "is_request_xyt_dzht";
    public static final String isJyzqLoginStyle = "is_jyzq_login_style";
    public static final String hqFenshiJhjjSupport = "hq_fenshi_jhjj_support";
    public static final String messageTimeColor = "message_time_color";
    public static final String zrtCjYxwtLimitedDateOnly = "zrt_cj_yxwt_limited_date_only";
    public static final String firstpageNodeNoRectangle = "firstpage_node_no_rectangle";
    public static final String isMzGgqqYyzzMode = "is_mz_ggqq_yyzz_mode";
    public static final String switchDayNight = "switch_day_night";
    public static final String isFenshiDstxNeedShow = "is_fenshi_dstx_need_show";
    public static final String isCcLoginStyle = "is_chuancai_login_style";
    public static final String isRzrqEdtzPromptInformation = "is_rzrq_edtz_prompt_information";
    public static final String kfjjSffsHide = "kfjj_sffs_hide";
    public static final String ggqqRevisePwdMode = "ggqq_revise_pwd_mode";
    public static final String showSlideMenu = "show_slide_menu";
    public static final String hasTabBtnFundInfoQuery = "has_tab_btn_fund_info_query";
    public static final String isFenshiDstxNeedVerify = "is_fenshi_dstx_need_verify";
    public static final String isJhLoginStyle = "is_jianghai_login_style";
    /**
     * Reads hq_double_authentication, the same key as hqDoubleAuthentication. The login prefix
     * exists only in the field name, so changing the asset value changes both.
     */
    public static final String loginHqDoubleAuthentication = "hq_double_authentication";
    public static final String isRzrqPromptInformation = "is_rzrq_prompt_information";
    public static final String firstpageNodeNoMarginTop = "firstpage_node_no_margin_top";
    public static final String kfjjSgrgTipwebTransfercode = "kfjj_sgrg_tipweb_transfercode";
    public static final String isHistoryFenshiNeedShow = "is_history_fenshi_need_show";
    /**
     * Identical key string to hqCanLoginandregisterClose a few lines below. For lookups the two
     * constants are interchangeable.
     */
    public static final String loginHqCanLoginandregisterClose = "hq_can_loginandregister_close";
    public static final String isRzrqEdtzAutoFillMaximumCreditValue = "is_rzrq_edtz_auto_fill_maximum_credit_value";
    public static final String ggqqSelectedContractRisk = "ggqq_selected_contract_risk";
    /**
     * Same key as loginHqCanLoginandregisterClose above. Properties keeps one value per key, so
     * the two can never hold different settings.
     */
    public static final String hqCanLoginandregisterClose = "hq_can_loginandregister_close";
    /**
     * Same key as hqIsshowUsernameRecord. Both constants resolve to one entry.
     */
    public static final String loginHqIsshowUsernameRecord = "hq_isshow_username_record";
    public static final String isRzrqEdtzAutoFillMaximumCreditValueNoModify = "is_rzrq_edtz_auto_fill_maximum_credit_value_no_modify";
    public static final String kfjjSgrgZm = "kfjj_sgrg_zm";
    public static final String isGgttpsbReq = "is_ggttpsb_req";
    public static final String getUserinfoByRsaNeedCommPwd = "get_userinfo_by_rsa_need_comm_pwd";
    public static final String isFlashOrderHsNeedChicang = "is_flash_order_hs_need_chicang";
    public static final String hgLoginShowMessage = "hg_login_show_message";
    public static final String hqIsSupportDpyd = "hq_is_support_dpyd";
    public static final String buttonBarSelectNoBig = "button_bar_select_no_big";
    public static final String isShowFzamount = "is_show_fzamount";
    public static final String isCommonTransactionSlideList = "is_common_transaction_slide_list";
    public static final String ggttpsbConfirmNotNeedCheckFit = "ggttpsb_confirm_not_need_check_fit";
    public static final String isGgHideGznhgXiadanIcon = "is_gg_hide_gznhg_xiadan_icon";
    public static final String getUserinfoByRsaGetParamExtend = "get_userinfo_by_rsa_get_param_extend";
    public static final String isFlashOrderHltInSpecial = "is_flash_order_hlt_in_special";
    public static final String hqIsPopQuotationLogin = "hq_is_pop_quotation_login";
    public static final String hqIsDpydHistoryZhuzhan = "hq_is_dpyd_history_zhuzhan";
    public static final String listStyleHaveIcon = "list_style_have_icon";
    public static final String rzrqRzmrIsShowChicang = "rzrq_rzmr_is_show_chicang";
    public static final String passJudgeRiskLevel = "pass_judge_risk_level";
    public static final String isKfsjjKaihuInfo = "is_kfsjj_kaihu_info";
    public static final String isJinzhengU = "is_jinzheng_u";
    public static final String gjyjIsOnlyShowHuAndShenAShares = "gjyj_is_only_show_hu_and_shen_a_shares";
    public static final String hltPermissionLeadToOpenLoacl = "hlt_permission_lead_to_open_loacl";
    public static final String hqIsPopQuotationLoginImmediate = "hq_is_pop_quotation_login_immediate";
    public static final String listClickByViewonclick = "list_click_by_viewonclick";
    public static final String zqhgRzrqStockPrice = "zqhg_rzrq_stock_price";
    public static final String isGgtGsxwsbTransferStockcode = "is_ggt_gsxwsb_transfer_stockcode";
    public static final String isGjyjHideEndTime = "is_gjyj_hide_end_time";
    public static final String hqCanChangeAcount = "hq_can_change_acount";
    public static final String isGgtOpenShowAppropriare = "is_ggt_open_show_appropriare";
    public static final String zjhqIsMx = "zjhq_is_mx";
    public static final String adIndicatorUseRect = "ad_indicator_use_rect";
    public static final String isFetchQuestionDynamic = "is_fetch_question_dynamic";
    public static final String isGgtGsxwCxTransferStockcode = "is_ggt_gsxw_cx_transfer_stockcode";
    public static final String weituoFirstPageOld = "weituo_first_page_old";
    public static final String isNavipageOneKeyStockBondShengou = "is_navipage_one_key_stock_bond_shengou";
    public static final String mqhqIsHz = "mqhq_is_hz";
    public static final String flashTradeRzrqOnestep = "flash_trade_rzrq_onestep";
    public static final String isKfsjjKaihuWeb = "is_kfsjj_kaihu_web";
    public static final String isGznhgNotSupportPermissionOpen = "is_gznhg_not_support_permission_open";
    public static final String isGgtGsxwAndTpxxHaveDate = "is_ggt_gsxw_and_tpxx_have_date";
    public static final String isOneKeyShengouDialogUseStyle = "is_one_key_shengou_dialog_use_style";
    public static final String dynamicToken = "dynamic_token";
    public static final String hangqingIsSupportGgt = "hangqing_is_support_ggt";
    public static final String wtLoginIsPhoneNumVerify = "wt_login_is_phone_num_verify";
    public static final String weituoRzrqHisQueryType = "weituo_rzrq_his_query_type";
    public static final String isKfsjjWkhSelectAll = "is_kfsjj_wkh_select_all";
    public static final String isGznhgProductTableShowBenxiDate = "is_gznhg_product_table_show_benxi_date";
    public static final String isGgtGsxwsbShowSerialNumber = "is_ggt_gsxwsb_show_serial_number";
    public static final String isChangeTransferType = "is_change_transfer_type";
    public static final String wtClearingTipOnece = "wt_clearing_tip_onece";
    public static final String rzrqYchmxShowDate = "rzrq_ychmx_show_date";
    public static final String gznhgShowProfitTable = "gznhg_show_profit_table";
    public static final String weituoFirstDirectJumpToLogin = "weituo_first_direct_jump_to_login";
    public static final String isQueryUserRiskInfoXylogin = "is_query_user_risk_info_xylogin";
    public static final String isShowBottomInQuerySgDetail = "is_show_bottom_in_query_sg_detail";
    public static final String loginButton = "login_button";
    public static final String isCctypeCwjjJumptoLcsc = "is_cctype_cwjj_jumpto_lcsc";
    public static final String gznhgGuideToOpenPermission = "gznhg_guide_to_open_permission";
    public static final String weituoTransationPageTitle = "weituo_transation_page_title";
    public static final String kzzApplyNeedJudgeSgxx = "kzz_apply_need_judge_sgxx";
    public static final String weituoLoginToUserLogin = "weituo_login_to_user_login";
    public static final String hqIsSupportGmg = "hq_is_support_gmg";
    public static final String gzzqRzrqFzchcx = "gzzq_rzrq_fzchcx";
    public static final String couldbuyVolumnInvisible = "couldbuy_volumn_invisible";
    public static final String kfsjjJjxxNotJump = "kfsjj_jjxx_not_jump";
    public static final String zxqygzCjqrHideXwh = "zxqygz_cjqr_hide_xwh";
    public static final String ggtTpsbRighttopTitleTzxx = "ggt_tpsb_righttop_title_tzxx";
    public static final String weituoFirstSupportMultiAccount = "weituo_first_support_multi_account";
    /**
     * Every getter in this class parses the stored value as an integer. If the asset holds a
     * non-numeric value under this key, this class can only return the caller's default for it.
     */
    public static final String webviewWhitelist = "webview_whitelist";
    public static final String dynmaticWeituoRzrqFirstpageIsSupportHyzqTips = "dynmatic_weituo_rzrq_firstpage_is_support_hyzq_tips";
    public static final String weituoLoginToUserLoginNext = "weituo_login_to_user_login_next";
    public static final String hqIsSupportGanggu = "hq_is_support_ganggu";
    public static final String rzrqWchmxDatepickIsneed = "rzrq_wchmx_datepick_isneed";
    public static final String isZtzqNotJumptoOpenAccount = "is_ztzq_not_jumpto_open_account";
    public static final String zxqygzLimitXwhZh = "zxqygz_limit_xwh_zh";
    public static final String isGgtgsxwsbReq = "is_ggtgsxwsb_req";
    public static final String weituoFirstMultiAccountOnlyShowLogined = "weituo_first_multi_account_only_show_logined";
    public static final String kzzMenuOnlyKzz = "kzz_menu_only_kzz";
    public static final String weituoAccountinfoIsShow = "weituo_accountinfo_is_show";
    public static final String isHqLoginCloseable = "is_hq_login_closeable";
    public static final String wtLoginIsXyPtChange = "wt_login_is_xy_pt_change";
    public static final String zjhkAbhkFzjeNeedPlus = "zjhk_abhk_fzje_need_plus";
    public static final String fxxxcxIsShowOverdueDate = "fxxxcx_is_show_overdue_date";
    public static final String zxqygzXydZqdm = "zxqygz_xyd_zqdm";
    public static final String isHideGsxhsbCx = "is_hide_gsxhsb_cx";
    public static final String weituoLogoutOnlyLastLoginType = "weituo_logout_only_last_login_type";
    public static final String ggtMenuHasNewFlag = "ggt_menu_has_new_flag";
    public static final String allowWeituoLoginMenu = "allow_weituo_login_menu";
    public static final String wtUseXgsgNew = "wt_use_xgsg_new";
    public static final String zjhkAbhkFzzje = "zjhk_abhk_fzzje";
    public static final String isPriceLegal = "is_price_legal";
    public static final String firstpageShowOrHideIth = "firstpage_show_or_hide_ith";
    public static final String isNeedHideCursettingTitletv = "is_need_hide_cursetting_titletv";
    public static final String zxqygzZdtJs = "zxqygz_zdt_js";
    public static final String xedQxktIsShowTop = "xed_qxkt_is_show_top";
    public static final String ggtXwsbIsBackfillSbsl = "ggt_xwsb_is_backfill_sbsl";
    public static final String weituoSwitchAccountDialogStyle = "weituo_switch_account_dialog_style";
    public static final String wtFirstpageDynamicShowRefresh = "wt_firstpage_dynamic_show_refresh";
    public static final String gzFdbIsneed = "gz_fdb_isneed";
    public static final String wtLoginChangeYzm = "wt_login_change_yzm";
    public static final String isShowZjhkKhje = "is_show_zjhk_khje";
    public static final String fxjsgpJiaoyiquanxian = "fxjsgp_jiaoyiquanxian";
    public static final String fxxxcxIsShowCustomModel = "fxxxcx_is_show_hongxin_model";
    public static final String zxqygzIsForNew = "zxqygz_is_for_new";
    public static final String isGgtriqi = "is_ggtriqi";
    public static final String gzFdbJumpUseSpecialMode = "gz_fdb_jump_use_special_mode";
    public static final String ipoPushGotoIpoBatchPage = "ipo_push_goto_ipo_batch_page";
    public static final String isKfsjjCompetenceJudge = "is_kfsjj_competence_judge";
    public static final String zxqygzYxgQxsq = "zxqygz_yxg_qxsq";
    public static final String microloanZjytMode = "microloan_zjyt_mode";
    public static final String riskTestOrContractSign = "risk_test_or_contract_sign";
    public static final String myZhuanquMenu = "my_zhuanqu_menu";
    public static final String isYzzzSignAgreement = "is_yzzz_sign_agreement";
    public static final String ptjyHideZhaiquanQuanjiaAndLixi = "ptjy_hide_zhaiquan_quanjia_and_lixi";
    public static final String firstpageNavibarTitle = "firstpage_navibar_title";
    public static final String gzfxChaxunDataIsTodayDefault = "gzfx_chaxun_data_is_today_default";
    public static final String weituoRzrqHyzqPlHybhSize = "weituo_rzrq_hyzq_pl_hybh_size";
    public static final String hqMmpIsSupportFlashTrade = "hq_mmp_is_support_flash_trade";
    public static final String passwordInputChar = "password_input_char";
    public static final String zqhgRzrqShowAllAmount = "zqhg_rzrq_show_all_amount";
    public static final String newMicroloanZjytCanChange = "new_microloan_zjyt_can_change";
    public static final String ggtPermissionOpenContract2jump = "ggt_permission_open_contract_2jump";
    public static final String rzrqHyzqQuery = "rzrq_hyzq_query";
    public static final String hqPkIsShowDxjl = "hq_pk_is_show_dxjl";
    public static final String xgsgFxxqButtoonIsShow = "xgsg_fxxq_buttoon_is_show";
    public static final String isGetDbphcslFromQuery = "is_get_dbphcsl_from_query";
    public static final String zqhgRqhgShowGznhgDetailContent = "zqhg_rqhg_show_gznhg_detail_content";
    public static final String ggtPermissionOpenContractJumpQrs = "ggt_permission_open_contract_jump_qrs";
    public static final String rzrqHyzqQueryHideButtonDefault = "rzrq_hyzq_query_hide_button_default";
    public static final String btnJcal = "btn_jcal";
    public static final String hqTitlebarIsShowMore = "hq_titlebar_is_show_more";
    public static final String isSupportYybTip = "is_support_yyb_tip";
    public static final String isJhlcCompetenceJudge = "is_jhlc_competence_judge";
    public static final String rzrqDbpzcAccountSelectable = "rzrq_dbpzc_account_selectable";
    public static final String wenjiaosuo = "wenjiaosuo";
    public static final String jjphywFirstQuerySjwt = "jjphyw_first_query_sjwt";
    public static final String yhlcDzhtqsCxdzhtyds = "yhlc_dzhtqs_cxdzhtyds";
    public static final String ggtPermissionOpenContractMode = "ggt_permission_open_contract_mode";
    public static final String weituoLoginQueryRisktest = "weituo_login_query_risktest";
    public static final String weituoGgtFirstpageInit = "weituo_ggt_firstpage_init";
    public static final String isQxktOpenShowAppropriate = "is_qxkt_open_show_appropriate";
    public static final String systemConfigModify = "system_config_modify";
    public static final String hqTitlebarIsShowKanzijin = "hq_titlebar_is_show_kanzijin";
    public static final String isYybTipNeedLogin = "is_yyb_tip_need_login";
    public static final String rzrqDbpzrHidePtGdzh = "rzrq_dbpzr_hide_pt_gdzh";
    public static final String stockQueryNeedRequestFromServer = "stock_query_need_request_from_server";
    public static final String weituoLoginUsername = "weituo_login_username";
    public static final String weituoGgtShowYgje = "weituo_ggt_show_ygje";
    public static final String hqTitlebarIsShowKanzijinGgt = "hq_titlebar_is_show_kanzijin_ggt";
    public static final String contractWebSignQuanshang = "contract_web_sign_quanshang";
    public static final String wtRzrqDbpzrTable = "wt_rzrq_dbpzr_table";
    public static final String firstpageNaviUserNameIcon = "firstpage_navi_user_name_icon";
    public static final String otcKhFxcp = "otc_kh_fxcp";
    public static final String ggtPermissionOpenJgHideCondition = "ggt_permission_open_jg_hide_condition";
    public static final String weituoLoginGetCustomerid = "weituo_login_get_customerid";
    public static final String kfsjjJjkhJumpSdk = "kfsjj_jjkh_jump_sdk";
    public static final String isSortCjData = "is_sort_cj_data";
    public static final String isWinningLotTipFromLocalWeituo = "is_winning_lot_tip_from_local_weituo";
    public static final String jhlcContractIsNeedShowCode = "jhlc_contract_is_need_show_code";
    public static final String stockQueryFilterNotGgt = "stock_query_filter_not_ggt";
    public static final String lofQueryByCode = "lof_query_by_code";
    public static final String weituoLoginNotJiaoyiFirstpage = "weituo_login_not_jiaoyi_firstpage";
    public static final String kfsjjShowRisk = "kfsjj_show_risk";
    public static final String isNeedSortByTime = "is_need_sort_by_time";
    public static final String shortCut = "short_cut";
    public static final String hqBkStyle = "hq_bk_style";
    public static final String isJhContractSign = "is_jianghai_contract_sign";
    public static final String isChcPasswordstyle = "is_changcheng_passwordstyle";
    public static final String historyQueryIsLimit = "history_query_is_limit";
    public static final String paymentSetShowShouldAddPay = "payment_set_show_should_add_pay";
    public static final String wtOtcDzhtOneDealOnePage = "wt_otc_dzht_one_deal_one_page";
    public static final String yhlcCpCdDailogModel = "yhlc_cp_cd_dailog_model";
    public static final String jjfcHbNeedGdzh = "jjfc_hb_need_gdzh";
    public static final String isGgttpsbGgbhYabhReq = "is_ggttpsb_ggbh_yabh_req";
    public static final String zhfxUsePhonenumberOrCustomerid = "zhfx_use_phonenumber_or_customerid";
    public static final String isCheckFenjiStockBuy = "is_check_fenji_stock_buy";
    public static final String isLimitPasswordNums = "is_limit_password_nums";
    public static final String isGj = "is_guojin";
    public static final String xgsgJkszReqDiffer = "xgsg_jksz_req_differ";
    public static final String wtOtcIsHx = "wt_otc_is_hx";
    /**
     * As with every key here, a value that is not a decimal integer cannot come back through these
     * getters. Only the caller's default is returned for such an entry.
     */
    public static final String webviewEncodingname = "webview_encodingname";
    public static final String chicangPageRealtimeRefresh = "chicang_page_realtime_refresh";
    public static final String isShowIndustryName = "is_show_industry_name";
    public static final String jhlcContractSignUrlGetType = "jhlc_contract_sign_url_get_type";
    public static final String minLengthIsSix = "min_length_is_six";
    public static final String multiAccountsSwitch = "multi_accounts_switch";
    public static final String otcRgNeedQueryAuthority = "otc_rg_need_query_authority";
    public static final String jjphywQueryIsLimit = "jjphyw_query_is_limit";
    public static final String ggtgsxwsbNotRequetData = "ggtgsxwsb_not_requet_data";
    public static final String chicangPageCorrectMarketValueWithPrice = "chicang_page_correct_market_value_with_price";
    public static final String browserNotitleClearCache = "browser_notitle_clear_cache";
    public static final String yhlcContractSignHideProgressbar = "yhlc_contract_sign_hide_progressbar";
    public static final String kfsjjJjdtDjArrayIsAlter = "kfsjj_jjdt_dj_array_is_alter";
    public static final String weituoFirstpageRealtimeRefresh = "weituo_firstpage_realtime_refresh";
    public static final String newStockPurchaseThreeDaxinShow = "new_stock_purchase_three_daxin_show";
    public static final String isUmsWmdEngineer = "is_ums_wmd_engineer";
    public static final String registerButtonForWeb = "register_button_for_web";
    public static final String backActionIsNeedReturn = "back_action_is_need_return";
    public static final String jhlcCashShStyle = "jhlc_cash_sh_style";
    public static final String rzrqHyQueryHasDateComponent = "rzrq_hy_query_has_date_component";
    public static final String weituoFirstpageRemoveHostLayoutOnforeground = "weituo_firstpage_remove_host_layout_onforeground";
    public static final String xgsgIsNewRules = "xgsg_is_new_rules";
    public static final String yhlcDzhtXycx = "yhlc_dzht_xycx";
    public static final String ggtJumpToKfsjjWithFrameid = "ggt_jump_to_kfsjj_with_frameid";
    public static final String weituoFirstpageDrykForJsd = "weituo_firstpage_dryk_for_jsd";
    public static final String newStockFirstpageThreeGuideShow = "new_stock_firstpage_three_guide_show";
    public static final String loginChangeGoFirstpage = "login_change_go_firstpage";
    public static final String isJhlcCashProducMoney = "is_jhlc_cash_produc_money";
    public static final String isQueryUserRiskInfoRzrq = "is_query_user_risk_info_rzrq";
    public static final String xgsgPlUsePsqy = "xgsg_pl_use_psqy";
    public static final String queryBankZijinIsHide = "query_bank_zijin_is_hide";
    public static final String yhlcCpInfoShowSearch = "yhlc_cp_info_show_search";
    public static final String ggtPermissionOpenH5 = "ggt_permission_open_h5";
    public static final String weituoFirstpageShowYyb = "weituo_firstpage_show_yyb";
    public static final String qsNewLoginRegisterForSms = "qs_new_login_register_for_sms";
    /**
     * Last key constant. The methods below are the only code that reads the table, and none of
     * them checks that a key is one of the constants above.
     */
    public static final String wtLoginAccountBindDyqh = "wt_login_account_bind_dyqh";

    /**
     * 判断功能开关是否开启：值为10000时开启，未配置或不合法时返回默认值。
     */
    public static boolean getBoolean(String userId, String key, boolean defaultCode) {
        // Static, so it needs no instance. It still depends on some instance having called reload,
        // because it reads the same shared table.
        if (properties != null) {
            // getProperty would also consult a defaults list, but the table built in
            // loadProperties is created without one, so only entries parsed from the asset are
            // seen.
            String value = properties.getProperty(key);
            // An absent key gives null and returns the caller's default. A key present with an
            // empty value, such as a line "key=", is not null and goes on to parsing, where it
            // fails.
            if (value != null) {
                try {
                    // The switch is on only when the value parses to exactly successCode. For
                    // example, "10000" and "010000" both give true, while "1", "0" and "-10000"
                    // give false and not the default, because they are valid numbers.
                    return (Integer.parseInt(value) == successCode);
                }
                catch (NumberFormatException e) {
                    // Text that is not a plain decimal int throws here and yields defaultCode.
                    // Examples are "on", "10000 " with a trailing space, "1e4", "0x2710", and
                    // "99999999999", which is beyond int range. A malformed entry therefore
                    // behaves like a missing one.
                    return defaultCode;
                }
            }
        }
        // Reached when the table is null, because nothing has been loaded yet or the last load
        // failed, or when the key has no entry.
        return defaultCode;
    }

    /**
     * 获取一个功能开关对应的值。
     *
     * @param key: 开关对应的key值
     * @return 0: 返回此功能开关的值不存在或者不合法(0 未开启)
     * 1: 功能开关开启
     */
    public int getInt(String key) {
        // Starts at noneCode, 0, and stays there when the value is missing or unparseable. So a
        // result of 0 cannot tell an explicit "key=0" from no entry. getInt(key, defCode), given a
        // default outside the key's normal range, can tell them apart.
        int iRet = noneCode;
        if (properties != null) {
            // An instance method, but it reads the static table. The answer does not depend on
            // which instance is asked, only on the most recent load by any of them.
            String value = properties.getProperty(key);
            if (value != null) {
                try {
                    // Any int is returned as stored, including negatives and values such as 10000;
                    // unlike getBoolean, nothing is compared. A leading plus sign is accepted, so
                    // "+2" gives 2, while "0x2" or "2.0" fail and leave the result at 0.
                    iRet = Integer.parseInt(value);
                }
                catch (NumberFormatException e) {
                }
            }
        }
        // The catch above leaves iRet unchanged, so a parse failure returns the initial noneCode,
        // not a partial value.
        return iRet;
    }

    /**
     * 获取一个功能开关对应的值。
     *
     * @param key: 开关对应的key值
     * @return 0: 返回此功能开关的值不存在或者不合法(0 未开启)
     * 1: 功能开关开启
     */
    public int getInt(String key, int defCode) {
        // Same lookup as the one-argument form, but every failure path returns defCode instead of
        // 0. The failure paths are a null table, a missing key, an empty value, non-decimal text,
        // and overflow beyond int range.
        if (properties != null) {
            String value = properties.getProperty(key);
            if (value != null) {
                try {
                    // For example, with "key=3" in the asset, getInt(key, -1) returns 3. With
                    // "key=abc" it returns -1, and with no entry at all it also returns -1.
                    return Integer.parseInt(value);
                }
                catch (NumberFormatException e) {
                    //ignored
                }
            }
        }
        // Also the result when the catch above swallows a NumberFormatException. The exception is
        // not logged, so a bad value shows up only as the default.
        return defCode;
    }

    /** Callers read a switch under these names too; each is {@link #getInt(String, int)}. */
    public int getIntValue(String key, int defCode) {
        // Each wrapper forwards its arguments unchanged, so any change to parsing in getInt(key,
        // defCode) applies to every one of them at once.
        return getInt(key, defCode);
    }

    public int getFunctionValue(String key, int defCode) {
        return getInt(key, defCode);
    }

    public int getFunctionInt(String key, int defCode) {
        return getInt(key, defCode);
    }

    public int getValue(String key, int defCode) {
        return getInt(key, defCode);
    }

    public int getConfigValue(String key, int defCode) {
        return getInt(key, defCode);
    }

    /**
     * 获取一个功能开关对应的值的指定位数值。
     *
     * @param key: 开关对应的key值
     * @return 0: 返回此功能开关的值不存在或者不合法(0 未开启) 1: 功能开关开启 如果是0100 0 代表的就是 0
     */
    public int getDigit(String key, int radix, int defValue) {
        // Picks one character of the stored string and parses it. The parameter named radix is
        // used as a zero-based character position, not as a number base.
        if (properties != null) {
            // The result may be null for a missing key. The isEmpty test below handles that case,
            // so there is no separate null check.
            String value = properties.getProperty(key);
            try {
                // TextUtils.isEmpty treats both null and "" as empty, so a missing key and a
                // "key=" line both go straight to defValue.
                if (!TextUtils.isEmpty(value)) {
                    // substring(radix, radix + 1) takes exactly one character. For the value
                    // "2031", position 0 gives "2" and position 3 gives "1". Position 4, or any
                    // negative position, throws StringIndexOutOfBoundsException, which the catch
                    // below handles. With Integer.MAX_VALUE, radix + 1 overflows to a negative end
                    // index and also throws, so the result is defValue.
                    value = value.substring(radix, radix + 1);
                    // The single character must be a digit. A sign on its own, "-" or "+", or a
                    // letter makes parseInt throw. A returned value other than defValue therefore
                    // always lies between 0 and 9.
                    return Integer.parseInt(value);
                }
            }
            catch (Exception e) {
            }
        }
        // Reached for a null table, an empty or missing value, or any exception from the
        // extraction and parsing above.
        return defValue;
    }

    /**
     * Only stores the context and reads nothing from the asset. Call reload afterwards, or rely on
     * an earlier instance having loaded, before expecting any getter to return configured values.
     */
    public FunctionManager(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Replaces the shared table with a fresh parse of the asset and reports whether that worked.
     * It is private, and reload is its only caller.
     */
    private boolean loadProperties() {
        boolean isLoaded;
        // Declared outside the try so that the finally block can close whatever was opened,
        // including when load throws partway through the file.
        InputStream inStream = null;
        try {
            // With no context, the method skips loading and leaves the current table untouched,
            // whether it is loaded or null. It still reports true.
            if (context != null) {
                // AssetManager.open throws IOException when the named asset does not exist. That
                // happens before a new table is created, and the catch below then sets the static
                // field to null.
                inStream = context.getAssets().open(propertiesFileName);
                // The static field is replaced before parsing, so the previous table is discarded
                // even if parsing then fails. The catch sets the field to null; it does not
                // restore the old table.
                properties = new Properties();
                properties.load(inStream);
                isLoaded = true;
            }
            else {
                // Reports success even though nothing was read. The return value alone cannot
                // distinguish this branch from a real load.
                isLoaded = true;
            }
        }
        catch (IOException e) {
            // Any IOException, whether from opening or from reading, ends here.
            isLoaded = false;
            // Leaves the table null, so every getter falls back to its default until a later
            // reload succeeds.
            properties = null;
        }
        finally {
            // Null when open threw or when there was no context. In that case nothing needs
            // closing.
            if (inStream != null) {
                try {
                    // A failure while closing is swallowed and does not change isLoaded, because
                    // by then the table has been fully parsed or the earlier failure is already
                    // recorded.
                    inStream.close();
                }
                catch (IOException e) {
                    // ignored
                }
            }
        }
        return isLoaded;
    }

    /**
     * The public way to load the table. Call it after construction, and again whenever the asset
     * or propertiesFileName should be re-read. The new table is immediately visible to every
     * instance and to getBoolean.
     */
    public void reload() {
        // The boolean result is dropped, so a caller of reload learns of a failure only through
        // getters returning their defaults.
        loadProperties();
    }
}
