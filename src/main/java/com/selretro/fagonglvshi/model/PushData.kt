package com.selretro.fagonglvshi.model

/**
 * 推送消息 type：1来电 2其它 3通话结束
 */
class PushData {
    var type: String? = null
    var orderCode: String? = null
}
