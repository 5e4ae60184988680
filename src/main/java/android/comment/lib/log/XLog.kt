package android.comment.lib.log

import android.util.Log

object XLog {
    private const val TAG = "XLog"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    /**
     * Any value is logged by its string form.
     */
    fun e(tag: String, msg: Any?) {
        Log.e(tag, msg.toString())
    }
}
