/*
 * Lists the user's consultation orders, filtered by two tab bars, and lets the user pay for or
 * evaluate an order in place. A segmented tab sets the pay-status filter and a second tab bar
 * picks the order type from tabs. Every tab selection, pull-to-refresh and the first data load
 * goes through queryData, which sends both filters to queryTalkOrder and replaces the adapter's
 * list with the reply. Child clicks on a row open a PayPanel or an EvaluatePanel, whose callbacks
 * change only that row's payStatus or status and redraw it without a new query. Both network calls
 * are bound to the activity lifecycle and pass through RxUtils.applySchedulers.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.EvaluatePanel
import com.selretro.fagonglvshi.comment.PayPanel
import com.selretro.fagonglvshi.model.TabEntity
import com.selretro.fagonglvshi.model.TalkOrder
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.net.BaseTResult

import io.reactivex.Flowable

class TalkOrderActivity:CommonActivity() {
    /**
     * Pay-status filter sent with every query. It holds the index of the selected segment, so 0
     * for the first and 1 for the second, and starts at 0 to match the first segment.
     */
    private var payStatus = 0
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        // Segment order matters: the index of each label is sent as payStatus, so reordering these
        // labels changes the filter.
        findViewById<SegmentTabLayout>(R.id.mTabType).setTabData(arrayOf("待支付","已支付"))
        // Each entry of tabs is a TabEntity whose id becomes the query's type parameter.
        findViewById<CommonTabLayout>(R.id.mTabLayout).setTabData(tabs)
        findViewById<SegmentTabLayout>(R.id.mTabType).setOnTabSelectListener(object :OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                payStatus = position
                // The spinner is turned on here because queryData never sets isRefreshing to true;
                // only its callbacks clear it.
                findViewById<SwipeRefreshLayout>(R.id.refreshView).isRefreshing = true
                queryData()
            }
            override fun onTabReselect(position: Int) { }
        })
        findViewById<CommonTabLayout>(R.id.mTabLayout).setOnTabSelectListener(object :OnTabSelectListener{
            // Unlike the segment listener, nothing is stored here, because queryData reads
            // currentTab from this layout when it runs.
            override fun onTabSelect(position: Int) {
                findViewById<SwipeRefreshLayout>(R.id.refreshView).isRefreshing = true
                queryData()
            }
            override fun onTabReselect(position: Int) { }
        })
    }
    override fun bindEvent() {
        findViewById<SwipeRefreshLayout>(R.id.refreshView).setColorSchemeColors(ContextCompat.getColor(ctx,R.color.main))
        // Pull-to-refresh repeats the query with the current filters. The layout shows its own
        // spinner, so only queryData's callbacks have to hide it.
        findViewById<SwipeRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            queryData()
        }
        findViewById<RecyclerView>(R.id.dataView).layoutManager = LinearLayoutManager(ctx)
        findViewById<RecyclerView>(R.id.dataView).adapter = orderAdapter
        // Only the views registered with addChildClickViewIds in the adapter's init reach this
        // listener, and position is the clicked row's adapter position.
        orderAdapter.setOnItemChildClickListener { adapter, view, position ->
            val order = adapter.getItem(position) as TalkOrder
            when(view.id){
                R.id.btnPay->{
                    val panel = PayPanel(ctx)
                    // The price is passed to the panel as text, and wallet payment is offered only
                    // for type 1 orders.
                    panel.setParams(order.price.toString())
                    panel.setWalletEnable(order.type==1)
                    panel.setEvent(object : PayPanel.Event{
                        override fun onCancel() {
                            panel.dismiss()
                        }
                        override fun onPay(payType: String) {
                            showLoading("加载中")
                            // A new parameter map from Configs.Http.params is filled with the
                            // order's code and id and the pay type chosen in the panel.
                            val map = Configs.Http.params()
                            map["orderCode"] = order.orderCode
                            map["id"] = order.id
                            map["payType"] = payType
                            // Orders of type 1 are paid via payTalkOrder, all others via payConsultInfo
                            Flowable.just(order.type).flatMap {
                                if(it==1) Configs.Http.api.payTalkOrder(map) else Configs.Http.api.payConsultInfo(map)
                            }.compose(this@TalkOrderActivity.bindToLifecycle())
                                .compose(RxUtils.applySchedulers())
                                .subscribe(object :XSubscriber<BaseTResult<ArrayMap<String, String>>>(){
                                    // Loading is hidden first, so every path below, including both
                                    // early returns, closes the dialog.
                                    override fun onSuccess(res: BaseTResult<ArrayMap<String, String>>) {
                                        hideLoading()
                                        if(!res.isSuccess()){
                                            toast(res.msg)
                                            return
                                        }
                                        // A successful reply with no data stops here with a toast
                                        // and never reaches panel.pay.
                                        if(res.data==null){
                                            toast("支付未开通")
                                            return
                                        }
                                        // The returned string map goes back to the panel with the
                                        // chosen payType. The row is updated later, when the panel
                                        // calls onSuccess.
                                        panel.pay(res.data!!,payType,this@TalkOrderActivity)
                                    }
                                    override fun onFail(error: NetError) {
                                        super.onFail(error)
                                        hideLoading()
                                    }
                                })
                        }
                        // Called by the panel once payment completes. The row is set to payStatus
                        // 1 in place, so the next bind hides btnPay, and shows btnEvaluate if
                        // status is 4, without reloading the list.
                        override fun onSuccess() {
                            orderAdapter.data[position].payStatus = 1
                            orderAdapter.notifyItemChanged(position)
                            panel.dismiss()
                        }
                    })
                    panel.show()
                }
                R.id.btnEvaluate->{
                    // After an evaluation the panel calls onResult. The order's status is set to
                    // 5, so the status==4 check in convert stops showing btnEvaluate for this row.
                    val panel = EvaluatePanel(ctx).setEvent(object : EvaluatePanel.Event{
                        override fun onResult() {
                            order.status = 5
                            adapter.notifyItemChanged(position)
                        }
                    })
                    // The evaluation panel is given the order code and lawyer id before it is
                    // shown.
                    val map = Configs.Http.params()
                    map["orderCode"] = order.orderCode
                    map["lawyerId"] = order.lawyerId
                    panel.setParams(map).show()
                }
            }
        }
    }
    /**
     * The first load uses the starting filters: the first type tab and payStatus 0.
     */
    override fun initData() { queryData() }
    /**
     * Both filters are read when the query runs. For example, choosing the third type tab and the
     * second segment sends type "4" and payStatus "1".
     */
    private fun queryData(){
        val entity = tabs[findViewById<CommonTabLayout>(R.id.mTabLayout).currentTab] as TabEntity
        Configs.Http.api.queryTalkOrder(Configs.Http.params().apply {
            put("type",entity.id)
            put("payStatus",payStatus.toString())
        }).compose(this@TalkOrderActivity.bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<TalkOrder>>(){
                override fun onSuccess(res: BaseListResult<TalkOrder>) {
                    // setList replaces the whole list instead of appending, so only the current
                    // filter combination is ever shown.
                    orderAdapter.setList(res.data)
                    findViewById<SwipeRefreshLayout>(R.id.refreshView).isRefreshing = false
                    findViewById<View>(R.id.emptyView).visibility  = if(orderAdapter.data.isEmpty())View.VISIBLE else View.GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility  = if(orderAdapter.data.isEmpty())View.GONE else View.VISIBLE
                }
                // On failure the previous list stays in the adapter, and the empty view appears
                // only if that list is empty.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                    findViewById<SwipeRefreshLayout>(R.id.refreshView).isRefreshing = false
                    findViewById<View>(R.id.emptyView).visibility  = if(orderAdapter.data.isEmpty())View.VISIBLE else View.GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility  = if(orderAdapter.data.isEmpty())View.GONE else View.VISIBLE
                }
            })
    }
    // View type follows the order type; 3, 4 and 6 share one layout
    private val orderAdapter = object :
        BaseMultiItemQuickAdapter<TalkOrder, BaseViewHolder>(null) {
        // Each item type the list can hold is mapped to a layout here. btnEvaluate and btnPay are
        // registered as child-click views so that their taps reach the listener in bindEvent.
        init {
            addItemType(1, R.layout.talk_order_item)
            addItemType(3, R.layout.talk_order_item_3)
            addItemType(4, R.layout.talk_order_item_3)
            addItemType(5, R.layout.talk_order_item_5)
            addItemType(6, R.layout.talk_order_item_3)
            addChildClickViewIds(R.id.btnEvaluate,R.id.btnPay)
        }
        override fun convert(holder: BaseViewHolder, item: TalkOrder) {
            // The branch is chosen by the holder's view type. Branches 3/4, 6 and 5 fill the same
            // fields; only branch 1 loads an avatar and shows the lawyer name and call length.
            when(getItemViewType(holder.layoutPosition)){
                1->{
                    ImageHelper.loader.net(holder.getView<ImageView>(R.id.ivAvatar),item.avatar,Configs.option)
                    // Null fields fall back to an empty string, or to 0.00 for price and 0 for
                    // call time, so every label keeps its prefix. The lawyer name and call length
                    // rows are hidden when their values are empty.
                    holder.setText(R.id.tvCode,"编号：${item.orderCode?:""}")
                        .setText(R.id.tvStatus,item.statusName())
                        .setText(R.id.tvPrice,"费用：${item.price?:"0.00"}")
                        .setText(R.id.tvType,item.typeName?:"")
                        .setText(R.id.tvName,"律师姓名：${item.lawyerName?:""}")
                        .setGone(R.id.tvName,item.lawyerName.isNullOrEmpty())
                        .setText(R.id.tvLength,"通话时长："+(item.callTime?:"0")+"分钟")
                        .setText(R.id.tvTime,"咨询时间：${item.createTime?:""}")
                        .setVisible(R.id.btnPay,if(item.payStatus==0)true else false)
                        .setVisible(R.id.btnEvaluate,if(item.status==4&&item.payStatus==1)true else false)
                        .setGone(R.id.tvLength,item.callTime.isNullOrEmpty())
                }
                3,4->{
                    holder.setText(R.id.tvCode,"编号：${item.orderCode?:""}")
                        .setText(R.id.tvStatus,item.statusName())
                        .setText(R.id.tvPrice,"费用：${item.price?:"0.00"}")
                        .setText(R.id.tvType,item.typeName?:"")
                        .setText(R.id.tvArea,"所在地区：${item.city?:""}")
                        .setText(R.id.tvPhone,"联系电话：${item.phone?:""}")
                        .setText(R.id.tvContent,"案件详情：${item.content?:""}")
                        .setText(R.id.tvTime,"咨询时间：${item.createTime?:""}")
                        .setVisible(R.id.btnPay,if(item.payStatus==0)true else false)
                        .setVisible(R.id.btnEvaluate,if(item.status==4&&item.payStatus==1)true else false)
                }
                6->{
                    holder.setText(R.id.tvCode,"编号：${item.orderCode?:""}")
                        .setText(R.id.tvStatus,item.statusName())
                        .setText(R.id.tvPrice,"费用：${item.price?:"0.00"}")
                        .setText(R.id.tvType,item.typeName?:"")
                        .setText(R.id.tvArea,"所在地区：${item.city?:""}")
                        .setText(R.id.tvPhone,"联系电话：${item.phone?:""}")
                        .setText(R.id.tvContent,"案件详情：${item.content?:""}")
                        .setText(R.id.tvTime,"咨询时间：${item.createTime?:""}")
                        .setVisible(R.id.btnPay,if(item.payStatus==0)true else false)
                        .setVisible(R.id.btnEvaluate,if(item.status==4&&item.payStatus==1)true else false)
                }
                5->{
                    holder.setText(R.id.tvCode,"编号：${item.orderCode?:""}")
                        .setText(R.id.tvStatus,item.statusName())
                        .setText(R.id.tvPrice,"费用：${item.price?:"0.00"}")
                        .setText(R.id.tvType,item.typeName?:"")
                        .setText(R.id.tvArea,"所在地区：${item.city?:""}")
                        .setText(R.id.tvPhone,"联系电话：${item.phone?:""}")
                        .setText(R.id.tvContent,"案件详情：${item.content?:""}")
                        .setText(R.id.tvTime,"咨询时间：${item.createTime?:""}")
                        .setVisible(R.id.btnPay,if(item.payStatus==0)true else false)
                        .setVisible(R.id.btnEvaluate,if(item.status==4&&item.payStatus==1)true else false)
                }
            }
        }
    }
    /**
     * Every view id looked up with findViewById in this activity comes from this layout.
     */
    override fun contentViewId(): Int { return R.layout.talk_order_page }
    /**
     * Order types offered as tabs. The first argument of each TabEntity is the id sent as type,
     * and queryData casts the selected entry back to TabEntity to read it.
     */
    private var tabs = arrayListOf<CustomTabEntity>(
        TabEntity("1", "电话咨询"),
        TabEntity("3", "图文咨询"),
        TabEntity("4", "合同文书")
    )
}
