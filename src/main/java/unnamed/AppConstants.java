/*
 * Gathers values shared across the app into public static fields: numeric codes, string keys and
 * file names, CR LF-led key= prefixes, HTML fragments, charset names, Chinese text and list-column
 * header layouts. The only work done at run time is static initialization, which reads the system
 * display density and builds the header and index-pair arrays. Every final String or primitive
 * field here is set from a literal, so it is a compile-time constant that javac copies into each
 * class that reads it. A change to one reaches a caller only after that caller is recompiled, and
 * reading one does not load or initialize this class.
 */
package unnamed;

/**
 * Final, so it cannot be subclassed; members are reached as AppConstants.NAME. The static
 * initializer sets up density, FLOAT_001, FLOAT_002, FLOAT_003 and the arrays, so the first read
 * of any of them runs it. That includes the Resources.getSystem() lookup for density, which takes
 * system-wide metrics rather than those of an app Context. INT_ARRAY_001 holds 18 pairs whose
 * first elements are all distinct. Only the first seven pairs have a second element other than -1,
 * and those run 0 to 6: for example, 13 pairs with 5 and 15 with 6.
 */
public final class AppConstants {
    /** The screen's density (pixels per dp). */
    public static float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
    /**
     * Numeric text rather than an int: it matches only through equals() against the string "314",
     * and it needs Integer.parseInt before any arithmetic. Neighbouring STRING_ fields continue
     * the run one step at a time up to "322" in STRING_050, after which STRING_059 jumps to "401".
     */
    public static final String STRING_001 = "314";
    public static final int INT_001 = 4;
    /**
     * INT_162 and INT_673 hold this same 6000. Equal constants cannot both label cases in one
     * switch, since javac rejects a duplicate case label, and any code that tells them apart by
     * value will see them as the same code.
     */
    public static final int INT_002 = 6000;
    public static final int INT_003 = 3891;
    public static final int INT_004 = 3807;
    public static final int INT_005 = 4010;
    public static final int INT_006 = 7;
    /**
     * Starts with CR LF, so concatenation puts the key on a new line. It ends in an underscore
     * rather than '=', so whatever is appended becomes part of the key name: "prev" + STRING_002 +
     * 3 yields "prev", a line break, then "ctrlvalue_3".
     */
    public static final String STRING_002 = "\r\nctrlvalue_";
    /**
     * Values near 65000 form two interleaved runs that rise by one per field. This one continues
     * with INT_028 at 65008 and INT_049 at 65009, while INT_008, INT_029 and INT_050 at 65058 to
     * 65060 belong to the other. INT_833 and INT_853 both hold 65000, and INT_665 and INT_955 both
     * hold 65056.
     */
    public static final int INT_007 = 65007;
    public static final int INT_008 = 65058;
    public static final int INT_009 = 3016;
    public static final String STRING_003 = "is_new_push";
    public static final int INT_010 = 1804;
    /**
     * INT_977 carries the same 8200, and INT_033 and INT_054 share 8299, so each of these pairs
     * compares equal wherever it is tested with ==.
     */
    public static final int INT_011 = 8200;
    public static final int INT_012 = 8280;
    public static final int INT_013 = 36909;
    public static final int INT_014 = 37074;
    public static final int INT_015 = 21;
    public static final int INT_016 = 3;
    public static final int INT_017 = 2964;
    public static final int INT_018 = 3161;
    public static final int INT_019 = 0;
    public static final String STRING_004 = "QSINFO";
    /**
     * A single bit, 1 << 25. ORing it with INT_041 (1 << 26) gives 100663296 with both bits set,
     * and (x & INT_020) != 0 tests just this bit.
     */
    public static final int INT_020 = 33554432;
    public static final int INT_021 = 24;
    /**
     * A double, so using it in int arithmetic widens the result: 3 * DOUBLE_001 is 3.0, and
     * assigning that back to an int needs an explicit cast.
     */
    public static final double DOUBLE_001 = 1.0;
    public static final String STRING_005 = "29";
    public static final String STRING_006 = "315";
    public static final int INT_022 = 10;
    public static final int INT_023 = 6019;
    public static final int INT_024 = 2602;
    public static final int INT_025 = 3808;
    public static final int INT_026 = 4011;
    public static final int INT_027 = 8;
    /**
     * Unlike the other CR LF prefixes it ends in neither '=' nor '_', so appended text runs
     * straight onto the word: adding "2" gives a new line reading index2.
     */
    public static final String STRING_007 = "\r\nindex";
    public static final int INT_028 = 65008;
    public static final int INT_029 = 65059;
    public static final int INT_030 = 3017;
    public static final String STRING_008 = "Is_show_fistpagelogo";
    public static final int INT_031 = 1805;
    public static final int INT_032 = 8201;
    public static final int INT_033 = 8299;
    public static final int INT_034 = 36910;
    public static final int INT_035 = 37075;
    public static final int INT_036 = 22;
    public static final int INT_037 = 4;
    public static final int INT_038 = 2966;
    public static final int INT_039 = 3162;
    public static final int INT_040 = 1;
    /**
     * The one-character text "0". STRING_056, STRING_254 and STRING_361 hold identical text, and
     * because constant strings are interned, all four refer to the same String object; equals()
     * still holds for any runtime-built "0" as well.
     */
    public static final String STRING_009 = "0";
    /**
     * 1 << 26, the next bit above INT_020. Doubling it twice more, to 1 << 28, would still fit in
     * an int, whose highest positive single bit is 1 << 30.
     */
    public static final int INT_041 = 67108864;
    public static final int INT_042 = 25;
    public static final String STRING_010 = "17";
    public static final String STRING_011 = "327";
    public static final String STRING_012 = "316";
    public static final int INT_043 = 11;
    public static final int INT_044 = 6029;
    public static final int INT_045 = 2682;
    public static final int INT_046 = 3809;
    public static final int INT_047 = 4025;
    public static final int INT_048 = 9;
    /**
     * A lone '='. Splitting on it breaks at every occurrence: "a=b=c".split("=") gives [a, b, c],
     * while split("=", 2) keeps a value that itself contains '=' and gives [a, b=c].
     */
    public static final String STRING_013 = "=";
    public static final int INT_049 = 65009;
    public static final int INT_050 = 65060;
    public static final int INT_051 = 3018;
    /**
     * A bare file name with no directory part, like MSGCENTER_INFO_FILE, H5_PUBKEY_FILE and the
     * .xml names further down. Where the file lives depends entirely on the directory it is
     * resolved against.
     */
    public static final String PUSH_SETTING_FILE = "push_setting.dat";
    public static final int INT_052 = 1808;
    public static final int INT_053 = 8202;
    public static final int INT_054 = 8299;
    public static final int INT_055 = 36911;
    public static final int INT_056 = 37076;
    public static final int INT_057 = 23;
    public static final int INT_058 = 5;
    public static final int INT_059 = 2967;
    public static final int INT_060 = 3163;
    public static final int INT_061 = 2;
    /**
     * Text "1"; STRING_065, STRING_174 and STRING_369 repeat it. It differs from the char CHAR_001
     * and from the int 1: "1".equals(1) is false, because the 1 is boxed to an Integer, not
     * converted to text.
     */
    public static final String STRING_014 = "1";
    /**
     * -1 recurs in many INT_ fields, among them INT_401, INT_478 and INT_812. As a 32-bit int it
     * has every bit set (0xFFFFFFFF), so x & -1 equals x for any int x.
     */
    public static final int INT_062 = -1;
    public static final int INT_063 = 26;
    public static final String STRING_015 = "33";
    public static final String STRING_016 = "23";
    public static final String STRING_017 = "317";
    public static final int INT_064 = 12;
    public static final int INT_065 = 6030;
    public static final int INT_066 = 2617;
    public static final int INT_067 = 3812;
    public static final int INT_068 = 4023;
    public static final int INT_069 = 10;
    /**
     * A CR LF-led key prefix ending in '=': "\r\nreqctrl=" + 5 yields a new line reading
     * reqctrl=5. STRING_037, STRING_043, STRING_051, STRING_070, STRING_078, STRING_092 and
     * STRING_391 follow the same pattern with other keys.
     */
    public static final String STRING_018 = "\r\nreqctrl=";
    public static final int INT_070 = 65010;
    /**
     * A boolean compile-time constant, so javac treats if (BOOLEAN_001) as false in each caller
     * and may leave the guarded code out. Changing it has no effect until those callers are
     * rebuilt. BOOLEAN_002 and BOOLEAN_003 are true, and BOOLEAN_004 is false.
     */
    public static final boolean BOOLEAN_001 = false;
    public static final int INT_071 = 3019;
    public static final String MSGCENTER_INFO_FILE = "msgcenter_info.dat";
    public static final int INT_072 = 6604;
    public static final int INT_073 = 8203;
    public static final int INT_074 = 8300;
    public static final int INT_075 = 36912;
    public static final int INT_076 = 37077;
    public static final int INT_077 = 24;
    public static final String STRING_019 = "fromPopBankuai";
    public static final int INT_078 = 2968;
    public static final int INT_079 = 3186;
    public static final int INT_080 = 10;
    /**
     * Text "-1", the string twin of the int -1 fields; STRING_357 holds the same text.
     * Integer.parseInt(STRING_020) gives -1, and String.valueOf(-1).equals(STRING_020) is true.
     */
    public static final String STRING_020 = "-1";
    public static final int INT_081 = 1;
    public static final int INT_082 = 27;
    public static final String STRING_021 = "41";
    /**
     * Keeps a leading zero that an int cannot. Integer.parseInt("023") is 23, numerically equal to
     * STRING_016 "23", yet the two strings are not equal().
     */
    public static final String STRING_022 = "023";
    public static final String STRING_023 = "318";
    public static final int INT_083 = 101;
    public static final int INT_084 = 6002;
    public static final int INT_085 = 2604;
    public static final int INT_086 = 3813;
    public static final int INT_087 = 4024;
    public static final int INT_088 = 11;
    /**
     * Square brackets are regex metacharacters, so split("[frame]") or replaceAll with this text
     * would treat it as a character class matching any one of f, r, a, m or e. String.replace and
     * indexOf match it literally. STRING_031 "[page]" behaves the same way.
     */
    public static final String STRING_024 = "[frame]";
    public static final int INT_089 = 65011;
    public static final boolean BOOLEAN_002 = true;
    public static final int INT_090 = 3020;
    /**
     * The leading underscore and sp_ belong to the key text, as in the other _sp_ strings below. A
     * lookup using "pass_temp" alone would name a different entry.
     */
    public static final String STRING_025 = "_sp_pass_temp";
    public static final int INT_091 = 6610;
    public static final int INT_092 = 8204;
    /**
     * INT_722 repeats 8028. In the same way, INT_740 repeats INT_723's 8250 and INT_800 repeats
     * INT_781's 37064, so each pair is indistinguishable by value.
     */
    public static final int INT_093 = 8028;
    public static final int INT_094 = 36913;
    public static final int INT_095 = 37078;
    /**
     * Differs from STRING_033 only by the trailing "_key", so to any map or string comparison they
     * are unrelated names. The same flag/flag_key pairing appears in STRING_046 with STRING_039,
     * STRING_063 with STRING_054, and STRING_081 with STRING_073.
     */
    public static final String STRING_026 = "hexin_exit_intent_startpush_flag";
    public static final int INT_096 = 3011;
    public static final int INT_097 = 2735;
    public static final int INT_098 = 3187;
    public static final int INT_099 = 11;
    public static final String STRING_027 = "LOCAL_UDATA";
    public static final int INT_100 = 8;
    public static final int INT_101 = 32;
    public static final String STRING_028 = "73";
    public static final String STRING_029 = "110";
    public static final String STRING_030 = "319";
    public static final int INT_102 = 102;
    public static final int INT_103 = 6004;
    public static final int INT_104 = 3037;
    public static final int INT_105 = 3814;
    public static final int INT_106 = 4027;
    public static final int INT_107 = 12;
    public static final String STRING_031 = "[page]";
    public static final int INT_108 = 65012;
    public static final boolean BOOLEAN_003 = true;
    public static final int INT_109 = 3021;
    public static final String STRING_032 = "_sp_hangqing_showtimes";
    public static final int INT_110 = 6600;
    public static final int INT_111 = 8205;
    public static final int INT_112 = 8236;
    public static final int INT_113 = 36914;
    public static final int INT_114 = 37079;
    public static final String STRING_033 = "hexin_exit_intent_startpush_flag_key";
    public static final int INT_115 = 3012;
    public static final int INT_116 = 2736;
    public static final int INT_117 = 3188;
    public static final int INT_118 = 3;
    public static final int INT_119 = 0;
    public static final int INT_120 = 16;
    public static final int INT_121 = 33;
    public static final String STRING_034 = "153";
    public static final String STRING_035 = "11";
    public static final String STRING_036 = "320";
    public static final int INT_122 = 1;
    public static final int INT_123 = 6029;
    public static final int INT_124 = 2605;
    public static final int INT_125 = 3815;
    public static final int INT_126 = 4031;
    public static final int INT_127 = 13;
    public static final String STRING_037 = "\r\nid=";
    public static final int INT_128 = 65013;
    public static final boolean BOOLEAN_004 = false;
    public static final int INT_129 = 3022;
    public static final String STRING_038 = "_sp_switch_daynight";
    public static final int INT_130 = 6603;
    public static final int INT_131 = 8206;
    /**
     * 36864 is 0x9000. The INT_ fields after it climb one step each, INT_152 at 36865 and INT_171
     * at 36866, except that INT_189 and INT_206 both hold 36867, so those two cannot be told apart
     * by value.
     */
    public static final int INT_132 = 36864;
    public static final int INT_133 = 36915;
    public static final int INT_134 = 37080;
    public static final String STRING_039 = "hexin_connect_hangqing_flag_key";
    public static final int INT_135 = 3013;
    public static final int INT_136 = 2737;
    public static final int INT_137 = 3189;
    public static final int INT_138 = 4;
    public static final int INT_139 = 1;
    public static final int INT_140 = 32;
    public static final int INT_141 = 34;
    public static final String STRING_040 = "49";
    public static final String STRING_041 = "83";
    public static final String STRING_042 = "321";
    public static final int INT_142 = 2;
    public static final int INT_143 = 6030;
    public static final int INT_144 = 2618;
    public static final int INT_145 = 3478;
    public static final int INT_146 = 4068;
    public static final int INT_147 = 14;
    public static final String STRING_043 = "\r\nctrlcount=";
    public static final int INT_148 = 65014;
    /**
     * "filelist" contains STRING_052 "file", so a contains() or startsWith() test for "file" also
     * matches it; an equals() test does not.
     */
    public static final String STRING_044 = "filelist";
    public static final int INT_149 = 3023;
    public static final String STRING_045 = "_sp_system_theme";
    public static final int INT_150 = 6089;
    public static final int INT_151 = 8207;
    public static final int INT_152 = 36865;
    public static final int INT_153 = 36916;
    public static final int INT_154 = 37081;
    public static final String STRING_046 = "hexin_connect_hangqing_flag";
    public static final int INT_155 = 3014;
    public static final int INT_156 = 3753;
    public static final String STRING_047 = "ggqq";
    public static final int INT_157 = 5;
    public static final int INT_158 = 2;
    /**
     * Part of a doubling run: INT_120 is 16, INT_140 is 32, this one 64, INT_177 128 and INT_195
     * 256. INT_213 then holds 384, which is 256 + 128, with two bits set rather than one.
     */
    public static final int INT_159 = 64;
    public static final int INT_160 = 35;
    public static final String STRING_048 = "99";
    public static final String STRING_049 = "591";
    public static final String STRING_050 = "322";
    public static final int INT_161 = 3;
    public static final int INT_162 = 6000;
    public static final int INT_163 = 2620;
    public static final int INT_164 = 2951;
    public static final int INT_165 = 4033;
    public static final int INT_166 = 15;
    public static final String STRING_051 = "\r\npageList=";
    public static final int INT_167 = 65015;
    public static final String STRING_052 = "file";
    public static final int INT_168 = 3024;
    public static final String STRING_053 = "_sp_selfcode_tip";
    public static final int INT_169 = 6090;
    public static final int INT_170 = 8208;
    public static final int INT_171 = 36866;
    public static final int INT_172 = 36917;
    public static final int INT_173 = 37082;
    public static final String STRING_054 = "hexin_connect_hangqing_watch_flag_key";
    public static final int INT_174 = 3015;
    public static final int INT_175 = 3754;
    public static final String STRING_055 = "_sp_ggqq_weituo_auto";
    public static final int INT_176 = 6;
    public static final String STRING_056 = "0";
    public static final int INT_177 = 128;
    public static final int INT_178 = 36;
    public static final String STRING_057 = "9";
    public static final String STRING_058 = "128";
    public static final String STRING_059 = "401";
    public static final int INT_179 = 4;
    public static final int INT_180 = 6019;
    public static final int INT_181 = 2680;
    public static final int INT_182 = 2952;
    public static final int INT_183 = 4032;
    public static final int INT_184 = 16;
    /**
     * A comma separator. String.split drops trailing empty pieces, so "a,b,,".split(",") yields
     * [a, b]. A negative limit, as in split(",", -1), keeps them and yields [a, b, "", ""].
     */
    public static final String STRING_060 = ",";
    public static final int INT_185 = 65016;
    /**
     * STRING_148 and STRING_187 hold the same "type". Being constants, all three resolve to one
     * interned String, so even == finds them identical, while a "type" built at run time needs
     * equals().
     */
    public static final String STRING_061 = "type";
    public static final int INT_186 = 3026;
    public static final String STRING_062 = "_sp_weituo_flag_tip";
    public static final int INT_187 = 6045;
    public static final int INT_188 = 8209;
    public static final int INT_189 = 36867;
    public static final int INT_190 = 36918;
    public static final int INT_191 = 33007;
    public static final String STRING_063 = "hexin_connect_hangqing_watch_flag";
    public static final int INT_192 = 3016;
    public static final int INT_193 = 3755;
    public static final String STRING_064 = "_sp_weituo_xgsg_info";
    public static final int INT_194 = 7;
    public static final String STRING_065 = "1";
    public static final int INT_195 = 256;
    /**
     * A dotted Android system property name, not a host or address; STRING_075 is its counterpart
     * ending in 2.
     */
    public static final String STRING_066 = "net.dns1";
    public static final String STRING_067 = "8";
    public static final String STRING_068 = "349";
    public static final String STRING_069 = "resource_version";
    public static final int INT_196 = 5;
    public static final int INT_197 = 6095;
    public static final int INT_198 = 2607;
    public static final int INT_199 = 2953;
    public static final int INT_200 = 4040;
    public static final int INT_201 = 17;
    /**
     * The '=' keeps this from matching other keys. A search for "\r\nreqPage" without the '='
     * would also hit lines built from STRING_078 "\r\nreqPageCount=".
     */
    public static final String STRING_070 = "\r\nreqPage=";
    public static final int INT_202 = 65017;
    public static final String STRING_071 = "option";
    public static final int INT_203 = 3045;
    public static final String STRING_072 = "_sp_selling_short";
    public static final int INT_204 = 6052;
    public static final int INT_205 = 8210;
    public static final int INT_206 = 36867;
    public static final int INT_207 = 36919;
    public static final int INT_208 = 37084;
    public static final String STRING_073 = "hexin_connect_push_flag_key";
    public static final int INT_209 = 3017;
    public static final int INT_210 = 3756;
    public static final String STRING_074 = "marketcode";
    public static final int INT_211 = 8;
    /**
     * Starts a run that climbs by one: INT_231 is 1, INT_251 is 2, and so on through INT_382 at 9.
     * After that, INT_401 drops to -1 and INT_419 is back at 0.
     */
    public static final int INT_212 = 0;
    public static final int INT_213 = 384;
    public static final String STRING_075 = "net.dns2";
    /**
     * Chinese for normal trading. With STRING_083, STRING_090 and STRING_097 it forms four texts:
     * normal, buying restricted, selling restricted and both restricted. In UTF-8 each of these
     * CJK characters takes three bytes, so this four-character text is 12 bytes there but 8 bytes
     * in GBK (STRING_172).
     */
    public static final String STRING_076 = "正常交易";
    public static final int INT_214 = 3114;
    public static final String STRING_077 = "app";
    public static final int INT_215 = 6;
    public static final int INT_216 = 6093;
    public static final int INT_217 = 2647;
    public static final int INT_218 = 2954;
    public static final int INT_219 = 4042;
    public static final int INT_220 = 18;
    public static final String STRING_078 = "\r\nreqPageCount=";
    public static final int INT_221 = 65018;
    public static final String STRING_079 = "purpose";
    public static final int INT_222 = 3046;
    public static final String STRING_080 = "sp_rzrq_fxjs_version";
    public static final int INT_223 = 6059;
    public static final int INT_224 = 8211;
    public static final int INT_225 = 36868;
    public static final int INT_226 = 36920;
    public static final int INT_227 = 37273;
    public static final String STRING_081 = "hexin_connect_push_flag";
    public static final int INT_228 = 3018;
    public static final int INT_229 = 3757;
    public static final String STRING_082 = "marketid";
    public static final int INT_230 = 9;
    public static final int INT_231 = 1;
    public static final int INT_232 = 1024;
    public static final int INT_233 = 1;
    public static final String STRING_083 = "限制买入";
    public static final int INT_234 = 3115;
    public static final String STRING_084 = "for";
    public static final int INT_235 = 7;
    public static final int INT_236 = 6002;
    public static final int INT_237 = 3661;
    public static final int INT_238 = 2955;
    public static final int INT_239 = 4043;
    public static final int INT_240 = 19;
    /**
     * A vertical bar, which String.split reads as a regex that matches an empty string:
     * "a|b".split("|") yields [a, |, b], one piece per character. Splitting on a literal bar takes
     * "\\|" or Pattern.quote(STRING_085). STRING_099 and STRING_124 ("||") share the trap.
     */
    public static final String STRING_085 = "|";
    public static final int INT_241 = 65019;
    public static final String STRING_086 = "filename";
    public static final int INT_242 = 3050;
    public static final String STRING_087 = "sp_rzrq_fxjs_flag";
    public static final int INT_243 = 6067;
    public static final int INT_244 = 8212;
    public static final int INT_245 = 36869;
    public static final int INT_246 = 36921;
    public static final int INT_247 = 0;
    public static final String STRING_088 = "hexin_connect_stock_diary_key";
    public static final int INT_248 = 3052;
    public static final int INT_249 = 3758;
    public static final String STRING_089 = "pinterval";
    public static final int INT_250 = 12;
    public static final int INT_251 = 2;
    public static final int INT_252 = 2048;
    public static final int INT_253 = 2;
    public static final String STRING_090 = "限制卖出";
    public static final int INT_254 = 3462;
    public static final String STRING_091 = "progid";
    public static final int INT_255 = 8;
    public static final int INT_256 = 6043;
    public static final int INT_257 = 3057;
    public static final int INT_258 = 2956;
    public static final int INT_259 = 4046;
    public static final int INT_260 = 20;
    /**
     * Unlike STRING_102 "stockcode", this form carries the leading CR LF and the trailing '=', so
     * the two are not interchangeable: only this one yields a stockcode= line when a value is
     * appended.
     */
    public static final String STRING_092 = "\r\nstockcode=";
    public static final int INT_261 = 65020;
    public static final String STRING_093 = "url";
    public static final int INT_262 = 3051;
    public static final String STRING_094 = "sp_haufu_yhxx_auth";
    public static final int INT_263 = 6080;
    public static final int INT_264 = 8213;
    public static final int INT_265 = 36870;
    public static final int INT_266 = 36922;
    public static final int INT_267 = 1;
    public static final String STRING_095 = "hexin_connect_stock_diary_flag";
    public static final int INT_268 = 3019;
    public static final int INT_269 = 3759;
    public static final String STRING_096 = "endtime";
    public static final int INT_270 = 13;
    public static final int INT_271 = 3;
    public static final int INT_272 = 4096;
    public static final int INT_273 = 3;
    public static final String STRING_097 = "限制买卖";
    public static final int INT_274 = 35409;
    public static final String STRING_098 = "net";
    public static final int INT_275 = 9;
    public static final int INT_276 = 6085;
    public static final int INT_277 = 3059;
    public static final int INT_278 = 2957;
    public static final int INT_279 = 4042;
    public static final int INT_280 = 21;
    public static final String STRING_099 = "||";
    public static final int INT_281 = 65021;
    public static final String STRING_100 = "tip";
    public static final int INT_282 = 3067;
    public static final String STRING_101 = "is_all_sync_stocklist";
    public static final int INT_283 = 33283;
    public static final int INT_284 = 8214;
    public static final int INT_285 = 36871;
    public static final int INT_286 = 36923;
    public static final int INT_287 = 2;
    public static final int INT_288 = 10;
    public static final int INT_289 = 3020;
    public static final int INT_290 = 3760;
    public static final String STRING_102 = "stockcode";
    public static final int INT_291 = 14;
    public static final int INT_292 = 4;
    public static final int INT_293 = 16384;
    public static final int INT_294 = 0;
    public static final String STRING_103 = "hsgt_flag";
    public static final String STRING_104 = "sp_xed_first_use";
    public static final String STRING_105 = "qs";
    public static final int INT_295 = 10;
    public static final int INT_296 = 6016;
    public static final int INT_297 = 3009;
    public static final int INT_298 = 2958;
    public static final int INT_299 = 4048;
    public static final int INT_300 = 22;
    public static final String STRING_106 = ">>";
    public static final int INT_301 = 65022;
    public static final String STRING_107 = "appletversion";
    public static final int INT_302 = 3070;
    public static final String STRING_108 = "is_sywg_login_activated";
    public static final int INT_303 = 8000;
    public static final int INT_304 = 8215;
    public static final int INT_305 = 36872;
    public static final int INT_306 = 36924;
    public static final int INT_307 = 3;
    /**
     * A file name ending in .xml, as are STRING_118, SELF_STOCK_NEWS_CACHE_FILE, STRING_135,
     * STRING_144 and STRING_151. The extension is part of the name, so a filter on ".xml" matches
     * all six.
     */
    public static final String STRING_109 = "news_head_line_cache.xml";
    public static final int INT_308 = 3021;
    public static final int INT_309 = 3761;
    public static final String STRING_110 = "stockname";
    public static final int INT_310 = 15;
    public static final int INT_311 = 5;
    public static final int INT_312 = 4096;
    public static final int INT_313 = 1;
    /**
     * Uses the Chinese enumeration comma '、' (U+3001), not ',', so split(STRING_060) leaves this
     * text whole.
     */
    public static final String STRING_111 = "沪、深港通";
    public static final String STRING_112 = "extra_params";
    public static final String STRING_113 = "qsid";
    /**
     * A single CJK character meaning rise. Together with STRING_123 (fall), STRING_131 (change)
     * and STRING_141 (high) it forms a set of one-character labels. Each lies in the Basic
     * Multilingual Plane, so length() returns 1, not its byte count.
     */
    public static final String STRING_114 = "涨";
    public static final int INT_314 = 6075;
    public static final int INT_315 = 2697;
    public static final int INT_316 = 2959;
    public static final int INT_317 = 3996;
    public static final int INT_318 = 23;
    /**
     * An ASCII colon, U+003A. The full-width colon U+FF1A used in Chinese text is a different
     * character, so indexOf(STRING_115) does not find it.
     */
    public static final String STRING_115 = ":";
    public static final int INT_319 = 65023;
    public static final String STRING_116 = "versioncode";
    public static final int INT_320 = 3071;
    public static final String STRING_117 = "_sp_sywg_login_phone_num";
    public static final int INT_321 = 8001;
    public static final int INT_322 = 8216;
    public static final int INT_323 = 36873;
    public static final int INT_324 = 36925;
    public static final int INT_325 = 4;
    public static final String STRING_118 = "news_jiepan_cache.xml";
    public static final int INT_326 = 3022;
    public static final int INT_327 = 3762;
    public static final String STRING_119 = "period";
    public static final int INT_328 = 16;
    public static final int INT_329 = 6;
    public static final int INT_330 = 8192;
    public static final int INT_331 = 2;
    /**
     * Chinese question text built around the term in STRING_111. It ends with the full-width
     * question mark U+FF1F, so a search for the ASCII "?" does not match it.
     */
    public static final String STRING_120 = "什么是沪深港通？";
    public static final String STRING_121 = "hexin_connect_apply_notice_key";
    public static final String STRING_122 = "sourceid";
    public static final String STRING_123 = "跌";
    public static final int INT_332 = 6097;
    public static final int INT_333 = 3060;
    public static final int INT_334 = 2085;
    public static final int INT_335 = 3995;
    public static final int INT_336 = 24;
    public static final String STRING_124 = "||";
    public static final int INT_337 = 65024;
    public static final String STRING_125 = "version";
    public static final int INT_338 = 3096;
    public static final String STRING_126 = "_sp_dxjl_setting";
    public static final int INT_339 = 8002;
    public static final int INT_340 = 8217;
    public static final int INT_341 = 36874;
    public static final int INT_342 = 36926;
    public static final int INT_343 = 5;
    public static final String SELF_STOCK_NEWS_CACHE_FILE = "selfStock_news_cache.xml";
    public static final int INT_344 = 3023;
    public static final int INT_345 = 3763;
    public static final String STRING_127 = "klinecount";
    public static final int INT_346 = 17;
    public static final int INT_347 = 7;
    public static final int INT_348 = 32768;
    public static final int INT_349 = 1;
    public static final String STRING_128 = "49";
    public static final String STRING_129 = "hexin_connect_apply_notice_flag";
    public static final String STRING_130 = "spcode";
    public static final String STRING_131 = "换";
    public static final int INT_350 = 6812;
    public static final int INT_351 = 3328;
    public static final int INT_352 = 2086;
    public static final int INT_353 = 3994;
    public static final int INT_354 = 25;
    /**
     * Two hash signs. '#' has no special meaning in a Java regex unless the COMMENTS flag is on,
     * so split("##") breaks on the literal pair: "a##b" gives [a, b].
     */
    public static final String STRING_132 = "##";
    public static final int INT_355 = 65025;
    public static final String STRING_133 = "protocol";
    public static final int INT_356 = 3056;
    public static final String STRING_134 = "_sp_channelad_show";
    public static final int INT_357 = 8003;
    public static final int INT_358 = 8218;
    public static final int INT_359 = 36875;
    public static final int INT_360 = 36927;
    public static final int INT_361 = 6;
    public static final String STRING_135 = "selfstock_xw_cache.xml";
    public static final int INT_362 = 3024;
    public static final int INT_363 = 3764;
    public static final String STRING_136 = "prediction";
    public static final String STRING_137 = "_sp_ad_time_record";
    public static final int INT_364 = 8;
    public static final int INT_365 = 131072;
    public static final int INT_366 = 2;
    public static final String STRING_138 = "55";
    public static final String STRING_139 = "_sp_save_shouye_info";
    public static final String STRING_140 = "channelid";
    public static final String STRING_141 = "高";
    public static final int INT_367 = 6813;
    public static final int INT_368 = 3058;
    public static final int INT_369 = 2087;
    public static final int INT_370 = 2000;
    public static final int INT_371 = 26;
    public static final int INT_372 = 1;
    public static final int INT_373 = 65026;
    public static final String STRING_142 = "add";
    public static final int INT_374 = 3100;
    public static final String STRING_143 = "_sp_device_id";
    public static final int INT_375 = 8004;
    public static final int INT_376 = 8219;
    public static final int INT_377 = 36876;
    public static final int INT_378 = 36928;
    public static final int INT_379 = 7;
    public static final String STRING_144 = "selfstock_yb_cache.xml";
    public static final int INT_380 = 3025;
    public static final int INT_381 = 3765;
    public static final String STRING_145 = "quan";
    public static final int INT_382 = 9;
    public static final int INT_383 = 262144;
    public static final int INT_384 = 3;
    public static final String STRING_146 = "73";
    public static final String STRING_147 = "Hexin_image";
    public static final String STRING_148 = "type";
    /**
     * Technical indicator names kept as text: KDJ here, Bollinger bands in Chinese in STRING_157,
     * and MACD in STRING_165.
     */
    public static final String STRING_149 = "KDJ";
    public static final int INT_385 = 6814;
    public static final int INT_386 = 3849;
    public static final int INT_387 = 2088;
    public static final int INT_388 = 1000;
    public static final int INT_389 = 27;
    public static final int INT_390 = 1;
    public static final int INT_391 = 65027;
    public static final String STRING_150 = "upgrade";
    public static final int INT_392 = 1000;
    public static final int INT_393 = 6022;
    public static final int INT_394 = 8005;
    public static final int INT_395 = 8220;
    public static final int INT_396 = 36877;
    public static final int INT_397 = 36929;
    public static final int INT_398 = 8;
    public static final String STRING_151 = "selfstock_gg_cache.xml";
    public static final int INT_399 = 3026;
    public static final int INT_400 = 2270;
    public static final String STRING_152 = "date";
    public static final int INT_401 = -1;
    /**
     * 131073 is 131072 + 1, that is, INT_365 with the lowest bit also set, so (INT_402 & INT_365)
     * != 0 and (INT_402 & 1) != 0 both hold. INT_420 is likewise INT_383 (262144) + 1.
     */
    public static final int INT_402 = 131073;
    /**
     * A charset name. Java matches charset names regardless of case, so "utf-8" resolves to the
     * same Charset as "UTF-8". String.getBytes(String) and new String(bytes, String) throw
     * UnsupportedEncodingException only for names the runtime lacks.
     */
    public static final String STRING_153 = "utf-8";
    public static final String STRING_154 = "166";
    public static final String STRING_155 = "_sp_system_bright";
    public static final String STRING_156 = "svnver";
    public static final String STRING_157 = "布林线";
    public static final int INT_403 = 6035;
    public static final int INT_404 = 3056;
    public static final int INT_405 = 3075;
    /**
     * 65520 is 0xFFF0, so ANDing with it clears the low four bits: 0x1234 & 0xFFF0 is 0x1230.
     */
    public static final int INT_406 = 65520;
    public static final int INT_407 = 28;
    public static final int INT_408 = 1;
    public static final int INT_409 = 65028;
    public static final String STRING_158 = "upgrade_f";
    public static final int INT_410 = 1000;
    public static final int INT_411 = 6028;
    public static final int INT_412 = 8006;
    public static final int INT_413 = 8221;
    public static final int INT_414 = 36878;
    public static final int INT_415 = 36930;
    public static final int INT_416 = 9;
    public static final String STRING_159 = "infomationCache";
    public static final int INT_417 = 3027;
    public static final int INT_418 = 3121;
    public static final String STRING_160 = "history_kline_endtime";
    public static final int INT_419 = 0;
    public static final int INT_420 = 262145;
    /**
     * The GB2312 charset name. STRING_172 names GBK, which extends GB2312, so GB2312 bytes decode
     * the same under GBK, but GBK text that uses the added characters cannot be decoded as GB2312.
     */
    public static final String STRING_161 = "gb2312";
    public static final String STRING_162 = "181";
    public static final String STRING_163 = "hq_goto_weituo";
    public static final String STRING_164 = "order_version_qs";
    public static final String STRING_165 = "MACD";
    public static final int INT_421 = 6034;
    public static final int INT_422 = 20115;
    /**
     * Mixes a letter into the digits, so unlike STRING_177 "399001" it has no int form;
     * Integer.parseInt throws NumberFormatException on it.
     */
    public static final String STRING_166 = "1A0001";
    public static final int INT_423 = 1999;
    public static final int INT_424 = 29;
    public static final int INT_425 = 2;
    public static final int INT_426 = 65029;
    public static final String STRING_167 = "updateid";
    public static final int INT_427 = 1012;
    public static final String STRING_168 = "_sp_guojin_login";
    public static final int INT_428 = 8007;
    public static final int INT_429 = 8222;
    public static final int INT_430 = 36879;
    public static final int INT_431 = 36931;
    public static final String STRING_169 = "refreahs_sortid_flag";
    /**
     * STRING_216 is this text plus "_temp", so a startsWith(STRING_170) test matches both.
     */
    public static final String STRING_170 = "login_cache";
    public static final int INT_432 = 3077;
    public static final int INT_433 = 3122;
    public static final String STRING_171 = "history_kline_count";
    public static final int INT_434 = 13104;
    public static final int INT_435 = 1;
    /**
     * 1 << 21, equal to INT_923. INT_453, at 4194304, is 1 << 22 and equals INT_945.
     */
    public static final int INT_436 = 2097152;
    public static final String STRING_172 = "GBK";
    /**
     * The same "313" as STRING_407, one below STRING_001's "314". As text, "313".compareTo("314")
     * orders the two like numbers only because both have three digits: "99".compareTo("313") is
     * positive, so "99" sorts after.
     */
    public static final String STRING_173 = "313";
    public static final String STRING_174 = "1";
    public static final String STRING_175 = "testver";
    /**
     * A day-span label, Chinese for 250 days; STRING_185, STRING_194, STRING_203, STRING_212 and
     * STRING_222 carry 100, 60, 30, 10 and 5 days. The number is only text here, and
     * Integer.parseInt fails on the whole label because of the trailing 日.
     */
    public static final String STRING_176 = "250日";
    public static final int INT_437 = 6372;
    public static final int INT_438 = 20290;
    public static final String STRING_177 = "399001";
    public static final int INT_439 = 4488;
    public static final int INT_440 = 30;
    public static final int INT_441 = 2;
    public static final int INT_442 = 65030;
    public static final String STRING_178 = "logoupdate";
    public static final int INT_443 = 1001;
    public static final String STRING_179 = "_sp_wt_phone_number_remain_times";
    public static final int INT_444 = 8008;
    public static final int INT_445 = 8223;
    public static final int INT_446 = 36880;
    public static final int INT_447 = 36932;
    public static final int INT_448 = 2;
    /**
     * A relative page name, as are REG_PAGE, FORGET_PASSWORD_PAGE and HELP_PAGE. Each has the
     * .html extension but no path, so the caller supplies the base it is loaded from.
     */
    public static final String LOGIN_PAGE = "login.html";
    public static final int INT_449 = 3033;
    public static final int INT_450 = 3123;
    public static final String STRING_180 = "req_klinecount";
    public static final int INT_451 = 13115;
    public static final int INT_452 = 2;
    public static final int INT_453 = 4194304;
    /**
     * A plus sign, which in a regex is a quantifier with nothing to repeat when it stands alone.
     * "a+b".split("+") therefore throws PatternSyntaxException, while split("\\+") splits on the
     * literal sign.
     */
    public static final String STRING_181 = "+";
    public static final String STRING_182 = "343";
    public static final String STRING_183 = "subscribe";
    public static final String STRING_184 = "branchname";
    public static final String STRING_185 = "100日";
    public static final int INT_454 = 6373;
    public static final int INT_455 = 20114;
    public static final String STRING_186 = "HSI";
    public static final int INT_456 = 4497;
    public static final int INT_457 = 29;
    public static final int INT_458 = 2;
    public static final int INT_459 = 65031;
    public static final String STRING_187 = "type";
    public static final int INT_460 = 1013;
    public static final String STRING_188 = "is_restore_gj_zx_login";
    public static final int INT_461 = 8009;
    public static final int INT_462 = 8224;
    public static final int INT_463 = 36881;
    public static final int INT_464 = 36933;
    public static final int INT_465 = 4;
    public static final String REG_PAGE = "reg.html";
    public static final int INT_466 = 3034;
    public static final int INT_467 = 3124;
    public static final String STRING_189 = "cursorX";
    public static final int INT_468 = 1277;
    public static final int INT_469 = 3;
    public static final String STRING_190 = "次新";
    public static final int INT_470 = 600;
    public static final String STRING_191 = "331";
    public static final String STRING_192 = "unsubscribe";
    public static final String STRING_193 = "show_disclaimer";
    public static final String STRING_194 = "60日";
    public static final int INT_471 = 6645;
    public static final int INT_472 = 20118;
    public static final int INT_473 = 9000;
    public static final int INT_474 = 4498;
    public static final int INT_475 = 30;
    public static final int INT_476 = 2;
    public static final int INT_477 = 65032;
    /**
     * The same text as STRING_125. STRING_107 and STRING_116 merely contain "version", so
     * contains() matches all four and only equals() separates them.
     */
    public static final String STRING_195 = "version";
    public static final int INT_478 = -1;
    public static final String STRING_196 = "is_second_login";
    public static final int INT_479 = 8010;
    public static final int INT_480 = 8225;
    public static final int INT_481 = 36882;
    public static final int INT_482 = 36934;
    public static final String STRING_197 = "_wxts_text";
    public static final String FORGET_PASSWORD_PAGE = "forget_pw.html";
    public static final int INT_483 = 3051;
    public static final int INT_484 = 3125;
    public static final String STRING_198 = "cursorY";
    public static final int INT_485 = 2813;
    public static final int INT_486 = -1;
    /**
     * STRING_190 "次新" and STRING_330 "创新" both end in this "新", so contains(STRING_199) matches
     * all three; STRING_330 also starts with STRING_275 "创".
     */
    public static final String STRING_199 = "新";
    public static final int INT_487 = 31;
    public static final String STRING_200 = "301";
    public static final String STRING_201 = "endtime";
    /**
     * Declared long, so mixing it with ints promotes the arithmetic to long. INT_020 * LONG_001 is
     * 16777216000, which stays exact, whereas the same product of two ints would wrap past
     * 2147483647.
     */
    public static final long LONG_001 = 500;
    public static final String STRING_202 = "sp";
    public static final String STRING_203 = "30日";
    public static final int INT_488 = 6098;
    public static final int INT_489 = 20756;
    public static final String STRING_204 = "899001";
    public static final int INT_490 = 6031;
    public static final int INT_491 = 31;
    public static final int INT_492 = 4;
    public static final int INT_493 = 65033;
    public static final String STRING_205 = "option";
    public static final int INT_494 = 9;
    public static final int INT_495 = 2066;
    public static final int INT_496 = 8011;
    public static final int INT_497 = 8226;
    public static final int INT_498 = 36883;
    public static final int INT_499 = 36935;
    public static final String STRING_206 = "wxtsid";
    public static final String HELP_PAGE = "help.html";
    public static final int INT_500 = 3040;
    public static final int INT_501 = 3126;
    public static final int INT_502 = 242;
    public static final int INT_503 = 4444;
    public static final int INT_504 = 0;
    public static final String STRING_207 = "融";
    public static final int INT_505 = 41;
    public static final String STRING_208 = "32";
    public static final String STRING_209 = "leftdays";
    public static final String STRING_210 = "77F14AEABB5620A3B98BC0008DC4E4650EC61F35";
    public static final String STRING_211 = "sp_area";
    public static final String STRING_212 = "10日";
    public static final int INT_506 = 6099;
    public static final int INT_507 = 1803;
    public static final String STRING_213 = "899002";
    public static final int INT_508 = 6032;
    public static final int INT_509 = 32;
    public static final int INT_510 = 4;
    public static final int INT_511 = 65034;
    /**
     * The same text as STRING_086. Likewise, STRING_205 repeats STRING_071 "option", STRING_223
     * repeats STRING_093 "url", and STRING_201 repeats STRING_096 "endtime"; each pair is
     * interchangeable wherever only the text matters.
     */
    public static final String STRING_214 = "filename";
    public static final int INT_512 = 12;
    public static final int INT_513 = 2067;
    public static final int INT_514 = 8012;
    public static final int INT_515 = 8227;
    public static final int INT_516 = 36884;
    public static final int INT_517 = 36936;
    public static final String STRING_215 = "username";
    public static final String STRING_216 = "login_cache_temp";
    public static final int INT_518 = 3039;
    public static final int INT_519 = 3127;
    public static final int INT_520 = 600;
    public static final int INT_521 = 4445;
    public static final int INT_522 = 1;
    /**
     * The same "HK" as STRING_387. STRING_302 "沪HK" and STRING_311 "深HK" contain it, so
     * contains("HK") matches all four.
     */
    public static final String STRING_217 = "HK";
    public static final String STRING_218 = "HGT";
    public static final String STRING_219 = "53";
    public static final int INT_523 = 3543;
    public static final String STRING_220 = "hexinapp";
    public static final String STRING_221 = "sp_area_name";
    public static final String STRING_222 = "5日";
    public static final int INT_524 = 6815;
    public static final int INT_525 = 2010;
    public static final int INT_526 = 8000;
    public static final int INT_527 = -1;
    public static final int INT_528 = 33;
    public static final int INT_529 = 4;
    public static final int INT_530 = 65035;
    public static final String STRING_223 = "url";
    public static final int INT_531 = 3;
    public static final int INT_532 = 2068;
    public static final int INT_533 = 8013;
    public static final int INT_534 = 8228;
    public static final int INT_535 = 36885;
    public static final int INT_536 = 36937;
    public static final String STRING_224 = "is_read";
    public static final int INT_537 = 0;
    public static final int INT_538 = 3041;
    public static final int INT_539 = 3128;
    public static final int INT_540 = 30;
    public static final String STRING_225 = "_sp_username_record";
    public static final int INT_541 = 2;
    public static final String STRING_226 = "AH";
    public static final String STRING_227 = "SGT";
    public static final String STRING_228 = "552";
    public static final String H5_PUBKEY_FILE = "h5_pubkey.dat";
    public static final int INT_542 = 0;
    public static final String STRING_229 = "smsconfver";
    public static final int INT_543 = 6626;
    public static final int INT_544 = -1;
    public static final int INT_545 = 20110;
    public static final int INT_546 = 3997;
    public static final int INT_547 = 0;
    public static final int INT_548 = 34;
    public static final int INT_549 = 4;
    public static final int INT_550 = 65036;
    public static final String STRING_230 = "startDate";
    public static final int INT_551 = 8;
    public static final int INT_552 = 2069;
    public static final int INT_553 = 8014;
    public static final int INT_554 = 8229;
    public static final int INT_555 = 36886;
    public static final int INT_556 = 36938;
    public static final String STRING_231 = "wxts_content";
    public static final int INT_557 = 1;
    public static final int INT_558 = 3042;
    public static final int INT_559 = 3129;
    public static final int INT_560 = 120;
    public static final String STRING_232 = "_sp_sever_index_record";
    public static final int INT_561 = 4;
    public static final String STRING_233 = "沪深";
    /**
     * The lower-case form of STRING_227 "SGT": equals() tells them apart, equalsIgnoreCase() does
     * not. STRING_242 "hgt" and STRING_218 "HGT" are the matching pair.
     */
    public static final String STRING_234 = "sgt";
    public static final String STRING_235 = "304";
    /**
     * The four letters n-u-l-l, not Java's null. A null reference never equals() it, but
     * String.valueOf((Object) null) and "" + null both produce this text.
     */
    public static final String STRING_236 = "null";
    /**
     * Neither final nor initialized, so it reads 0.0f until some caller assigns it; FLOAT_002 is
     * the same. Dividing by it before then yields Infinity (1f / 0f) or NaN (0f / 0f) rather than
     * an exception, because float division by zero does not throw.
     */
    public static float FLOAT_001;
    public static final String STRING_237 = "dev";
    public static final int INT_562 = 6627;
    public static final int INT_563 = 2653;
    public static final int INT_564 = 2019;
    public static final int INT_565 = 3998;
    public static final int INT_566 = -1;
    public static final int INT_567 = 35;
    public static final int INT_568 = 8;
    public static final int INT_569 = 65037;
    public static final String STRING_238 = "endDate";
    public static final String STRING_239 = "113";
    public static final int INT_570 = 2070;
    public static final int INT_571 = 8015;
    public static final int INT_572 = 8230;
    public static final int INT_573 = 36887;
    public static final int INT_574 = 36939;
    /**
     * A key prefix ending in '=' but without a leading CR LF, like STRING_248, STRING_257,
     * STRING_265, STRING_272, STRING_289 and STRING_299. Any separator before it comes from the
     * caller: STRING_264 + STRING_240 + "abc" gives a new line reading SessId=abc.
     */
    public static final String STRING_240 = "SessId=";
    public static final int INT_575 = 2;
    public static final int INT_576 = 3049;
    public static final int INT_577 = 3130;
    public static final int INT_578 = 240;
    public static final int INT_579 = 8;
    public static final String STRING_241 = "沪港";
    public static final String STRING_242 = "hgt";
    public static final String STRING_243 = "16";
    /**
     * Two hyphens; STRING_297 repeats them. STRING_256 is the single hyphen, so
     * contains(STRING_256) is true for both.
     */
    public static final String STRING_244 = "--";
    public static float FLOAT_002;
    public static final String STRING_245 = "debugmode";
    public static final int INT_580 = 6628;
    public static final int INT_581 = 2649;
    public static final int INT_582 = 20033;
    public static final int INT_583 = 4015;
    public static final int INT_584 = 0;
    public static final int INT_585 = 36;
    public static final String STRING_246 = "reqStockcode";
    public static final int INT_586 = 65038;
    public static final int INT_587 = 2000;
    public static final String STRING_247 = "101";
    public static final int INT_588 = 2071;
    public static final int INT_589 = 8016;
    public static final int INT_590 = 8231;
    public static final int INT_591 = 36888;
    public static final int INT_592 = 36940;
    public static final String STRING_248 = "Interval=";
    public static final int INT_593 = 3;
    public static final int INT_594 = 3044;
    public static final int INT_595 = 3131;
    public static final int INT_596 = 151;
    public static final String STRING_249 = "sb_xd_jgkh_frxm";
    public static final int INT_597 = 16;
    public static final String STRING_250 = "深港";
    public static final String STRING_251 = "sgt_zhishi";
    public static final String STRING_252 = "339";
    public static final String STRING_253 = "can_be_paused";
    public static final String STRING_254 = "0";
    public static final String STRING_255 = "ignoreauthmode";
    public static final int INT_598 = 6629;
    public static final int INT_599 = 2650;
    public static final int INT_600 = 3081;
    public static final int INT_601 = 4013;
    public static final int INT_602 = 0;
    public static final int INT_603 = 37;
    public static final String STRING_256 = "-";
    public static final int INT_604 = 65039;
    public static final int INT_605 = 2000;
    public static final int INT_606 = 3;
    public static final int INT_607 = 2072;
    public static final int INT_608 = 8017;
    public static final int INT_609 = 8233;
    public static final int INT_610 = 36889;
    public static final int INT_611 = 36941;
    public static final String STRING_257 = "GPInt=";
    public static final int INT_612 = 4;
    public static final int INT_613 = 3048;
    public static final int INT_614 = 3132;
    public static final int INT_615 = 1;
    public static final String STRING_258 = "sb_xd_jgkh_jbrxm";
    public static final int INT_616 = 32;
    public static final String STRING_259 = "US";
    public static final String STRING_260 = "hgt_zhishi";
    public static final String STRING_261 = "191";
    public static final String STRING_262 = "FXJS";
    public static final int INT_617 = 5;
    public static final String STRING_263 = "name";
    public static final int INT_618 = 6625;
    public static final int INT_619 = 2652;
    public static final int INT_620 = 3810;
    public static final int INT_621 = 4012;
    public static final int INT_622 = -1;
    public static final int INT_623 = 38;
    /**
     * Two characters, CR then LF; STRING_384 is identical. Splitting CR LF text on "\n" alone
     * leaves the CR behind: "a\r\nb".split("\n") gives ["a\r", "b"].
     */
    public static final String STRING_264 = "\r\n";
    public static final int INT_624 = 65040;
    public static final int INT_625 = 2001;
    public static final int INT_626 = 2;
    public static final int INT_627 = 2073;
    public static final int INT_628 = 8018;
    public static final int INT_629 = 8234;
    public static final int INT_630 = 36890;
    public static final int INT_631 = 36942;
    public static final String STRING_265 = "Addr=";
    public static final int INT_632 = 5;
    public static final int INT_633 = 3053;
    public static final int INT_634 = 3133;
    public static final int INT_635 = 2;
    public static final String STRING_266 = "sb_xd_jgkh_jbrsj";
    public static final int INT_636 = 64;
    public static final String STRING_267 = "贵";
    public static final int INT_637 = 73;
    public static final String STRING_268 = "33";
    public static final String STRING_269 = "TS";
    public static final int INT_638 = 180;
    public static final String STRING_270 = "ip";
    public static final int INT_639 = 6630;
    public static final int INT_640 = 2654;
    public static final int INT_641 = 3082;
    public static final int INT_642 = 4038;
    public static final int INT_643 = -1;
    public static final int INT_644 = 39;
    /**
     * A bare LF; STRING_390 repeats it. Text joined with this rather than STRING_264 has no CR
     * before each break.
     */
    public static final String STRING_271 = "\n";
    public static final int INT_645 = 65041;
    public static final int INT_646 = 2002;
    public static final int INT_647 = 1;
    public static final int INT_648 = 2074;
    public static final int INT_649 = 8019;
    public static final int INT_650 = 8235;
    public static final int INT_651 = 36891;
    public static final int INT_652 = 36943;
    public static final String STRING_272 = "Port=";
    public static final int INT_653 = 0;
    public static final int INT_654 = 2610;
    public static final int INT_655 = 3140;
    public static final String STRING_273 = "firstpage";
    public static final String STRING_274 = "sb_xd_jgkh_jbrzjhm";
    public static final int INT_656 = 128;
    public static final String STRING_275 = "创";
    public static final int INT_657 = 153;
    public static final String STRING_276 = "85";
    public static final String STRING_277 = "普通";
    public static final String STRING_278 = "100";
    public static final String STRING_279 = "tcp_port";
    public static final int INT_658 = 3;
    public static final int INT_659 = 2670;
    public static final int INT_660 = 3083;
    public static final int INT_661 = 4039;
    public static final int INT_662 = -1;
    public static final int INT_663 = 40;
    public static final int INT_664 = 30;
    public static final int INT_665 = 65056;
    public static final int INT_666 = 2014;
    public static final int INT_667 = 0;
    public static final int INT_668 = 2075;
    public static final int INT_669 = 8020;
    public static final int INT_670 = 8249;
    public static final int INT_671 = 36892;
    public static final int INT_672 = 36944;
    public static final int INT_673 = 6000;
    public static final int INT_674 = 1;
    public static final int INT_675 = 2611;
    public static final int INT_676 = 3141;
    public static final String STRING_280 = "data";
    public static final String STRING_281 = "sb_xd_jgkh_jbrzjlx";
    public static final int INT_677 = 256;
    public static final String STRING_282 = "优";
    public static final int INT_678 = 2;
    public static final String STRING_283 = "322";
    public static final String STRING_284 = "信用";
    public static final String STRING_285 = "101";
    public static final String STRING_286 = "http_port";
    public static final int INT_679 = 6236;
    public static final int INT_680 = 2671;
    public static final int INT_681 = 3084;
    public static final int INT_682 = 4029;
    public static final String STRING_287 = "";
    public static final int INT_683 = 41;
    /**
     * Opens an HTML font tag and leaves its size attribute open; STRING_317 closes it. STRING_288
     * + "3" + STRING_317 + "text" + STRING_308 yields <font size="3">text</font>.
     */
    public static final String STRING_288 = "<font size=\"";
    public static final int INT_684 = 65042;
    public static final int INT_685 = 3000;
    public static final int INT_686 = 720;
    public static final int INT_687 = 2076;
    public static final int INT_688 = 8021;
    public static final int INT_689 = 8237;
    public static final int INT_690 = 36893;
    public static final int INT_691 = 36945;
    public static final String STRING_289 = "GID=";
    public static final int INT_692 = 2;
    public static final int INT_693 = 2615;
    public static final int INT_694 = 3142;
    public static final String STRING_290 = "position";
    public static final String STRING_291 = "sb_xd_yhlcrg_hispc";
    public static final int INT_695 = 512;
    /**
     * Begins with STRING_141 "高", so startsWith(STRING_141) is true for it. In UTF-8 this
     * three-character text takes nine bytes.
     */
    public static final String STRING_292 = "高质押";
    /**
     * A char, not a String: the character '1', with code 49. So CHAR_001 == 1 is false, CHAR_001 -
     * '0' is 1, and comparing it to STRING_014 needs String.valueOf. CHAR_002 and CHAR_003 hold
     * the same character.
     */
    public static final char CHAR_001 = '1';
    public static final String STRING_293 = "89";
    /**
     * An HTTP header name. HTTP treats header names case-insensitively, so a server sees
     * x-requested-with as the same header.
     */
    public static final String STRING_294 = "X-Requested-With";
    public static final String STRING_295 = "102";
    public static final String STRING_296 = "enable";
    public static final int INT_696 = 6237;
    public static final int INT_697 = 2899;
    public static final int INT_698 = 3085;
    public static final int INT_699 = 4021;
    public static final String STRING_297 = "--";
    public static final int INT_700 = 42;
    /**
     * Opens a font tag with its color attribute, closed the same way as STRING_288: STRING_298 +
     * "red" + STRING_317 + "up" + STRING_308 gives <font color="red">up</font>.
     */
    public static final String STRING_298 = "<font color=\"";
    public static final int INT_701 = 65043;
    public static final int INT_702 = 3000;
    public static final int INT_703 = 480;
    public static final int INT_704 = 2102;
    public static final int INT_705 = 8022;
    public static final int INT_706 = 8238;
    public static final int INT_707 = 36894;
    public static final int INT_708 = 36946;
    public static final String STRING_299 = "FirstLogin=";
    public static final int INT_709 = 1;
    public static final int INT_710 = 2630;
    public static final int INT_711 = 3143;
    public static final String STRING_300 = "hangqingpage";
    public static final String STRING_301 = "sb_xd_yhlcrg_hispn";
    public static final int INT_712 = 1024;
    public static final String STRING_302 = "沪HK";
    /**
     * Well below the int limit yet declared long, so adding it to a long value needs no cast,
     * while storing such a sum in an int does.
     */
    public static final long LONG_002 = 1800000;
    /**
     * Equal to STRING_324. Likewise, STRING_314 equals STRING_200 at "301", STRING_347 equals
     * STRING_239 at "113", and STRING_285 equals STRING_247 at "101"; being constants, each pair
     * is one interned String.
     */
    public static final String STRING_303 = "302";
    public static final String STRING_304 = "needHQLogin";
    public static final String STRING_305 = "103";
    public static final String STRING_306 = "visible";
    public static final int INT_713 = 6238;
    public static final int INT_714 = 2672;
    public static final int INT_715 = 3086;
    public static final int INT_716 = 4030;
    public static final String STRING_307 = "";
    public static final int INT_717 = 43;
    /**
     * Closes either font tag. Each opening built from STRING_288 or STRING_298 needs one of these
     * to keep the markup balanced.
     */
    public static final String STRING_308 = "</font>";
    public static final int INT_718 = 65044;
    public static final int INT_719 = 3002;
    public static final int INT_720 = 320;
    public static final int INT_721 = 2103;
    public static final int INT_722 = 8028;
    public static final int INT_723 = 8250;
    public static final int INT_724 = 36895;
    public static final int INT_725 = 36947;
    public static final int INT_726 = 121;
    public static final int INT_727 = 2;
    public static final int INT_728 = 2634;
    public static final int INT_729 = 3144;
    public static final String STRING_309 = "YOUR_APP_ID";
    public static final String STRING_310 = "sb_xd_yhlcrg_hispcy";
    public static final int INT_730 = 2048;
    public static final String STRING_311 = "深HK";
    /**
     * Declared long, unlike INT_388, INT_392 and INT_410, which hold 1000 as int. Dividing a long
     * by it stays in long arithmetic, so 1500L / LONG_003 is 1 and the remainder is dropped.
     */
    public static final long LONG_003 = 1000;
    public static final String STRING_312 = "12";
    public static final String STRING_313 = "needWTLogin";
    public static final String STRING_314 = "301";
    public static final String STRING_315 = "vip";
    public static final int INT_731 = 3004;
    public static final int INT_732 = 2673;
    public static final int INT_733 = 3087;
    public static final int INT_734 = 4041;
    public static final String STRING_316 = "";
    public static final int INT_735 = 44;
    /**
     * Ends the attribute value and the opening tag together: the quote closes the value started by
     * STRING_288 or STRING_298, and '>' closes the tag.
     */
    public static final String STRING_317 = "\">";
    public static final int INT_736 = 65045;
    public static final int INT_737 = 3003;
    /**
     * Ends with a query parameter name and '=', so a value is appended directly: adding "42" makes
     * seq=42 the last parameter.
     */
    public static final String STRING_318 = "http://eq.portal.example/news/article.php?seq=";
    public static final int INT_738 = 2282;
    public static final int INT_739 = 8030;
    public static final int INT_740 = 8250;
    public static final int INT_741 = 36896;
    public static final int INT_742 = 37063;
    public static final int INT_743 = 152;
    public static final int INT_744 = 3;
    public static final int INT_745 = 2616;
    public static final int INT_746 = 3146;
    public static final String STRING_319 = "YOUR_APP_KEY";
    public static final String STRING_320 = "sb_xd_yhlcrg_hispcycode";
    public static final int INT_747 = 4096;
    public static final String STRING_321 = "CDR";
    public static final int INT_748 = 0;
    public static final String STRING_322 = "700";
    public static final String STRING_323 = "needOnlyPTWTLogin";
    public static final String STRING_324 = "302";
    public static final String STRING_325 = "net";
    public static final int INT_749 = 3012;
    public static final int INT_750 = 2658;
    public static final int INT_751 = 3088;
    public static final int INT_752 = 4043;
    public static final String STRING_326 = "";
    public static final int INT_753 = 45;
    /**
     * The HTML non-breaking space entity. HTML collapses runs of ordinary spaces into one, but
     * each &nbsp; renders as its own space and allows no line break there.
     */
    public static final String STRING_327 = "&nbsp;";
    public static final int INT_754 = 65046;
    public static final int INT_755 = 3004;
    public static final String STRING_328 = "sp_userinfo_mobile_record";
    public static final int INT_756 = 2299;
    public static final int INT_757 = 8032;
    public static final int INT_758 = 8251;
    public static final int INT_759 = 36897;
    public static final int INT_760 = 657913;
    public static final int INT_761 = 150;
    public static final int INT_762 = 4;
    public static final int INT_763 = 2607;
    public static final int INT_764 = 3147;
    public static final int INT_765 = 48;
    public static final String STRING_329 = "sb_xd_yhlcrg_hisrga";
    public static final int INT_766 = 8192;
    public static final String STRING_330 = "创新";
    public static final int INT_767 = 1;
    public static final String STRING_331 = "701";
    public static final int INT_768 = 48;
    public static final String STRING_332 = "303";
    public static final String STRING_333 = "server_type";
    public static final int INT_769 = 3080;
    public static final int INT_770 = 2666;
    public static final int INT_771 = 3089;
    public static final int INT_772 = 4044;
    public static final int INT_773 = 32;
    public static final int INT_774 = 46;
    /**
     * An HTML line break, the markup counterpart of STRING_264's CR LF in plain text.
     */
    public static final String STRING_334 = "<br>";
    public static final int INT_775 = 65047;
    public static final int INT_776 = 3005;
    public static final String STRING_335 = "_sp_new_showtimes";
    public static final int INT_777 = 2201;
    public static final int INT_778 = 8023;
    public static final int INT_779 = 8252;
    public static final int INT_780 = 36898;
    public static final int INT_781 = 37064;
    public static final int INT_782 = 2000;
    public static final int INT_783 = 5;
    public static final int INT_784 = 2606;
    public static final int INT_785 = 3150;
    public static final int INT_786 = 55;
    public static final String STRING_336 = "sb_xd_yhlcrg_hisa";
    public static final int INT_787 = 16384;
    public static final String STRING_337 = "沪伦";
    public static final char CHAR_002 = '1';
    public static final String STRING_338 = "39";
    public static final int INT_788 = 49;
    public static final String STRING_339 = "304";
    public static final String STRING_340 = "server";
    public static final int INT_789 = 3081;
    public static final int INT_790 = 2667;
    public static final int INT_791 = 3090;
    public static final int INT_792 = 4045;
    public static final String STRING_341 = "";
    public static final int INT_793 = 47;
    /**
     * Opens bold markup, which STRING_350 "</b>" closes: STRING_342 + "x" + STRING_350 gives
     * <b>x</b>.
     */
    public static final String STRING_342 = "<b>";
    public static final int INT_794 = 65048;
    public static final int INT_795 = 3006;
    public static final String STRING_343 = "_sp_auto_rotate";
    public static final int INT_796 = -1;
    public static final int INT_797 = 8024;
    public static final int INT_798 = 8253;
    public static final int INT_799 = 36899;
    public static final int INT_800 = 37064;
    public static final int INT_801 = 120;
    public static final int INT_802 = 6;
    public static final int INT_803 = 34054;
    public static final int INT_804 = 3151;
    public static final String STRING_344 = "xyyyb";
    public static final String STRING_345 = "sb_xd_yhlcrg_hiswp";
    public static final int INT_805 = 32768;
    public static final String STRING_346 = "K";
    public static final int INT_806 = 38;
    public static final String STRING_347 = "113";
    public static final int INT_807 = 34304;
    public static final String STRING_348 = "305";
    public static final String STRING_349 = "#";
    public static final int INT_808 = 3019;
    public static final int INT_809 = 2678;
    public static final int INT_810 = 3091;
    public static final int INT_811 = 4049;
    public static final int INT_812 = -1;
    public static final int INT_813 = 48;
    public static final String STRING_350 = "</b>";
    public static final int INT_814 = 65049;
    public static final int INT_815 = 3007;
    public static final String STRING_351 = "_sp_quitweituo_timeout";
    public static final int INT_816 = 2205;
    public static final int INT_817 = 8025;
    public static final int INT_818 = 8254;
    public static final int INT_819 = 36900;
    public static final int INT_820 = 37065;
    public static final int INT_821 = 2;
    public static final int INT_822 = 3888;
    public static final int INT_823 = 3152;
    public static final int INT_824 = 4816;
    public static final int INT_825 = 1;
    /**
     * 65536 is 1 << 16, one more than Character.MAX_VALUE (65535), so it fits in neither a char
     * nor a short. The run of single bits continues with INT_844 at 1 << 17.
     */
    public static final int INT_826 = 65536;
    public static final String STRING_352 = "KC";
    public static final int INT_827 = 39;
    public static final String STRING_353 = "91";
    public static final String STRING_354 = "%";
    public static final String STRING_355 = "306";
    public static final String STRING_356 = "frameId=";
    public static final int INT_828 = 3090;
    public static final int INT_829 = 2681;
    public static final int INT_830 = 3092;
    public static final int INT_831 = 4048;
    public static final String STRING_357 = "-1";
    public static final int INT_832 = 49;
    public static final int INT_833 = 65000;
    public static final int INT_834 = 65050;
    public static final int INT_835 = 3008;
    public static final String STRING_358 = "_sp_letter_maxid";
    public static final String STRING_359 = "_sp_syn_time_after_auth_success";
    public static final int INT_836 = 8026;
    public static final int INT_837 = 8255;
    public static final int INT_838 = 36901;
    public static final int INT_839 = 37066;
    /**
     * A bare host with no scheme or path. STRING_377 has the same form, and STRING_368 adds a
     * path. A full URL needs a scheme and "://" put in front.
     */
    public static final String STRING_360 = "news.portal.example";
    public static final int INT_840 = 4;
    public static final int INT_841 = 2623;
    public static final int INT_842 = 3153;
    public static final String STRING_361 = "0";
    public static final int INT_843 = 2;
    public static final int INT_844 = 131072;
    public static final String STRING_362 = "KR";
    public static final int INT_845 = 40;
    public static final String STRING_363 = "333";
    public static final int INT_846 = 18;
    public static final String STRING_364 = "307";
    /**
     * Differs in case style from STRING_356 "frameId=" and STRING_374 "ComponentId=", which starts
     * with a capital C. Keys compare case-sensitively, so "componentId=" would not match the
     * latter.
     */
    public static final String STRING_365 = "pageId=";
    public static final int INT_847 = 3027;
    public static final int INT_848 = 2679;
    public static final int INT_849 = 3093;
    public static final int INT_850 = 4020;
    public static final int INT_851 = -3;
    public static final int INT_852 = 50;
    public static final int INT_853 = 65000;
    public static final int INT_854 = 65051;
    public static final int INT_855 = 3009;
    public static final String STRING_366 = "_sp_save_rzrq_relogin_account";
    public static final String STRING_367 = "_sp_hexin_table";
    public static final int INT_856 = 8027;
    public static final int INT_857 = 8256;
    public static final int INT_858 = 36902;
    public static final int INT_859 = 37067;
    public static final String STRING_368 = "testm.portal.example/mobile/info";
    public static final int INT_860 = 6;
    public static final int INT_861 = 2686;
    public static final int INT_862 = 3154;
    public static final String STRING_369 = "1";
    public static final int INT_863 = 3;
    public static final int INT_864 = 262144;
    public static final String STRING_370 = "KRC";
    public static final String STRING_371 = "888880";
    public static final String STRING_372 = "230";
    public static final int INT_865 = 19;
    public static final String STRING_373 = "308";
    public static final String STRING_374 = "ComponentId=";
    public static final int INT_866 = 3028;
    public static final int INT_867 = 2659;
    public static final int INT_868 = 3094;
    public static final int INT_869 = 3999;
    public static final int INT_870 = 1;
    public static final int INT_871 = 51;
    public static final int INT_872 = 65001;
    public static final int INT_873 = 65052;
    public static final int INT_874 = 3010;
    public static final String STRING_375 = "_sp_save_rzrq_login_account_by_jiaoyi";
    public static final String STRING_376 = "_sp_readed_push_msgids";
    public static final int INT_875 = 8034;
    public static final int INT_876 = 8257;
    public static final int INT_877 = 36903;
    public static final int INT_878 = 37068;
    public static final String STRING_377 = "focus.portal.example";
    public static final int INT_879 = 1;
    public static final int INT_880 = 3681;
    public static final int INT_881 = 3155;
    public static final String STRING_378 = "2";
    public static final int INT_882 = 4;
    public static final int INT_883 = 512;
    /**
     * Ends in a literal '%', so passing it to String.format as the format string throws
     * UnknownFormatConversionException; it has to go in as an argument, as in String.format("%s",
     * STRING_379). STRING_354 "%" behaves the same way.
     */
    public static final String STRING_379 = "±20%";
    public static final String STRING_380 = "131990";
    public static final String STRING_381 = "13";
    public static final int INT_884 = 200;
    public static final String STRING_382 = "309";
    public static final String STRING_383 = "";
    public static final int INT_885 = 3029;
    public static final int INT_886 = 2660;
    public static final int INT_887 = 3805;
    public static final int INT_888 = 4000;
    public static final int INT_889 = 2;
    public static final String STRING_384 = "\r\n";
    public static final int INT_890 = 65002;
    public static final int INT_891 = 65053;
    public static final int INT_892 = 3011;
    public static final String STRING_385 = "_sp_save_wt_login_account";
    public static final String STRING_386 = "sp_cbas_session_info";
    public static final int INT_893 = 8035;
    public static final int INT_894 = 8258;
    public static final int INT_895 = 36904;
    public static final int INT_896 = 37069;
    public static final char CHAR_003 = '1';
    public static final int INT_897 = 2;
    public static final int INT_898 = 5000;
    public static final int INT_899 = 3156;
    public static final int INT_900 = 1;
    public static final int INT_901 = 5;
    /**
     * 1 << 20, which is also 1024 × 1024. INT_923 (1 << 21), INT_945 (1 << 22), INT_966 (1 << 23)
     * and INT_986 (1 << 24) follow, each double the one before.
     */
    public static final int INT_902 = 1048576;
    public static final int INT_903 = 0;
    public static final String STRING_387 = "HK";
    public static final String STRING_388 = "36";
    public static final int INT_904 = 0;
    public static final String STRING_389 = "310";
    public static final String STRING_390 = "\n";
    public static final int INT_905 = 3030;
    public static final int INT_906 = 2684;
    public static final int INT_907 = 3100;
    public static final int INT_908 = 4047;
    public static final int INT_909 = 3;
    public static final String STRING_391 = "\r\nreqtype=";
    public static final int INT_910 = 65003;
    public static final int INT_911 = 65054;
    public static final int INT_912 = 3012;
    public static final String STRING_392 = "_sp_save_stock_option_relogin_account";
    public static final String STRING_393 = "_sp_dynamic_server_address";
    public static final int INT_913 = 8036;
    public static final int INT_914 = 8259;
    public static final int INT_915 = 36905;
    public static final int INT_916 = 37070;
    public static final int INT_917 = 11;
    public static final int INT_918 = 3;
    public static final int INT_919 = 2631;
    public static final int INT_920 = 3157;
    public static final int INT_921 = 2;
    public static final int INT_922 = 6;
    public static final int INT_923 = 2097152;
    public static final int INT_924 = 1;
    /**
     * The '$' is plain text in a Java literal, but in a regex it anchors the end, and in a
     * replaceAll replacement it starts a group reference. So "x".replaceAll("x", STRING_394)
     * throws IllegalArgumentException.
     */
    public static final String STRING_394 = "HK$";
    public static final String STRING_395 = "199";
    public static final int INT_925 = 1;
    public static final String STRING_396 = "311";
    public static final int INT_926 = 1;
    public static final int INT_927 = 3031;
    public static final int INT_928 = 2685;
    public static final int INT_929 = 3101;
    public static final int INT_930 = 4014;
    public static final int INT_931 = 4;
    /**
     * Numeric text. Integer.parseInt turns it into 196608, which is 3 × 65536, that is, 3 ×
     * INT_826.
     */
    public static final String STRING_397 = "196608";
    public static final int INT_932 = 65004;
    public static final int INT_933 = 65055;
    public static final int INT_934 = 3013;
    public static final String STRING_398 = "sp_dbphz_wt_login_dialog_is_checked";
    public static final String STRING_399 = "_sp_sh_gdzh";
    public static final int INT_935 = 8042;
    public static final int INT_936 = 8260;
    public static final int INT_937 = 36906;
    public static final int INT_938 = 37071;
    public static final int INT_939 = 15;
    public static final int INT_940 = 0;
    public static final int INT_941 = 2122;
    public static final int INT_942 = 3158;
    public static final int INT_943 = 3;
    public static final int INT_944 = 7;
    public static final int INT_945 = 4194304;
    public static final int INT_946 = 2;
    /**
     * Equal to DOUBLE_003. 0.7895 has no exact binary double form, so a value computed from other
     * numbers may differ in its last bits and fail an == test against it.
     */
    public static final double DOUBLE_002 = 0.7895;
    public static final String STRING_400 = "195";
    public static final int INT_947 = 2;
    public static final String STRING_401 = "312";
    public static final int INT_948 = 2;
    public static final int INT_949 = 3032;
    public static final int INT_950 = 2670;
    public static final int INT_951 = 3102;
    public static final int INT_952 = 4016;
    public static final int INT_953 = 5;
    /**
     * Unlike the other CR LF prefixes, this one already carries its value, ok, so it forms a
     * complete line and nothing is meant to follow the '='.
     */
    public static final String STRING_402 = "\r\nkeydown=ok";
    public static final int INT_954 = 65005;
    public static final int INT_955 = 65056;
    public static final int INT_956 = 3014;
    public static final String STRING_403 = "sp_zxqygz_lxjk_buy_hint_not_prompt_is_checked";
    public static final String STRING_404 = "_sp_sz_gdzh";
    public static final int INT_957 = 8199;
    public static final int INT_958 = 8261;
    public static final int INT_959 = 36907;
    public static final int INT_960 = 37072;
    public static final int INT_961 = 17;
    public static final int INT_962 = 1;
    public static final int INT_963 = 2945;
    public static final int INT_964 = 3159;
    public static final int INT_965 = 2642;
    public static final String STRING_405 = "mast_server_list";
    public static final int INT_966 = 8388608;
    public static final int INT_967 = 3;
    public static final double DOUBLE_003 = 0.7895;
    public static final String STRING_406 = "75";
    public static final String STRING_407 = "313";
    public static final int INT_968 = 3;
    public static final int INT_969 = 6015;
    public static final int INT_970 = 2674;
    public static final int INT_971 = 3103;
    public static final int INT_972 = 4009;
    public static final int INT_973 = 6;
    /**
     * Same shape as STRING_002: CR LF, then a key stem ending in '_' onto which appended text
     * joins, so + 0 gives ctrlid_0 on a new line.
     */
    public static final String STRING_408 = "\r\nctrlid_";
    public static final int INT_974 = 65006;
    public static final int INT_975 = 65057;
    public static final int INT_976 = 3015;
    public static final String STRING_409 = "sp_zxqygz_lxjk_sale_hint_not_prompt_is_checked";
    public static final String STRING_410 = "_sp_pl_ipo_tip";
    public static final int INT_977 = 8200;
    public static final int INT_978 = 8266;
    public static final int INT_979 = 36908;
    public static final int INT_980 = 37073;
    public static final int INT_981 = 19;
    public static final int INT_982 = 2;
    public static final int INT_983 = 2963;
    public static final int INT_984 = 3160;
    public static final int INT_985 = 3061;
    /**
     * 16777216 is 1 << 24, the point past which a float no longer holds every integer: (float)
     * 16777217 rounds to 16777216.0f.
     */
    public static final int INT_986 = 16777216;
    /**
     * 255 is 0xFF. ANDing a byte with it maps the signed byte into 0..255: (byte) -1 & INT_987 is
     * 255, while the byte alone widens to -1.
     */
    public static final int INT_987 = 255;
    public static final String STRING_411 = "";
    public static final String STRING_412 = "15";
    /**
     * Index pairs; -1 marks an index without a counterpart.
     */
    public static final int[][] INT_ARRAY_001 = new int[][]{{0, 0}, {1, 1}, {2, 2}, {3, 3}, {4, 4}, {13, 5}, {15, 6}, {10, -1}, {9, -1}, {8, -1}, {7, -1}, {6, -1}, {5, -1}, {14, -1}, {11, -1}, {12, -1}, {23, -1}, {22, -1}};

