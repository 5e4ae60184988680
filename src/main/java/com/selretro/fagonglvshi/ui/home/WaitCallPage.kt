/*
 * Shows a waiting screen with an animated GIF and a looping ring sound while a consult order waits
 * to be matched with a lawyer. The order id and code come from the launching intent. The return
 * icon, the submit button and the first back press all go through cancel(). cancel() asks for
 * confirmation and then posts closeConsultInfo. The ring plays from onResume and is stopped in
 * onStop, onDestroy and after a successful cancel. The page finishes whether the cancel request
 * succeeds or fails.
 */
package com.selretro.fagonglvshi.ui.home

import android.Manifest
import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.net.BaseResult
import com.selretro.fagonglvshi.tools.PermissionsUtils
import com.selretro.fagonglvshi.tools.SoundRing

class WaitCallPage : CommonActivity() {
    /**
     * Lazy, so the SoundRing is built on its first use, which is the first onResume.
     */
    private val soundRing by lazy { SoundRing() }
    /**
     * These three values stay "" until initView copies the intent extras; a missing extra also
     * leaves "".
     */
    private var orderId = ""
    private var money = ""
    private var code = ""

    override fun contentViewId(): Int {
        return R.layout.wait_call_page
    }

    override fun onResume() {
        super.onResume()
        // Starting here and stopping in onStop means the ring sounds only while the page is in the
        // foreground, and it restarts each time the user comes back.
        soundRing.start()
    }

    override fun onStop() {
        super.onStop()
        soundRing.stop()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            cancel()
        }
        orderId = intent.getStringExtra("orderId") ?: ""
        money = intent.getStringExtra("money") ?: ""
        code = intent.getStringExtra("code") ?: ""
    }

    override fun bindEvent() {
        Glide.with(findViewById<ImageView>(R.id.ivimage)).asGif()
            .load(R.drawable.icon_boda)
            .into(findViewById(R.id.ivimage))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The first back event (repeatCount 0) goes through the cancel confirmation, like the
        // other exits, and is not handed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
            cancel()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        soundRing.stop()
        // Setting resource 0 removes the drawable, so the GIF loaded by Glide in bindEvent no
        // longer stays on the view.
        findViewById<ImageView>(R.id.ivimage).setImageResource(0)
    }

    override fun initData() {
        PermissionsUtils.request(ctx, Manifest.permission.CALL_PHONE) {

        }
        findViewById<LinearLayout>(R.id.btnSubmit).setOnClickListener {
            cancel()
        }
    }

    private fun queryData() {

    }

    private fun cancel() {
        MessageDialog(ctx)
            .setMessage("是否取消为您匹配律师")
            .setLeftBtn("再想想")
            .setRightBtn("立即取消")
            .setEvent(object : MessageDialog.Event {
                override fun onTrue() {
                    showLoading("正在取消")
                    // The request sends orderId as id and code as orderCode; either may be "" if
                    // the intent lacked that extra.
                    Configs.Http.api.closeConsultInfo(Configs.Http.params().apply {
                        put("id", orderId)
                        put("orderCode", code)
                    }).compose(bindToLifecycle()).compose(RxUtils.applySchedulers()).subscribe(object : XSubscriber<BaseResult>() {
                        override fun onSuccess(result: BaseResult) {
                            hideLoading()
                            toast(result.msg)
                            // The sound is stopped at once rather than waiting for onStop, so it
                            // does not keep ringing while the page closes.
                            soundRing.stop()
                            finish()
                        }

                        override fun onFail(error: NetError) {
                            super.onFail(error)
                            hideLoading()
                            // A failed cancel still closes the page after the base class has
                            // handled the error; the ring then stops through onStop and onDestroy.
                            finish()
                        }
                    })
                }
            })
            .showView()
    }
}
