/*
 * Binds ImageView contents from urls through Glide. setImageBitmap adds a check for an empty url
 * and otherwise hands off to setImageUrl, so both paths end in one Glide load tied to the view's
 * context.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtanix.android.component.databinding.IComponent;

/**
 * The binding adapters for ImageView views that the binding component hands out.
 */
public class ImageViewBindingAdapter {

    /** Loads the image at url into the view. */
    public void setImageUrl(IComponent binding, ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    /** Shows the picture at url in the view (no picture for an empty url). */
    public void setImageBitmap(IComponent binding, ImageView view, String url) {
        if (url == null || url.isEmpty()) {
            // Clearing the drawable keeps a reused view from still showing an earlier picture when
            // the url is null or empty.
            view.setImageDrawable(null);
            return;
        }
        setImageUrl(binding, view, url);
    }
}
