/*
 * Callback that receives the raw status text of a finished payment.
 */
package unnamed;

/**
 * The raw status of a payment by HexinPay (Alipay's resultStatus).
 */
public interface PayResultListener {
    void onPayResult(String resultStatus);
}
