/*
 * Installed as Factory2, every inflated view passes through onCreateView, which lets AppCompat
 * create it, falls back to plain class loading, and then records the view's resource-backed
 * background, textColor and src. applySkin re-resolves each recorded id through ThemeManager and
 * sets it again. Views are held weakly so the list never keeps a layout alive, and dead entries
 * are pruned on each applySkin. The list is shared by inflation and applySkin and is locked on
 * every access.
 */
package com.evtanix.lib.hxui.theme.skin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evtanix.android.theme.ThemeManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The LayoutInflater factory of an activity. A LayoutInflater takes one factory only, so this one
 * hands view creation on to the activity's AppCompat delegate (which then still turns TextView
 * into AppCompatTextView and so on). For the views it gets back it records which background, text
 * colour and image come from resources, and applySkin sets them again for the current theme.
 */
public class HXUISkinDelegate implements LayoutInflater.Factory2 {

    /**
     * Tag that picks which setter apply uses for a recorded item.
     */
    private static final int ATTR_BACKGROUND = 1;
    private static final int ATTR_TEXT_COLOR = 2;
    private static final int ATTR_SRC = 3;

    /**
     * One attribute to restore: the view (held weakly), which attribute it was, and the resource
     * id as written in the layout before theme mapping.
     */
    private static class SkinItem {
        final WeakReference<View> view;
        final int attr;
        final int resId;

        SkinItem(View view, int attr, int resId) {
            this.view = new WeakReference<View>(view);
            this.attr = attr;
            this.resId = resId;
        }
    }

    private final List<SkinItem> mSkinItems = new ArrayList<SkinItem>();

    public static HXUISkinDelegate create() {
        return new HXUISkinDelegate();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // With no AppCompatActivity in the context chain this factory creates nothing, and the
        // inflater falls back to its own view creation.
        AppCompatActivity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        View view = activity.getDelegate().createView(parent, name, context, attrs);
        // When AppCompat gives no view for the tag, the view is created here so that its
        // attributes are still recorded.
        if (view == null) {
            view = createViewFromTag(name, context, attrs);
        }
        if (view != null) {
            collectSkinAttrs(view, attrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /**
     * Sets the recorded resources again, resolved for the current theme. Views that are gone are
     * dropped.
     */
    public void applySkin() {
        // Live items are copied under the lock and applied outside it, so the lock is not held
        // while view setters run.
        List<SkinItem> items;
        synchronized (mSkinItems) {
            items = new ArrayList<SkinItem>(mSkinItems.size());
            // Walking from the end lets remove(i) run without shifting items not yet visited; the
            // copy therefore holds them in reverse order.
            for (int i = mSkinItems.size() - 1; i >= 0; i--) {
                SkinItem item = mSkinItems.get(i);
                if (item.view.get() == null) {
                    mSkinItems.remove(i);
                } else {
                    items.add(item);
                }
            }
        }
        for (SkinItem item : items) {
            View view = item.view.get();
            // Checked again because the view may be collected between the copy and this call.
            if (view != null) {
                apply(view, item);
            }
        }
    }

    /**
     * Drops all records; views inflated afterwards are recorded again, but earlier ones are no
     * longer re-skinned.
     */
    public void recycle() {
        synchronized (mSkinItems) {
            mSkinItems.clear();
        }
    }

    private void apply(View view, SkinItem item) {
        Context context = view.getContext();
        Resources res = context.getResources();
        // The id from the layout is mapped to the current theme's variant before any lookup, so
        // everything below works on the id ThemeManager returns.
        int resId = ThemeManager.getThemeResId(context, item.resId);
        try {
            // A colour resource used as a background is set as a plain colour; any other type goes
            // through setBackgroundResource.
            boolean isColor = "color".equals(res.getResourceTypeName(resId));
            switch (item.attr) {
                case ATTR_BACKGROUND:
                    if (isColor) {
                        view.setBackgroundColor(ContextCompat.getColor(context, resId));
                    } else {
                        view.setBackgroundResource(resId);
                    }
                    break;
                case ATTR_TEXT_COLOR:
                    ColorStateList colors = ContextCompat.getColorStateList(context, resId);
                    // A null list leaves the current text colour in place.
                    if (colors != null) {
                        ((TextView) view).setTextColor(colors);
                    }
                    break;
                case ATTR_SRC:
                    ((ImageView) view).setImageResource(resId);
                    break;
                default:
                    break;
            }
        } catch (Resources.NotFoundException e) {
            // The resource went away with its package: the view keeps what it shows.
        }
    }

    private void collectSkinAttrs(View view, AttributeSet attrs) {
        int count = attrs.getAttributeCount();
        // Only background on any view, textColor on a TextView and src on an ImageView are kept,
        // which keeps the casts in apply valid; a view with several of them gets one item each.
        for (int i = 0; i < count; i++) {
            String attrName = attrs.getAttributeName(i);
            int attr;
            if ("background".equals(attrName)) {
                attr = ATTR_BACKGROUND;
            } else if ("textColor".equals(attrName) && view instanceof TextView) {
                attr = ATTR_TEXT_COLOR;
            } else if ("src".equals(attrName) && view instanceof ImageView) {
                attr = ATTR_SRC;
            } else {
                continue;
            }
            String value = attrs.getAttributeValue(i);
            // Only direct resource references ("@color/x", or "@123" when compiled) are skinned;
            // theme attributes ("?attr/x") and literal colours are left alone.
            if (value == null || !value.startsWith("@")) {
                continue;
            }
            // Resolves the reference to its id; 0 (no resource) records nothing.
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (resId != 0) {
                synchronized (mSkinItems) {
                    mSkinItems.add(new SkinItem(view, attr, resId));
                }
            }
        }
    }

    /**
     * Tried in order for a tag without a dot, since plain framework tags such as View or WebView
     * name no package.
     */
    private static final String[] CLASS_PREFIXES = {
            "android.widget.", "android.webkit.", "android.app.", "android.view."};

    private static View createViewFromTag(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A dotted name is a full class name and gets a single try with no prefix.
        if (name.indexOf('.') != -1) {
            try {
                return inflater.createView(name, null, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        for (String prefix : CLASS_PREFIXES) {
            try {
                return inflater.createView(name, prefix, attrs);
            } catch (ClassNotFoundException e) {
                // Try the next package.
            }
        }
        return null;
    }

    private static AppCompatActivity findActivity(Context context) {
        // Unwraps ContextWrappers, such as a ContextThemeWrapper, until it reaches an
        // AppCompatActivity or a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
