/*
 * Shows the detail page of one video and lets the user play it, or buy it first if it is paid.
 * bindEvent reads the video id that queryData sends. showView then fills the texts and HTML body
 * from the server's Video, stores it in video and sets isFree. A free video plays at once. A paid
 * one shows a snapshot cover, and its play button goes through pay(): a login check, then the pay
 * panel, then an order request chained into a payment request. Once the panel reports success, the
 * player is unlocked in place.
 */
package com.selretro.fagonglvshi.ui.video

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ILoader
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.comment.lib.tools.other.GsonUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap

import com.allen.library.shape.ShapeTextView
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.VideoView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.comment.PayPanel
import com.selretro.fagonglvshi.model.Video
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.UIUtils
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.selretro.fagonglvshi.view.cache.PreloadManager

import io.reactivex.Flowable

class VideoDetailActivity : CommonActivity() {
    /**
     * Id of the video to show, taken from the intent in bindEvent; queryData reads it, so
     * bindEvent must have run before initData.
     */
    private lateinit var ID: String
    /**
     * Set only in showView; pay() reads it, and pay() is reachable only through the play button
     * listener that showView installs after this assignment.
     */
    private lateinit var video: Video
    /**
     * True when the video may be played without paying; decided in showView and switched to true
     * after a successful payment.
     */
    private var isFree = true

    override fun contentViewId(): Int {
        return R.layout.activity_video_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "视频详情"
        // The controller lets the user seek by dragging, and the added VodControlView supplies the
        // on-demand playback controls; the player then loops the video.
        val controller = StandardVideoController(this)
        controller.setCanChangePosition(true)//设置可以拖动
        controller.addControlComponent(VodControlView(this))
        findViewById<VideoView>(R.id.mVideoView).setVideoController(controller)
        findViewById<VideoView>(R.id.mVideoView).isLooping = true
    }

    override fun bindEvent() {
        // A missing extra becomes an empty string, which is still sent as the id query parameter.
        ID = intent.getStringExtra("id") ?: ""
        findViewById<LinearLayout>(R.id.btnCall).setOnClickListener {
            // Fetches the support phone number on every tap rather than caching it.
            Configs.Http.api.getService()
                    .compose(bindToLifecycle())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(object :
                            XSubscriber<BaseTResult<ArrayMap<String, String>>>() {
                        override fun onSuccess(res: BaseTResult<ArrayMap<String, String>>) {
                            // A null data map or a missing "phone" key both end as an empty string
                            // and the toast below.
                            val phone = res.data?.get("phone") ?: ""
                            if (phone.isEmpty()) {
                                toast("未设置客服电话")
                                return
                            }
                            UIUtils.call(this@VideoDetailActivity, phone)
                        }
                    })
        }

    }

    override fun initData() {
        queryData()
    }

