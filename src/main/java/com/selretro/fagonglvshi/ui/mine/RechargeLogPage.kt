/*
 * Shows the user's recharge history in a vertical list. The record list comes from
 * getRechargeLogList(), is tied to this activity through bindToLifecycle(), and is handed to the
 * adapter. The adapter turns each MoneyLog into one row of title, time and value.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.XSubscriber
import android.comment.lib.tools.Kits
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.MoneyLog
import com.selretro.fagonglvshi.net.BaseListResult

class RechargeLogPage : CommonActivity() {

    private val dataAdapter: BaseQuickAdapter<MoneyLog, BaseViewHolder> =
        object : BaseQuickAdapter<MoneyLog, BaseViewHolder>(R.layout.recharge_item_log) {
            override fun convert(holder: BaseViewHolder, item: MoneyLog) {
                // The title interpolates the raw nullable price and money, so a missing amount
                // prints as "null" here. The value column instead passes 0.0 for either one to
                // Kits.XArith.add. For example, price 100.0 with money null shows "充值100.0送null",
                // and 0.0 is used for money in the value.
                holder.setText(R.id.tvTitle, "充值${item.price}送${item.money}")
                    .setText(R.id.tvTime, item.payTime ?: "")
                    .setText(R.id.tvValue, (Kits.XArith.add(item.price ?: 0.0, item.money ?: 0.0)).toString())
            }
        }

    override fun contentViewId(): Int {
        return R.layout.recharge_log_page
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "充值记录"
        findViewById<RecyclerView>(R.id.dataView).layoutManager = LinearLayoutManager(ctx)
        // The adapter is a field, so it exists before this runs and before initData's response can
        // reach it.
        findViewById<RecyclerView>(R.id.dataView).adapter = dataAdapter
    }

    override fun initData() {
        Configs.Http.api
            .getRechargeLogList()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<MoneyLog>>() {
                override fun onSuccess(res: BaseListResult<MoneyLog>) {
                    // setList replaces the adapter's whole list with the response rather than
                    // appending to it, so another load does not duplicate rows.
                    dataAdapter.setList(res.data)
                }

            })
    }

    override fun bindEvent() {
    }
}
