/*
 * Runs a payment from a bottom panel that offers WeChat, Alipay and wallet options. The pay button
 * only maps the checked option to a type code "1", "2" or "3" and hands it to Event.onPay. pay
 * then takes the order parameters and that code and starts the payment. WeChat results come back
 * later as RxBusWx events through the bus subscription made in initView, Alipay results through a
 * listener, and the wallet reports success at once. The panel registers on the bus in initView and
 * unregisters in its dismiss override, and error paths close the panel.
 */
package com.selretro.fagonglvshi.comment

import android.app.Activity
import android.comment.lib.common.event.BusProvider
import android.comment.lib.tools.other.ToastHelper
import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.collection.ArrayMap

import com.allen.library.shape.ShapeTextView
import com.blankj.rxbus.RxBus
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.wxapi.RxBusWx
import com.tencent.mm.opensdk.modelbase.BaseResp

class PayPanel(ctx: Context) : BaseBottomDialog(ctx) {
    private var event: Event? = null

    override fun initView(context: Context, view: View) {
        // Paired with the unregister in dismiss.
        BusProvider.bus.register(this)
        BusProvider.bus.subscribe(this, object : RxBus.Callback<RxBusWx>() {
            override fun onEvent(it: RxBusWx?) {
                // ERR_OK reports success and ERR_USER_CANCEL a cancel to the event. Any other tag
                // shows an error toast and closes the panel.
                when (it?.tag) {
                    // The tag is compared with the WeChat SDK's BaseResp error codes.
                    BaseResp.ErrCode.ERR_OK -> {
                        event?.onSuccess()
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        event?.onCancel()
                    }
                    else -> {
                        // An empty message shows a generic parameter error text; otherwise the
                        // message is appended to the prefix.
                        val msg = if (it?.msg.isNullOrEmpty()) {
                            "交易异常：参数信息有误"
                        } else {
                            "交易异常${it?.msg ?: ""}"
                        }
                        ToastHelper.DEFAULT.show(msg)
                        dismiss()
                    }
                }
            }
        })
        // WeChat is preselected, so a mapped option is normally checked.
        findViewById<RadioGroup>(R.id.chooseView).check(R.id.btnWx)
        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        findViewById<ShapeTextView>(R.id.btnPay).setOnClickListener {
            // payType stays "" if no mapped button is checked, and pay would then toast and
            // dismiss.
            var payType = ""
            when (findViewById<RadioGroup>(R.id.chooseView).checkedRadioButtonId) {
                R.id.btnWx -> {
                    payType = "1"
                }
                R.id.btnAli -> {
                    payType = "2"
                }
                R.id.btnWallet -> {
                    payType = "3"
                }
            }
            // No payment starts here; the receiver decides when to call pay.
            event?.onPay(payType)
        }
    }

    override fun getView() = R.layout.pay_panel

    fun setEvent(event: Event): PayPanel {
        this.event = event
        return this
    }

    fun setParams(money: String): PayPanel {
        findViewById<TextView>(R.id.tvMoney)?.text = "金额：$money"
        return this
    }

    /**
     * Hiding the wallet button does not change which option is checked.
     */
    fun setWalletEnable(enable: Boolean): PayPanel {
        findViewById<RadioButton>(R.id.btnWallet).visibility = if (enable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return this
    }

    fun setAliEnable(enable: Boolean): PayPanel {
        findViewById<RadioButton>(R.id.btnAli).visibility = if (enable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return this
    }

    fun pay(params: ArrayMap<String, String>, type: String, ctx: Activity): PayPanel {
        // Each key that is missing from params becomes "".
        val result = BasePay.Result(
            params["appid"] ?: "",
            params["partnerid"] ?: "",
            params["noncestr"] ?: "",
            params["sign"] ?: "",
            params["prepayid"] ?: "",
            params["timestamp"] ?: "",
            params["result"] ?: ""
        )
        when (type) {
            "1" -> {
                // The WeChat outcome does not come back here; it arrives through the bus
                // subscriber above.
                BasePay.wxPay(result)
            }
            "2" -> {
                BasePay.aliPay(ctx, result, object : BasePay.PayResultListener {
                    override fun paySuccess(payType: String) {
                        event?.onSuccess()
                    }

                    override fun payError(msg: String) {
                        ToastHelper.DEFAULT.show(msg)
                        dismiss()
                    }

                    override fun payCancel() {
                        event?.onCancel()
                    }
                })
            }
            "3" -> {
                // The wallet makes no further call and reports success straight away.
                event?.onSuccess()
            }
            else -> {
                ToastHelper.DEFAULT.show("支付方式错误")
                dismiss()
            }
        }
        return this
    }

    override fun dismiss() {
        // Unregistering first stops bus events from reaching a closed panel.
        BusProvider.bus.unregister(this)
        super.dismiss()
    }

    interface Event {
        fun onPay(payType: String)
        fun onCancel()
        fun onSuccess()
    }
}
