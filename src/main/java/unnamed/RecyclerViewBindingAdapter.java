package unnamed;

/**
 * The binding adapters for RecyclerView views that the binding component hands out; no layout of the
 * app binds one yet.
 */
public class RecyclerViewBindingAdapter {
}
