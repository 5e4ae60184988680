package com.selretro.fagonglvshi.model

/**
 * 分类(律师、文书、课程)，也用于充值规则(price 充值、money 赠送)
 */
class HomeCate {
    var id: String = ""
    var name: String? = null
    var price: Double? = null
    var money: Double? = null
    var choose: Boolean = false

    /** ActionSheetTools labels its rows by toString(). */
    override fun toString(): String = name ?: ""
}
