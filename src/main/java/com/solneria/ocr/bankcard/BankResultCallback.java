/*
 * Receives either a scanned bank card result or an error code and message.
 */
package com.solneria.ocr.bankcard;

import exocr.bankcard.EXBankCardInfo;

/**
 * 应用对结果的处理回调
 */
public interface BankResultCallback {
    void success(EXBankCardInfo bankCardInfo);
    void fail(int errorCode, String message);
}
