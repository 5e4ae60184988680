/*
 * Lists the user's agreement orders and opens the detail page for the row that is tapped. initData
 * loads the list, and pull-to-refresh calls the same queryData. Each response replaces the adapter
 * contents and switches between the empty view and the list. Tapping a row passes its order code
 * under "id", which AgOrderDetailPage reads back to query that order.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.AgOrder
import com.selretro.fagonglvshi.net.BaseListResult
import kotlinx.android.synthetic.main.agreement_order_page.*

class AgreementOrderActivity : CommonActivity() {

    override fun initData() {
        queryData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener { finish() }
        tvTitle.setText("文书订单")
    }

    override fun bindEvent() {
        refreshView.setColorSchemeColors(ContextCompat.getColor(ctx, R.color.main))
        refreshView.setOnRefreshListener { queryData() }
        dataView.layoutManager = LinearLayoutManager(ctx)
        dataView.adapter = orderAdapter

        // getItem uses the clicked position against the adapter's current list, which setList
        // replaces on every load.
        orderAdapter.setOnItemClickListener { _, _, position ->
            val item = orderAdapter.getItem(position)
            val intent = Intent(ctx, AgOrderDetailPage::class.java)
            // A missing order code is passed as "", and the detail page queries with it unchanged.
            intent.putExtra("id", item.orderCode ?: "")
            startActivity(intent)
        }

    }

    // The adapter starts with a null list, so it shows nothing until queryData calls setList.
    // convert binds one AgOrder to each row of agreement_adapter_item.
    private val orderAdapter =
        object : BaseQuickAdapter<AgOrder, BaseViewHolder>(
            R.layout.agreement_adapter_item,
            null
        ) {
            override fun convert(holder: BaseViewHolder, item: AgOrder) {
                ImageHelper.loader.net(
                    holder.getView(R.id.adapter_image),
                    item.agreementImage,
                    Configs.option
                )
                holder
                    .setText(R.id.adapter_title, item.agreementName ?: "")
                    .setText(R.id.adapter_date, item.cnt ?: "")
                    .setText(R.id.adapter_fee, "${item.price}")
                    .setText(R.id.orderId, "编号：" + (item.orderCode ?: ""))
            }
        }

    private fun queryData() {
        Configs.Http.api.queryAgOrder()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<AgOrder>>() {
                override fun onSuccess(res: BaseListResult<AgOrder>) {
                    // setList replaces the whole list rather than appending, so repeated refreshes
                    // do not duplicate rows.
                    orderAdapter.setList(res.data)
                    // The spinner is stopped in both outcomes, so a pull gesture never stays
                    // spinning.
                    refreshView.isRefreshing = false
                    emptyView.visibility = if (orderAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    dataView.visibility = if (orderAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }

                override fun onFail(error: NetError) {
                    super.onFail(error)
                    refreshView.isRefreshing = false
                    // On failure the rows from the last successful load stay in place. The empty
                    // view appears only if nothing was loaded before.
                    emptyView.visibility = if (orderAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    dataView.visibility = if (orderAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }
            })
    }

    override fun contentViewId() = R.layout.agreement_order_page

}
