package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.LoginOneKeyActivity;

/**
 * The check of the user's gesture password or fingerprint that a login asks for (request 3 of
 * the login activities). Passed: the login is complete and the login activity closes with
 * success. Not passed: the login is undone ("logging" turns to "logouting"): the user is signed
 * out and the quote session starts again without the user's passport.
 */
public class GesturePassManager {

    public static final int REQUEST_CODE = 3;

    /** No check pending, a login waiting for the check, a login being undone. */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOGGING = 1;
    public static final int STATE_LOGOUTING = 2;

    private static final GesturePassManager sInstance = new GesturePassManager();

    public int mState = STATE_NONE;

    public static GesturePassManager getInstance() {
        return sInstance;
    }

    /** A login waits for the check. */
    public void onCheckStarted() {
        mState = STATE_LOGGING;
    }

    public void onGesturePassSuccess(Intent data, Activity activity) {
        mState = STATE_NONE;
        if (activity instanceof LoginAndRegisterActivity) {
            ((LoginAndRegisterActivity) activity).close(200);
        } else if (activity instanceof LoginOneKeyActivity) {
            ((LoginOneKeyActivity) activity).close();
        }
    }

    public void onGesturePassFailed() {
        if (mState != STATE_LOGGING) {
            return;
        }
        mState = STATE_LOGOUTING;
        CommunicationService service = CommunicationService.getCommunicationService();
        if (service != null && service.getHangqingAuthManager() != null
                && service.getHangqingAuthManager().communicationManager != null) {
            service.getHangqingAuthManager().getUserInfo().setUserName(null);
            service.getHangqingAuthManager().refreshPassport();
        }
        mState = STATE_NONE;
    }
}
