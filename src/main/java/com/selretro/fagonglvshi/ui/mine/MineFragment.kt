/*
 * Builds the user's "mine" tab, made of a header, a fixed menu and two order entries. The header
 * shows either a login button or the user info block, depending on stored login state, and is
 * filled with the profile fetched by queryUser. initData fetches the profile once. After that, a
 * REFRESH_USER bus event reruns both initView and queryUser, so the header follows login changes
 * made on other screens. Menu taps are routed by each entry's display name, so a name in the list
 * and its branch in the click handler must match exactly. If the profile comes back without a user
 * id, a dialog makes the user either log in again or leave the app.
 */
package com.selretro.fagonglvshi.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.shape.ShapeRelativeLayout
import com.blankj.rxbus.RxBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BusEvent
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.model.MineBtn
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.UIUtils
import com.selretro.fagonglvshi.ui.RuleActivity
import com.selretro.fagonglvshi.ui.login.LoginActivity

import android.comment.lib.common.base.AppManager
import android.comment.lib.common.event.BusProvider
import android.comment.lib.common.event.RxUtils
import android.comment.lib.common.fragment.CommonFragment
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber

class MineFragment : CommonFragment() {
    override fun contentViewId(): Int {
        return R.layout.fragment_mine
    }

    override fun rxBusEnable(): Boolean {
        return true
    }

