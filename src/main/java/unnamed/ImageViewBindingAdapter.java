package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtanix.android.component.databinding.IComponent;

/**
 * The binding adapters for ImageView views that the binding component hands out.
 */
public class ImageViewBindingAdapter {

    /** Shows the picture at url in the view (nothing for an empty url). */
    public void setImageBitmap(IComponent component, ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(url).into(view);
    }
}
