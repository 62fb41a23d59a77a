/*
 * Serializable record of account-level totals across all held funds, keeping the customer id,
 * amounts, ratios and date as Strings exactly as set. isComplete checks six of the seven fields,
 * and DataRatioModel.isComplete requires it to pass before a snapshot counts as complete. toString
 * prints every field, including the unchecked date, under snake-case keys.
 */
package com.evtanix.android.view.chicang;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 所有持仓基金的总的收益
 */
public class TotalRatioModel implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -9076844419582155068L;

    public String custId;//vc_custid 客户号

    /**
     * Amounts and ratios are stored as text, so callers must parse them before doing any
     * arithmetic.
     */
    public String totalHoldShareAmount;//nd_holdshare_totalamount 总持仓金额

    public String pureIncomeTotal;//pureincome_total 参考总收益

    public String holdShareDate;//持仓日期

    public String totalProfitRatio;//累计收益率

    public String dayProfitRatio;//整体账户日收益率

    public String profitLossAmount;//盈亏总金额

    //--- get ---

    public String getDayProfitRatio() {
        return dayProfitRatio;
    }

    public String getHoldShareDate() {
        return holdShareDate;
    }

    public String getTotalHoldShareAmount() {
        return totalHoldShareAmount;
    }

    public String getProfitLossAmount() {
        return profitLossAmount;
    }

    public String getPureIncomeTotal() {
        return pureIncomeTotal;
    }

    public String getTotalProfitRatio() {
        return totalProfitRatio;
    }

    public String getCustId() {
        return custId;
    }

    //-----set--

    public void setDayProfitRatio(String dayProfitRatio) {
        this.dayProfitRatio = dayProfitRatio;
    }

    public void setHoldShareDate(String holdShareDate) {
        this.holdShareDate = holdShareDate;
    }

    public void setTotalHoldShareAmount(String totalHoldShareAmount) {
        this.totalHoldShareAmount = totalHoldShareAmount;
    }

    public void setProfitLossAmount(String profitLossAmount) {
        this.profitLossAmount = profitLossAmount;
    }

    public void setPureIncomeTotal(String pureIncomeTotal) {
        this.pureIncomeTotal = pureIncomeTotal;
    }

    public void setTotalProfitRatio(String totalProfitRatio) {
        this.totalProfitRatio = totalProfitRatio;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    // 持仓日期不参与完整性判断
    public boolean isComplete() {
        // TextUtils.isEmpty treats null and "" as missing. Example: custId, the amounts and
        // totalProfitRatio are set, but dayProfitRatio is "", so the result is false.
        return !(TextUtils.isEmpty(custId)
                || TextUtils.isEmpty(totalHoldShareAmount)
                || TextUtils.isEmpty(pureIncomeTotal)
                || TextUtils.isEmpty(totalProfitRatio)
                || TextUtils.isEmpty(dayProfitRatio)
                || TextUtils.isEmpty(profitLossAmount));
    }

    @Override
    public String toString() {
        // Null fields print as "null"; the labels are snake-case keys rather than the Java field
        // names.
        return "TotalRatioModel [vc_custid=" + custId
                + ", nd_holdshare_totalamount=" + totalHoldShareAmount
                + ", pureincome_total=" + pureIncomeTotal
                + ", holdshare_date=" + holdShareDate + ", totalprofitratio="
                + totalProfitRatio + ", dayprofitratio=" + dayProfitRatio
                + ", nd_profit_lossmount=" + profitLossAmount + "]";
    }
}
