/*
 * Base activity that drives a fixed startup order and shared UI helpers. onCreate stores the
 * instance in ctx and registers it on the event bus when enabled. When contentViewId is positive,
 * it inflates the layout and runs initView and bindEvent, then always runs initData and immerseUi.
 * With immersive mode on, the decor view's layout and visibility listeners reapply full-screen
 * flags once the keyboard is gone; otherwise the status bar is made translucent with dark icons.
 * The class also holds skeleton placeholders and a lazily built loading dialog, and onDestroy
 * undoes the handler, bus and decor-view state.
 */
package android.comment.lib.common.activity

import android.comment.lib.R
import android.comment.lib.XConf
import android.comment.lib.common.base.MSupportActivity
import android.comment.lib.common.event.BusProvider
import android.comment.lib.common.imp.ICommonView
import android.comment.lib.tools.other.ToastHelper
import android.comment.lib.ui.LoadingDialog
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.jaeger.library.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * 底层Activity
 */
abstract class CommonActivity : MSupportActivity(), ICommonView {
    /**
     * Set only by the two initSkeleton methods, so showSkeleton and hideSkeleton do nothing until
     * one of them has run.
     */
    private var skeletonScreen: SkeletonScreen? = null

    override fun rxBusEnable(): Boolean = XConf.rxBusEnable

    override fun immerseUiEnable(): Boolean = XConf.immerseUiEnable

    /**
     * Bound to the main looper; onDestroy removes every pending callback and message so posted
     * work cannot run against a destroyed activity.
     */
    protected var uiHandler = Handler(Looper.getMainLooper())

    /**
     * 加载圈
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Assigned to this in onCreate, so reading it before super.onCreate returns throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ctx: RxAppCompatActivity
        protected set

    /**
     * The JvmName moves this to requireCtx on the JVM, so it does not clash with the getCtx
     * accessor generated for ctx.
     */
    @JvmName("requireCtx") fun getCtx(): RxAppCompatActivity = ctx

    /**
     * Shows 10 rows of the merchant placeholder layout at once, shimmering at 20 degrees over 1200
     * ms; calling it again replaces the stored screen reference.
     */
    fun initSkeletonPicInLeft(mShimmerRecyclerView: RecyclerView, mCommonAdapter: RecyclerView.Adapter<*>) {
        skeletonScreen =
                Skeleton.bind(mShimmerRecyclerView)
                        .adapter(mCommonAdapter)
                        .shimmer(true)
                        .angle(20)
                        .frozen(false)
                        .duration(1200)
                        .count(10)
                        .load(R.layout.item_skeleton_merchant)
                        .show()
    }

    /**
     * Same settings as initSkeletonPicInLeft, but adds the common shimmer colour and uses the
     * dynamic placeholder layout.
     */
    fun initSkeletonPicInTop(mShimmerRecyclerView: RecyclerView, mCommonAdapter: RecyclerView.Adapter<*>) {
        skeletonScreen =
                Skeleton.bind(mShimmerRecyclerView)
                        .color(R.color.common_shimmer_color)
                        .adapter(mCommonAdapter)
                        .shimmer(true)
                        .angle(20)
                        .frozen(false)
                        .duration(1200)
                        .count(10)
                        .load(R.layout.item_skeleton_dynamic)
                        .show()
    }

    fun showSkeleton() {
        if (skeletonScreen != null)
            skeletonScreen?.show()
    }

    fun hideSkeleton() {
        if (skeletonScreen != null)
            skeletonScreen?.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ctx = this
        if (rxBusEnable()) {
            BusProvider.bus.register(ctx)
        }
        // A contentViewId of 0 or below skips the layout, initView and bindEvent, but initData and
        // immerseUi still run.
        if (0 < contentViewId()) {
            setContentView(contentViewId())
            initView(savedInstanceState)
            bindEvent()
        }
        initData()
        immerseUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null as the token clears every callback and message, not just those of one
        // token.
        uiHandler.removeCallbacksAndMessages(null)
        if (rxBusEnable())
            BusProvider.bus.unregister(ctx)
        // With the reference gone, autoSystemUi and the layout listener become no-ops.
        mDecorView = null
    }

