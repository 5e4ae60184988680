/*
 * Shows the user's withdrawal log in a list. initData requests the log with type 2, and on success
 * the response data replaces the adapter contents. After success or failure, either the empty view
 * or the list is made visible, based on whether the adapter holds any rows.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.os.Bundle
import android.view.View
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

class CashLogPage: CommonActivity() {

    override fun contentViewId(): Int {
        return R.layout.cash_log_page
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "提现记录"
    }

    override fun bindEvent() {
        // dataAdapter is declared below but is a property initializer, so it already exists when
        // bindEvent runs.
        findViewById<RecyclerView>(R.id.dataView).adapter = dataAdapter
        findViewById<RecyclerView>(R.id.dataView).layoutManager = LinearLayoutManager(ctx)
    }

    override fun initData() {
        // Here type is sent as the integer 2.
        var param = Configs.Http.params()
        param["type"] = 2
        Configs.Http.api.getWithdrawLog(param).compose(bindToLifecycle()).compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<MoneyLog>>(){
                override fun onSuccess(res: BaseListResult<MoneyLog>) {
                    dataAdapter.setList(res.data)
                    // The empty view and the list are set to opposite visibility, so exactly one
                    // of them shows.
                    findViewById<View>(R.id.emptyView).visibility = if(dataAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility = if(dataAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }

                override fun onFail(error: NetError) {
                    super.onFail(error)
                    // On failure the adapter keeps its earlier rows; on the first load there are
                    // none, so the empty view is shown.
                    findViewById<View>(R.id.emptyView).visibility = if(dataAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility = if(dataAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }
            })
    }

    /**
     * Each log row shows its title, its creation time and its price converted to text with
     * toString.
     */
    private val dataAdapter = object : BaseQuickAdapter<MoneyLog,BaseViewHolder>(R.layout.money_log_item){
        override fun convert(holder: BaseViewHolder, item: MoneyLog) {
            holder.setText(R.id.tvTitle,item.logTitle)
                .setText(R.id.tvDate,item.createTime)
                .setText(R.id.tvPrice,item.price.toString())
        }
    }
}
