/*
 * A consultation order that is also a multi-type list item. Its itemType is the order type, so a
 * list adapter can choose a layout for each type, and statusName turns the status codes into
 * labels.
 */
package com.selretro.fagonglvshi.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 咨询订单 type：1电话 3图文 4合同文书 5打官司 6债务优化
 */
class TalkOrder : MultiItemEntity {
    var id: String = ""
    var orderCode: String = ""
    var lawyerId: String = ""
    var type: Int = 1
    var typeName: String? = null
    var price: String? = null
    /**
     * 0待支付 1已支付
     */
    var payStatus: Int = 0
    /**
     * 0待接单 1已接单 2服务中 3已取消 4已完成 5已评价
     */
    var status: Int = 0
    var avatar: String? = null
    var lawyerName: String? = null
    var callTime: String? = null
    var createTime: String? = null
    var city: String? = null
    var phone: String? = null
    var content: String? = null

    override val itemType: Int
        get() = type

    fun statusName(): String {
        return when (status) {
            // Status 0 splits on payment: unpaid reads 待支付 and paid reads 待接单. Any unknown status
            // gives an empty string.
            0 -> if (payStatus == 0) "待支付" else "待接单"
            1 -> "已接单"
            2 -> "服务中"
            3 -> "已取消"
            4 -> "已完成"
            5 -> "已评价"
            else -> ""
        }
    }
}
