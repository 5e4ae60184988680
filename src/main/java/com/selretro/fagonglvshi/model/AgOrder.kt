/*
 * A mutable holder for order data. Every field is nullable text except payStatus, which defaults
 * to 0, so readers must handle absent values.
 */
package com.selretro.fagonglvshi.model

/**
 * 订单：咨询下单的结果(id、orderCode、price、money)，也是文书订单(agreementName、agreementImage、
 * content、filePath、cnt)
 */
class AgOrder {
    var id: String? = null
    var orderCode: String? = null
    var price: String? = null
    var money: String? = null
    var agreementId: String? = null
    var agreementName: String? = null
    var agreementImage: String? = null
    var content: String? = null
    var filePath: String? = null
    var cnt: String? = null
    var payStatus: Int = 0
    var createTime: String? = null
}
