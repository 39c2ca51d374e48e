/*
 * Reports whether the app may draw over other apps. When it may not, it opens this package's
 * overlay-permission settings page and returns false. The caller should then stop and check again
 * after the user comes back.
 */
package com.jalrirel.xinby.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The floating prompter needs the overlay permission. */
public class WindowPermissionCheck {
    /** True when the overlay may be shown; otherwise opens the system page that grants it. */
    public static boolean checkPermission(Activity activity) {
        if (Settings.canDrawOverlays(activity)) return true;
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        return false;
    }
}
