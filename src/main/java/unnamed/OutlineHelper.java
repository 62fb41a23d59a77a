/*
 * Sets a view's outline to its bounds on API 21 and above, and does nothing on older devices.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 阴影辅助类
 * 
 * 
 */
public class OutlineHelper {
	public static void applyBoundsOutline(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
		}
	}

}