    /**
     * Column headers for fund lists.
     */
    public static final String[] STRING_ARRAY_001 = new String[]{"基金名称\n基金代码;当前份额\n可用份额;基金净值\n参考成本;参考市值\n参考盈亏;",
            "基金代码;基金名称;当前份额;分红方式;",
            "基金名称\n基金代码;成交日期\n成交时间;操作\n手续费;成交金额\n成交份额;",
    };

    /**
     * Column headers for order, holding and margin lists.
     */
    public static final String[] STRING_ARRAY_002 = new String[]{"证券名称\n委托时间;委托价格\n成交均价;委托数量\n成交数量;操作类别\n委托状态;",
            "名称|时间;成交价格;成交数量;金额|操作;",
            "证券名称\n委托时间;委托价格\n成交均价;委托数量\n成交数量;操作类别\n委托状态;",
            "名称|市值;浮动盈亏;持仓|可用;成本|现价;",
            "证券名称;证券代码;尚欠数量;融券盈亏;",
            "证券名称\n成交金额;负债利率\n融资负债量;融资息费\n负债金额;开仓日期\n到期日期;",
            "证券名称\n负债金额;融券盈亏\n成交数量;负债利率\n负债数量;开仓日期\n到期日期;",
            "证券名称;委托日期;委托数量;委托状态;",
            "证券名称\n证券代码;融资盈亏;期初负债额;当前负债额;",
            "证券名称\n证券代码;融券盈亏;期初负债额;当前负债额"};
    /**
     * Column headers for order, holding and margin repayment lists.
     */
    public static final String[] STRING_ARRAY_003 = new String[]{"证券名称\n委托时间;委托价格\n成交均价;委托数量\n成交数量;操作类别\n委托状态;",
            "名称|时间;成交价格;成交数量;金额|操作;",
            "证券名称\n委托时间;委托价格\n成交均价;委托数量\n成交数量;操作类别\n委托状态;",
            "名称|市值;浮动盈亏;持仓|可用;成本|现价;",
            "证券名称;证券代码;尚欠数量;融券盈亏;",
            "证券名称\n成交金额;负债利率\n融资负债量;融资息费\n负债金额;开仓日期\n到期日期;",
            "证券名称\n负债金额;融券盈亏\n成交数量;负债利率\n负债数量;开仓日期\n到期日期;",
            "证券名称;委托日期;委托数量;委托状态;",
            "证券名称\n证券代码;盈亏;T日之前归还数量;T日归还数量;",
            "证券名称\n证券代码;盈亏;T日之前归还金额;T日归还金额;"};