    /**
     * initView is also called from the bus callback with null, so it reads only stored state and
     * never uses savedInstanceState.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Visibility comes from stored login state when the view is created and on each refresh
        // event. The login button and the info block are always opposite.
        requireView().findViewById<TextView>(R.id.btnLogin).visibility =
            if (Configs.SP.isLogin()) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.btnInfoView).visibility =
            if (Configs.SP.isLogin()) View.VISIBLE else View.GONE
    }

    override fun bindEvent() {
        // The subscription is registered with this fragment as the subscriber and receives
        // BusEvent values.
        BusProvider.getBus().subscribe(this, object : RxBus.Callback<BusEvent>() {
            override fun onEvent(event: BusEvent?) {
                // Only REFRESH_USER resets the login button and info block from the stored login
                // state and refetches the user. A null event matches nothing, and other tags are
                // ignored.
                when (event?.tag) {
                    BusEvent.REFRESH_USER -> {
                        // The visibility is reset before the request, so the header switches at
                        // once while the profile is still loading.
                        initView(null)
                        queryUser()
                    }
                }
            }
        })
        // A change duration of zero makes item updates redraw without the change animation.
        requireView().findViewById<RecyclerView>(R.id.dataView).itemAnimator?.changeDuration =
            0
        requireView().findViewById<RecyclerView>(R.id.dataView).layoutManager =
            LinearLayoutManager(getCtx())
        requireView().findViewById<RecyclerView>(R.id.dataView).adapter =
            object : BaseQuickAdapter<MineBtn, BaseViewHolder>(R.layout.mine_btn_item, null) {
                override fun convert(holder: BaseViewHolder, item: MineBtn) {
                    holder.setImageResource(R.id.icon, item.icon)
                        .setText(R.id.name, item.name)
                }
            }.apply {
                // The ten entries appear in this order. Some icons repeat, for example wode_jiage
                // and wode_yaoqing, so the name is the only thing that tells entries apart.
                setList(
                    mutableListOf(
                        MineBtn().apply {
                            name = "我的分红"
                            icon = R.mipmap.wode_yaoqing
                        },
                        MineBtn().apply {
                            name = "我的推广"
                            icon = R.mipmap.wode_hongniang
                        },
                        MineBtn().apply {
                            name = "推广分享"
                            icon = R.mipmap.wode_jiage
                        },
                        MineBtn().apply {
                            name = "法制助理员"
                            icon = R.mipmap.wode_jiage
                        },
                        MineBtn().apply {
                            name = "成为分公司或运营中心"
                            icon = R.mipmap.wode_fabu
                        },
                        MineBtn().apply {
                            name = "联系客服"
                            icon = R.mipmap.wode_huodong
                        },
                        MineBtn().apply {
                            name = "我的课程"
                            icon = R.mipmap.wode_yaoqing
                        },
                        MineBtn().apply {
                            name = "意见反馈"
                            icon = R.mipmap.wode_kefu
                        },
                        MineBtn().apply {
                            name = "关于我们"
                            icon = R.mipmap.wode_shezhi
                        },
                        MineBtn().apply {
                            name = "设置"
                            icon = R.mipmap.wode_shezhi_1
                        }
                    )
                )
                // The tapped item's name selects the branch. For example, tapping "意见反馈" matches
                // its branch and opens FeedBackActivity. Each of the ten names has a branch, but
                // the when has no else, so a renamed entry whose branch was not renamed with it
                // does nothing when tapped.
                setOnItemClickListener { adapter, view, position ->
                    when ((adapter.getItem(position) as MineBtn).name) {
                        "设置" -> {
                            startActivity(Intent(getCtx(), SettingPage::class.java))
                        }
                        "法制助理员" -> {
                            startActivity(Intent(getCtx(), ApplyHelperActivity::class.java))
                        }
                        "关于我们" -> {
                            // The same RuleActivity class receives the string extras "name" and
                            // "key"; this entry passes "aboutus" as the key.
                            startActivity(
                                Intent(
                                    getCtx(),
                                    RuleActivity::class.java
                                ).apply {
                                    putExtra("name", "关于我们")
                                    putExtra("key", "aboutus")
                                }
                            )
                        }
                        "意见反馈" -> {
                            startActivity(Intent(getCtx(), FeedBackActivity::class.java))
                        }
                        "我的分红" -> {
                            startActivity(Intent(getCtx(), WalletActivity::class.java))
                        }
                        "我的推广" -> {
                            startActivity(Intent(getCtx(), PushCenterPage::class.java))
                        }
                        "我的课程" -> {
                            startActivity(Intent(getCtx(), MyVideoPage::class.java))
                        }
                        "推广分享" -> {
                            startActivity(Intent(getCtx(), ShareActivity::class.java))
                        }
                        "联系客服" -> {
                            // Unlike the other entries, this one opens no screen of its own; it
                            // hands the number string to UIUtils.call with the hosting activity.
                            UIUtils.call(get_mActivity(), "4000000000")
                        }
                        "成为分公司或运营中心" -> {
                            startActivity(Intent(getCtx(), ApplyDLPage::class.java))
                        }
                    }
                }
            }
        // initView keeps btnLogin and btnInfoView opposite in visibility, so only one of these two
        // listeners can be tapped at a time.
        requireView().findViewById<TextView>(R.id.btnLogin).setOnClickListener {
            startActivity(Intent(getCtx(), LoginActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.btnInfoView).setOnClickListener {
            startActivity(Intent(getCtx(), MineInfoActivity::class.java))
        }
        // The two order entries are wired regardless of login state.
        requireView().findViewById<ShapeRelativeLayout>(R.id.agreementOrder).setOnClickListener {
            startActivity(Intent(getCtx(), AgreementOrderActivity::class.java))
        }
        requireView().findViewById<ShapeRelativeLayout>(R.id.btnOrder).setOnClickListener {
            startActivity(Intent(getCtx(), TalkOrderActivity::class.java))
        }
    }

    override fun initData() {
        // Runs once here; later refetches come only from REFRESH_USER events.
        queryUser()
    }

    /**
     * bindToLifecycle ties the request to the fragment's lifecycle, so a response that arrives
     * after the binding ends is not delivered to this subscriber.
     */
    private fun queryUser() {
        Configs.Http.api
            .queryUser()
            .compose(this.bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseTResult<User>>() {
                override fun onSuccess(res: BaseTResult<User>) {
                    // Only a successful result updates the header; any other result just shows the
                    // server's message.
                    if (res.isSuccess()) {
                        // Inside Configs.apply, avatar resolves to Configs.avatar.
                        Configs.apply {
                            // The URL falls back to an empty string when data or avatar is null,
                            // and Configs.avatar is passed as the loader's third argument.
                            ImageHelper.getLoader().net(
                                requireView().findViewById(R.id.ivImage),
                                res.data?.avatar ?: "",
                                avatar
                            )
                            // A null nickname sets null text on the TextView, which displays as
                            // empty.
                            requireView().findViewById<TextView>(R.id.tvName).text =
                                res.data?.nickname
                            requireView().findViewById<TextView>(R.id.tvInfo).text =
                                res.data?.vipName ?: ""
                            // isNullOrEmpty covers a null data, a null id and an empty id. For
                            // example, a successful response whose data is null still opens this
                            // dialog after the header has been blanked.
                            if (res.data?.id.isNullOrEmpty()) {
                                MessageDialog(getCtx())
                                    .setMessage("您的帐号已失效")
                                    .setRightBtn("重新登录")
                                    .setLeftBtn("知道了")
                                    .setEvent(object : MessageDialog.Event {
                                        // Confirming clears the stored preferences, starts
                                        // LoginActivity and then calls this fragment's finish().
                                        override fun onTrue() {
                                            Configs.SP.clear()
                                            startActivity(
                                                Intent(
                                                    getCtx(),
                                                    LoginActivity::class.java
                                                ))
                                            this@MineFragment.finish()
                                        }

                                        // The cancel path calls the default handler and then exits
                                        // the whole app through AppManager, so the user cannot
                                        // stay on this tab with the failed account.
                                        override fun onCancel() {
                                            super.onCancel()
                                            AppManager.appExit(getCtx())
                                        }
                                    })
                                    .showView()
                            }
                        }
                    } else {
                        toast(res.msg)
                    }
                }

                // Only the base error handling runs here, and the header keeps whatever it showed
                // before.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                }
            })

    }
}
