/*
 * A transparent, untitled dialog holding the library's loading layout, whose message is changed
 * through setTitle.
 */
package android.comment.lib.ui

import android.app.Dialog
import android.comment.lib.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView

/**
 * 加载圈: a spinner with a message.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    init {
        // Window features must be requested before setContentView, because they cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.lib_loading_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The message under the spinner.
     */
    override fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.loadingMessage).text = title
    }
}
