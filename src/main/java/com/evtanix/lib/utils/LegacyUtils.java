package com.evtanix.lib.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import unnamed.HashUtil;
import unnamed.LogUtil;
import unnamed.SpecialChars;
import unnamed.ValueList;

public final class LegacyUtils {
    public static final String appPackageName = "com.evtanix.plat.android";
    public static String[] initialPrefixes = null;
    public static List<String> futuresTypeCodes = null;
    public static List<String> hkTypeCodes = null;
    public static List<String> mainTypeCodes = null;
    public static final AtomicInteger viewIdCounter = new AtomicInteger(1);
    public static long[] clickTimestamps = new long[2];
    public static final int[] shMarketIds = {16, 17, 18, 19, 20};
    public static final int[] szMarketIds = {32, 33, 34, 35, 36};
    public static final String[] marketKeywords = {"上:海:沪", "深:圳"};
    public static final String[] marketNames = {"上海市场", "深圳市场"};
    public static final int notificationType = 11;

    public static final String buildComponentId(String prefix, int componentId) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(prefix).append("ComponentId=").append(componentId).append("#");
        return stringBuffer.toString();
    }

    @Deprecated
    public static int parseComponentId(String tarStr) {
        int index = tarStr.indexOf("ComponentId=");
        int endIndex = -1;
        if (index != -1 && (endIndex = tarStr.indexOf("#", index)) != -1) {
            return Integer.valueOf(tarStr.substring(12 + index, endIndex)).intValue();
        }
        return 0;
    }

    @Deprecated
    public static int parseFrameId(String tarStr) {
        int index = tarStr.indexOf("frameId=");
        int endIndex = -1;
        if (index != -1 && (endIndex = tarStr.indexOf("#", index)) != -1) {
            return Integer.valueOf(tarStr.substring(8 + index, endIndex)).intValue();
        }
        return 0;
    }

    @Deprecated
    public static int parsePageId(String tarStr) {
        int index = tarStr.indexOf("pageId=");
        int endIndex = -1;
        if (index != -1 && (endIndex = tarStr.indexOf("#", index)) != -1) {
            return Integer.valueOf(tarStr.substring(7 + index, endIndex)).intValue();
        }
        return 0;
    }

    public static String formatNumber(String strValue) {
        NumberFormat decimalFormat = DecimalFormat.getInstance(Locale.CHINA);
        try {
            double value = Double.parseDouble(strValue);
            return decimalFormat.format(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return strValue;
        } catch (Exception e2) {
            e2.printStackTrace();
            return strValue;
        }
    }

    public static boolean isPositiveNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            return new BigDecimal(str).compareTo(BigDecimal.ZERO) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    // True if the previous call happened within the last 500 ms
    public static boolean isFastClick() {
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        return clickTimestamps[0] >= SystemClock.uptimeMillis() - 500;
    }

    public static void addPressFilter(View clickItem) {
        if (clickItem != null) {
            final Drawable bg = clickItem.getBackground();
            if (bg == null) {
                return;
            }
            clickItem.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case 0:
                            bg.setColorFilter(-7829368, PorterDuff.Mode.MULTIPLY);
                            break;
                        case 1:
                        case 3:
                            bg.clearColorFilter();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    public static void addPressFilterWith(View clickItem, final Drawable bg) {
        if (clickItem != null && bg != null) {
            clickItem.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case 0:
                            bg.setColorFilter(-7829368, PorterDuff.Mode.MULTIPLY);
                            break;
                        case 1:
                        case 3:
                            bg.clearColorFilter();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    public static void addPressColorFilter(View clickItem, final int color, final Drawable bg) {
        if (clickItem != null && bg != null) {
            clickItem.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case 0:
                            bg.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                            break;
                        case 1:
                        case 3:
                            bg.clearColorFilter();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    public static String getMarketName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        for (int i = 0; i < marketKeywords.length; i++) {
            for (String item : marketKeywords[i].split(":")) {
                if (name.contains(item)) {
                    return marketNames[i];
                }
            }
        }
        return "";
    }

    public static boolean isAllEmpty(String[] array) {
        if (array == null) {
            return true;
        }
        for (String item : array) {
            if (!TextUtils.isEmpty(item) && !"null".equals(item) && !"--".equals(item)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasValidContent(String str) {
        return !TextUtils.isEmpty(str) && !"-1".equals(str) && !"null".equals(str) && !"--".equals(str);
    }

    public static boolean isValidData(String str) {
        return !TextUtils.isEmpty(str) && !"-1".equals(str) && !"null".equals(str) && !"--".equals(str);
    }

    public static boolean allEqualTo(double[] values, double target) {
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != target) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static boolean hasMarkerAt11(String str) {
        return str != null && str.length() > 12 && str.charAt(11) == '1';
    }

    public static String formatSignedValue(String value, StringBuffer sBuffer) {
        sBuffer.setLength(0);
        if (value != null) {
            try {
                if (!value.startsWith("+") && !value.startsWith("-")) {
                    sBuffer.append(value);
                } else {
                    sBuffer.append(value.substring(1));
                }
                if (value.endsWith("%")) {
                    value = value.split("%")[0];
                }
                float floatValue = Float.parseFloat(value);
                String prefix = floatValue > 1.0E-7f ? "+" : floatValue < -1.0E-7f ? "-" : "";
                sBuffer.insert(0, prefix);
            } catch (Throwable e) {
                sBuffer.setLength(0);
                sBuffer.append(value);
            }
        }
        return sBuffer.toString();
    }

    public static String getSignPrefix(String value, StringBuffer sBuffer) {
        sBuffer.setLength(0);
        String prefix = "";
        if (value != null) {
            try {
                if (!value.startsWith("+") && !value.startsWith("-")) {
                    sBuffer.append(value);
                } else {
                    sBuffer.append(value.substring(1));
                }
                if (value.endsWith("%")) {
                    value = value.split("%")[0];
                }
                float floatValue = Float.parseFloat(value);
                if (floatValue > 1.0E-7f) {
                    prefix = "+";
                } else if (floatValue < -1.0E-7f) {
                    prefix = "-";
                }
            } catch (Throwable e) {
                sBuffer.setLength(0);
                sBuffer.append(value);
            }
        }
        return prefix;
    }

    public static boolean startsWithInitial(String fullName) {
        if (initialPrefixes == null || initialPrefixes.length == 0) {
            initialPrefixes = Utils.getContext().getResources().getStringArray(R.array.gfbjzr_initial);
        }
        if (fullName == null || "".equals(fullName) || fullName.length() == 0) {
            return false;
        }
        String[] strArr = initialPrefixes;
        for (String initial : strArr) {
            if (fullName.length() >= initial.length()) {
                if (fullName.startsWith(initial)) {
                    return true;
                }
            } else if (fullName.startsWith(initial.substring(0, fullName.length()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialTypeA(String marketValue) {
        if (TextUtils.isEmpty(marketValue)) {
            return false;
        }
        return "17".equals(marketValue) || "33".equals(marketValue);
    }

    public static boolean isSpecialTypeB(String marketValue) {
        if (TextUtils.isEmpty(marketValue)) {
            return false;
        }
        return "36".equals(marketValue) || "20".equals(marketValue);
    }

    public static boolean isHkCode(String code) {
        return code != null && !"".equals(code) && code.startsWith("HK");
    }

    public static String formatDateShort(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(timestamp);
        int year = d.get(1);
        int month = d.get(2) + 1;
        int date = d.get(5);
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("");
        sb.append(month < 10 ? "0" + month : Integer.valueOf(month));
        sb.append("");
        sb.append(date < 10 ? "0" + date : Integer.valueOf(date));
        return sb.toString().substring(2);
    }

    public static String getUmsChannelKey(Context context) {
        String umsChannelKey = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (info != null) {
                umsChannelKey = info.metaData.getString("UMS_CHANNEL") + "_" + info.metaData.getString("UMS_APPKEY");
            }
        } catch (Exception e) {
        }
        return umsChannelKey;
    }

    public static void setDataChanged(AdapterView adAv, boolean changed) {
        if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT <= 20) {
            try {
                Class<?> av = AdapterView.class;
                Field mDataChanged = av.getDeclaredField("mDataChanged");
                mDataChanged.setAccessible(true);
                mDataChanged.set(adAv, Boolean.valueOf(changed));
            } catch (Exception e) {
                LogUtil.error(new Object[]{e});
            }
        }
    }

    // Hash of the signing certificate's hash combined with the current hour
    @SuppressLint({"SimpleDateFormat"})
    public static String getSignatureHash(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 64);
            String versionHash = HashUtil.hash((HashUtil.hash(pi.signatures[0].toByteArray()) + new SimpleDateFormat("yyyy年MM月dd日HH").format(new Date(System.currentTimeMillis()))).getBytes());
            return versionHash;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int generateId() {
        return Build.VERSION.SDK_INT >= 17 ? View.generateViewId() : generateViewIdCompact();
    }

    private static int generateViewIdCompact() {
        int result;
        int newValue;
        do {
            result = viewIdCounter.get();
            newValue = result + 1;
            if (newValue > 16777215) {
                newValue = 1;
            }
        } while (!viewIdCounter.compareAndSet(result, newValue));
        return result;
    }

    public static boolean isOpAllowed(Context context, int opCode) {
        if (opCode == 11) {
            return areNotificationsEnabled(context);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            Object sAppOpsManager = context.getSystemService("appops");
            if (sAppOpsManager == null) {
                return false;
            }
            Class<?> sAppOpsManagerClass = sAppOpsManager.getClass();
            try {
                Method checkOp = sAppOpsManagerClass.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                if (checkOp == null) {
                    return false;
                }
                Object result = checkOp.invoke(sAppOpsManager, Integer.valueOf(opCode), Integer.valueOf(Binder.getCallingUid()), context.getPackageName());
                if (result instanceof Integer) {
                    return ((Integer) result).intValue() == 0;
                }
            } catch (Exception e) {
                LogUtil.error(new Object[]{e});
            }
            return false;
        }
        return true;
    }

    public static boolean areNotificationsEnabled(Context context) {
        if (context == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            return mNotificationManager.areNotificationsEnabled();
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isInMainTypeCodes(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (mainTypeCodes == null) {
            mainTypeCodes = new ArrayList<>(10);
            mainTypeCodes.add("189");
            mainTypeCodes.add("188");
            mainTypeCodes.add("171");
            mainTypeCodes.add("168");
            mainTypeCodes.add("170");
            mainTypeCodes.add("169");
            mainTypeCodes.add("184");
            mainTypeCodes.add("185");
            mainTypeCodes.add("186");
            mainTypeCodes.add("88");
        }
        return mainTypeCodes.contains(code);
    }

    public static boolean isInFuturesTypeCodes(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (futuresTypeCodes == null) {
            futuresTypeCodes = new ArrayList<>(10);
            futuresTypeCodes.add("17");
            futuresTypeCodes.add("18");
            futuresTypeCodes.add("33");
            futuresTypeCodes.add("34");
        }
        return futuresTypeCodes.contains(code);
    }

    public static boolean isInHkTypeCodes(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (hkTypeCodes == null) {
            hkTypeCodes = new ArrayList<>(10);
            hkTypeCodes.add("179");
            hkTypeCodes.add("177");
            hkTypeCodes.add("178");
            hkTypeCodes.add("73");
            hkTypeCodes.add("180");
            hkTypeCodes.add("181");
            hkTypeCodes.add("182");
            hkTypeCodes.add("176");
        }
        return hkTypeCodes.contains(code);
    }

    public static long crc32Of(String value) {
        CRC32 crc32 = new CRC32();
        crc32.update(value.getBytes());
        return crc32.getValue();
    }

    public static byte[] shortToBytes(Short value) {
        int intValue = value.shortValue();
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(intValue & 255).byteValue();
            intValue >>= 8;
        }
        return b;
    }

    public static String getMarketCode(String ipId) {
        int marketId;
        try {
            marketId = Integer.valueOf(ipId).intValue();
        } catch (NumberFormatException e) {
            return "";
        }
        for (int shId : shMarketIds) {
            if (marketId == shId) {
                return "SH";
            }
        }
        for (int szId : szMarketIds) {
            if (marketId == szId) {
                return "SZ";
            }
        }
        return "";
    }

    public static final String pageKey(int page) {
        StringBuffer pageKey = new StringBuffer();
        pageKey.append("page_").append(page);
        return pageKey.toString();
    }

    public static final String ctrlKey(int ctrl) {
        StringBuffer ctrlKey = new StringBuffer();
        ctrlKey.append("ctrl_").append(ctrl);
        return ctrlKey.toString();
    }

    // True if every item equals the next one after trimming
    public static boolean isAllItemsEqual(ValueList values) {
        if (values != null && values.size() > 0) {
            int size = values.size();
            int i = 0;
            while (i < size - 1) {
                try {
                    String current = (String) values.get(i);
                    i++;
                    String next = (String) values.get(i);
                    if (current == null || next == null) {
                        return false;
                    }
                    if (!TextUtils.equals(current.trim(), next.trim())) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static String stripHkPrefix(String target) {
        return target.startsWith("HK$") ? target.replace("HK$", "") : target;
    }

    public static boolean hasSpecialPrefix(String realId) {
        return !TextUtils.isEmpty(realId) && (realId.startsWith("204") || realId.startsWith("1318"));
    }

    public static boolean isEmptyOrPlaceholder(String value) {
        return TextUtils.isEmpty(value) || "--".equals(value);
    }

    public static String stripSpecialChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char[] sc = str.toCharArray();
        boolean hasReplaced = false;
        for (int i = 0; i < sc.length; i++) {
            int n = Arrays.binarySearch(SpecialChars.getSortedChars(), sc[i]);
            if (n >= 0) {
                sc[i] = 0;
                hasReplaced = true;
            }
        }
        if (hasReplaced) {
            str = String.valueOf(sc).replace("\u0000", "");
        }
        return str;
    }

    // Converts full-width characters to their half-width forms
    public static String toHalfWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = ' ';
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static String ellipsize(String str, int limit) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.length() > limit && hasMinChineseChars(str, limit)) {
            return str.substring(0, limit) + "...";
        }
        return str;
    }

    public static boolean hasMinChineseChars(String str, int minChars) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int count = 0;
        Matcher m = Pattern.compile("[一-龥]").matcher(str);
        while (m.find()) {
            count++;
        }
        if (count >= minChars) {
            return true;
        }
        return false;
    }

    public static double roundToOneDecimal(double value) {
        return Math.round(10.0d * value) / 10.0d;
    }

    public static double roundToTwoDecimals(double value) {
        return Math.round(100.0d * value) / 100.0d;
    }

    public static boolean isFilteredUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            URL mUrl = new URL(url);
            String host = mUrl.getHost();
            if (url.contains("blog.example")) {
                return false;
            }
            Resources resource = Utils.getContext().getResources();
            String[] hosts = resource.getStringArray(R.array.hexin_filter_url_hosts);
            for (String filterhost : hosts) {
                if (filterhost.equals(host)) {
                    return true;
                }
            }
        } catch (Exception e1) {
            LogUtil.error(new Object[]{e1});
        }
        return false;
    }

    public static int randomInRange(int min, int max) {
        if (min >= max) {
            return min;
        }
        Random random = new Random();
        return random.nextInt(max - min) + min;
    }

    public static double getTickSize(double lastPrice, boolean specialCase) {
        if (lastPrice < 1.0d || (lastPrice == 1.0d && specialCase)) {
            return 0.001d;
        }
        return 0.01d;
    }

    public static double getPriceTickSize(double price) {
        if (price < 0.25d) {
            return 0.001d;
        }
        if (price < 0.5d) {
            return 0.005d;
        }
        if (price < 10.0d) {
            return 0.01d;
        }
        if (price < 20.0d) {
            return 0.02d;
        }
        if (price < 100.0d) {
            return 0.05d;
        }
        if (price < 200.0d) {
            return 0.1d;
        }
        return price < 500.0d ? 0.2d : 0.5d;
    }

    public static void showPopupAt(PopupWindow popupWindow, View anchorView, float centerPosition, float yOffset) {
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            popupWindow.showAtLocation(anchorView, 0, location[0], location[1] + anchorView.getHeight());
            return;
        }
        popupWindow.showAsDropDown(anchorView, -((int) centerPosition), -((int) yOffset));
    }

    public static DecimalFormat buildDecimalFormat(double minBound) {
        String s = String.valueOf(minBound);
        int showDecimal = 1;
        int dotIndex = s.indexOf(".");
        if (dotIndex != -1) {
            showDecimal = (s.trim().length() - dotIndex) - 1;
        }
        StringBuilder pattern = new StringBuilder();
        pattern.append("#0");
        if (showDecimal >= 1) {
            pattern.append(".");
            for (int i = 1; i <= showDecimal; i++) {
                pattern.append("0");
            }
        }
        return new DecimalFormat(pattern.toString());
    }

    public static String substringAfter(String target, String str) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(str)) {
            return null;
        }
        int pos = str.indexOf(target);
        int start = pos + target.length() + 1;
        if (pos < 0 || start > str.length()) {
            return null;
        }
        return str.substring(start);
    }

    public static Uri getFileUri(Context context, File file) {
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= 24) {
            uriForFile = FileProvider.getUriForFile(context, "com.evtanix.lib.utils.fileprovider", file);
        } else {
            uriForFile = Uri.fromFile(file);
        }
        return uriForFile;
    }

    public static void limitDecimalInput(final EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(1, 2));
                    editText.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot >= 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        int start = posDot + 3;
                        s.delete(start, posDot + 4);
                    } else if (posDot == 0) {
                        s.insert(0, "0");
                    }
                }
            }
        });
    }
}
