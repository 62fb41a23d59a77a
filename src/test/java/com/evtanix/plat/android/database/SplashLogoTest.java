/*
 * Checks that a logo fetched by LogoUpgradeService is stored and then shown. The service is
 * started by hand, and EQLogosManager is polled until it has logo bytes for the application
 * context. Only then is a FirstPageKaiPing built and attached where hexin expects its splash. Its
 * logo view must already hold a drawable, and later the splash must detach itself and clear
 * hexin.mKaiping.
 */
package com.evtanix.plat.android.database;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.evtanix.android.component.firstpage.qs.FirstPageKaiPing;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LogoUpgradeService;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashLogoTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void theLogoServiceStoresTodaysLogoAndTheSplashShowsItThenGoes() {
        Hexin hexin = StandIn.startApp();
        // the provider the manifest names (com.evtanix.plat.android.logos)
        // the logo service the app started: the logos newer than the stored ones, from the stand-in
        Robolectric.buildService(LogoUpgradeService.class).create().startCommand(0, 1);
        ContextWrapper app = (ContextWrapper) hexin.getApplicationContext();
        assertTrue(StandIn.waitFor(() -> EQLogosManager.getInstance().getLogoBytes(app) != null));

        // the splash in its place of activity_hexin (id kaiping) shows it, then goes
        FirstPageKaiPing kaiping = new FirstPageKaiPing(hexin);
        // Both the field and the view tree must hold the splash, because the final wait expects
        // the view to leave its parent and the field to be nulled.
        hexin.mKaiping = kaiping;
        hexin.getDrawerChildContent().addView(kaiping, 0);
        assertNotNull(kaiping.mLogoView.getDrawable());
        assertTrue(StandIn.waitFor(() -> kaiping.getParent() == null && hexin.mKaiping == null));
    }
}
