package android.comment.lib.common.imp

import android.os.Bundle

/**
 * What a screen of the library provides: its layout and setup steps, bus and status bar switches,
 * and a loading indicator.
 */
interface ICommonView {
    /**
     * Layout resource id; zero or less means no layout.
     */
    fun contentViewId(): Int

    fun initView(savedInstanceState: Bundle?)

    fun bindEvent()

    fun initData()

    fun rxBusEnable(): Boolean

    fun immerseUiEnable(): Boolean

    fun initStatusBar()

    fun showLoading(message: String)

    fun hideLoading()
}
