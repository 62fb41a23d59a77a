/*
 * Holds one state record as strings plus an expired flag, and parse fills such a record from a
 * JSON string. parse hands the text to JsonListParser.parseToMap and copies each value by its key
 * into the matching field. Any JSONException is printed and swallowed, so parse always returns an
 * object and never null.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;

public class FwcpStateDetail {

    public static final String KEY_FWCP_NAME = "fwcpname";
    public static final String KEY_EXPIRED = "expired";
    public static final String KEY_FWCP = "fwcp";
    public static final String KEY_KSRQ = "ksrq";//开始日期
    public static final String KEY_JSRQ = "jsrq";//结束日期
    public static final String KEY_STATE = "state";
    public static final String KEY_KHH = "khh";
    public static final String KEY_WZDYID = "wzdyid";
    public static final String KEY_CPMC = "cpmc";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_FOUR = "4";
    public static final String TYPE_FIVE = "5";

    public String fwcpName;
    /**
     * Filled from the "fwcp" key by parse.
     */
    public String fwcpCode;
    public String state;
    /**
     * Filled from the "cpmc" key by parse.
     */
    public String productName;
    /**
     * Filled from the "wzdyid" key by parse.
     */
    public String branch;
    /**
     * Filled from the "khh" key by parse.
     */
    public String customId;
    public String startDate;
    public String endDate;
    /**
     * Stays false unless parse sees "true" in any letter case; Boolean.parseBoolean turns null,
     * "1" or "yes" into false.
     */
    public boolean isExpired;

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFwcpCode() {
        return fwcpCode;
    }

    public String getState() {
        return state;
    }

    public void setFwcpCode(String fwcpCode) {
        this.fwcpCode = fwcpCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFwcpName() {
        return fwcpName;
    }

    public void setFwcpName(String fwcpName) {
        this.fwcpName = fwcpName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }


    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public boolean isExpired() {
        return isExpired;
    }
    public static FwcpStateDetail parse(String content) {
        FwcpStateDetail fwcpStateDetail = new FwcpStateDetail();
        try {
            Map<String, String> jsonDataMap = JsonListParser.parseToMap(content);
            // A null map is turned into a JSONException so it takes the same path as a parse
            // failure: the catch below then leaves every string field null and isExpired false.
            if (jsonDataMap == null) {
                throw new JSONException("parseXNFwcpStateDetail error");
            }
            // A key absent from the map yields null, which the setter stores as is; because the
            // object is new, no field keeps an earlier value.
            fwcpStateDetail.setState(jsonDataMap.get(KEY_STATE));
            fwcpStateDetail.setFwcpName(jsonDataMap.get(KEY_FWCP_NAME));
            fwcpStateDetail.setCustomId(jsonDataMap.get(KEY_KHH));
            fwcpStateDetail.setFwcpCode(jsonDataMap.get(KEY_FWCP));

            fwcpStateDetail.setBranch(jsonDataMap.get(KEY_WZDYID));
            fwcpStateDetail.setEndDate(jsonDataMap.get(KEY_JSRQ));
            fwcpStateDetail.setStartDate(jsonDataMap.get(KEY_KSRQ));

            fwcpStateDetail.setProductName(jsonDataMap.get(KEY_CPMC));
            fwcpStateDetail.setExpired(Boolean.parseBoolean(jsonDataMap.get(KEY_EXPIRED)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fwcpStateDetail;
    }
}
