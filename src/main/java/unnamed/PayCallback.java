/*
 * Two callbacks telling the payment's caller whether it succeeded or failed.
 */
package unnamed;

/**
 * The outcome of a payment by HexinPay: success only for the status 9000.
 */
public interface PayCallback {
    void payResultSuccess();

    void payResultFaild();
}