    /**
     * Set to 0 explicitly, the same 0.0f a float field gets by default. In the header arrays
     * around it, ';' separates columns and '\n' splits a cell into two lines, though some cells
     * join two labels with '|' instead. STRING_ARRAY_002 and STRING_ARRAY_003 agree in their first
     * eight entries and differ only in the last two. The array references are final but their
     * elements are not, so a write by any caller changes what every other reader sees.
     */
    public static float FLOAT_003 = 0;

    /**
     * Column headers for wealth product lists.
     */
    public static final String[] STRING_ARRAY_004 = new String[]{"产品代码\n产品名称;产品期限;到期年收益率;提前终止年收益率;",
            "产品代码\n产品名称;成交日期\n成交金额;收益率到期\n  提前终止; 成交金额\n成交编号;",
            "产品代码\n产品名称;成交日期\n成交金额;收益率到期\n提前终止;成交金额\n成交编号;",
            "产品代码\n产品名称;成交日期\n成交金额;收益率到期\n提前终止;到期日期\n预约日期;",
            "产品代码\n产品名称;成交日期\n成交金额;到期收益率;成交编号;",
            "产品代码\n产品名称;委托时间;操作;委托金额\n成交金额;",
            "产品代码\n产品名称;成交日期\n到期日期;收益率到期\n提前终止;成交金额\n成交编号;"};

}
