/*
 * Shows a two-tab consultation screen. The first tab lists categories fetched from the server by
 * initData, and the second a fixed local list of three categories. The tab listener swaps the one
 * shared adapter between netData and locData. Tapping a row opens a price dialog, and confirming
 * it posts a consult request tied to the lawyerID intent extra. A successful request opens
 * WaitCallPage with the order fields. A failed response that still carries an order code instead
 * offers to pay that pending order through PayPanel, which first asks the server for payment
 * parameters via payTalkOrder.
 */
package com.selretro.fagonglvshi.ui.home

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.comment.MessagePriceDialog
import com.selretro.fagonglvshi.comment.PayPanel
import com.selretro.fagonglvshi.model.AgOrder
import com.selretro.fagonglvshi.model.HomeCate
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.net.BaseTResult

import kotlinx.android.synthetic.main.ask_page.*

class AskPage : CommonActivity() {

    // Both tabs share this adapter and only its backing list changes, so a click position always
    // indexes whichever list was set last.
    private val dataAdapter: BaseQuickAdapter<HomeCate, BaseViewHolder> =
        object : BaseQuickAdapter<HomeCate, BaseViewHolder>(R.layout.ask_item) {

            override fun convert(holder: BaseViewHolder, item: HomeCate) {
                // Each row shows the category name followed by a consult suffix; with a null name,
                // Kotlin string interpolation writes the text "null".
                holder.setText(R.id.tvName, "${item.name}咨询")
            }

        }

    // Both lists start empty until initData's response arrives, so switching tabs before then just
    // clears the list view.
    private var netData: List<HomeCate> = mutableListOf()
    private var locData: List<HomeCate> = mutableListOf()

