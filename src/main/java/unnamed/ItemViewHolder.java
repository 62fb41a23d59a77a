/*
 * Wraps one row's root view and caches its child views by id, so each findViewById runs once per
 * id; every setter goes through getView and returns the holder, so calls chain in one statement.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one list row, found once by id and kept, with setters for their text and images.
 */
public class ItemViewHolder {

    public final View itemView;
    /**
     * A null from findViewById is stored too, but get then returns null again, so a missing view
     * is searched for on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The cast is unchecked: a view of another type fails with ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public ItemViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setTextColor(int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
        return this;
    }

    /** A resource id of -1 or 0 leaves the image empty. */
    public ItemViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        // Any id not above zero clears the image, negatives included, not only -1 and 0.
        if (resId > 0) {
            view.setImageResource(resId);
        } else {
            view.setImageDrawable(null);
        }
        return this;
    }

    public ItemViewHolder setImageBitmap(int id, Bitmap bitmap) {
        ImageView view = getView(id);
        view.setImageBitmap(bitmap);
        return this;
    }
}
