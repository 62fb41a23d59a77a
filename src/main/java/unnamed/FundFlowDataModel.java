/*
 * Wraps a StockGroupData and reads each row's cells by the four data ids. getFundFlow turns the
 * inflow text into a number, and getMaxAbsFundFlow scans all rows for the largest magnitude to
 * scale the bars. The per-row getters read mStockGroupData directly, so they need a non-null group
 * and a row below getRowCount.
 */
package unnamed;

/**
 * The rows of a sector fund-flow chart: name (55), code (4), market (34338) and net inflow
 * (34391) of each sector, in the order the chart draws them.
 */
public class FundFlowDataModel {

    public static final int ID_NAME = 55;
    public static final int ID_CODE = 4;
    public static final int ID_MARKET = 34338;
    public static final int ID_FUND_FLOW = 34391;

    public StockGroupData mStockGroupData;

    public FundFlowDataModel(StockGroupData stockGroupData) {
        mStockGroupData = stockGroupData;
    }

    public StockGroupData getStockGroupData() {
        return mStockGroupData;
    }

    public int getRowCount() {
        // A missing group counts as no rows, so loops bounded by getRowCount run zero times.
        return mStockGroupData == null ? 0 : mStockGroupData.row;
    }

    public String getName(int row) {
        return mStockGroupData.getValue(row, ID_NAME);
    }

    /** The net inflow as the server wrote it. */
    public String getFundFlowText(int row) {
        return mStockGroupData.getValue(row, ID_FUND_FLOW);
    }

    public int getFundFlowColor(int row) {
        return mStockGroupData.getColor(row, ID_FUND_FLOW);
    }

    /**
     * The net inflow as a number, its 万 (1e4) or 亿 (1e8) read as their values; 0 when the text is
     * not one (for example "--").
     */
    public double getFundFlow(int row) {
        String text = getFundFlowText(row);
        if (text == null) {
            return 0;
        }
        // Trimmed first so that a trailing space does not hide the unit suffix.
        text = text.trim();
        double unit = 1;
        if (text.endsWith("亿")) {
            unit = 1e8;
        } else if (text.endsWith("万")) {
            unit = 1e4;
        }
        // Examples: "1.5亿" gives 1.5e8, "-3200万" gives -3.2e7, "120" gives 120 and "--" gives 0.
        if (unit != 1) {
            text = text.substring(0, text.length() - 1);
        }
        try {
            return Double.parseDouble(text) * unit;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The largest inflow or outflow of the rows, which a full bar stands for. */
    public double getMaxAbsFundFlow() {
        double max = 0;
        for (int i = 0; i < getRowCount(); i++) {
            // Example: rows of -2亿 and 1亿 give 2e8; with no rows the result stays 0.
            max = Math.max(max, Math.abs(getFundFlow(i)));
        }
        return max;
    }

    public StockInfo getStockInfo(int row) {
        return new StockInfo(getName(row), mStockGroupData.getValue(row, ID_CODE),
                mStockGroupData.getValue(row, ID_MARKET));
    }
}
