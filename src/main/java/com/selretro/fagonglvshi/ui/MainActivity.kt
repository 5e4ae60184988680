/*
 * Hosts the app's main screen: a five-tab bottom bar paired with a five-page ViewPager, plus the
 * startup checks that run around it. initData holds everything back until a stored consent flag is
 * set. It then builds the pages, binds the push ID and queries the user. The user result decides
 * between a relogin dialog and the upgrade check. The tab bar and pager stay in step through two
 * listeners keyed by the same index, and a REFRESH_USER bus event rebinds the push ID.
 */
package com.selretro.fagonglvshi.ui

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.base.AppManager
import android.comment.lib.common.event.BusProvider
import android.comment.lib.common.event.RxUtils
import android.comment.lib.common.fragment.ViewPagerFragmentAdapter
import android.comment.lib.common.imp.ISimpleCallback
import android.comment.lib.log.XLog
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.jpush.android.api.JPushInterface

import com.blankj.rxbus.RxBus
import com.blankj.utilcode.util.DeviceUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.SignUtil
import com.selretro.fagonglvshi.comment.BusEvent
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.comment.ServiceNoticeDialog
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.BaseResult
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.DoubleExitUtil
import com.selretro.fagonglvshi.ui.agreement.AgreementFragment
import com.selretro.fagonglvshi.ui.home.HomeFragment
import com.selretro.fagonglvshi.ui.lawyer.LawyerFragment
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.selretro.fagonglvshi.ui.mine.MineFragment
import com.selretro.fagonglvshi.ui.video.VideoFragment
import com.selretro.fagonglvshi.version.APkInfo
import com.selretro.fagonglvshi.version.UpgradeDialog

import kotlinx.android.synthetic.main.activity_main.*

/**
 * 首页主界面
 */
class MainActivity : CommonActivity() {
    // Built only on first use, and used only in onKeyDown, so it is created by the first back
    // press that reaches that method.
    private val mDoubleExitUtil: DoubleExitUtil by lazy {
        DoubleExitUtil(ctx)
    }

    override fun contentViewId(): Int {
        return R.layout.activity_main
    }

    override fun rxBusEnable(): Boolean {
        return true
    }

