/*
 * Default bodies for three IHXUiManager methods. Each receives the manager as its first argument
 * and returns without acting on it or on its other arguments.
 */
package unnamed;

import android.content.res.Configuration;

import com.evtanix.android.framework.provider.ui.IHXUiManager;

public final class UiManagerDefaults {
     public  static void $default$setDeviceOrientation(final IHXUiManager iHXUiManager, final int n, final boolean b) {
    }

     public static void $default$changeScreenOrientation(final IHXUiManager iHXUiManager, final ScreenOrientationRequest screenOrientationRequest) {
    }

     public static void $default$onUiContainerConfigurationChanged(final IHXUiManager iHXUiManager, final Configuration configuration) {
    }
}
