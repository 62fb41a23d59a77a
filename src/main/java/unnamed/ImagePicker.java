/*
 * Keeps one process-wide set of picker options, made lazily under the class lock. Each setter
 * returns the same instance, so calls can be chained. The defaults are camera shown, multiple
 * choice, cropping on and a limit of 9. The image loader stays null until setImageLoader is
 * called. No setter checks its value, so a limit of 0 or below is stored as given.
 */
package unnamed;

import com.evtanix.imagepickerlib.loader.ImageLoader;

/**
 * The settings of the picture picker (one instance): how pictures are loaded, the camera button,
 * single or multiple choice, cropping and how many pictures may be chosen.
 */
public class ImagePicker {

    private static ImagePicker sInstance;
    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean multiSelect = true;
    private boolean crop = true;
    /**
     * No setter checks this against multiSelect; the two are stored independently.
     */
    private int selectLimit = 9;

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns this so settings read as one chain, for example
     * getInstance().setImageLoader(l).setSelectLimit(1).
     */
    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public ImagePicker setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }

    public ImagePicker setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public ImagePicker setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
        return this;
    }
}
