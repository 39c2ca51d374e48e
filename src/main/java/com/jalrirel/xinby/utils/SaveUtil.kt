/*
 * Each property reads or writes one key in the private preferences file "xinby", so values outlive
 * the process. Setters use apply, so later reads in the process see the value at once while the
 * disk write finishes in the background.
 */
package com.jalrirel.xinby.utils

import android.content.Context
import com.jalrirel.xinby.base.BaseApplication

/** Stored settings: the sign-in token, the recording options and the non-member counters. */
object SaveUtil {
    /**
     * Looked up through BaseApplication.mContext on every access, so that context must be set
     * before any property is read.
     */
    private val sp get() = BaseApplication.mContext.getSharedPreferences("xinby", Context.MODE_PRIVATE)

    /**
     * Null until someone signs in; storing null removes the key, so the getter falls back to null
     * again.
     */
    var token: String?
        get() = sp.getString("token", null)
        set(value) = sp.edit().putString("token", value).apply()

    /** Index of the quality option chosen on the home tab. */
    var video: Int
        get() = sp.getInt("video", 0)
        set(value) = sp.edit().putInt("video", value).apply()

    /** Countdown before recording, in seconds. */
    var delayTime: Int
        get() = sp.getInt("delayTime", 0)
        set(value) = sp.edit().putInt("delayTime", value).apply()

    /** How often the VIP dialog was shown to a non-member. */
    var popup: Int
        get() = sp.getInt("popup", 0)
        set(value) = sp.edit().putInt("popup", value).apply()

    /** How many scripts were created. */
    var taiBen: Int
        get() = sp.getInt("taiBen", 0)
        set(value) = sp.edit().putInt("taiBen", value).apply()

    /**
     * Reads false until it is first set, like the counters, which read 0.
     */
    var lockContinue: Boolean
        get() = sp.getBoolean("lockContinue", false)
        set(value) = sp.edit().putBoolean("lockContinue", value).apply()
}
