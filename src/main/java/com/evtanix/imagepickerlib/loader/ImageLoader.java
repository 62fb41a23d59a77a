/*
 * Serializable contract for drawing the image at a path into an ImageView at a given size and
 * clearing the loader's memory cache.
 */
package com.evtanix.imagepickerlib.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * desc : 图片加载接口
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
