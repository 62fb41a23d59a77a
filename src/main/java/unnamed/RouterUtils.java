/*
 * Recognises in-app router URLs by one of three scheme-and-host prefixes and dispatches them
 * through RouteNavigator. Frame-router URLs are rebuilt by openFrameUri: each path alias is
 * replaced by its numeric frame id from the node manager, the query is copied, and a fragment
 * alias is mapped through HXFrameUriRequest. Back and exit router URLs go to RouteNavigator
 * unchanged. When the last resolved frame id is 2205, a separate path builds a stock goto
 * parameter from the query instead. resolveFrameId does the same lookup without navigating.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evtanix.android.framework.router.request.HXFrameUriRequest;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.util.HexinUtils;

public class RouterUtils {

    public static final int INVALID_ID = -1;
    public static final String KEY_STOCK_CODE = "stockcode";
    public static final String KEY_STOCK_NAME = "stockname";
    public static final String KEY_MARKET_ID = "marketid";
    public static final String KEY_TECH = "tech";

    /**
     * Returns false for any URL that is not a router URL. For frame URLs the result is whatever
     * openFrameUri returns; back and exit URLs report true once navigation is issued.
     */
    public static boolean openRoute(@NonNull Context context, String url) {
        if (!isRouterUrl(url)) return false;

        if (url.startsWith("client://hxsecurity.frame.router")) {
            Uri uri = parseUri(url);
            // parseUri gives Uri.EMPTY only for an empty string, and isRouterUrl has already
            // rejected that.
            if (uri == Uri.EMPTY) return false;
            return openFrameUri(context, uri);
        }

        if (url.startsWith("client://hxsecurity.back.router")
                || url.startsWith("client://hxsecurity.exit.router")) {
            RouteNavigator.fromUrl(context, url).navigation();
            return true;
        }

        return false;
    }

    public static boolean isRouterUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;

        return url.startsWith("client://hxsecurity.frame.router")
                || url.startsWith("client://hxsecurity.back.router")
                || url.startsWith("client://hxsecurity.exit.router");
    }

    public static Uri parseUri(String url) {
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    public static boolean openFrameUri(@NonNull Context context, Uri uri) {
        StringBuilder builder = new StringBuilder("client://hxsecurity.frame.router");

        // Ends up holding the id of the last path segment without the _sdk suffix, and stays
        // INVALID_ID if every segment has the suffix. loginType likewise follows the last segment,
        // whether it comes from the node extras or from LoginTypeResolver.
        int frameId = INVALID_ID;
        String loginType = "";
        // Path segment aliases are rewritten to frame ids; "_sdk" segments pass through unchanged
        for (String pathSegment : uri.getPathSegments()) {
            if (!pathSegment.endsWith("_sdk")) {
                EQNode node = null;
                EQNodeManager nodeManager = HXUIManager2.getNodeManager();
                if (null != nodeManager) {
                    node = nodeManager.getNode(pathSegment);
                }
                // A single unknown alias aborts the whole route with false, before any navigation
                // happens.
                frameId = (null != node) ? node.getId() : -1;
                loginType = (null != node) ? node.getExtraValue("loginType") : "";
                if (INVALID_ID == frameId) {

                    return false;
                }
                builder.append('/').append(frameId);
            } else {
                // Example: segments quote and x_sdk, with quote mapped to 10, append /10/x_sdk.
                builder.append('/').append(pathSegment);
                loginType = LoginTypeResolver.resolve(pathSegment);
            }
        }

        // The encoded form keeps percent-escapes intact when copied into the new URL.
        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            builder.append('?').append(query);
        }

        String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(fragment)) {
            // The fragment alias is resolved by HXFrameUriRequest, not by the node manager, and an
            // unknown fragment also rejects the route.
            if (!fragment.endsWith("_sdk")) {
                int sub = HXFrameUriRequest.getFrameIdFromAlias(fragment);
                if (INVALID_ID == sub) {

                    return false;
                }
                builder.append('#').append(sub);
            } else {
                builder.append('#').append(fragment);
            }
        }

        // Only the last resolved path id is tested, so 2205 in an earlier segment followed by
        // another alias does not reach this branch. The rebuilt URL string goes unused here.
        if (frameId == 2205) {
            int techId = 0x1BE0;
            String techIdStr = uri.getQueryParameter(KEY_TECH);
            // The default tech id stays when the tech parameter is missing or not numeric.
            if (HexinUtils.isNumerical(techIdStr)) {
                techId = Integer.parseInt(techIdStr);
            }
            String stockCode = uri.getQueryParameter(KEY_STOCK_CODE);
            String stockName = uri.getQueryParameter(KEY_STOCK_NAME);
            String sMarketID = uri.getQueryParameter(KEY_MARKET_ID);
            StockParam param;
            // A missing or empty stock code falls back to a fixed sample stock. When a code is
            // given, stockName and marketid may still be null.
            if (stockCode != null && stockCode.length() > 0) {
                param = new StockParam(stockCode, stockName, sMarketID, 1);
            } else {

                param = new StockParam("300033", "示例股票", "17", 1);
            }
            EQTechStockInfo info = HexinUtils.createTechStockInfo(param, techId);
            EQGotoParam eqGotoParam = new EQGotoParam(21, info);
            // Navigates by frame id and goto parameter rather than by URL, still passing the login
            // type.
            RouteNavigator.create(context)
                    .switchType((byte) 1)
                    .marketId(param.marketId)
                    .frameId(frameId)
                    .param(eqGotoParam)
                    .putField("loginType", loginType)
                    .navigation();
            return true;
        }


        // General case: navigate to the rewritten URL, carrying the login type of the last path
        // segment.
        RouteNavigator.fromUrl(context, builder.toString())
                .putField("loginType", loginType)
                .navigation();
        return true;
    }

    /**
     * Returns the id of the first path segment that lacks the _sdk suffix and resolves to a node.
     * Unlike openFrameUri, unknown aliases are skipped rather than failing. Back and exit URLs,
     * and a missing node manager, give INVALID_ID.
     */
    public static int resolveFrameId(String url) {
        if (!isRouterUrl(url)) return INVALID_ID;

        if (url.startsWith("client://hxsecurity.frame.router")) {
            Uri uri = parseUri(url);
            if (uri == Uri.EMPTY) return INVALID_ID;

            for (String pathSegment : uri.getPathSegments()) {
                if (pathSegment.endsWith("_sdk")) continue;

                EQNodeManager nodeManager = HXUIManager2.getNodeManager();
                if (null != nodeManager) {
                    EQNode node = nodeManager.getNode(pathSegment);
                    if (null != node) {
                        return node.getId();
                    }
                }
            }
        }

        return INVALID_ID;
    }

}
