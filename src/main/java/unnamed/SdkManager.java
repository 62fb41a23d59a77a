/*
 * Starts the SDKs with the application, opens SDK pages by key, takes the activity for SDK
 * callbacks, releases them on exit and offers a string encrypt call. All of the behaviour lives in
 * the implementation.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * The bridge to the bundled SDKs (account opening, wealth web container): SdkManagerImpl is the
 * one implementation, reached through SdkManagerParent and ServiceLocator2.
 */
public interface SdkManager {

    void initSdk(@NonNull Application application);

    /** Opens the SDK page that the jump key names; false when nothing handled it. */
    boolean jumpSdk(@NonNull String key, @NonNull Bundle bundle);

    void setCallbackListener(@NonNull Activity mBaseActivity);

    void onExit();

    String encrypt(@NonNull String source);
}
