package carrier.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Plain stand-in for a mobile carrier's one-key sign-in SDK: it reads the phone number of the
 * device's SIM (TelephonyManager), shows it masked, and hands out a sign-in token for it. The
 * app's server reads the number from the token as the carrier's check would. No number, no
 * token.
 */
public class CarrierAuthHelper {

    /** The token for a number: this prefix and the number. */
    public static final String TOKEN_PREFIX = "carrier-token:";

    public interface TokenListener {
        /** The token, or null when the device has no number to sign in with. */
        void onToken(String token);
    }

    private final Context mContext;

    private CarrierAuthHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static CarrierAuthHelper getInstance(Context context) {
        return new CarrierAuthHelper(context);
    }

    /** The SIM's phone number, or null. */
    private String getPhoneNumber() {
        TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return null;
        }
        String number;
        try {
            number = telephony.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        return number;
    }

    /** The SIM's number masked as 138****8000, or null when there is none. */
    public String getMaskedPhone() {
        String number = getPhoneNumber();
        if (number == null || number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    /** Asks for the sign-in token of the SIM's number; the answer comes on the main thread. */
    public void getLoginToken(final TokenListener listener) {
        final String number = getPhoneNumber();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onToken(number == null ? null : TOKEN_PREFIX + number);
            }
        });
    }
}
