/*
 * Money-log record with nullable fields and two derived labels. logTitle builds a withdrawal title
 * from the payout channel and the review status. typeName maps payment type codes to text.
 */
package com.selretro.fagonglvshi.model

class MoneyLog {

    var id : String? = null
    var type : String? = null
    var createTime : String? = null
    var price : Double? = 0.0
    var orderCode : String? = null
    var alipay : String? = null
    var weixin : String? = null
    var status : String? = null
    var payTime : String? = null
    var title : String? = null
    var money : Double? = 0.0

    /**
     * 消费记录标题 0审核中 1成功 2驳回
     * */
    val logTitle : String
        get() {
            var name = ""
            if (weixin.isNullOrEmpty().not()) name = "提现到微信"
            // Alipay wins when both channels are set, because it is assigned second. For example,
            // alipay set with status "2" gives 提现到支付宝（审核失败）. If neither channel is set, only the
            // status suffix remains.
            if (alipay.isNullOrEmpty().not()) name = "提现到支付宝"
            name += when(status) {
                "0" -> "（审核中）"
                "1" -> "（审核成功）"
                "2" -> "（审核失败）"
                else -> ""
            }
            return name
        }


    /**
     * 支付方式 1升级 2咨询
     * */
    val typeName : String
        get() {
            // Any code other than "1" or "2", including null, gives an empty label.
            return when(type) {
                "1" -> "升级"
                "2" -> "咨询"
                else -> ""
            }
        }

}
