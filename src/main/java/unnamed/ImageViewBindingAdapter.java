package unnamed;

/**
 * The binding adapters for ImageView views that the binding component hands out; no layout of the
 * app binds one yet.
 */
public class ImageViewBindingAdapter {
}
