/*
 * Callback contract for QrCodeScanHelper, which calls exactly one of these two methods for each
 * decoded result it passes on.
 */
package unnamed;

/**
 * Told the result of analysing a QR code: its text and code type, or the reason it failed (1: the
 * code could not be read).
 */
public interface QrCodeAnalyzeListener {

    void onAnalyzeSuccess(String msg, int codeType);

    void onAnalyzeFailed(int reason);
}
