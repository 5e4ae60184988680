/*
 * Shows a fixed incoming-call notice and closes itself when the call ends. initView fills the
 * title and message and wires the back arrow to finish. bindEvent subscribes this activity to the
 * shared bus, and the screen stays open until a BusEvent tagged CALL_FINISH arrives.
 */
package com.selretro.fagonglvshi.ui.home

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.BusProvider
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.blankj.rxbus.RxBus
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BusEvent

/**
 * 来电页：律师来电的推送打开它，通话结束的事件（BusEvent.buildCallFinish）关闭它
 */
class CallingActivity : CommonActivity() {

    override fun rxBusEnable(): Boolean {
        return true
    }

    override fun contentViewId(): Int {
        return R.layout.calling_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "律师来电"
        findViewById<TextView>(R.id.tvMessage).text = "律师正在给您来电，请注意接听"
    }

    override fun bindEvent() {
        BusProvider.bus.subscribe(this, object : RxBus.Callback<BusEvent>() {
            override fun onEvent(t: BusEvent?) {
                // Events with any other tag, or a null event, are ignored and leave the page open.
                if (t?.tag == BusEvent.CALL_FINISH) {
                    finish()
                }
            }
        })
    }

    override fun initData() {
    }
}
