/*
 * Shows the team in one list that switches between two tabs. Tab 0 loads from getFans and tab 1
 * from getLawyerFans. Selecting a tab stores its index in current and reloads. queryData picks the
 * endpoint from the tab bar's own currentTab, while the adapter reads current at bind time.
 * Tapping a row that has a phone number asks for confirmation before calling. After each load,
 * either the list or the empty view is shown.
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
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.tools.UIUtils

import io.reactivex.Flowable

/**
 * 我的团队页面
 */
class TeamPage : CommonActivity() {

    /**
     * Index of the selected tab, 0 or 1. It starts at 0 to match the first tab and is read each
     * time a row is bound.
     */
    private var current = 0

    private val dataAdapter = object : BaseQuickAdapter<User, BaseViewHolder>(R.layout.team_item) {
        override fun convert(holder: BaseViewHolder, item: User) {
            ImageHelper.loader.net(holder.getView(R.id.ivImage), item.avatar ?: "", Configs.avatar) // 头像

            // The level label tvType is shown only for tab 0. After selecting tab 1, current is 1,
            // so every row bound from then on hides it.
            holder.setText(R.id.tvName, item.nickname) // 用户名字
                .setText(R.id.tvTime, item.createTime ?: "") // 加入时间
                .setText(R.id.tvType, item.vipName) // 等级
                .setVisible(R.id.tvType, current == 0)
        }
    }

    override fun contentViewId(): Int {
        // This layout must provide each view looked up here: ivReturn, tvTitle, mTabLayout,
        // dataView and emptyView.
        return R.layout.ask_page
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "我的团队"

        // Tab order fixes the query: user members at index 0, lawyer members at index 1. The icon
        // getters return 0, so no icon resource id is supplied.
        findViewById<CommonTabLayout>(R.id.mTabLayout).setTabData(arrayListOf(object : CustomTabEntity {
            override fun getTabTitle(): String {
                return "用户成员"
            }

            override fun getTabSelectedIcon(): Int {
                return 0
            }

            override fun getTabUnselectedIcon(): Int {
                return 0
            }
        }, object : CustomTabEntity {
            override fun getTabTitle(): String {
                return "律师成员"
            }

            override fun getTabSelectedIcon(): Int {
                return 0
            }

            override fun getTabUnselectedIcon(): Int {
                return 0
            }
        }))
        findViewById<CommonTabLayout>(R.id.mTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // current is set before queryData, so rows bound from the new result already
                // follow the new tab's label rule.
                this@TeamPage.current = position
                this@TeamPage.queryData()
            }

            override fun onTabReselect(position: Int) {

            }

        })
    }

    override fun bindEvent() {
        findViewById<RecyclerView>(R.id.dataView).adapter = dataAdapter
        findViewById<RecyclerView>(R.id.dataView).layoutManager = LinearLayoutManager(getCtx())
        dataAdapter.setOnItemClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as User
            // A null or empty phone stops here with a toast, and no dialog opens.
            if (model.phone.isNullOrEmpty()) {
                toast("未找到联系电话")
                return@setOnItemClickListener
            }

            MessageDialog(getCtx()).setMessage("是否立即联系")
                .setLeftBtn("再想想")
                .setRightBtn("呼叫")
                .setEvent(object : MessageDialog.Event {
                    override fun onTrue() {
                        // The elvis only satisfies the nullable type, since the check above
                        // already returned for a null phone.
                        UIUtils.call(this@TeamPage, model.phone ?: "")
                    }
                })
                .showView()
        }
    }

    override fun initData() {
        queryData()
    }

    private fun queryData() {
        // The tab index is wrapped so flatMap can switch between two requests. Index 0 calls
        // getFans and any other index calls getLawyerFans, so index 1 loads the lawyer list.
        Flowable.just(findViewById<CommonTabLayout>(R.id.mTabLayout).currentTab)
            .flatMap {
                return@flatMap if(it == 0){
                    Configs.Http.api.getFans(Configs.Http.params())
                }else{
                    Configs.Http.api.getLawyerFans(Configs.Http.params())
                }
            }
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<User>>() {
                override fun onSuccess(res: BaseListResult<User>) {
                    // setList replaces the whole list, and visibility follows the new size. An
                    // empty result shows emptyView and hides dataView.
                    dataAdapter.setList(res.data)
                    findViewById<View>(R.id.emptyView).visibility =
                        if (dataAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility =
                        if (dataAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }

                override fun onFail(error: NetError) {
                    // The adapter keeps its previous list, so visibility reflects the last
                    // successful load. With no earlier data, emptyView is shown.
                    super.onFail(error)
                    findViewById<View>(R.id.emptyView).visibility =
                        if (dataAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility =
                        if (dataAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }
            })
    }
}
