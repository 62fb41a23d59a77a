package com.torvora.app.sjkh.ui;

/**
 * Stand-in for the CRH account-opening SDK's single-video screen: only its upload settings, which
 * the preview (SingleViewoPreivewActivity) reads. The account page fills them through
 * pushUploadAddr (MainActivity); the recording itself is not bundled.
 */
public class SingleVideo2Activity {

    /** Where the recorded video goes (multipart field myFiles). */
    public static String videoUploadUrl;

    /** The domain of the page's session cookies, and the cookies as "name=value; name2=value2". */
    public static String cookieDomain;
    public static String cookiestr;
}
