/*
 * Reads this app's version name from the package manager, returning an empty string if the lookup
 * throws NameNotFoundException.
 */
package com.dordevio.android.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
