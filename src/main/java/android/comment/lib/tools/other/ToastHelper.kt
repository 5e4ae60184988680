package android.comment.lib.tools.other

import android.comment.lib.XConf
import android.os.Handler
import android.os.Looper
import android.widget.Toast

enum class ToastHelper {
    DEFAULT;

    /**
     * A short toast on the application context; a call from another thread is posted to the main
     * thread.
     */
    fun show(msg: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(XConf.context, msg, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { show(msg) }
        }
    }
}
