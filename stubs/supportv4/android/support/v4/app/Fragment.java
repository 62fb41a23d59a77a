package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment (com.android.support, served by no registry this
 * build reaches). Glide 3.7.0 names it in one of its Glide.with overloads, so javac needs the type
 * to choose among them; the app itself uses android.app and androidx types.
 */
public class Fragment {
}
