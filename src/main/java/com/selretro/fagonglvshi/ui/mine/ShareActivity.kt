/*
 * Shows the signed-in user's invitation code and QR image, and shares that image through a share
 * library. A user query fills the views and stores the returned User in a field. The tab layout
 * then switches the image between two QR URLs, and the share button reads the same field and the
 * current tab to pick the URL to send. Until the query succeeds, user stays null, so the share
 * button only shows a toast.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.log.XLog
import android.comment.lib.network.client.XSubscriber
import android.comment.lib.tools.other.ToastHelper
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.allen.library.shape.ShapeTextView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.BaseTResult
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

class ShareActivity : CommonActivity() {


    /**
     * Set only by a successful query. The share button reads it and treats a null user or an empty
     * id as not signed in.
     */
    private var user: User? = null


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "推广分享"

        // Two text-only tabs, where the zero icon values mean no icon resources. Tab index 0 maps
        // to qrcode and index 1 to lawyerQrcode, both here and in the share button.
        findViewById<CommonTabLayout>(R.id.mTabLayout).setTabData(arrayListOf(
            object : CustomTabEntity {
                override fun getTabSelectedIcon(): Int {
                    return 0
                }

                override fun getTabTitle(): String {
                    return "推广用户"
                }

                override fun getTabUnselectedIcon(): Int {
                    return 0
                }

            },
            object : CustomTabEntity {
                override fun getTabSelectedIcon(): Int {
                    return 0
                }

                override fun getTabTitle(): String {
                    return "推广律师"
                }

                override fun getTabUnselectedIcon(): Int {
                    return 0
                }

            }
        ))
    }

    override fun bindEvent() {
        // bindToLifecycle ties the request to this activity's lifecycle, and applySchedulers sets
        // the threads the response is handled on.
        Configs.Http.api.queryUser().compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers<BaseTResult<User>>())
            .subscribe(object : XSubscriber<BaseTResult<User>>() {
                override fun onSuccess(t: BaseTResult<User>) {
                    if (t.isSuccess) {
                        user = t.data
                        ImageHelper.loader.net(findViewById(R.id.ivImage),t.data?.qrcode ?: "", Configs.option)
                        findViewById<TextView>(R.id.tvCode).text = "邀请码：" + t.data?.code
                        // When data.type equals "1", the tabs are hidden and btn1 is shown. Any
                        // other value, including null, shows the tabs and hides btn1.
                        findViewById<CommonTabLayout>(R.id.mTabLayout).visibility =
                            if (TextUtils.equals(t.data?.type, "1")) View.GONE else View.VISIBLE
                        findViewById<ShapeTextView>(R.id.btn1).visibility =
                            if (TextUtils.equals(t.data?.type, "1")) View.VISIBLE else View.GONE

                        // The listener is attached only after a successful query and captures this
                        // response, so tab switches reload images from t.data rather than from the
                        // user field.
                        findViewById<CommonTabLayout>(R.id.mTabLayout).setOnTabSelectListener(object :
                            OnTabSelectListener {
                            override fun onTabSelect(position: Int) {
                                val url = if (position == 0) {
                                    t.data?.qrcode ?: ""
                                }else{
                                    t.data?.lawyerQrcode ?: ""
                                }

                                ImageHelper.loader.net(findViewById(R.id.ivImage),url, Configs.option)
                            }

                            override fun onTabReselect(position: Int) {

                            }

                        })

                    } else {
                        // On a failed result the user field keeps its previous value, which may
                        // still be null.
                        toast(t.msg)
                    }
                }
            })
    }

    override fun initData() {
        findViewById<ShapeTextView>(R.id.btn1).setOnClickListener { startActivity(Intent(ctx, ApplyHelperActivity::class.java)) }
        findViewById<ShapeTextView>(R.id.btn2).setOnClickListener {
            // isNullOrEmpty is also true when user is null, so this covers a query that has not
            // finished or that failed.
            if (user?.id.isNullOrEmpty()) {
                toast("请登录后重试")
                return@setOnClickListener
            }
            // For example, with the second tab selected (currentTab 1), the lawyerQrcode URL is
            // shared. A missing URL becomes an empty string.
            val url = if(findViewById<CommonTabLayout>(R.id.mTabLayout).currentTab == 0){
                user?.qrcode ?: ""
                    }else{
                user?.lawyerQrcode ?: ""
            }
            val image = UMImage(ctx, url)
            // The same URL serves as both the shared image and its thumbnail.
            image.setThumb(UMImage(ctx, url))
            ShareAction(ctx).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
                .setCallback(listener).share()
        }
    }

    private val listener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            // Share callbacks may arrive off the main thread, so toasts are posted to the main
            // looper.
            Handler(Looper.getMainLooper()).post { ToastHelper.DEFAULT.show("正在后台分享准备中") }
        }

        override fun onResult(platform: SHARE_MEDIA?) {

        }

        override fun onCancel(platform: SHARE_MEDIA?) {

        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            // The error message is both shown and logged. A null throwable or a null message
            // yields an empty string.
            Handler(Looper.getMainLooper()).post { ToastHelper.DEFAULT.show(t?.message ?: "") }
            XLog.e("分享失败", t?.message ?: "")
        }

    }


    /**
     * Layout resource that the base activity uses for this screen.
     */
    override fun contentViewId(): Int {
        return R.layout.share_activity
    }

}
