/*
 * Empty implementation of both completion callbacks, so a caller overrides only the path form or
 * the Uri form it needs.
 */
package com.evtanix.middleware.http.tools;

import android.net.Uri;

public class OnImageDownFinishListener implements OnImageDownFinishListener1 , OnImageDownFinishListener2 {

    @Override
    public void onDownFinish(String url, String imagePath, boolean isCacheMode, Object tag) {

    }

    @Override
    public void onDownFinish(String url, Uri imageUri, boolean isCacheMode, Object tag) {

    }
}