    private fun queryData() {
        // The loading indicator is hidden on both success and failure paths below; a failed or
        // unsuccessful response also closes the page, since there is nothing to show.
        showLoading("加载中")
        val params = Configs.Http.params()
        params["id"] = ID
        Configs.Http.api.queryVideoInfo(params)
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : XSubscriber<BaseTResult<Video>>() {
                    override fun onSuccess(res: BaseTResult<Video>) {
                        hideLoading()
                        if (!res.isSuccess()) {
                            toast(res.msg)
                            finish()
                            return
                        }
                        // A successful response with no data falls back to an empty Video, so the
                        // page still renders with blank fields.
                        val data = res.data ?: Video()
                        showView(data)
                    }

                    override fun onFail(error: NetError) {
                        super.onFail(error)
                        hideLoading()
                        finish()
                    }
                })
    }


    /**
     * Pausing is only done while the player is visible, which happens only for free or already
     * paid videos; otherwise it was never started.
     */
    override fun onStop() {
        super.onStop()
        if (findViewById<VideoView>(R.id.mVideoView).visibility == View.VISIBLE) {
            findViewById<VideoView>(R.id.mVideoView)?.pause()
        }
    }

    override fun onBackPressed() {
        if (findViewById<VideoView>(R.id.mVideoView).visibility == View.VISIBLE) {
            findViewById<VideoView>(R.id.mVideoView)?.pause()
        }
        super.onBackPressed()
    }

    /**
     * Releases the player before the base class tears down, again only when it was made visible.
     */
    override fun onDestroy() {
        if (findViewById<VideoView>(R.id.mVideoView).visibility == View.VISIBLE) {
            findViewById<VideoView>(R.id.mVideoView)?.release()
        }
        super.onDestroy()
    }

    private fun showView(data: Video) {
        video = data
        // Registers the video with the preload cache and then asks it for the address to play, so
        // playback can go through the cached copy; a null video url is passed as an empty string.
        PreloadManager.getInstance(ctx).addPreloadTask(data.video ?: "", 0) // 添加预加载任务
        val playUrl =
                PreloadManager.getInstance(ctx).getPlayUrl(data.video ?: "") // 通过PreloadManager获取播放地址
        findViewById<VideoView>(R.id.mVideoView).setUrl(playUrl)
        findViewById<TextView>(R.id.tvName).text = data.name ?: ""
        // Shows the lawyer line only when a lawyer name exists, otherwise clears the text.
        findViewById<TextView>(R.id.tvTime).text = if (data.lawyerName.isNullOrEmpty()) "" else
            "律师：${data.lawyerName}"
        findViewById<TextView>(R.id.tvView).text = "${data.cnt}观看"
        UIUtils.loadHtmlByWeb(findViewById<WebView>(R.id.mWebView), data.content ?: "")
        // Free when flag is 1 or the price is exactly 0.0; for example flag 0 with price 19.9
        // gives a paid video, while flag 0 with price 0.0 gives a free one.
        isFree = data.flag == 1 || data.price == 0.0
        findViewById<ShapeTextView>(R.id.btnPlay).visibility = View.VISIBLE
        // Paid videos show the price as it is, e.g. 19.9 becomes "优惠价：￥19.9".
        findViewById<TextView>(R.id.tvPrice).text = if (isFree) "免费学习" else "优惠价：￥${data.price}"
        findViewById<ShapeTextView>(R.id.btnPlay).text = if (isFree) "立即学习" else "付费学习"
        // Paid videos show the cover image and the overlay icon in place of the hidden player.
        findViewById<ImageView>(R.id.ivImage).visibility = if (isFree) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.ivBo).visibility = if (isFree) View.GONE else View.VISIBLE
        findViewById<VideoView>(R.id.mVideoView).visibility = if (isFree) View.VISIBLE else View.GONE
        // Builds the cover by asking the storage service for a JPEG frame snapshot of the video
        // through the x-oss-process query parameter; it is loaded even for free videos, whose
        // cover is hidden.
        val url = (data.video ?: "") + "?x-oss-process=video/snapshot,t_1000,f_jpg"
        ImageHelper.getLoader().net(findViewById(R.id.ivImage), url, ILoader.Options(R.color.black, R.color.black))
        if (isFree) {
            findViewById<VideoView>(R.id.mVideoView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivImage).visibility = View.GONE
            findViewById<ImageView>(R.id.ivBo).visibility = View.GONE
            findViewById<VideoView>(R.id.mVideoView).start()
        }
        // The listener reads isFree when tapped, so after a successful payment the same button
        // plays instead of paying again.
        findViewById<ShapeTextView>(R.id.btnPlay).setOnClickListener {
            if (isFree) {
                findViewById<VideoView>(R.id.mVideoView).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivImage).visibility = View.GONE
                findViewById<ImageView>(R.id.ivBo).visibility = View.GONE
                findViewById<VideoView>(R.id.mVideoView).start()
            } else {
                pay()
            }
        }
    }

    private fun pay() {
        // Logged-out users get a dialog whose confirm button opens the login screen; nothing is
        // retried after login, so the user taps again.
        if (!Configs.SP.isLogin()) {
            MessageDialog(ctx)
                    .setMessage("是否立即登录")
                    .setRightBtn("去登陆")
                    .setLeftBtn("再想想")
                    .setEvent(object : MessageDialog.Event {

                        override fun onTrue() {
                            startActivity(Intent(ctx, LoginActivity::class.java))
                        }
                    }).showView()
            return
        }
        val payPanel = PayPanel(ctx)
        // The panel receives the price as text, e.g. 19.9 as "19.9".
        payPanel.setParams(video.price.toString())
        payPanel.setEvent(object : PayPanel.Event {
            // Unlocks playback in place: marks the video as paid, relabels the button, swaps the
            // cover for the player and starts it.
            override fun onSuccess() {
                isFree = true
                findViewById<ShapeTextView>(R.id.btnPlay).text = if (isFree) "立即学习" else "付费学习"
                findViewById<VideoView>(R.id.mVideoView).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivImage).visibility = View.GONE
                findViewById<ImageView>(R.id.ivBo).visibility = View.GONE
                findViewById<VideoView>(R.id.mVideoView).start()
                payPanel.dismiss()
            }

            override fun onCancel() {
                payPanel.dismiss()
            }

            override fun onPay(payType: String) {
                showLoading("加载中")
                // The order holds a single line item for this video with quantity 1, sent as a
                // JSON array string under "list"; the total count and actual price repeat that
                // single item.
                val list = mutableListOf<Map<String, Any?>>()
                val map = ArrayMap<String, Any?>()
                map["productId"] = video.id
                map["name"] = video.name ?: ""
                map["price"] = video.price
                map["cnt"] = 1
                map["url"] = video.image ?: ""
                list.add(map)
                val params = Configs.Http.params()
                params["orderType"] = 1
                params["totalNum"] = 1
                params["actualPrice"] = video.price
                params["payType"] = payType
                params["list"] = GsonUtils.toJson(list)
                // Chains the two requests: a successful order yields an orderCode that is sent to
                // payOrder. A failed order becomes a NetError stream, so the subscriber's onFail
                // runs and hides the loading indicator. A missing orderCode is sent as an empty
                // string.
                Configs.Http.api.buildOrder(params)
                        .flatMap { res ->
                            if (res.isSuccess()) {
                                val params = Configs.Http.params()
                                params["orderCode"] = res.data?.get("orderCode") ?: ""
                                return@flatMap Configs.Http.api.payOrder(params)
                            } else {
                                return@flatMap Flowable.error<BaseTResult<ArrayMap<String, String>>>(
                                        NetError(res.msg)
                                )
                            }
                        }
                        .compose(bindToLifecycle())
                        .compose(RxUtils.applySchedulers())
                        .subscribe(object :
                                XSubscriber<BaseTResult<ArrayMap<String, String>>>() {
                            override fun onSuccess(res: BaseTResult<ArrayMap<String, String>>) {
                                hideLoading()
                                if (!res.isSuccess()) {
                                    toast(res.msg)
                                    return
                                }
                                // A successful payOrder response without data is reported as
                                // payment not being enabled.
                                if (res.data == null) {
                                    toast("支付未开通")
                                    return
                                }
                                // Hands the payment data and chosen pay type to the panel, which
                                // carries out the payment with this activity.
                                payPanel.pay(res.data!!, payType, this@VideoDetailActivity)
                            }

                            override fun onFail(error: NetError) {
                                super.onFail(error)
                                hideLoading()
                            }
                        })
            }

        })
        // The panel is shown only after its event handler is attached, so every panel callback
        // reaches the handlers above.
        payPanel.show()
    }
}
