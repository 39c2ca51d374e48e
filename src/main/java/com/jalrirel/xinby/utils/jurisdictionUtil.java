/*
 * Checks the camera and microphone permissions and returns true only when both are already
 * granted. Otherwise it asks the system for exactly the missing ones and returns false at once,
 * without waiting for the answer.
 */
package com.jalrirel.xinby.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Camera and microphone permissions for recording. */
public class jurisdictionUtil {
    /** True when both are granted; otherwise asks for the missing ones. */
    public static boolean getAll(Activity activity) {
        List<String> missing = new ArrayList<>();
        // Only the permissions that are still denied are collected, so a granted camera is not
        // asked for again when only the microphone is missing.
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return true;
        // The request is asynchronous, and request code 1 identifies it in the activity's result
        // callback; a false return means recording must wait for the user's answer.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        return false;
    }
}
