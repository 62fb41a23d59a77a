/*
 * Reads the Bundle stored under the "al_applink_data" extra of an Intent and takes either its
 * "extras" Bundle or its "target_url" string. getTargetUrl and handleAppLinkIntent both turn that
 * string into a Uri with Uri.parse. Only getTargetUrl falls back to the Intent's data, and only
 * handleAppLinkIntent passes the context and intent to AppLinkEvents.sendBroadcastEvent with
 * "al_nav_in".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class AppLinkUtils
{
  public static final String AL_APPLINK_DATA_KEY = "al_applink_data";
  public static final String EXTRAS_KEY = "extras";
  public static final String TARGET_URL_KEY = "target_url";

  public static Bundle getAppLinkData(Intent intent)
  {
    return intent.getBundleExtra("al_applink_data");
  }

  public static Bundle getAppLinkExtras(Intent intent)
  {
    Bundle bundle = getAppLinkData(intent);
    if (bundle == null)
      bundle = null;
    else
      bundle = bundle.getBundle("extras");
    return bundle;
  }

  public static Uri getTargetUrl(Intent intent)
  {
    Bundle bundle = getAppLinkData(intent);
    if (bundle != null)
    {
      String targetUrl = bundle.getString("target_url");
      if (targetUrl != null)
      {
        return Uri.parse(targetUrl);
      }
    }
    // Reached when there is no app link bundle or it has no "target_url", so a plain intent still
    // yields its own data URI, which may itself be null.
    return intent.getData();
  }

  public static Uri handleAppLinkIntent(Context context, Intent intent)
  {
    Bundle bundle = getAppLinkData(intent);
    if (bundle != null)
    {
      String targetUrl = bundle.getString("target_url");
      if (targetUrl != null)
      {
        // The event is sent only when a target URL was found, and before the URL is parsed and
        // returned.
        AppLinkEvents.sendBroadcastEvent(context, "al_nav_in", intent, null);
        return Uri.parse(targetUrl);
      }
    }
    return null;
  }
}
