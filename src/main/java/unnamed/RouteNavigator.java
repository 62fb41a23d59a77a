/*
 * Turns either an address or builder fields into one navigation action and runs it through
 * MiddlewareProxy. Both entry points, fromUrl and create, lead to buildAction. buildAction checks
 * the login requirement first, then either reads the address host and path or uses the frame id
 * set by frameId. frameAction picks the action class. Each builder call changes the navigator and
 * returns it, so calls chain before navigation.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries out a router address (client://hxsecurity.frame.router/<frame>[/<frame>...][?k=v..]
 * [#<sub frame>], client://hxsecurity.back.router, client://hxsecurity.exit.router) or a frame
 * jump built field by field: it goes to the frame (the last frame of the path; with a sub frame
 * into that page navigation), hands the query to the page as the extras of a param, goes back,
 * or leaves the app. A login type asks for the signed-in user first: without one the login opens.
 */
public class RouteNavigator {

    public static final String FRAME_ROUTER = "hxsecurity.frame.router";
    public static final String BACK_ROUTER = "hxsecurity.back.router";
    public static final String EXIT_ROUTER = "hxsecurity.exit.router";
    public static final String FIELD_LOGIN_TYPE = "loginType";

    private final Context mContext;
    private String mUrl;
    /**
     * -1 means unset, and a builder with no frame id set yields no action.
     */
    private int mFrameId = -1;
    /**
     * -1 means unset; the market-chosen frame is used only when this is 0 or more and a market id
     * is set.
     */
    private byte mSwitchType = -1;
    private String mMarketId;
    private EQParam mParam;
    /**
     * Only fields put here are checked for the login type; the query parameters of an address are
     * not copied in.
     */
    private final Map<String, String> mFields = new HashMap<String, String>();

    private RouteNavigator(Context context) {
        mContext = context;
    }

    public static RouteNavigator fromUrl(Context context, String url) {
        RouteNavigator navigator = new RouteNavigator(context);
        navigator.mUrl = url;
        return navigator;
    }

    public static RouteNavigator create(Context context) {
        return new RouteNavigator(context);
    }

    /** With a market id: the frame is chosen by the stock's market (EQGotoUnknownFrameAction). */
    public RouteNavigator switchType(byte switchType) {
        mSwitchType = switchType;
        return this;
    }

    public RouteNavigator marketId(String marketId) {
        mMarketId = marketId;
        return this;
    }

    public RouteNavigator frameId(int frameId) {
        mFrameId = frameId;
        return this;
    }

    public RouteNavigator param(EQParam param) {
        mParam = param;
        return this;
    }

    public RouteNavigator putField(String key, String value) {
        mFields.put(key, value);
        return this;
    }

    /** The action the navigator stands for, null when the address names nothing it can open. */
    public EQAction buildAction() {
        // The login check runs before the address is read, so it also takes the place of back and
        // exit addresses.
        if (!TextUtils.isEmpty(mFields.get(FIELD_LOGIN_TYPE)) && MiddlewareProxy.isUserInfoTemp()) {
            return new EQGotoActivityAction(1, 0, false);
        }
        if (mUrl == null) {
            return frameAction(mFrameId, -1, mParam);
        }
        Uri uri = Uri.parse(mUrl);
        String host = uri.getHost();
        if (BACK_ROUTER.equals(host)) {
            return new EQBackAction(1);
        }
        if (EXIT_ROUTER.equals(host)) {
            return new EQExitappAction(1);
        }
        if (!FRAME_ROUTER.equals(host)) {
            return null;
        }
        int frameId = -1;
        // Non-numeric segments are skipped and the last numeric one wins: /2201/abc/2205 gives
        // frame 2205. With no numeric segment the frame stays -1 and no action is built.
        for (String segment : uri.getPathSegments()) {
            if (HexinUtils.isNumerical(segment)) {
                frameId = Integer.parseInt(segment);
            }
        }
        // A numeric fragment routes into page navigation; for example #3 makes subFrameId 3.
        int subFrameId = HexinUtils.isNumerical(uri.getFragment()) ? Integer.parseInt(uri.getFragment()) : -1;
        EQParam param = mParam;
        // An explicit param from param() wins over the query; the query becomes a goto param only
        // when it has at least one key.
        if (param == null && uri.getQueryParameterNames().size() > 0) {
            EQGotoParam query = new EQGotoParam(5, frameId);
            for (String name : uri.getQueryParameterNames()) {
                // A repeated key adds only its first value, since getQueryParameter returns the
                // first.
                query.putExtraKeyValue(name, uri.getQueryParameter(name));
            }
            param = query;
        }
        return frameAction(frameId, subFrameId, param);
    }

    private EQAction frameAction(int frameId, int subFrameId, EQParam param) {
        if (frameId < 0) {
            return null;
        }
        EQGotoFrameAction action;
        // A sub frame takes priority over the market-chosen frame, which takes priority over a
        // plain frame jump.
        if (subFrameId >= 0) {
            action = new EQGotoPageNaviAction(1, frameId, subFrameId);
        } else if (mMarketId != null && mSwitchType >= 0) {
            action = new EQGotoUnknownFrameAction(1, frameId, mSwitchType, mMarketId);
        } else {
            action = new EQGotoFrameAction(1, frameId);
        }
        if (param != null) {
            action.setParam(param);
        }
        return action;
    }

    /** Carries the address out; false when it names nothing to open. */
    public boolean navigation() {
        EQAction action = buildAction();
        if (action == null) {
            return false;
        }
        // true only means an action was handed over to be run.
        MiddlewareProxy.executorAction(action);
        return true;
    }
}
