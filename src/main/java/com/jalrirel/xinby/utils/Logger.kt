/*
 * Forwards debug messages unchanged to Android's Log.d under the caller's tag.
 */
package com.jalrirel.xinby.utils

import android.util.Log

object Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
