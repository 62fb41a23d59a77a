/*
 * Restates the path-based completion callback of ImageQueue.Listener under this package's own
 * type.
 */
package com.evtanix.middleware.http.tools;

import unnamed.ImageQueue;

public interface OnImageDownFinishListener1 extends ImageQueue.Listener {

    @Override
    void onDownFinish(String url, String imagePath, boolean isCacheMode, Object tag);
}
