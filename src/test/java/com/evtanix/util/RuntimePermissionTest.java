/*
 * Drives the permission round trip behind the scanner page's photo button. Opening page 5039 and
 * clicking that title-bar entry must start RuntimePermissionUtil.PermissionActivity, which must
 * request READ_EXTERNAL_STORAGE. The test grants the permission in Robolectric and delivers the
 * result to the activity by hand. It then expects the activity to finish and an ACTION_PICK intent
 * to appear on hexin.
 */
package com.evtanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A page asks for a permission through RuntimePermissionUtil's PermissionActivity and goes on once allowed. */
@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void theScannersPhotoButtonAsksForStorageAndOpensTheAlbumOnceAllowed() {
        Hexin hexin = StandIn.startApp();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 5039));
        // The frame change is not assumed to be immediate, so the current page id is polled before
        // the title bar is searched.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 5039));
        View photo = withText(MiddlewareProxy.getTitleBar(), "照片");
        assertNotNull(photo);
        photo.performClick();

        // The permission activity is started through the application, not hexin, so its intent is
        // read from the application's shadow.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RuntimePermissionUtil.PermissionActivity.class.getName(), asked.getComponent().getClassName());
        ActivityController<RuntimePermissionUtil.PermissionActivity> controller =
                Robolectric.buildActivity(RuntimePermissionUtil.PermissionActivity.class, asked).setup();
        RuntimePermissionUtil.PermissionActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // the user allows it in the system's dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        Intent album = shadowOf(hexin).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
    }

    /**
     * Depth-first, pre-order search from view for the first TextView, or subclass such as a
     * Button, whose text has exactly the given characters. contentEquals compares any
     * CharSequence, so styled text matches too. Returns null when nothing matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