    override fun contentViewId(): Int {
        return R.layout.ask_page
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            finish()
        }
        tvTitle.text = "法律资讯"
        // Tab order matters: index 0 is paired with netData and index 1 with locData, both in the
        // listener below and in initData.
        mTabLayout.setTabData(
            arrayListOf(
                object : CustomTabEntity {
                    override fun getTabTitle(): String {
                        return "律师咨询"
                    }

                    override fun getTabSelectedIcon(): Int {
                        return 0
                    }

                    override fun getTabUnselectedIcon(): Int {
                        return 0
                    }
                },
                object : CustomTabEntity {
                    override fun getTabTitle(): String {
                        return "专区咨询"
                    }

                    override fun getTabSelectedIcon(): Int {
                        return 0
                    }

                    override fun getTabUnselectedIcon(): Int {
                        return 0
                    }
                }
            )
        )
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Any position other than 0 shows locData, so this check depends on the layout
                // having exactly two tabs.
                if (position == 0) {
                    dataAdapter.setList(netData)
                } else {
                    dataAdapter.setList(locData)
                }
            }

            override fun onTabReselect(position: Int) {

            }

        })
    }

    override fun bindEvent() {
        dataView.adapter = dataAdapter
        dataView.layoutManager = LinearLayoutManager(ctx)
        // Each tap installs a new event on the shared dialog before showing it, so the handler
        // closes over that tap's position.
        dataAdapter.setOnItemClickListener { _, _, position ->
            mMessagePriceDialog.setEvent(object : MessagePriceDialog.Event {

                override fun onTrue() {
                    // The item is read when the user confirms, not when they tap, so it comes from
                    // whatever list the adapter holds at that moment.
                    val data = dataAdapter.getItem(position)
                    showLoading("加载中")
                    Configs.Http.api.addConsultInfo(Configs.Http.params().apply {
                        put("type", 1)
                        put("typeName", data.name ?: "")
                        // A missing lawyerID extra is sent as an empty string rather than leaving
                        // the key out.
                        put("lawyerId", intent.getStringExtra("lawyerID") ?: "")
                    })
                        .compose(bindToLifecycle())
                        .compose(RxUtils.applySchedulers())
                        .subscribe(object :
                            XSubscriber<BaseTResult<AgOrder>>() {

                            override fun onSuccess(res: BaseTResult<AgOrder>) {
                                // Loading is hidden before branching so every server outcome
                                // closes the spinner; onFail below does the same for network
                                // errors.
                                hideLoading()
                                if (res.isSuccess) {
                                    val intent = Intent(ctx, WaitCallPage::class.java)
                                    // Missing fields become empty strings, so WaitCallPage always
                                    // receives all three extras.
                                    intent.putExtra("orderId", res.data?.id ?: "")
                                    intent.putExtra("money", res.data?.money ?: "")
                                    intent.putExtra("code", res.data?.orderCode ?: "")
                                    startActivity(intent)
                                } else {
                                    // A failure without an order code is shown as the server
                                    // message. A failure that carries one is treated as an unpaid
                                    // earlier consultation and opens the pay prompt instead.
                                    if (res.data?.orderCode.isNullOrEmpty()) {
                                        toast(res.msg)
                                    } else {
                                        MessageDialog(ctx).setMessage("有待支付的咨询订单\n\n请先支付后再发起咨询")
                                            .setLeftBtn("暂不支付")
                                            .setRightBtn("立即支付")
                                            .setEvent(object : MessageDialog.Event {

                                                override fun onTrue() {
                                                    // A fresh panel is built for each confirmation,
                                                    // priced from the failed consult response.
                                                    val panel = PayPanel(ctx)
                                                    panel.setParams(res.data?.price ?: "")
                                                    panel.setWalletEnable(true)
                                                    panel.setEvent(object : PayPanel.Event {

                                                        override fun onSuccess() {
                                                            toast("支付成功")
                                                            panel.dismiss()
                                                        }

                                                        // Cancelling payment closes the whole screen, not
                                                        // only the panel.
                                                        override fun onCancel() {
                                                            panel.dismiss()
                                                            finish()
                                                        }

                                                        // The payment itself runs in two steps: first the
                                                        // server returns parameters for the chosen pay type,
                                                        // then the panel's pay call uses them.
                                                        override fun onPay(payType: String) {
                                                            showLoading("加载中")
                                                            Configs.Http.api.payTalkOrder(
                                                                Configs.Http.params().apply {
                                                                    // Here res is still the consult response from the
                                                                    // outer subscriber, which holds the pending order's
                                                                    // code and id.
                                                                    put("orderCode", res.data?.orderCode ?: "")
                                                                    put("id", res.data?.id ?: "")
                                                                    put("payType", payType)
                                                                }
                                                            )
                                                                .compose(bindToLifecycle())
                                                                .compose(RxUtils.applySchedulers())
                                                                .subscribe(object :
                                                                    XSubscriber<BaseTResult<ArrayMap<String, String>>>() {

                                                                    // This parameter shadows the outer res, so inside
                                                                    // this method res means the payment-parameter
                                                                    // response.
                                                                    override fun onSuccess(res: BaseTResult<ArrayMap<String, String>>) {
                                                                        hideLoading()
                                                                        if (!res.isSuccess) {
                                                                            toast(res.msg)
                                                                            return
                                                                        }
                                                                        // A successful response with no data is reported as
                                                                        // payment not being enabled, so pay is only reached
                                                                        // with a non-null map.
                                                                        if (res.data == null) {
                                                                            toast("支付未开通")
                                                                            return
                                                                        }
                                                                        panel.pay(res.data!!, payType, this@AskPage)
                                                                    }

                                                                    override fun onFail(error: NetError) {
                                                                        // The default failure handling runs first, then the
                                                                        // spinner opened in onPay is hidden.
                                                                        super.onFail(error)
                                                                        hideLoading()
                                                                    }

                                                                })
                                                        }

                                                    })
                                                    panel.show()
                                                }

                                            }).showView()
                                    }
                                }
                            }

                            override fun onFail(error: NetError) {
                                // Network failure of the consult request runs the default
                                // handling, then hides the spinner opened on confirm.
                                super.onFail(error)
                                hideLoading()
                            }

                        })
                }

            }).showView()
        }
    }

    // The dialog is created on the first row tap and the same instance is reused for later taps.
    private val mMessagePriceDialog: MessagePriceDialog by lazy { MessagePriceDialog(ctx) }

    override fun initData() {
        Configs.Http.api.getField2()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<HomeCate>>() {
                override fun onSuccess(res: BaseListResult<HomeCate>) {
                    // A null list from the server becomes empty, so the adapter never receives
                    // null.
                    netData = res.data ?: mutableListOf()
                    // The local categories are rebuilt on every successful response and only carry
                    // a name. Their other fields stay at HomeCate's defaults, which the consult
                    // request does not read.
                    locData = mutableListOf(
                        HomeCate().apply {
                            name = "司法鉴定"
                        }, HomeCate().apply {
                            name = "公证"
                        }, HomeCate().apply {
                            name = "法律援助"
                        }
                    )
                    // After loading, the adapter shows the list of the selected tab.
                    dataAdapter.setList(if (mTabLayout.currentTab == 0) netData else locData)
                }
            })
    }

}
