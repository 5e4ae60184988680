/*
 * A mutable lawyer-profile holder. Every field is nullable except evaluateCount, which defaults to
 * 0, and readers must split fields on commas.
 */
package com.selretro.fagonglvshi.model

/**
 * 律师详情
 */
class Lawyer {
    var id: String? = null
    var name: String? = null
    var avatar: String? = null
    var phone: String? = null
    var papersNo: String? = null
    var papersAddress: String? = null
    var workUnit: String? = null
    /**
     * 擅长领域，逗号分隔
     */
    var fields: String? = null
    var content: String? = null
    /**
     * 服务次数
     */
    var cnt: String? = null
    var evaluateCount: Int = 0
    var score: Double? = null
}
