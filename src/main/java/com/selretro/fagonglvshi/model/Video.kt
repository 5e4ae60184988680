/*
 * A mutable course holder. price defaults to 0.0, and flag stays null until it is set.
 */
package com.selretro.fagonglvshi.model

/**
 * 课程 flag 1：已购买
 */
class Video {
    var id: String = ""
    var name: String? = null
    var lawyerName: String? = null
    var cnt: String? = null
    var image: String? = null
    var video: String? = null
    var content: String? = null
    var flag: Int? = null
    var price: Double = 0.0
}
