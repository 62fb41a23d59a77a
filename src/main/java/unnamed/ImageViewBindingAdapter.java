package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtanix.android.component.databinding.IComponent;

/**
 * The binding adapters for ImageView views that the binding component hands out; no layout of the
 * app binds one yet.
 */
public class ImageViewBindingAdapter {

    /** Loads the image at url into the view. */
    public void setImageUrl(IComponent binding, ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
