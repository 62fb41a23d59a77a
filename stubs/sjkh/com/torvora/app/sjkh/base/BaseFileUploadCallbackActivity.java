package com.torvora.app.sjkh.base;

import android.app.Activity;

/**
 * Stand-in for the CRH account-opening SDK's base of screens that upload a file: FileUploadUtil
 * answers the upload on the main thread with the reply text (successDo/failDo(String)) or, for
 * uploadFileStrengthen, with the server's error_no and error_info (successDo/failDo(int, String)).
 */
public abstract class BaseFileUploadCallbackActivity extends Activity {

    public abstract void successDo(String result);

    public abstract void failDo(String result);

    public abstract void successDo(int errorNo, String errorInfo);

    public abstract void failDo(int errorNo, String errorInfo);
}
