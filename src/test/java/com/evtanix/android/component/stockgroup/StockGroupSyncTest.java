/*
 * A signed-in user adds a stock from the search page, creates a group for it in the group editor,
 * and the test then checks that the group survives a second install. Every step is asynchronous,
 * so each action is followed by StandIn.waitFor on a condition read from the live
 * StockGroupManager singleton or from the latest dialog. The second install is simulated by
 * deleting the local cache file and dropping the singleton, so only a download can bring the group
 * back. setUp and tearDown reset the static listeners, user info and manager, so no state carries
 * over between tests.
 */
package com.evtanix.android.component.stockgroup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.component.StockSearch;
import com.evtanix.android.component.LoginQSNew;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LoginTest;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.AssetStreams;
import unnamed.BlockInfo;
import unnamed.StockInfo;

import static com.evtanix.android.component.StockSearchTest.open;
import static com.evtanix.android.component.StockSearchTest.rowOf;
import static com.evtanix.android.component.StockSearchTest.shown;

/**
 * A signed-in user adds a stock from the search page, puts it in a new group through the group
 * editor; the groups go to the stand-in's cloud store, and a second install of the same user
 * downloads them.
 */
@RunWith(RobolectricTestRunner.class)
public class StockGroupSyncTest {

    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty("standin.store", store.getRoot().getPath());
        // Pages of earlier tests in this JVM may still listen; only this app's pages should.
        MiddlewareProxy.mSelfStockChangeListeners.clear();
    }

    /**
     * The user info and the group manager are static. Resetting them makes the next getInstance
     * build a new manager instead of reusing this test's groups.
     */
    @After
    public void tearDown() {
        StandIn.stop();
        System.clearProperty("standin.store");
        MiddlewareProxy.mUserInfo = null;
        StockGroupManager.instance = null;
    }

    @Test
    public void newGroupOfAStockReachesASecondInstallOfTheUser() {
        Hexin activity = StandIn.startApp();
        signIn(activity);
        StockSearch search = open(2299, StockSearch.class);
        search.editView.setText("000858");
        // Search results arrive asynchronously, so the row for the code must be listed before
        // rowOf can find it.
        assertTrue(StandIn.waitFor(() -> shown(search.stockListAdapter).contains("000858")));
        ((unnamed.StockSearchItemView) rowOf(search.listView, "000858")).getSelfStockButton().performClick();

        // "Added" with the way to the group editor; the editor's "+" creates a group.
        assertTrue(StandIn.waitFor(() -> latestDialogView(R.id.ll_edit_its_group) != null));
        latestDialogView(R.id.ll_edit_its_group).performClick();
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.iv_add_group) != null));
        activity.findViewById(R.id.iv_add_group).performClick();
        assertTrue(StandIn.waitFor(() -> latestDialogView(R.id.et_group_name) != null));
        ((EditText) latestDialogView(R.id.et_group_name)).setText("白酒");
        latestDialogView(R.id.ok_btn).performClick();

        // The editor comes back with the new group checked; complete puts the stock in it.
        assertTrue(StandIn.waitFor(() -> group("白酒") != null && activity.findViewById(R.id.btn_complete) != null));
        activity.findViewById(R.id.btn_complete).performClick();
        assertTrue(StandIn.waitFor(() -> holds(group("白酒"), "000858")));

        // A second install: no local groups; the download brings the group with the stock.
        File cache = new File(HexinApplication.getHxApplication().getFilesDir(), StockGroupManager.getCacheFileName());
        // The local cache file only counts once it exists and holds the stock code. This proves
        // the grouped stock was saved before the install is wiped.
        assertTrue(StandIn.waitFor(() -> cache.isFile() && AssetStreams.readFile(cache.getName(),
                HexinApplication.getHxApplication()).contains("000858")));
        // Deleting the cache and dropping the singleton leaves a manager with no local groups,
        // like a new install of the same user.
        cache.delete();
        StockGroupManager.instance = null;
        // The check that the group is gone makes sure the later success can only come from the
        // download started by initModels.
        assertTrue(StandIn.waitFor(() -> group("白酒") == null));
        StockGroupManager.getInstance().initModels();
        assertTrue(StandIn.waitFor(() -> holds(group("白酒"), "000858")));
    }

    /** A phone login on the app's login page; the session's new user gets their groups. */
    private static void signIn(Hexin hexin) {
        // The login page is reached through the middleware action, and LoginQSNew then picks up
        // the started login page from it.
        MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        LoginQSNew login = LoginTest.startedLogin(hexin);
        login.userEdit.setText("13800138000");
        login.passEdit.setText("abc123");
        login.loginButton.performClick();
        // The login activity finishing marks the end of sign-in; the group load is checked
        // separately below.
        assertTrue(StandIn.waitFor(() -> login.activity.isFinishing()));
        // Waits for the signed-in user's groups: the manager must hold at least two source models
        // before the test goes on.
        assertTrue(StandIn.waitFor(() -> StockGroupManager.getInstance().getSourceModels().size() >= 2));
    }

    /**
     * Returns null when there is no dialog or the latest one is dismissed. A waitFor on this
     * therefore keeps polling until a showing dialog contains the view, and never returns a view
     * from an old dialog.
     */
    private static View latestDialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    /**
     * Linear scan that returns the first model with that name, or null. getInstance is called on
     * every poll, so it follows a replaced singleton.
     */
    private static BlockInfo group(String name) {
        for (BlockInfo model : StockGroupManager.getInstance().getSourceModels()) {
            if (name.equals(model.getName())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Accepts a null group and returns false, so it can take group(...) directly inside waitFor
     * before the group exists.
     */
    private static boolean holds(BlockInfo group, String code) {
        if (group == null) {
            return false;
        }
        for (StockInfo stock : group.stocks) {
            if (code.equals(stock.mStockCode)) {
                return true;
            }
        }
        return false;
    }
}
