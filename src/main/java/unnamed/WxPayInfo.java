/*
 * Plain holder of a signed WeChat pay order's fields, with no logic of its own.
 */
package unnamed;

/**
 * A WeChat pay order as the server signs it, for PayReq.
 */
public class WxPayInfo {
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
