package unnamed;

/**
 * The binding adapters for ViewGroup views that the binding component hands out; no layout of the
 * app binds one yet.
 */
public class ViewGroupBindingAdapter {
}
