/*
 * A mutable record for users and for the lawyer list. Every field is nullable, so callers need
 * defaults for money, price and bonus before arithmetic or display. Codes such as type and
 * certificationFlag arrive as strings, while isShow is a nullable Int.
 */
package com.selretro.fagonglvshi.model

/**
 * 用户，律师列表也用此类
 */
class User {
    var id: String? = null
    var phone: String? = null
    var name: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var address: String? = null
    /**
     * 1法治宣传员 2法治助理员
     */
    var type: String? = null
    var vipName: String? = null
    /**
     * 1：会员一个月内到期
     */
    var isShow: Int? = null
    /**
     * 账户余额
     */
    var money: Double? = null
    /**
     * 可提现金额
     */
    var price: Double? = null
    /**
     * 分红
     */
    var bonus: Double? = null
    var safePassword: String? = null
    /**
     * 实名认证 1通过 2审核中 3驳回
     */
    var certificationFlag: String? = null
    /**
     * 邀请码
     */
    var code: String? = null
    var qrcode: String? = null
    var lawyerQrcode: String? = null
    var createTime: String? = null
    var papersAddress: String? = null
    var workUnit: String? = null
    var fields: String? = null
}
