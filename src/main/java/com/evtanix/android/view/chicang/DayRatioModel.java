/*
 * Plain serializable record of one fund's holding figures, with every value kept as a String
 * exactly as set, so no number or date format is checked or parsed here. isComplete requires all
 * nine fields to be non-empty, and DataRatioModel.isComplete relies on it for each entry in its
 * list. toString prints the fields under snake-case keys for logging.
 */
package com.evtanix.android.view.chicang;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 分每只基金的收益情况
 */

public class DayRatioModel implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -4892716806627765201L;

    public String fundCode;//基金代码

    public String fundName;//基金名称

    /**
     * Amounts and ratios below are stored as text, so callers must parse them before doing
     * arithmetic.
     */
    public String holdShareAmount;//持仓金额

    public String pureIncome;//参考收益

    public String profitLossAmount;//盈亏金额

    public String dayProfitRatio;//日收益率

    public String navDate;//净值日期

    /**
     * Has no label of its own, but it is one of the nine fields isComplete requires; toString
     * prints it as f001n_fund33.
     */
    public String fund33;

    public String holdShare;//持有份额
    //------get ---

    public String getDayProfitRatio() {
        return dayProfitRatio;
    }

    public String getFund33() {
        return fund33;
    }

    public String getHoldShare() {
        return holdShare;
    }

    public String getNavDate() {
        return navDate;
    }

    public String getHoldShareAmount() {
        return holdShareAmount;
    }

    public String getProfitLossAmount() {
        return profitLossAmount;
    }

    public String getPureIncome() {
        return pureIncome;
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    //----set---

    public void setDayProfitRatio(String dayProfitRatio) {
        this.dayProfitRatio = dayProfitRatio;
    }

    public void setFund33(String fund33) {
        this.fund33 = fund33;
    }

    public void setHoldShare(String holdShare) {
        this.holdShare = holdShare;
    }

    public void setNavDate(String navDate) {
        this.navDate = navDate;
    }

    public void setHoldShareAmount(String holdShareAmount) {
        this.holdShareAmount = holdShareAmount;
    }

    public void setProfitLossAmount(String profitLossAmount) {
        this.profitLossAmount = profitLossAmount;
    }

    public void setPureIncome(String pureIncome) {
        this.pureIncome = pureIncome;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public boolean isComplete() {
        // TextUtils.isEmpty is true for null or a zero-length string, so "" counts as missing
        // while " " counts as present. Example: all fields set except holdShare = "" gives false.
        return !(TextUtils.isEmpty(fundCode)
                || TextUtils.isEmpty(fundName)
                || TextUtils.isEmpty(holdShareAmount)
                || TextUtils.isEmpty(pureIncome)
                || TextUtils.isEmpty(profitLossAmount)
                || TextUtils.isEmpty(dayProfitRatio)
                || TextUtils.isEmpty(navDate)
                || TextUtils.isEmpty(fund33)
                || TextUtils.isEmpty(holdShare));
    }

    @Override
    public String toString() {
        // Null fields print as "null". The labels are the snake-case keys rather than the Java
        // field names.
        return "DayRatioModel [vc_fundcode=" + fundCode + ", vc_fundname="
                + fundName + ", nd_holdshare_amount=" + holdShareAmount
                + ", pureincome=" + pureIncome + ", nd_profit_lossmount="
                + profitLossAmount + ", dayprofitratio=" + dayProfitRatio
                + ", nav_date=" + navDate + ", f001n_fund33=" + fund33
                + ", holdshare=" + holdShare + "]";
    }
}
