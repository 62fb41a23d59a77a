/*
 * Loads an image URL into an ImageView through Glide. It downloads the file, decodes it, and
 * passes the bitmap through the theme transform before display. Two optional callbacks let the
 * caller see failures and decide whether the transformed bitmap is set. isActivityDestroyed stops
 * a request from starting for an activity that is finishing or gone.
 */
package com.evtanix.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.evtanix.android.theme.ThemeManager;

import java.io.File;

public class GlideUtils {
    /**
     * Loads with no callbacks, so failures go unreported and a successful decode always sets the
     * transformed bitmap.
     */
    public static void load2(String imageUrl, ImageView imageView) {
        load(imageUrl, imageView, null, null);
    }

    public static void load(final String url, final ImageView imageView,
            final OnBitmapLoadErrorListener onBitmapLoadErrorListener, final OnBitmapLoadedListener onBitmapLoadedListener) {
        // An empty URL or a missing view reaches the error listener as a NullPointerException, and
        // no request starts.
        if (TextUtils.isEmpty(url) || imageView == null) {
            if (onBitmapLoadErrorListener != null) {
                onBitmapLoadErrorListener.onBitmapLoadError(url, imageView, new NullPointerException());
            }
        } else if (!(imageView.getContext() instanceof Activity) || !isActivityDestroyed((Activity) imageView.getContext())) {
            Glide.with(imageView.getContext()).load(url).downloadOnly(new ImageViewTarget<File>(imageView) {
                @Override
                public void setResource(File file) {
                    try {
                        Bitmap decodeFile = BitmapFactory.decodeFile(file.getPath());
                        Bitmap transformedBitmap = ThemeManager.getTransformedBitmap(decodeFile);
                        boolean z = true;
                        // The listener receives both the decoded and the transformed bitmap; if it
                        // returns false, the view is left unchanged.
                        if (onBitmapLoadedListener != null) {
                            z = onBitmapLoadedListener.onBitmapLoadSuccess(url, imageView, decodeFile, transformedBitmap);
                        }
                        if (z) {
                            imageView.setImageBitmap(transformedBitmap);
                        }
                    } catch (Exception e) {
                        if (onBitmapLoadErrorListener != null) {
                            onBitmapLoadErrorListener.onBitmapLoadError(url, imageView, e);
                        }
                    }
                }
            });
        }
    }

    public interface OnBitmapLoadErrorListener {
        void onBitmapLoadError(String str, ImageView imageView, Exception exc);
    }

    public interface OnBitmapLoadedListener {
        boolean onBitmapLoadSuccess(String str, ImageView imageView, Bitmap bitmap, Bitmap bitmap2);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
