/*
 * Shows the notice list on a screen of its own. initView sets the header, bindEvent attaches
 * MessageListDataAdapter to the list, and initData loads the notices once. After each response,
 * success or failure, the adapter's contents decide whether the list or the empty view is visible.
 */
package com.selretro.fagonglvshi.ui

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.Notice
import com.selretro.fagonglvshi.net.BaseListResult

import kotlinx.android.synthetic.main.message_list_activity.*

/**
 * 消息通知
 */
class MessageListActivity : CommonActivity() {
    // Created with the activity and attached in bindEvent. It is the only holder of the loaded
    // notices, and both callbacks read it.
    private val dataAdapter = MessageListDataAdapter()


    override fun contentViewId(): Int {
        return R.layout.message_list_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            finish()
        }
        tvTitle.text = "消息中心"
    }

    override fun bindEvent() {
        dataView.adapter = dataAdapter
        dataView.layoutManager = LinearLayoutManager(ctx)
        // A zero change duration makes item change animations finish at once.
        dataView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        Configs
                .Http
                .api
                .getNoticeList()
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : XSubscriber<BaseListResult<Notice>>() {
                    override fun onSuccess(res: BaseListResult<Notice>) {
                        // The empty check below reads the adapter's list, not res.data, so it
                        // reflects what setList actually kept, including when res.data is null.
                        dataAdapter.setList(res.data)
                        if (dataAdapter.data.isEmpty()) {
                            emptyView.visibility = View.VISIBLE
                            dataView.visibility = View.GONE
                        } else {
                            emptyView.visibility = View.GONE
                            dataView.visibility = View.VISIBLE
                        }
                    }

                    override fun onFail(error: NetError) {
                        super.onFail(error)
                        // A failure leaves the adapter as it was. On the first load it is still
                        // empty, so the empty view shows.
                        if (dataAdapter.data.isEmpty()) {
                            emptyView.visibility = View.VISIBLE
                            dataView.visibility = View.GONE
                        } else {
                            emptyView.visibility = View.GONE
                            dataView.visibility = View.VISIBLE
                        }
                    }
                })
    }
}
