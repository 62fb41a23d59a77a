package com.evtanix.android.component.function.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a jump link of the app's pages: "client.html?action=ymtz^webid=&lt;frame&gt;" goes to that
 * frame (res jumpuri_wt), an http(s) link opens in the browser.
 */
public class JumpUtils {

    private static final Pattern WEB_ID = Pattern.compile("webid=(\\d+)");

    public static void jump(Activity activity, String uri, String title) {
        if (activity == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Matcher matcher = WEB_ID.matcher(uri);
        if (uri.startsWith("client") && matcher.find()) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, Integer.parseInt(matcher.group(1))));
        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }
}
