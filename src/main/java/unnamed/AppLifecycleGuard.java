/*
 * A process-wide singleton with two jobs. It carries the reset flag that screens check with
 * needsReset and clear with reset. It also matches permission results to waiting
 * PermissionCallbackModel entries: callers register a model and, for runtime requests, the
 * rationale flag under the request code. When a result comes back, the models it covers are
 * removed and each is told which of its own permissions stayed denied; a return from a settings
 * page notifies every waiting model.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.util.SparseBooleanArray;

import com.evtanix.util.RuntimePermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Watches over the app's state across its screens: when the app has to start over (its state was
 * lost while it was away), the next screen that comes up resets it once. It also hands the
 * results of RuntimePermissionUtil's permission requests to the callbacks waiting for them.
 */
public class AppLifecycleGuard {
    private static final AppLifecycleGuard sInstance = new AppLifecycleGuard();

    /**
     * Within this class only reset writes the flag; anything that sets it to true does so through
     * the public field.
     */
    public boolean mNeedsReset;

    public static AppLifecycleGuard getInstance() {
        return sInstance;
    }

    public boolean needsReset() {
        return mNeedsReset;
    }

    /**
     * The reset is done: later screens come up normally.
     */
    public void reset() {
        mNeedsReset = false;
    }

    /** Told whether the permissions a request asked for were granted. */
    public interface PermissionCallback {
        void onGranted(String[] permissions);

        /**
         * @param denied the permissions still denied
         * @param rationale true when the system showed its rationale before the request (the
         *        user denied before but may still be asked)
         */
        void onDenied(String[] denied, boolean rationale);
    }

    public final List<PermissionCallbackModel> mCallbackModels = new ArrayList<PermissionCallbackModel>();
    public final SparseBooleanArray mRationales = new SparseBooleanArray();

    public synchronized void addCallbackModel(PermissionCallbackModel model) {
        mCallbackModels.add(model);
    }

    /** Whether the system's rationale showed before the request requestCode. */
    public synchronized void setRationale(int requestCode, boolean rationale) {
        mRationales.put(requestCode, rationale);
    }

    /**
     * The result of a runtime request: every waiting callback whose permissions were all asked
     * for learns whether they were granted.
     */
    public void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean rationale;
        synchronized (this) {
            // A code with no stored rationale reads as false. The entry is deleted so the code can
            // be used again.
            rationale = mRationales.get(requestCode);
            mRationales.delete(requestCode);
        }
        List<String> asked = permissions == null ? new ArrayList<String>() : Arrays.asList(permissions);
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < asked.size(); i++) {
            // A permission with no matching grant result, or a null result array, counts as
            // denied.
            if (grantResults == null || i >= grantResults.length
                    || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked.get(i));
            }
        }
        // Only models whose permissions were all in this request are taken. A model asking for
        // [CAMERA] is served by a request for [CAMERA, STORAGE]; a model asking for [CAMERA,
        // STORAGE] keeps waiting after a request for [CAMERA] alone.
        for (PermissionCallbackModel model : takeModels(asked)) {
            List<String> modelDenied = new ArrayList<String>();
            for (String permission : model.getPermissions()) {
                if (denied.contains(permission)) {
                    modelDenied.add(permission);
                }
            }
            // Each taken model is passed only its own denied permissions, an empty array when all
            // were granted.
            model.notifyResult(modelDenied.toArray(new String[0]), rationale);
        }
    }

    /** Back from the app's detail settings: the waiting callbacks learn the permissions' state. */
    public void onAppDetailReturned() {
        // Takes every waiting model, including ones from unrelated requests. With no result array,
        // each model's permissions are checked again, and a null filter result counts as all
        // granted.
        for (PermissionCallbackModel model : takeModels(null)) {
            String[] denied = RuntimePermissionUtil.filterDeniedPermissions(model.getPermissions());
            model.notifyResult(denied == null ? new String[0] : denied, false);
        }
    }

    /** Back from the system's write-settings page. */
    public void onWriteSettingsReturned() {
        notifySpecial(RuntimePermissionUtil.canWriteSettings());
    }

    /** Back from the system's overlay page. */
    public void onOverlayReturned() {
        notifySpecial(RuntimePermissionUtil.canDrawOverlays());
    }

    private void notifySpecial(boolean allowed) {
        for (PermissionCallbackModel model : takeModels(null)) {
            // Special permissions are all or nothing: when allowed, the denied array is empty;
            // when refused, it holds all of the model's permissions.
            model.notifyResult(allowed ? new String[0] : model.getPermissions(), false);
        }
    }

    /** Removes and returns the callbacks waiting for permissions within asked (all when null). */
    private synchronized List<PermissionCallbackModel> takeModels(List<String> asked) {
        List<PermissionCallbackModel> taken = new ArrayList<PermissionCallbackModel>();
        // Walks backwards so that remove(i) does not shift the entries still to visit. Inserting
        // at index 0 keeps the taken models in their order of registration.
        for (int i = mCallbackModels.size() - 1; i >= 0; i--) {
            PermissionCallbackModel model = mCallbackModels.get(i);
            if (asked == null || asked.containsAll(Arrays.asList(model.getPermissions()))) {
                taken.add(0, mCallbackModels.remove(i));
            }
        }
        return taken;
    }
}
