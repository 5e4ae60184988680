/*
 * Shows one agreement order, looked up by its order code, with its HTML content, name and code,
 * and offers a forward action once the data arrives. bindEvent reads the "id" extra, queries the
 * order, and fills the views and wires the right-hand text button only when the response reports
 * success. A failed result or a network error closes the page. The button downloads the order's
 * file through FileDownloadDialog, names it after the agreement with the remote suffix, and then
 * shares the downloaded file through ShareUtils.
 */
package com.selretro.fagonglvshi.ui.mine

import android.Manifest
import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.os.Bundle
import android.view.View
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.AgOrder
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.PermissionsUtils
import com.selretro.fagonglvshi.tools.ShareUtils
import com.selretro.fagonglvshi.tools.UIUtils
import com.selretro.fagonglvshi.view.FileDownloadDialog
import kotlinx.android.synthetic.main.agreement_order_detail_page.*
import java.io.File

class AgOrderDetailPage : CommonActivity() {

    /**
     * Order code that the list page passes under "id". It becomes empty when the extra is missing,
     * and the query is still sent with that empty value.
     */
    private var orderId: String = ""

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener { finish() }
        tvTitle.setText("详情")
    }

    override fun bindEvent() {
        orderId = intent.getStringExtra("id") ?: ""
        Configs.Http.api
            .queryAgOrderInfo(Configs.Http.params().apply { put("orderCode", orderId) })
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseTResult<AgOrder>>() {

                override fun onSuccess(res: BaseTResult<AgOrder>) {
                    if (res.isSuccess) {
                        // A success with null data falls back to an empty AgOrder, so the views
                        // show blanks instead of failing on null.
                        val order = res.data ?: AgOrder()
                        UIUtils.loadHtmlByWeb(mWebView, order.content ?: "")
                        tvName.setText(order.agreementName)
                        tvOrderId.setText("编号：" + (order.orderCode ?: ""))
                        tvRight.setText("转发")
                        tvRight.visibility = View.VISIBLE
                        // The forward button is shown and wired only after a successful load, so
                        // its handler always captures the loaded order.
                        tvRight.setOnClickListener { _ ->
                            // The download proceeds whatever the permission result is
                            PermissionsUtils.request(
                                ctx,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) { _ ->
                                val path = (order.filePath ?: "").trim()
                                if (path.isEmpty()) {
                                    toast("资源文件不可用")
                                    return@request
                                } else {
                                    // Example: "/files/a/contract.pdf" has its last "/" at index
                                    // 8, so the name is "contract.pdf". A path with no "/" gives
                                    // index -1 + 1 = 0, and the whole path becomes the name. A
                                    // path ending in "/" gives an empty name, which is caught
                                    // below.
                                    val lastName = path.substring(path.lastIndexOf("/") + 1)
                                    if (lastName.isEmpty()) {
                                        toast("文件不存在")
                                        return@request
                                    }
                                    val dotIndex = lastName.lastIndexOf(".")
                                    // The suffix keeps the dot, so "contract.pdf" gives ".pdf",
                                    // and a name without a dot gives "".
                                    val suffix = if (dotIndex >= 0) lastName.substring(dotIndex) else ""
                                    // With agreementName "Lease" the saved file is "Lease.pdf".
                                    // With a null name the remote file name is used unchanged.
                                    FileDownloadDialog(ctx)
                                        .setDownloadPath(path)
                                        .setFileName(order.agreementName?.plus(suffix) ?: lastName)
                                        .setEvent(object : FileDownloadDialog.Event {
                                            override fun onSuccess(file: File) {
                                                ShareUtils.shareFileToWechat(ctx, file, R.mipmap.logo)
                                            }
                                        }).start()

                                }
                            }
                        }
                    } else {
                        // A failed result shows the server message and closes the page, since
                        // there is nothing to display.
                        toast(res.msg)
                        finish()
                    }
                }

                override fun onFail(error: NetError) {
                    // The base handler deals with the error first, and then the page closes.
                    super.onFail(error)
                    finish()
                }
            })

    }

    override fun contentViewId() = R.layout.agreement_order_detail_page

}
