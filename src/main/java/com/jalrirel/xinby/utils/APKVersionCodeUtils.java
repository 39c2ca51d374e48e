/*
 * Looks up this app's own package info and returns its versionName; if the package cannot be
 * found, an empty string is returned.
 */
package com.jalrirel.xinby.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {
    /** The version name from the manifest. */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
