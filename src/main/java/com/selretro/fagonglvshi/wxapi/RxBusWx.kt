package com.selretro.fagonglvshi.wxapi

import android.comment.lib.common.event.IBus

/**
 * WeChat Pay's answer on the bus: tag is WeChat's errCode (0 paid, -2 cancelled, other failed).
 */
class RxBusWx(val tag: Int, val msg: String?) : IBus.AbsEvent()
