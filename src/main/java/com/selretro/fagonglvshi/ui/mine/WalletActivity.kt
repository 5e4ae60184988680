/*
 * Shows the user's bonus balance and a paged list of bonus log entries. On start, initData fetches
 * the user to fill in the balance, then calls refresh to load the first page; the load-more module
 * calls loadData for each later page. The field page is shared between these calls: loadData sends
 * it with the request, replaces the list when it is 1 or appends otherwise, and advances it only
 * after a success.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.comment.lib.ui.recycle.divider.XItemDivider
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.MoneyLog
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.UIUtils

class WalletActivity :CommonActivity() {

    private val dataAdapter = object : BaseQuickAdapter<MoneyLog, BaseViewHolder>(R.layout.adapter_bunus_log),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: MoneyLog) {
            holder.setText(R.id.txtTitle,item.title?:"")
                .setText(R.id.txtCreateTime,item.createTime?:"")
                .setText(R.id.txtTotalPrice,"+${item.price?:"0.00"}")
        }
    }

    /**
     * Number of the next page to request, starting at 1. A failed request leaves it unchanged, so
     * a retry asks for the same page again.
     */
    private var page=1
    private var pageSize=10

    override fun contentViewId(): Int {
        return R.layout.wallet_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text="我的分红"
        //显示数据列表
        val dataView = findViewById<RecyclerView>(R.id.dataView)

        //设置数据列表样式
        dataAdapter.loadMoreModule.let {
            it.isAutoLoadMore=true
            it.isEnableLoadMore=true
            // Each load-more trigger requests whatever page currently holds, which the previous
            // success has already advanced.
            it.setOnLoadMoreListener { loadData() }
        }
        dataView.adapter=dataAdapter
        dataView.layoutManager= LinearLayoutManager(ctx)
        dataView.itemAnimator?.changeDuration=0
        dataView.addItemDecoration(XItemDivider(ctx, DividerItemDecoration.VERTICAL, R.drawable.dot_line, false))
    }

    override fun bindEvent() {

    }

    override fun initData() {
        Configs.Http.api.queryUser()
            .compose <BaseTResult<User>>(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object :XSubscriber<BaseTResult<User>>(){
                override fun onSuccess(res: BaseTResult<User>) {
                    // A missing user or bonus value shows "0.00".
                    findViewById<TextView>(R.id.tvMoney).text=(res.data?.bonus?:"0.00").toString()
                }
            })

        // The list request starts without waiting for the user request, so the two run side by
        // side.
        refresh()
    }

    private fun refresh(){
        page=1
        loadData()
    }

    private fun loadData(){
        Configs.Http.api.loadBonusLog(Configs.Http.params().also {
            // The server receives the page number as "index" and the page size as "num".
            it["index"]=page
            it["num"]=pageSize
        })
            .compose<BaseListResult<MoneyLog>>(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object :XSubscriber<BaseListResult<MoneyLog>>(){
                override fun onSuccess(res: BaseListResult<MoneyLog>) {
                    val data=res.data ?: arrayListOf()
                    if (page==1) dataAdapter.setList(data) else dataAdapter.addData(data)
                    // A short page means the end has been reached. With pageSize 10, a page of 7
                    // turns load-more off. A full page of 10 keeps it on, so one more request,
                    // returning fewer rows, is needed to stop.
                    if( data.size<pageSize) dataAdapter.loadMoreModule.isEnableLoadMore=false else dataAdapter.loadMoreModule.loadMoreComplete()
                    page++
                    dataAdapter.setEmptyView(UIUtils.buildEmptyView(layoutInflater,ctx,"暂无信息"))
                }

                // A failed page shows load-more's retry row; tapping it asks for the same page.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                    dataAdapter.loadMoreModule.loadMoreFail()
                }
            })
    }
}