    /**
     * 不随系统字体大小设置更改
     */
    override fun getResources(): Resources {
        // Every call overwrites the configuration with defaults, which keeps the font scale at 1.0
        // whatever the system setting is. It also resets the configuration's other fields.
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    /**
     * 状态栏
     */
    fun immerseUi() {
        if (immerseUiEnable()) {
            val decorView = window.decorView
            mDecorView = decorView
            if (decorView != null) {
                decorView.viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)
                // When the system bars come back (visibility flags 0), full-screen flags are
                // applied again.
                decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        autoSystemUi()
                    }
                }
            }
        } else {
            initStatusBar()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus, for example after a dialog closes, hides the system bars again.
        if (hasFocus && immerseUiEnable()) {
            autoSystemUi()
        }
    }

    /**
     * icon, text为深色
     */
    override fun initStatusBar() {
        statusBarColorForImageView()
        statusText(true)
    }

    private var mDecorView: View? = null

    /**
     * Setting the flags also detaches the global layout listener. After the first call, re-hiding
     * depends only on the visibility listener and focus changes until immerseUi runs again.
     */
    private fun autoSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mDecorView != null) {
                mDecorView!!.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                mDecorView!!.viewTreeObserver.removeOnGlobalLayoutListener(mGlobalLayoutListener)
            }
        }
    }

    /**
     * Treats a gap above 100 dp between the root height and the visible frame's bottom as an open
     * keyboard. At density 2.0 the limit is 200 px, so a 1920 px root with bottom 1100 gives 820
     * and is skipped, while bottom 1920 gives 0 and hides the bars.
     */
    private var mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (mDecorView != null) {
            val rect = Rect()
            mDecorView!!.getWindowVisibleDisplayFrame(rect)
            val dm = mDecorView!!.resources.displayMetrics
            // decorView是window中的最顶层view，可以从window中获取到decorView
            // 然后decorView有个getWindowVisibleDisplayFrame方法可以获取到程序显示的区域，包括标题栏，但不包括状态栏
            val diff = mDecorView!!.rootView.height - rect.bottom
            // 如果屏幕高度和Window可见区域高度差值大于100dp，则可以认为键盘弹出
            val keyboardShown = diff > dm.density * 100
            if (!keyboardShown) {
                autoSystemUi()
            }
        }
    }

    @SuppressWarnings("all")
    fun statusBarColor(@ColorRes colorRes: Int) {
        // Alpha 0 is passed, so the colour is used unchanged.
        statusBarColorForSwipeBack(colorRes, 0)
    }

    @SuppressWarnings("all")
    fun statusBarColorForSwipeBack(@ColorRes colorRes: Int, alpha: Int) {
        // The colour resource is resolved through ctx first, so ctx must already be set.
        StatusBarUtil.setColorForSwipeBack(ctx, ContextCompat.getColor(ctx, colorRes), alpha)
    }

    /**
     * 透明状态栏 图片层覆盖
     */
    @SuppressWarnings("all")
    fun statusBarColorForImageView() {
        // Uses alpha 0, giving a fully transparent status bar over the content.
        statusBarTranslucentForImageView(0)
    }

    /**
     * 透明状态栏 图片层覆盖
     */
    @SuppressWarnings("all")
    fun statusBarTranslucentForImageView(alpha: Int) {
        // No view is passed, so no view is offset below the status bar.
        StatusBarUtil.setTranslucentForImageViewInFragment(ctx, alpha, null)
    }

    fun statusText(dark: Boolean) {
        // Assigns rather than adds flags, so on API 23+ any immersive flags set earlier are
        // cleared; dark asks for dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                    (if (dark) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0) or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * A new instance is built on every call, with logging tied to XConf.DEV.
     */
    fun getRxPermissions(): RxPermissions {
        val rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(XConf.DEV)
        return rxPermissions
    }

    fun toast(msg: String) =
            ToastHelper.DEFAULT.show(msg)

    /**
     * The dialog is created once, with outside touches not cancelling it, and then reused. An
     * empty message falls back to the title "Loading".
     */
    override fun showLoading(message: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(ctx)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        if (!TextUtils.isEmpty(message)) {
            loadingDialog?.setTitle(message)
        } else {
            loadingDialog?.setTitle("Loading")
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        // Only dismisses a showing dialog, so calling this before showLoading or twice is
        // harmless.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Only retitles an existing dialog; it neither creates nor shows one.
     */
    fun updateLoadMsg(message: String) {
        if (loadingDialog != null) {
            loadingDialog?.setTitle(message)
        }
    }

    fun startActivity(intent: Intent, finish: Boolean) {
        startActivity(intent)
        // Finishing comes after startActivity, so the new activity is already requested when this
        // one closes.
        if (finish)
            finish()
    }
}
