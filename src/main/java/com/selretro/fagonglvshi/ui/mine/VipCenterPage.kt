/*
 * Recharge screen that loads the user's avatar, name and balance, plus a list of recharge rules.
 * The user either taps a rule or types an amount, and both paths call submit, which opens a
 * PayPanel. When the panel reports a chosen pay type, rechargeMoney is requested and the map it
 * returns is handed to the panel's pay. A payment the panel reports as successful shows a toast
 * and closes the page. Cancelling only dismisses the panel.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.XSubscriber
import android.comment.lib.tools.Kits
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.PayPanel
import com.selretro.fagonglvshi.model.HomeCate
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.net.BaseTResult

/**
 * 会员中心
 */
class VipCenterPage : CommonActivity() {

    /**
     * Each rule row shows its price and bonus money. For price 100.0 and money 10.0, the info line
     * reads 充值100.0元赠送10.0.
     */
    private val dataAdapter = object : BaseQuickAdapter<HomeCate, BaseViewHolder>(R.layout.recharge_item) {
        override fun convert(holder: BaseViewHolder, item: HomeCate) {
            holder.setText(R.id.tvName, "充值" + item.price)
                .setText(R.id.tvInfo, "充值" + item.price + "元赠送" + item.money)
        }
    }

    override fun contentViewId(): Int {
        return R.layout.vip_center_page
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tvTitle).text = "充值中心"
    }

    override fun bindEvent() {
        findViewById<RecyclerView>(R.id.dataView).adapter = dataAdapter
        findViewById<RecyclerView>(R.id.dataView).layoutManager = LinearLayoutManager(getCtx())
        dataAdapter.setOnItemClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as HomeCate
            // Null fields become 0.0. The rule's price goes in as submit's money argument and its
            // money as the price argument, so the rule above sends money=100.0 and price=10.0.
            this.submit(model.price ?: 0.0, model.money ?: 0.0)
        }

        findViewById<ShapeTextView>(R.id.btnSubmit).setOnClickListener {
            // An empty amount, or one that is not a number such as ".", stops here with a toast,
            // and no panel opens.
            val amount = findViewById<EditText>(R.id.tvPrice).text.toString().toDoubleOrNull()
            if (amount == null) {
                toast("请填写充值金额")
                return@setOnClickListener
            }

            // A typed amount carries no bonus: typing 50 calls submit(50.0, 0.0).
            this@VipCenterPage.submit(amount, 0.0)
        }

        findViewById<ShapeTextView>(R.id.btnEditor).setOnClickListener {
            startActivity(Intent(getCtx(), RechargeLogPage::class.java))
        }
    }

    override fun initData() {
        Configs.Http.api.queryUser()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers<BaseTResult<User>>())
            .subscribe(object : XSubscriber<BaseTResult<User>>() {
                override fun onSuccess(res: BaseTResult<User>) {
                    // A failed result only shows its message. On success with null data, the name
                    // is left empty and the balance line falls back to 0.0.
                    if (res.isSuccess) {
                        ImageHelper.loader.net(findViewById<ImageFilterView>(R.id.ivImage), res.data?.avatar ?: "", Configs.avatar)
                        findViewById<TextView>(R.id.tvName).text = res.data?.nickname
                        findViewById<TextView>(R.id.tvInfo).text = "账户余额：${res.data?.money ?: "0.0"}"
                    } else {
                        toast(res.msg)
                    }
                }
            })

        Configs.Http.api.getRechargeRuleList()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<HomeCate>>() {
                override fun onSuccess(res: BaseListResult<HomeCate>) {
                    // The rule list is replaced with res.data without checking isSuccess.
                    dataAdapter.setList(res.data)
                }
            })
    }

    /**
     * 充值
     */
    private fun submit(money: Double, price: Double) {
        // The keyboard of the amount field is hidden before the panel is created and shown.
        Kits.XKeyboard.hideKeyboard(findViewById<EditText>(R.id.tvPrice))

        val panel = PayPanel(getCtx())
        // The panel receives the amount as text, so 50.0 becomes "50.0".
        panel.setParams(money.toString())
        panel.setEvent(object : PayPanel.Event {
            override fun onPay(payType: String) {
                // The request carries money, price and the chosen payType, and the same payType is
                // passed on to pay below.
                Configs.Http.api.rechargeMoney(Configs.Http.params().apply {
                    put("money", money)
                    put("price", price)
                    put("payType", payType)
                })
                    .compose(bindToLifecycle())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(object : XSubscriber<BaseTResult<ArrayMap<String, String>>>() {
                        override fun onSuccess(res: BaseTResult<ArrayMap<String, String>>) {
                            // An unsuccessful response, or a null data map below, stops with a
                            // toast and leaves the panel open.
                            if (!res.isSuccess) {
                                toast(res.msg)
                                return
                            }

                            if (res.data == null) {
                                toast("支付未开通")
                                return
                            }

                            // data is non-null here after the check above. The panel gets the
                            // server's string map, the pay type and this activity.
                            panel.pay(res.data!!, payType, this@VipCenterPage)
                        }
                    })
            }

            // After the panel reports a successful payment, the page is closed right after the
            // toast.
            override fun onSuccess() {
                toast("支付成功")
                finish()
            }

            override fun onCancel() {
                // Cancelling dismisses only the panel, and the page stays open with its amount
                // field as it was.
                panel.dismiss()
            }
        })

        panel.show()
    }
}
