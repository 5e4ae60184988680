/*
 * Shows a price notice that is only displayed after the per-minute price is fetched. showView
 * requests the price, writes it into the description and shows the dialog. A response that is not
 * a success leaves the dialog hidden. Tapping the content area closes it, and OK also tells the
 * listener.
 */
package com.selretro.fagonglvshi.comment

import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.XSubscriber
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.ArrayMap

import com.allen.library.shape.ShapeTextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.net.BaseTResult

class MessagePriceDialog(context: Context) :
    BaseDialog(context) {
    private var listener: Event? = null

    override fun getView() = R.layout.message_price_dialog

    override fun initView(context: Context, view: View) {
        setCancelable(true)
        // The whole content area acts as a close button, on top of setCancelable(true).
        findViewById<RelativeLayout>(R.id.contentView).setOnClickListener { dismiss() }
        findViewById<ShapeTextView>(R.id.btnOk)?.setOnClickListener {
            listener?.onTrue()
            dismiss()
        }
    }

    fun setEvent(listener: Event?): MessagePriceDialog {
        this.listener = listener
        return this
    }

    fun showView() {
        if (!isShowing) {
            // A new request runs on every call made while the dialog is hidden.
            Configs.Http.api.queryMinuteMoney()
                .compose(RxUtils.applySchedulers())
                .subscribe(object :
                    XSubscriber<BaseTResult<ArrayMap<String, Double>>>() {
                    override fun onSuccess(res: BaseTResult<ArrayMap<String, Double>>) {
                        // A response that is not a success shows nothing.
                        if (res.isSuccess) {
                            findViewById<TextView>(R.id.description).text =
                                "${res.data?.get("price") ?: "1"}元/分钟 先咨询后付费"
                            show()
                        }
                    }
                })
        }
    }

    interface Event {
        fun onTrue()
        /**
         * This dialog only ever calls onTrue.
         */
        fun onCancel() {}
    }
}
