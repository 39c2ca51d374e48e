/*
 * False for null or zero-length text; whitespace-only text such as "  " still counts as present.
 */
package com.jalrirel.xinby.utils

fun isNotNull(text: String?): Boolean = !text.isNullOrEmpty()
