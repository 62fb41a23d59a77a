/*
 * Static helpers for text: an 18-character check-code validator, an age-from-digits test, `{n}`
 * placeholder substitution, null-safe emptiness and equality tests, map-to-JSON conversion,
 * colouring part of a string, and parsers that return 0 instead of throwing. The methods keep no
 * state, and each one works on its own; `TimeUtil` uses `isEmpty` and `toLong` from here.
 */
package com.solneria.util.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    /**
     * Accepts only 18 characters. The first two must form a key of the region table. The first 17
     * must be digits. The last may be a digit or x/X, which counts as 10. Each character is
     * multiplied by the weight at its position, and the sum taken mod 11 must equal 1. For
     * example, a leading '3' adds 3*7=21 to the sum. A null id throws at `length()`.
     */
    public static boolean checkCode(String id){
        if(id == ""){
            return false;
        }
        if (id.length() != 18){
            return false;
        }
        //地区
        Map<Integer,String> areacodes = new HashMap<Integer,String>();
        areacodes.put(11, "北京");
        areacodes.put(12, "天津");
        areacodes.put(13, "河北");
        areacodes.put(14, "山西");
        areacodes.put(15, "内蒙古");
        areacodes.put(21, "辽宁");
        areacodes.put(22, "吉林");
        areacodes.put(23, "黑龙江");
        areacodes.put(31, "上海");
        areacodes.put(32, "江苏");
        areacodes.put(33, "浙江");
        areacodes.put(34, "安徽");
        areacodes.put(35, "福建");
        areacodes.put(36, "江西");
        areacodes.put(37, "山东");
        areacodes.put(41, "河南");
        areacodes.put(42, "湖北");
        areacodes.put(43, "湖南");
        areacodes.put(44, "广东");
        areacodes.put(45, "广西");
        areacodes.put(46, "海南");
        areacodes.put(50, "重庆");
        areacodes.put(51, "四川");
        areacodes.put(52, "贵州");
        areacodes.put(53, "云南");
        areacodes.put(54, "西藏");
        areacodes.put(61, "陕西");
        areacodes.put(62, "甘肃");
        areacodes.put(63, "青海");
        areacodes.put(64, "宁夏");
        areacodes.put(65, "新疆");
        areacodes.put(71, "台湾");
        areacodes.put(81, "香港");
        areacodes.put(82, "澳门");
        areacodes.put(91, "国外");

        // `parseInt` throws `NumberFormatException` here if either of the first two characters is
        // not a digit, before the digit loop gets to check them.
        if(areacodes.get(Integer.parseInt(id.substring(0, 2))) == null){
            return false;
        }

        Integer[] Wi = new Integer[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
        Integer S = 0;
        Integer Y;
        for (int i = 0; i < 17; i++){
            // 48 and 57 are the character codes of '0' and '9'.
            if (id.charAt(i) < 48 || id.charAt(i) > 57){
                return false;
            }
            Integer ai = id.charAt(i) - 48;
            S = S + ai * Wi[i];
        }
        if(id.charAt(17) == 'x' || id.charAt(17) == 'X'){
            S = S + Wi[17] * 10;
        }
        else{
            if (id.charAt(17) < '0' || id.charAt(17) > '9'){
                return false;
            }
            S = S + (id.charAt(17) - 48) * Wi[17];
        }
        Y = S % 11;
        if (Y != 1){
            return false;
        }
        return true;
    }


    /**
     * Reads characters 6 to 13 as yyyyMMdd and returns true once the current local date is on or
     * past that date plus 18 years. With a year gap of exactly 18, the months decide first, then
     * the days, so a day difference of 0 still counts. Any length other than 18 returns false.
     * Non-digits in the date part throw `NumberFormatException`.
     */
    public static boolean is18Ready(String created) {

        if(created.length() == 18){

            String birthday = created.substring(6, 14);

            Integer year = Integer.parseInt(birthday.substring(0, 4));

            Integer month = Integer.parseInt(birthday.substring(4, 6),10);

            Integer day = Integer.parseInt(birthday.substring(6, 8));

            Calendar cal = Calendar.getInstance();

            int yearNow = cal.get(Calendar.YEAR);

            // `Calendar.MONTH` is zero-based, so 1 is added to match the 01 to 12 month taken from
            // the string.
            int monthNow = cal.get(Calendar.MONTH)+1;

            int dayNow = cal.get(Calendar.DAY_OF_MONTH);

            if(yearNow - year > 18){

                return true;

            }else if(yearNow - year == 18){

                if(monthNow - month > 0){

                    return true;

                }else if(monthNow - month == 0){

                    if(dayNow - day >= 0){

                        return true;

                    }else{

                        return false;

                    }

                }else{

                    return false;

                }

            }else{

                return false;

            }

        }else{

            return false;

        }

    }

    /**
     * 去除html标签
     */
    public static String decodeHtml(String des){
        // The escaped paragraph markers are handled first, then the literal ones. Opening tags are
        // dropped and closing tags become CRLF line breaks. Other tags stay as they are.
        String str = des.replace("&lt;p&gt;", "").replace("&lt;/p&gt;", "\r\n");
        return str.replace("<p>", "").replace("</p>", "\r\n");
    }

    /**
     * 字符串格式化
     */
    public static String format(String string, Object ...objs){
        int i = 0;
        for (Object obj : objs){
            string = string.replace("{" + i + "}", obj.toString());
            i++;
        }
        return string;
    }

    /**
     * 是否为空
     */
    public static boolean isEmpty(String str) {
        // A string of only whitespace counts as empty.
        return str == null || "".equals(str.trim());
    }

    /**
     * 是否非空
     */
    public static boolean isNotEmpty(String str) {
        return !(str == null || "".equals(str.trim()));
    }

    /**
     * 是否相等
     */
    public static boolean isEqual(String s1, String s2){
        // Null-safe: two nulls are equal, one null is not.
        if(s1 == null && s2 == null){
            return true;
        }
        else if(s1 != null && s2 != null){
            return s1.equals(s2);
        }
        else {
            return false;
        }
    }

    /**
     * Map-> Json格式字符串
     */
    public static String mapToJsonString(Map<String, Object> map) {
        // Returns "" rather than "{}" when there is nothing to convert.
        if (map == null || map.isEmpty()) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();

        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // A failing `put` ends the loop, so the entries already added are returned and the
            // rest are skipped.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 更改指定内容颜色
     */
    public static SpannableStringBuilder replaceColor(String string, int begin, int count, int color){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), begin, begin + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 更改指定内容颜色
     */
    public static SpannableStringBuilder replaceColor(String string1, String string2, String string3, int color){
        // Joins the three parts and colours only the middle one. For example, ("Total: ", "42", "
        // items") gives begin 7 and count 2.
        return replaceColor(string1 + string2 + string3, string1.length(), string2.length(), color);
    }

    // 收到的字符串转换成long
    public static long toLong(String st) {
        // Any failure, null included, yields 0, so it cannot be told apart from a real "0".
        long l = 0;
        try {
            l = Long.parseLong(st);
        } catch (Exception e) {
        }
        return l;
    }

    /**
     * 字符串转int
     */
    public static int toInt(String string) {
        int bool;
        try {
            // Input that fails to parse, or null, gives 0.
            bool = Integer.parseInt(string);
        } catch (Exception e) {
            bool = 0;
        }
        return bool;
    }

    /**
     * 字符串转Float
     */
    public static float toFloat(String string) {
        float bool;
        try {
            // Both null, which throws `NullPointerException`, and bad input are caught and give 0.
            bool = Float.parseFloat(string);
        } catch (Exception e) {
            bool = 0;
        }
        return bool;
    }

    /**
     * 字符串转Double
     */
    public static double toDouble(String string) {
        double bool;
        try {
            // Input that fails to parse, or null, gives 0.
            bool = Double.parseDouble(string);
        } catch (Exception e) {
            bool = 0;
        }
        return bool;
    }

}
