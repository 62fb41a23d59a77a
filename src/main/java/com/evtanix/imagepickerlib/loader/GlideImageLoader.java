/*
 * Turns a file path into a file Uri and has Glide load it, resized to the given width and height,
 * into the view, bound to the activity's lifecycle. Clearing the memory cache does nothing here.
 */
package com.evtanix.imagepickerlib.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads the picker's pictures (files) with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    private static final long serialVersionUID = 1L;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(Uri.fromFile(new File(path))).override(width, height).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
