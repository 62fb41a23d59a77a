/*
 * Looks up this app's license entry. It reads the bundled JSON asset and walks its array,
 * returning the first item whose packageName equals the running app's package name, with
 * licenseFileName and licenseID copied into a value object.
 */
package com.solneria.util;

import android.content.Context;

import com.solneria.data.BaiduLicenseVO;
import com.solneria.util.util.PackageUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduLicenseUtil {

    public static BaiduLicenseVO getCurrentLicense(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("baidu-license.json")));
            String json= "";
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, which JSON tolerates because line breaks
                // only fall between tokens.
                json+=line;

            }
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String packageName = item.getString("packageName");
                if (PackageUtils.getPackageName(context).equals(packageName)) {
                    BaiduLicenseVO vo = new BaiduLicenseVO();
                    vo.setLicenseFileName(item.getString("licenseFileName"));
                    vo.setLicenseID(item.getString("licenseID"));
                    return vo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means either no entry matched, or reading or parsing failed, such as a missing
        // asset or an item lacking one of the three keys.
        return null;
    }
}