    // A back press with repeatCount 0 is always consumed here. All activities are finished only
    // when mDoubleExitUtil.onKeyDown returns true. Held-key repeats (repeatCount above 0) and
    // every other key go to the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (mDoubleExitUtil.onKeyDown(keyCode)) {
                AppManager.finishAllActivity()
                return true
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val s = SignUtil.decryptAES("CgYIASAHKAESLgos35V/ffjJP7B0zvlanmDMGX+mARRkjfoQLvHYVqwibKjjZlhcuewGyB6dbpYaAA==")
        Log.e("111", s ?: "")
        // The five entries must stay in the same order as the fragments added in the no-argument
        // initView, because the pager and tab listeners treat tab index and page index as the same
        // number; for example, tab 2 (课教) maps to VideoFragment.
        mNavView.setTabData(
                arrayListOf(
                        object : CustomTabEntity {
                            override fun getTabSelectedIcon(): Int {
                                return R.mipmap.icon_shouye_fill
                            }

                            override fun getTabTitle(): String {
                                return "首页"
                            }

                            override fun getTabUnselectedIcon(): Int {
                                return R.mipmap.icon_fjwiowhd
                            }

                        },
                        object : CustomTabEntity {
                            override fun getTabSelectedIcon(): Int {
                                return R.mipmap.icon_tuijian_fill
                            }

                            override fun getTabTitle(): String {
                                return "推荐"
                            }

                            override fun getTabUnselectedIcon(): Int {
                                return R.mipmap.icon_tuijian
                            }

                        },
                        object : CustomTabEntity {
                            override fun getTabSelectedIcon(): Int {
                                return R.mipmap.icon_kejio_fill
                            }

                            override fun getTabTitle(): String {
                                return "课教"
                            }

                            override fun getTabUnselectedIcon(): Int {
                                return R.mipmap.icon_kejio
                            }

                        },
                        object : CustomTabEntity {
                            override fun getTabSelectedIcon(): Int {
                                return R.mipmap.icon_xieyi_fill
                            }

                            override fun getTabTitle(): String {
                                return "文书"
                            }

                            override fun getTabUnselectedIcon(): Int {
                                return R.mipmap.icon_xieyi
                            }

                        },
                        object : CustomTabEntity {
                            override fun getTabSelectedIcon(): Int {
                                return R.mipmap.icon_wode_fill
                            }

                            override fun getTabTitle(): String {
                                return "我的"
                            }

                            override fun getTabUnselectedIcon(): Int {
                                return R.mipmap.icon_wide
                            }

                        }

                )
        )

    }

    override fun bindEvent() {
        BusProvider.getBus()
                .subscribe(this, object : RxBus.Callback<BusEvent>() {
                    override fun onEvent(t: BusEvent?) {
                        // Only REFRESH_USER acts. It rebinds the push ID. A null event or any
                        // other tag is ignored.
                        when (t?.tag) {
                            BusEvent.REFRESH_USER -> {
                                updateJPushID()
                            }

                        }
                    }

                })
    }

    override fun initData() {
        // Until the user has agreed to the terms once (the answer is stored), only the consent
        // dialog shows; agreeing runs initData again, declining exits the app.
        if (Configs.SP.get(Configs.SP.AGREED, false) != true) {
            // setCancelable(false) stops back or an outside touch from dismissing the dialog. The
            // callback ignores its Int value, so any result it receives is stored as agreement.
            ServiceNoticeDialog(ctx, object : ISimpleCallback<Int> {
                override fun result(t: Int) {
                    Configs.SP.put(Configs.SP.AGREED, true)
                    // On re-entry the flag check passes and the normal startup runs. The return
                    // below keeps the first call from also running it.
                    initData()
                }
            }).apply { setCancelable(false) }.show()
            return
        }
        // The no-argument overload builds the pager and links it to the tabs. It is separate from
        // initView(savedInstanceState), which fills in the tab data.
        initView()
        // Returns without a request when no uid is stored.
        updateJPushID()
        JPushInterface.clearAllNotifications(this)
        // The user query picks the next step. An invalid account stops here with a relogin dialog,
        // while a valid account or a failed request both go on to the upgrade check.
        Configs.Http.api
                .queryUser()
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(object : XSubscriber<BaseTResult<User>>() {
                    override fun onSuccess(res: BaseTResult<User>) {
                        // A null data object, or a null or empty id, counts as an expired account;
                        // for example, data with id "" shows this dialog and skips queryApk.
                        if (res.data?.id.isNullOrEmpty()) {
                            MessageDialog(ctx)
                                    .setMessage("您的帐号已失效")
                                    .setRightBtn("重新登录")
                                    .setLeftBtn("知道了")
                                    .setEvent(object : MessageDialog.Event {
                                        override fun onTrue() {
                                            // Clears the stored preferences before opening login,
                                            // then finishes this screen.
                                            Configs.SP.clear()
                                            val intent = Intent(ctx, LoginActivity::class.java)
                                            startActivity(intent)
                                            finish()

                                        }


                                        override fun onCancel() {
                                            super.onCancel()
                                            // Pressing the left button exits the whole app instead
                                            // of leaving it on this screen with an invalid
                                            // account.
                                            AppManager.appExit(ctx)
                                        }

                                    })
                                    .showView()
                        } else {
                            // Only isShow equal to 1 adds the membership notice; null data or any
                            // other value skips it. The notice does not block the upgrade check,
                            // which runs right after.
                            if (res.data?.isShow == 1) {
                                MessageDialog(ctx)
                                        .setMessage("你还有一个月会员到期")
                                        .setRightBtn("知道了")
                                        .showView()
                            }
                            queryApk()
                        }
                    }

                    override fun onFail(error: NetError) {
                        // A failed user query still checks for upgrades, so only the
                        // expired-account path skips queryApk.
                        queryApk()
                    }
                })
    }


    /**
     * 升级
     */
    private fun queryApk() {
        // No onFail is overridden here, so a failed upgrade query shows no dialog from this
        // screen.
        Configs.Http.api
                .queryUpgrade()
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : XSubscriber<BaseTResult<APkInfo>>() {
                    override fun onSuccess(res: BaseTResult<APkInfo>) {
                        if (res.isSuccess) {
                            // A missing data object or version_code becomes 0, which never passes
                            // the check below.
                            val version_code = res.data?.version_code ?: 0
                            XLog.e("版本：412-------->版本：$version_code--->升级：${version_code > 412}")
                            // Only a strictly greater server code shows the dialog: 413 shows it,
                            // 412 does not. A null res_url or content becomes an empty string and
                            // does not stop the dialog.
                            if (version_code > 412) {
                                val downloadPath = res.data?.res_url ?: ""
                                val upgradeMsg = res.data?.content ?: ""
                                UpgradeDialog(ctx)
                                        .setDownloadPath(downloadPath)
                                        .setUpgradeMsg(upgradeMsg)
                                        .setApkName("FA_GONG_LV_SHI")
                                        .show()
                            }
                        }
                    }

                })
    }


    private fun initView() {
        // The order of adds sets page indices 0 to 4 and must match the tab data order.
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(HomeFragment())
        fragments.add(LawyerFragment())
        fragments.add(VideoFragment())
        fragments.add(AgreementFragment())
        fragments.add(MineFragment())
        val adapter = ViewPagerFragmentAdapter(supportFragmentManager, fragments)
        mViewPager.adapter = adapter
        mViewPager.setScanScroll(true)
        // With five pages, a page has at most 4 neighbours on one side, so a limit of 5 keeps
        // every page alive once built. The limit grows with fragments.size if pages are added.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // A swipe moves the tab bar. Together with onTabSelect below, this keeps both
                // views on the same index whichever one the user moves.
                mNavView.currentTab = position
            }
        })
        mNavView.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tapping a tab smooth-scrolls to the page with the same index. Reselecting the
                // current tab does nothing.
                mViewPager.setCurrentItem(position, true)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        // Both views start on index 0 (首页, HomeFragment).
        mNavView.currentTab = 0
        mViewPager.setCurrentItem(0)
    }

    // Sends this device's unique ID as pushId along with the common params. The outcome is only
    // logged, so a failed bind is not retried here. It runs from initData and on each REFRESH_USER
    // event.
    private fun updateJPushID() {
        if (Configs.SP.uid.isEmpty()) {
            return
        }
        Configs.Http
                .api
                .updateCustomerCid(Configs.Http.params().apply {
                    put("pushId", DeviceUtils.getUniqueDeviceId())
                })
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : XSubscriber<BaseResult>() {
                    override fun onSuccess(res: BaseResult) {
                        XLog.e("绑定CID结果", res.code)
                    }

                    override fun onFail(error: NetError) {
                        XLog.e("绑定CID错误", error.message ?: "")
                    }

                })

    }

}
