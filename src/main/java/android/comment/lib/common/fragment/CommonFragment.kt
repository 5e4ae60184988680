package android.comment.lib.common.fragment

import android.app.Activity
import android.comment.lib.common.base.MSupportFragment
import android.comment.lib.common.event.BusProvider
import android.comment.lib.tools.other.ToastHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * 底层Fragment
 */
abstract class CommonFragment : MSupportFragment() {

    abstract fun contentViewId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun bindEvent()

    abstract fun initData()

    open fun rxBusEnable(): Boolean = false

    /**
     * The host activity; set from onAttach, so reading it earlier throws.
     */
    val ctx: RxAppCompatActivity
        get() = _mActivity

    /**
     * The same as ctx, for callers that use the getter form.
     */
    @JvmName("requireCtx")
    fun getCtx(): RxAppCompatActivity = _mActivity

    @JvmName("requireMActivity")
    fun get_mActivity(): Activity = _mActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(contentViewId(), container, false)

    /**
     * The setup steps run once the view exists, so they may use requireView() and synthetic views.
     * The bus registration follows the view, because bindEvent is where fragments subscribe.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (rxBusEnable()) {
            BusProvider.bus.register(this)
        }
        initView(savedInstanceState)
        bindEvent()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (rxBusEnable())
            BusProvider.bus.unregister(this)
    }

    fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById(id)

    fun toast(msg: String) =
            ToastHelper.DEFAULT.show(msg)

    fun finish() {
        _mActivity.finish()
    }
}
