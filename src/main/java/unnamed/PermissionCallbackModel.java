/*
 * Pairs a permission callback with the permissions it asked for, and turns a request result into
 * either a grant call or a denial call.
 */
package unnamed;

/**
 * A callback waiting in AppLifecycleGuard for the result of a permission request, with the
 * permissions it waits for.
 */
public class PermissionCallbackModel {
    public final AppLifecycleGuard.PermissionCallback mCallback;
    public final String[] mPermissions;

    public PermissionCallbackModel(AppLifecycleGuard.PermissionCallback callback, String[] permissions) {
        mCallback = callback;
        // A null list becomes an empty array, so getPermissions and onGranted never see null.
        mPermissions = permissions == null ? new String[0] : permissions;
    }

    public String[] getPermissions() {
        return mPermissions;
    }

    /** Granted when nothing is left denied. */
    public void notifyResult(String[] denied, boolean rationale) {
        if (denied == null || denied.length == 0) {
            // onGranted always gets the whole requested list, not a subset.
            mCallback.onGranted(mPermissions);
        } else {
            mCallback.onDenied(denied, rationale);
        }
    }
}
