/*
 * A document record with a name, picture, price, content, file path and a purchase flag.
 */
package com.selretro.fagonglvshi.comment

/**
 * 文书 flag 1：已购买
 */
class Agreenment {
    var id: String = ""
    var name: String? = null
    var image: String? = null
    var cnt: String? = null
    var price: Double = 0.0
    var flag: Int? = null
    var content: String? = null
    var filePath: String? = null
}
