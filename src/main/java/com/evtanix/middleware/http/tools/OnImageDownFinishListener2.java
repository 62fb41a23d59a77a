/*
 * Adds a completion callback that receives the saved image as a Uri instead of a file path.
 */
package com.evtanix.middleware.http.tools;

import android.net.Uri;

import unnamed.ImageQueue;

public interface OnImageDownFinishListener2 extends ImageQueue.Listener{

    void onDownFinish(String url, Uri imageUri, boolean isCacheMode, Object tag);
}
