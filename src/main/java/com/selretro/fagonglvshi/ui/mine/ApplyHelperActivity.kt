/*
 * Shows an upgrade screen: it loads the current user, then the upgrade price and an HTML
 * description, and fills the avatar, name, type label, price and a WebView. Control runs from
 * initData's chained requests to pay, which opens a PayPanel, asks the server for payment data for
 * the chosen pay type and hands that data back to the panel. The price field is filled by the
 * price response and reused as the payment amount; the pay button's listener is attached only
 * after that response succeeds. After a successful payment a refresh-user event is posted and the
 * screen closes.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.BusProvider
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap

import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BusEvent
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.PayPanel
import com.selretro.fagonglvshi.model.UpgradeMsg
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.AppSubscriber
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.UIUtils

import io.reactivex.Flowable
import kotlinx.android.synthetic.main.apply_helper_activity.*

class ApplyHelperActivity : CommonActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "升级"
    }

    // Holds userPrice as text; it is shown in tvPrice and sent as the "price" parameter when
    // paying.
    var price = "0"
    // Set inside flatMap before the price request starts, then read null-safely when the views are
    // filled.
    private var user: User? = null
    override fun initData() {
        // Load the user first, then the upgrade price and description
        Configs.Http.api.queryUser().flatMap {
            // A failed user query becomes a stream error, so the price request is skipped and
            // onFail closes the screen.
            if (it.isSuccess) {
                user = it.data
                Configs.Http.api.getUpgradePrice()
            } else {
                Flowable.error(NetError(it.msg))
            }
        }.compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseTResult<UpgradeMsg>>() {
                override fun onSuccess(res: BaseTResult<UpgradeMsg>) {
                    if (res.isSuccess) {
                        ImageHelper.loader.net(
                            ivimage,
                            user?.avatar ?: "",
                            Configs.avatar
                        )
                        tvName.text = user?.nickname ?: ""
                        tvType.text = when (user?.type) {
                            "1" -> "法治宣传员"
                            "2" -> "法治助理员"
                            else -> ""
                        }
                        // Kotlin's toString on a null value yields the text "null", so a missing
                        // data or userPrice gives that string here.
                        price = res.data?.userPrice.toString()
                        tvPrice.text = price
                        // A transparent colour plus alpha 0 on the drawable keeps the WebView
                        // background transparent.
                        mWebView.setBackgroundColor(Color.TRANSPARENT)
                        mWebView.setBackgroundResource(R.drawable.shape_white_10)
                        mWebView.background.alpha = 0
                        UIUtils.loadHtmlByWeb(mWebView, res.data?.userContent ?: "")
                        // The price row and pay button appear only for type "1"; any other type,
                        // or a null user, sees just the description.
                        priceView.visibility = if ("1" == user?.type) View.VISIBLE else View.GONE
                        btnPay.visibility = if ("1" == user?.type) View.VISIBLE else View.GONE
                        btnPay.setOnClickListener { pay() }
                    } else {
                        toast(res.msg)
                        finish()
                    }
                }

                // Any network error in either request also closes the screen after the base
                // handling.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                    finish()
                }
            })
    }

    private fun pay() {
        // Declared as a nullable var before construction so the anonymous Event below can refer to
        // the panel.
        var panel: PayPanel? = null
        panel = PayPanel(ctx)
        panel.setParams(price)
            .setAliEnable(true)
            .setEvent(object : PayPanel.Event {
                override fun onSuccess() {
                    panel?.dismiss()
                    // The refresh-user event is posted before finish, while the activity is still
                    // alive.
                    BusProvider.getBus().post(BusEvent.buildRefreshUser())
                    finish()
                }

                override fun onCancel() {
                    panel?.dismiss()
                }

                override fun onPay(payType: String) {
                    // The loading dialog is hidden in both onSuccess and onFail, whatever the
                    // outcome.
                    showLoading("加载中")
                    val map = Configs.Http.params()
                    map["price"] = price
                    map["payType"] = payType
                    Configs.Http.api.upgradeCustomerLevel(map)
                        .compose(bindToLifecycle())
                        .compose(RxUtils.applySchedulers())
                        .subscribe(object : XSubscriber<BaseTResult<ArrayMap<String, String>>>() {
                            override fun onSuccess(res: BaseTResult<ArrayMap<String, String>>) {
                                hideLoading()
                                if (!res.isSuccess) {
                                    toast(res.msg)
                                    return
                                }
                                // A successful response with no data is treated as payment not
                                // being available.
                                if (res.data == null) {
                                    toast("支付未开通")
                                    return
                                }
                                // The returned key-value map and the chosen pay type are passed
                                // back to the panel, which performs the actual payment with this
                                // activity.
                                panel?.pay(res.data!!, payType, this@ApplyHelperActivity)
                            }

                            override fun onFail(error: NetError) {
                                super.onFail(error)
                                hideLoading()
                            }
                        })
                }
            }).show()
    }

    override fun bindEvent() {}
    override fun contentViewId(): Int {
        return R.layout.apply_helper_activity
    }

}
