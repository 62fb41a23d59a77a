/*
 * Plain bag of public string fields that a fund list fills and the detail page reads. Nothing is
 * set by default, so any field the list leaves alone is null.
 */
package unnamed;

/**
 * An open fund handed to its detail page (frame 3825) from the fund lists: the fund, its values
 * and, for a regular-investment order, the order's terms.
 */
public class FundDetailParam {
    public String fundCode;
    public String fundName;
    /** 单位净值, 累计净值, 日涨跌幅 */
    public String netValue;
    public String accumulatedValue;
    public String dayChange;
    /** 委托编号 of a regular-investment order */
    public String wtCode;
    public String fundType;
    public String riskLevel;
    /** 基金公司 (its name) and its code */
    public String companyInfo;
    public String companyCode;
    /** 申购代码 */
    public String subscribeCode;
    public String fundState;
    /** 可扣周期, 投资模式, the order's 2666 code */
    public String kkzq;
    public String tzms;
    public String fcrCode;
}
