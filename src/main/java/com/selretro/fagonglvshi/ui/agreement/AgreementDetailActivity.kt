/*
 * Shows one agreement document fetched by the "id" extra and locks it behind a touch-blocking
 * overlay unless it is free or has been paid for. Once the detail request succeeds, showView fills
 * the views and sets every click handler, and pay() is reachable only through those handlers. The
 * shared isFree flag decides whether the play and share buttons unlock the content directly or
 * open the login prompt or payment panel. Payment creates an order and then requests payment data
 * for it in one Rx chain before handing that data to PayPanel.
 */
package com.selretro.fagonglvshi.ui.agreement

import android.Manifest
import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap

import com.allen.library.shape.ShapeTextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Agreenment
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.comment.PayPanel
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.PermissionsUtils
import com.selretro.fagonglvshi.tools.ShareUtils
import com.selretro.fagonglvshi.tools.UIUtils
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.selretro.fagonglvshi.view.FileDownloadDialog

import io.reactivex.Flowable

import java.io.File

class AgreementDetailActivity : CommonActivity() {
    /**
     * Assigned only when the detail request succeeds; pay() reads it but can only be reached from
     * listeners that showView sets after that assignment.
     */
    private lateinit var agreement: Agreenment
    private lateinit var ID: String
    /**
     * Shared by showView's listeners and the payment success callback; once true, the overlay
     * stays hidden and sharing is allowed for the rest of this screen's life.
     */
    private var isFree = true

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "文书详情"
    }

    override fun bindEvent() {
        // A missing extra becomes an empty id, which is still sent to the detail request.
        ID = intent.getStringExtra("id") ?: ""
        findViewById<LinearLayout>(R.id.btnCall).setOnClickListener {
            // The service phone is fetched again on every tap rather than cached.
            Configs.Http.api.getService()
                .compose(this.bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : XSubscriber<BaseTResult<ArrayMap<String, String>>>() {
                    override fun onSuccess(res: BaseTResult<ArrayMap<String, String>>) {
                        // Null data or a missing phone key both end up as an empty string, so they
                        // fall into the same toast.
                        val phone = res.data?.get("phone") ?: ""
                        if (phone.isEmpty()) {
                            toast("未设置客服电话")
                            return
                        }
                        UIUtils.call(this@AgreementDetailActivity, phone)
                    }
                })
        }
    }

    override fun initData() {
        queryData()
    }

    private fun queryData() {
        // Both the success and failure paths below hide this loading indicator before doing
        // anything else.
        showLoading("加载中")
        Configs.Http.api
            .getAgreementInfo(Configs.Http.params().also {
                it["id"] = ID
            })
            .compose(this.bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseTResult<Agreenment>>() {
                override fun onSuccess(res: BaseTResult<Agreenment>) {
                    hideLoading()
                    // An unsuccessful response closes the screen, so the detail is never shown
                    // with partial data.
                    if (!res.isSuccess) {
                        toast(res.msg)
                        finish()
                        return
                    }
                    // Null data falls back to an empty Agreenment, so the later name, content and
                    // path reads rely on their empty-string fallbacks.
                    agreement = res.data ?: Agreenment()
                    showView(agreement)
                }

                // Network errors also close the screen after the base subscriber has handled the
                // error.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                    hideLoading()
                    finish()
                }
            })
    }

    private fun showView(data: Agreenment) {
        findViewById<TextView>(R.id.tvTitle).text = data.name ?: ""
        findViewById<TextView>(R.id.tvName).text = data.name ?: ""

        // For example, flag 0 with price 12.5 gives a paid document, while flag 0 with price 0.0
        // or flag 1 at any price gives a free one.
        isFree = data.flag == 1 || data.price == 0.0

        findViewById<WebView>(R.id.mWebView).apply {
            UIUtils.loadHtmlByWeb(this, data.content ?: "")
        }

        // A paid document starts with the overlay visible over the web content.
        findViewById<FrameLayout>(R.id.emptyView).visibility = if (isFree) View.GONE else View.VISIBLE
        // Consume all touches so the content underneath cannot be reached
        findViewById<FrameLayout>(R.id.emptyView).setOnTouchListener { _, _ ->
            true
        }
        findViewById<ShapeTextView>(R.id.btnPlay).text = if (isFree) "免费查看" else "付费查看"
        findViewById<ShapeTextView>(R.id.btnPlay).visibility = View.VISIBLE
        // This link opens payment even when the document is already free.
        findViewById<TextView>(R.id.tvMore).setOnClickListener {
            pay()
        }
        findViewById<ShapeTextView>(R.id.btnPlay).setOnClickListener {
            if (isFree) {
                // A free document is unlocked locally, with no network request.
                findViewById<FrameLayout>(R.id.emptyView).visibility = View.GONE
            } else {
                pay()
            }
        }
        findViewById<LinearLayout>(R.id.btnShare).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.btnShare).setOnClickListener {
            // A paid document must go through payment before it can be shared.
            if (!isFree) {
                pay()
                return@setOnClickListener
            }
            PermissionsUtils.request(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                val path = (data.filePath ?: "").trim()
                if (path.isEmpty()) {
                    toast("资源文件不可用")
                    return@request
                }
                // For a path such as a/b/doc.pdf, this gives doc.pdf, and a path ending in a slash
                // gives an empty name.
                val name = path.substring(path.lastIndexOf("/") + 1)
                if (name.isEmpty()) {
                    toast("文件不存在")
                    return@request
                }
                val dot = name.lastIndexOf(".")
                // The extension keeps its dot, so doc.pdf gives .pdf. A name without a dot gives
                // no extension.
                val ext = if (dot >= 0) name.substring(dot) else ""
                FileDownloadDialog(ctx)
                    .setDownloadPath(path)
                    .setFileName(data.name?.plus(ext) ?: name)
                    .setEvent(object : FileDownloadDialog.Event {
                        override fun onSuccess(file: File) {
                            ShareUtils.shareFileToWechat(ctx, file, R.mipmap.logo)
                        }
                    })
                    .start()
            }
        }
    }

    private fun pay() {
        // Without a login, only a prompt is shown, and nothing happens unless the user accepts
        // going to the login screen.
        if (Configs.SP.isLogin().not()) {
            MessageDialog(ctx)
                .setMessage("是否立即登录")
                .setRightBtn("去登陆")
                .setLeftBtn("再想想")
                .setEvent(object : MessageDialog.Event {
                    override fun onTrue() {
                        startActivity(Intent(ctx, LoginActivity::class.java))
                    }
                })
                .showView()
            return
        }
        val panel = PayPanel(ctx)
        // The price goes in as text, so 12.5 is passed as 12.5.
        panel.setParams(agreement.price.toString())
        panel.setEvent(object : PayPanel.Event {
            override fun onSuccess() {
                // This unlocks the content in memory only, without fetching the detail again, and
                // the label switches to the free text.
                isFree = true
                findViewById<FrameLayout>(R.id.emptyView).visibility = View.GONE
                findViewById<ShapeTextView>(R.id.btnPlay).text = if (isFree) "免费查看" else "付费查看"
                panel.dismiss()
            }

            override fun onCancel() {
                panel.dismiss()
            }

            override fun onPay(payType: String) {
                showLoading("加载中")
                Configs.Http.api
                    .buildAgreementOrder(Configs.Http.params().apply {
                        put("agreementImage", agreement.image ?: "")
                        put("agreementId", agreement.id)
                        put("agreementName", agreement.name ?: "")
                        put("price", agreement.price)
                        put("payType", payType)
                    })
                    .flatMap {
                        if (it.isSuccess) {
                            Configs.Http.api
                                .payAgreementOrder(Configs.Http.params().apply {
                                    put("orderCode", it.data?.get("orderCode") ?: "")
                                })
                        } else {
                            // A failed order is turned into an error carrying the server message,
                            // so the payment request is skipped and onFail below handles it.
                            Flowable.error<BaseTResult<ArrayMap<String, String>>>(NetError(it.msg))
                        }
                    }
                    .compose(bindToLifecycle())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(object : XSubscriber<BaseTResult<ArrayMap<String, String>>>() {
                        override fun onSuccess(res: BaseTResult<ArrayMap<String, String>>) {
                            hideLoading()
                            if (!res.isSuccess) {
                                toast(res.msg)
                                return
                            }
                            // A successful response without data is treated as payment not being
                            // available.
                            if (res.data == null) {
                                toast("支付未开通")
                                return
                            }
                            // The panel carries out the payment with the returned data and later
                            // reports back through onSuccess or onCancel above.
                            panel.pay(res.data!!, payType, this@AgreementDetailActivity)
                        }

                        override fun onFail(error: NetError) {
                            super.onFail(error)
                            hideLoading()
                        }
                    })
            }
        })
        panel.show()
    }


    override fun contentViewId(): Int {
        return R.layout.agreenment_detail_activity
    }
}
