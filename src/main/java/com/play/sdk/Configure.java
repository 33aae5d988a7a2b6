/*
 * Reads settings and login state; a setting comes from the platform JSON kept in preferences,
 * falling back to the manifest's meta-data, and is empty text if neither has it.
 */
package com.play.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.xy.utils.SpUtils;

import org.json.JSONObject;

public class Configure {
    public static String getString(Context context, String key) {
        try {
            String value = new JSONObject(SpUtils.getStr(context, "platform")).optString(key);
            // An empty value, or stored text that is missing or fails to parse, falls through to
            // the manifest.
            if (!value.equals("")) {
                return value;
            }
        } catch (Exception unused) {
        }
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key, "");
        } catch (Exception unused) {
            return "";
        }
    }

    public static boolean isOldUser(Context context) {
        return SpUtils.getInt(context, "isUserLogin") == 1;
    }

    public static void exitAd(Activity activity, boolean kill) {
        activity.finish();
        if (kill) {
            System.exit(0);
        }
    }
}
