/*
 * Sets a click listener that passes the clicked view, keeping its own type, to block.
 */
package com.jalrirel.xinby.utils

import android.view.View

fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(this) }
