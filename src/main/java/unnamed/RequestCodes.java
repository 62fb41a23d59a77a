/*
 * Shared int codes and string keys, all held as public constants. The codes run from 0 to 102 with
 * skipped values, plus 666, and each name repeats its value. Because every one is a compile-time
 * constant, other classes copy the value into their own code when they are compiled, so a change
 * made here reaches them only after they are recompiled.
 */
package unnamed;

public final class RequestCodes {
    /**
     * Codes 0 to 49 run without gaps, and each name spells out its value, so changing a value
     * would leave the name stating a different number.
     */
    public static final int REQUEST_CODE_0 = 0;
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_5 = 5;
    public static final int REQUEST_CODE_6 = 6;
    public static final int REQUEST_CODE_7 = 7;
    public static final int REQUEST_CODE_8 = 8;
    public static final int REQUEST_CODE_9 = 9;
    public static final int REQUEST_CODE_10 = 10;
    public static final int REQUEST_CODE_11 = 11;
    public static final int REQUEST_CODE_12 = 12;
    public static final int REQUEST_CODE_13 = 13;
    public static final int REQUEST_CODE_14 = 14;
    public static final int REQUEST_CODE_15 = 15;
    public static final int REQUEST_CODE_16 = 16;
    public static final int REQUEST_CODE_17 = 17;
    public static final int REQUEST_CODE_18 = 18;
    public static final int REQUEST_CODE_19 = 19;
    public static final int REQUEST_CODE_20 = 20;
    public static final int REQUEST_CODE_21 = 21;
    public static final int REQUEST_CODE_22 = 22;
    public static final int REQUEST_CODE_23 = 23;
    public static final int REQUEST_CODE_24 = 24;
    public static final int REQUEST_CODE_25 = 25;
    public static final int REQUEST_CODE_26 = 26;
    public static final int REQUEST_CODE_27 = 27;
    public static final int REQUEST_CODE_28 = 28;
    public static final int REQUEST_CODE_29 = 29;
    public static final int REQUEST_CODE_30 = 30;
    public static final int REQUEST_CODE_31 = 31;
    public static final int REQUEST_CODE_32 = 32;
    public static final int REQUEST_CODE_33 = 33;
    public static final int REQUEST_CODE_34 = 34;
    public static final int REQUEST_CODE_35 = 35;
    public static final int REQUEST_CODE_36 = 36;
    public static final int REQUEST_CODE_37 = 37;
    public static final int REQUEST_CODE_38 = 38;
    public static final int REQUEST_CODE_39 = 39;
    public static final int REQUEST_CODE_40 = 40;
    
    
    public static final int REQUEST_CODE_41 = 41;
    public static final int REQUEST_CODE_42 = 42;
    public static final int REQUEST_CODE_43 = 43;
    public static final int REQUEST_CODE_44 = 44;
    public static final int REQUEST_CODE_45 = 45;
    public static final int REQUEST_CODE_46 = 46;
    public static final int REQUEST_CODE_47 = 47;
    public static final int REQUEST_CODE_48 = 48;
    public static final int REQUEST_CODE_49 = 49;
    /**
     * The run breaks here: there is no constant for 50. Later the list also skips 55, 66, 68, 77,
     * 80 to 90, 93, 99 and 101.
     */
    public static final int REQUEST_CODE_51 = 51;
    public static final int REQUEST_CODE_52 = 52;
    public static final int REQUEST_CODE_53 = 53;
    public static final int REQUEST_CODE_54 = 54;
    public static final int REQUEST_CODE_56 = 56;
    public static final int REQUEST_CODE_57 = 57;
    public static final int REQUEST_CODE_58 = 58;
    public static final int REQUEST_CODE_59 = 59;
    public static final int REQUEST_CODE_60 = 60;
    public static final int REQUEST_CODE_61 = 61;
    public static final int REQUEST_CODE_62 = 62;
    public static final int REQUEST_CODE_63 = 63;
    public static final int REQUEST_CODE_64 = 64;
    public static final int REQUEST_CODE_65 = 65;
    public static final int REQUEST_CODE_67 = 67;
    public static final int REQUEST_CODE_69 = 69;
    public static final int REQUEST_CODE_70 = 70;
    public static final int REQUEST_CODE_71 = 71;
    public static final int REQUEST_CODE_72 = 72;
    public static final int REQUEST_CODE_73 = 73;
    public static final int REQUEST_CODE_74 = 74;
    public static final int REQUEST_CODE_75 = 75;
    public static final int REQUEST_CODE_76 = 76;
    public static final int REQUEST_CODE_78 = 78;
    public static final int REQUEST_CODE_79 = 79;
    public static final int REQUEST_CODE_91 = 91;
    public static final int REQUEST_CODE_92 = 92;
    public static final int REQUEST_CODE_94 = 94;
    public static final int REQUEST_CODE_95 = 95;
    public static final int REQUEST_CODE_96 = 96;
    public static final int REQUEST_CODE_97 = 97;
    public static final int REQUEST_CODE_98 = 98;
    public static final int REQUEST_CODE_100 = 100;
    /**
     * Has the same value as REQUEST_CODE_100, so the two cannot be told apart at runtime and
     * cannot be separate case labels in one switch.
     */
    public static final int REQUEST_CODE_100_ALT = 100;
    public static final int REQUEST_CODE_102 = 102;
    /**
     * Largest code, well outside the 0 to 102 run.
     */
    public static final int REQUEST_CODE_666 = 666;

    /**
     * String keys start here. Their values mix camelCase ("bindType", "loadThemeJs") with
     * snake_case ("save_fingerprint"), and as strings they are exact and case-sensitive, so each
     * must be used exactly as written.
     */
    public static final String ACCOUNT = "account";
    public static final String BIND_TYPE = "bindType";
    public static final String HAS_IFUND = "hasIfund";
    public static final String SAVE_FINGERPRINT = "save_fingerprint";
    public static final String QUICK_PWD_LISTENER = "quick_pwd_listener";
    public static final String GUONEIQIHUO_SUBTAB = "guoneiqihuo_subtab";
    public static final String ETF_MEMBER_INDEX = "etf_member_index";
    public static final String RZRQ_MULTIPLE_INDEX = "rzrq_multiple_index";
    public static final String QJBJ_ZBWT_PAGER_INDEX = "qjbj_zbwt_pager_index";
    public static final String EXTLINKS = "extlinks";
    public static final String RISK_SHOW = "risk_show";
    public static final String LOAD_THEME_JS = "loadThemeJs";
    public static final String URL = "url";
    /**
     * The value drops the underscore that appears in the constant's name: "fxjsorts".
     */
    public static final String FXJS_ORTS = "fxjsorts";
    public static final String IS_HIDDEN_NAVIGATION_BAR = "isHiddenNavigationBar";

}
