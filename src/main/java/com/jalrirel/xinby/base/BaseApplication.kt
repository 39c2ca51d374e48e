/*
 * Stores the application itself in mContext when the app starts, for code that needs a Context
 * without being handed one.
 */
package com.jalrirel.xinby.base

import android.app.Application
import android.content.Context

class BaseApplication : Application() {
    companion object {
        lateinit var mContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
    }
}
