package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity (com.android.support, served by no registry
 * this build reaches). Glide 3.7.0 names it in one of its Glide.with overloads, so javac needs the
 * type to choose among them; the app's activities are android.app and androidx ones.
 */
public class FragmentActivity extends Activity {
}
