/*
 * A mutable holder for one lawyer review. Every field, the score included, is nullable.
 */
package com.selretro.fagonglvshi.model

/**
 * 律师评价
 */
class Evaluate {
    var id: String? = null
    var orderCode: String? = null
    var lawyerId: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var score: Int? = null
    var content: String? = null
    var createTime: String? = null
}
