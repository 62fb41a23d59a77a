/*
 * Bridges HXUIController requests to the holder activity of an HXUIManager2. Starting an activity
 * or asking permissions records the controller under its request code in one of two SparseArrays.
 * When the result later arrives with that code, the matching a(...) method takes the entry out and
 * forwards the result to the controller. Each code holds one controller at a time, so a second
 * request with the same code replaces the first, and every result is consumed once.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.evtanix.lib.uiframework.uicontroller.HXUIController;

/**
 * Starts activities and asks permissions for the controllers of an HXUIManager2 through its
 * holder activity, and routes the results back to the controller that asked, by request code.
 */
public class ActivityDispatcher {
    public static final String TAG = "ActivityDispatcher";

    public final HXUIManager2 mManager;

    /** Controllers waiting for an activity result, by request code. */
    public final SparseArray<HXUIController> mResultRequests = new SparseArray<>();

    /** Controllers waiting for a permission result, by request code. */
    public final SparseArray<HXUIController> mPermissionRequests = new SparseArray<>();

    public ActivityDispatcher(HXUIManager2 manager) {
        mManager = manager;
    }

    /**
     * Starts an activity for the controller; a request code >= 0 asks for a result, which then
     * goes to this controller.
     */
    public void a(HXUIController controller, Intent intent, int requestCode, Bundle options) {
        Activity activity = mManager.getHolderActivityValue();
        // With no holder activity or no intent, the request is dropped silently and nothing is
        // recorded, so no result will ever come back for it.
        if (activity == null || intent == null) {
            return;
        }
        // Negative codes are not recorded: startActivity gives no result, so an entry for it would
        // never be cleared.
        if (requestCode >= 0) {
            mResultRequests.put(requestCode, controller);
            activity.startActivityForResult(intent, requestCode, options);
        } else {
            activity.startActivity(intent, options);
        }
    }

    /**
     * Hands an activity result to the controller that asked for it; false when none did, the
     * controller is gone, or it did not handle the result.
     */
    public boolean a(int requestCode, int resultCode, Intent data) {
        HXUIController controller = mResultRequests.get(requestCode);
        if (controller == null) {
            return false;
        }
        // The entry is removed before the state check, so a result for a removed controller is
        // still consumed and a later reuse of the code starts clean.
        mResultRequests.remove(requestCode);
        if (controller.getState() == HXUIController.STATE_REMOVED) {
            Logger2.b(TAG, "activity result for a removed controller: " + controller.getId());
            return false;
        }
        return controller.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the holder activity for permissions for the controller.
     */
    public void a(HXUIController controller, String[] permissions, int requestCode) {
        Activity activity = mManager.getHolderActivityValue();
        if (activity == null || permissions == null) {
            return;
        }
        // Unlike activity starts, every request code is recorded here, negative ones included.
        mPermissionRequests.put(requestCode, controller);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Hands a permission result to the controller that asked for it; false when none did, the
     * controller is gone, or it did not handle the result.
     */
    public boolean a(int requestCode, String[] permissions, int[] grantResults) {
        HXUIController controller = mPermissionRequests.get(requestCode);
        if (controller == null) {
            return false;
        }
        // As with activity results, the entry is cleared first, and false tells the caller that no
        // live controller took the result.
        mPermissionRequests.remove(requestCode);
        if (controller.getState() == HXUIController.STATE_REMOVED) {
            Logger2.b(TAG, "permission result for a removed controller: " + controller.getId());
            return false;
        }
        return controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
