package com.evtanix.android.component.databinding.properties.component;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvora.app.sjkh.R;
import com.evtanix.android.component.databinding.IComponent;

import unnamed.ImageViewBindingAdapter;

/**
 * Loads the URL with Glide into the view, scaled with fitCenter, and shows the icon drawable if
 * loading fails.
 */
public class IconImageViewBindingAdapter extends ImageViewBindingAdapter {
    @Override
    public void setImageUrl(IComponent binding, ImageView view, String url) {
        Glide.with(view.getContext()).load(url).fitCenter().error(R.drawable.icon).into(view);
    }
}
