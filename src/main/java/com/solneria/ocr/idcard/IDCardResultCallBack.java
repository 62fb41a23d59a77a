/*
 * Receives a recognized ID card result, or an error code and message.
 */
package com.solneria.ocr.idcard;

import exocr.exocrengine.EXIDCardResult;

public interface IDCardResultCallBack {
    void success(EXIDCardResult result);
    void fail(int code, String message);
}
