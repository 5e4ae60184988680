/*
 * Shows promotion earnings: three totals from getIncomeTotalByCustomerId and a list of income
 * entries from getIncomeListByCustomerId. Three buttons open CashOutPage, CashLogPage and
 * TeamPage. The totals load once in initData, while the list reloads in every onResume. Returning
 * from one of those screens therefore refreshes the entries but not the totals. After each list
 * load, the empty view and the list swap visibility based on the adapter's row count.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.MoneyLog
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.net.BaseTResult

class PushCenterPage : CommonActivity() {
    override fun contentViewId(): Int {
        return R.layout.push_center_page
    }

    /**
     * The price passes through toString with no formatting, so its text is whatever toString gives
     * for that value.
     */
    private val dataAdapter = object : BaseQuickAdapter<MoneyLog, BaseViewHolder>(R.layout.money_log_item) {
        override fun convert(holder: BaseViewHolder, item: MoneyLog) {
            holder.setText(R.id.title, item.typeName)
                .setText(R.id.time, item.createTime)
                .setText(R.id.money, item.price.toString())
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "我的推广"

        // The layout manager and the adapter are both set here once, before any data arrives.
        findViewById<RecyclerView>(R.id.dataView).layoutManager = LinearLayoutManager(ctx)
        findViewById<RecyclerView>(R.id.dataView).adapter = dataAdapter
    }

    override fun bindEvent() {
        findViewById<LinearLayout>(R.id.btn1).setOnClickListener {
            startActivity(Intent(ctx, CashOutPage::class.java))
        }

        findViewById<LinearLayout>(R.id.btn2).setOnClickListener {
            startActivity(Intent(ctx, CashLogPage::class.java))
        }

        findViewById<LinearLayout>(R.id.btn3).setOnClickListener {
            startActivity(Intent(ctx, TeamPage::class.java))
        }
    }

    override fun initData() {
        Configs.Http.api.getIncomeTotalByCustomerId()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseTResult<ArrayMap<String, Double>>>() {
                override fun onSuccess(res: BaseTResult<ArrayMap<String, Double>>) {
                    // The map values are Doubles, so a present total of 12.5 shows as "12.5". Only
                    // a missing key or null data falls back to the string "0.00". The result's
                    // success flag is not checked.
                    findViewById<TextView>(R.id.tvMoney1).text = (res.data?.get("total") ?: "0.00").toString()
                    findViewById<TextView>(R.id.tvMoney2).text = (res.data?.get("today") ?: "0.00").toString()
                    findViewById<TextView>(R.id.tvMoney3).text = (res.data?.get("yesterday") ?: "0.00").toString()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Loading from onResume covers the first display and every later return to the foreground,
        // for example after CashOutPage closes.
        queryLog()
    }

    private fun queryLog() {
        Configs.Http.api.getIncomeListByCustomerId()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<MoneyLog>>() {
                override fun onSuccess(res: BaseListResult<MoneyLog>) {
                    // setList replaces the rows each time, so repeated resumes never duplicate
                    // entries.
                    dataAdapter.setList(res.data)
                    findViewById<View>(R.id.emptyView).visibility = if (dataAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility = if (dataAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }

                // On failure the rows from the last good load stay, so the old list remains
                // visible after a failed refresh.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                    findViewById<View>(R.id.emptyView).visibility = if (dataAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility = if (dataAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }
            })
    }
}
