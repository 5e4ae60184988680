/*
 * Shows a confirm dialog with a cancel and an OK button, which only those two buttons can close.
 * Each setter writes straight into a view of the inflated layout and returns the dialog, so title,
 * message, gravity, button texts, single-button mode and listener can be chained before showView.
 * Both buttons tell the listener first and then dismiss.
 */
package com.selretro.fagonglvshi.comment

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.selretro.fagonglvshi.R

class MessageDialog(context: Context) :
    BaseDialog(context) {
    private var listener: Event? = null
    override fun getView() = R.layout.message_dialog

    override fun initView(context: Context, view: View) {
        // Back presses and outside taps do not close it; only the two buttons do.
        setCancelable(false)
        findViewById<TextView>(R.id.btnCancel)?.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.btnOk)?.setOnClickListener {
            listener?.onTrue()
            dismiss()
        }
    }

    fun setRightBtn(btn: String): MessageDialog {
        findViewById<TextView>(R.id.btnOk).text = btn
        return this
    }

    fun setLeftBtn(btn: String): MessageDialog {
        findViewById<TextView>(R.id.btnCancel).text = btn
        return this
    }

    fun setGravity(gravity: Int): MessageDialog {
        findViewById<TextView>(R.id.description).gravity = gravity
        return this
    }

    fun setLabel(title: String): MessageDialog {
        findViewById<TextView>(R.id.tvTitle).text = title
        return this
    }

    fun setMessage(message: String): MessageDialog {
        findViewById<TextView>(R.id.description)?.text = message
        return this
    }

    fun setSingleBtn(singleBtn: Boolean): MessageDialog {
        if (singleBtn) {
            // leftView holds the cancel button, so hiding it leaves only OK.
            findViewById<LinearLayout>(R.id.leftView)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.leftView)?.visibility = View.VISIBLE
        }
        return this
    }

    fun setEvent(listener: Event?): MessageDialog {
        this.listener = listener
        return this
    }

    fun showView() {
        // Guards against showing the same dialog twice.
        if (!isShowing) {
            show()
        }
    }

    interface Event {
        fun onTrue()
        /**
         * The empty default lets implementers supply only onTrue.
         */
        fun onCancel() {}
    }
}
