/*
 * Holds fixed decode settings for one image request. ImageSettings is the mutable form that a
 * builder fills field by field, and build() copies it into an ImageConfig whose fields are final.
 * The defaults are CENTER_INSIDE and ARGB_8888, with width and height 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * How an image request decodes its picture: largest width and height (0: as it is), how it will
 * be scaled into its view, and the pixel format.
 */
public class ImageConfig {

    public final int width;
    public final int height;
    public final ImageView.ScaleType scaleType;
    public final Bitmap.Config bitmapConfig;

    public ImageConfig(int width, int height, ImageView.ScaleType scaleType, Bitmap.Config bitmapConfig) {
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
        this.bitmapConfig = bitmapConfig;
    }

    /** The settings a RequestBuilder collects (with, argb, scaleType). */
    public static class ImageSettings {
        /**
         * Width and height are 0 by default, which the class comment reads as keeping the
         * picture's own size.
         */
        public int width;
        public int height;
        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;

        /**
         * Each call makes a new ImageConfig, so later changes to these settings do not reach a
         * config already built.
         */
        public ImageConfig build() {
            return new ImageConfig(width, height, scaleType, config);
        }
    }
}
