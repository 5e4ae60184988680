/*
 * A lazily created singleton that logs the outcome of a JPush alias operation. errorCode 0 is
 * logged as success with alias and sequence, any other code as an error, and a null message is
 * ignored.
 */
package com.selretro.fagonglvshi.jpush

import android.content.Context
import android.util.Log

import cn.jpush.android.api.JPushMessage

/**
 * Reports the result of the alias set in JPushMsgService.onConnected.
 */
class JPushTagAliasHelper private constructor() {

    fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        if (message == null) return
        if (message.errorCode == 0) {
            Log.i(TAG, "alias set: ${message.alias} (sequence ${message.sequence})")
        } else {
            Log.e(TAG, "alias failed: ${message.alias}, errorCode ${message.errorCode}")
        }
    }

    companion object {
        private const val TAG = "JPushTagAliasHelper"
        /**
         * by lazy is synchronized by default, so concurrent first calls share one instance.
         */
        private val sInstance by lazy { JPushTagAliasHelper() }

        @JvmStatic
        fun getInstance(): JPushTagAliasHelper = sInstance
    }
}
