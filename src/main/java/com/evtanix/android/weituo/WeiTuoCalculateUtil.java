/*
 * Pure arithmetic for the order form, with no shared state. cangWeiCalculate turns an available
 * quantity and a position-button code into an order quantity cut to whole lots.
 * calculateTransactionNeedMoney formats price times volume as the amount line. getLot ties the
 * quantity sum to the unit text: 10 for 张, 100 otherwise.
 */
package com.evtanix.android.weituo;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import unnamed.StockInfo;

/**
 * The sums of the order form: the quantity of the position buttons (all, 1/2, 1/3, 1/4 of what
 * can be bought or sold) and the money an order needs.
 */
public class WeiTuoCalculateUtil {

    /** Button codes: the whole quantity, a half, a third and a quarter. */
    public static final int CANGWEI_ALL = -60000;
    /**
     * The codes are negative, so they cannot be taken for a real quantity passed in the same int.
     */
    public static final int CANGWEI_HALF = -60001;
    public static final int CANGWEI_THIRD = -60002;
    public static final int CANGWEI_QUARTER = -60003;

    /** Shares trade in lots of 100, bonds (unit 张) in lots of 10. */
    public static final int LOT_STOCK = 100;
    public static final int LOT_BOND = 10;

    /**
     * The quantity of a position button. A buy, and a part of a holding, is rounded down to whole
     * lots; selling the whole holding sells it all, odd lot included. Example: 1250 available,
     * a half gives 600, all gives 1250 on the sale page and 1200 on the buy page. An unknown code
     * or no stock gives 0.
     */
    public static long cangWeiCalculate(int couldCount, String unit, int position, StockInfo stockInfo,
                                        boolean isBuy) {
        // Zero or negative availability, or no stock, ends here before the button code is looked
        // at.
        if (couldCount <= 0 || stockInfo == null) {
            return 0;
        }
        int divisor;
        // The button code picks the divisor. Any other int returns 0 at once.
        switch (position) {
            case CANGWEI_ALL:
                divisor = 1;
                break;
            case CANGWEI_HALF:
                divisor = 2;
                break;
            case CANGWEI_THIRD:
                divisor = 3;
                break;
            case CANGWEI_QUARTER:
                divisor = 4;
                break;
            default:
                return 0;
        }
        // Integer division truncates first: 1250 / 3 is 416, which the lot rounding below then
        // cuts to 400.
        long amount = couldCount / divisor;
        // Only selling everything skips the lot rounding, so an odd lot left in a holding can
        // still be sold. Buying "all" is still rounded down.
        if (!isBuy && divisor == 1) {
            return amount;
        }
        int lot = getLot(unit);
        // Dividing and then multiplying rounds down to whole lots. For example, 625 with a lot of
        // 100 gives 600, and with unit 张 (lot 10) it gives 620.
        return amount / lot * lot;
    }

    /**
     * The money of an order, price x volume, as the form shows it under the volume ("约1,234.50元");
     * "" when price or volume is not a positive number. The decimals follow the price step
     * (subValue 0.001 gives 3).
     */
    public static String calculateTransactionNeedMoney(String price, String volume, String stockCode, String unit,
                                                       double subValue) {
        // stockCode is only checked for presence. It takes no part in the sum.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(volume) || TextUtils.isEmpty(stockCode)) {
            return "";
        }
        BigDecimal p;
        BigDecimal v;
        try {
            // BigDecimal keeps the exact decimal of the typed text, so 10.01 x 300 is exactly
            // 3003.00. Text that is no number gives "" below.
            p = new BigDecimal(price.trim());
            v = new BigDecimal(volume.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        // signum turns away zero and negative values alike.
        if (p.signum() <= 0 || v.signum() <= 0) {
            return "";
        }
        // A step below one cent, such as 0.001, gives 3 decimals. A step of 0.01 or more, or a
        // step of 0 or below, gives 2.
        int decimals = subValue > 0 && subValue < 0.01 ? 3 : 2;
        // HALF_UP rounds as on paper: 12.345 with 2 decimals gives 12.35.
        BigDecimal money = p.multiply(v).setScale(decimals, RoundingMode.HALF_UP);
        // Locale.US fixes "," as the grouping mark and "." as the decimal mark whatever the device
        // language, so 1234.5 shows as 约1,234.50元.
        return String.format(Locale.US, "约%,." + decimals + "f元", money);
    }

    /** The lot of a unit: 10 for bonds (张), 100 otherwise. */
    public static int getLot(String unit) {
        // Compared on the exact text, so null or any other unit gives the share lot.
        return "张".equals(unit) ? LOT_BOND : LOT_STOCK;
    }
}
