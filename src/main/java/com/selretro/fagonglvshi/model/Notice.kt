/*
 * A mutable notice holder in which every field is nullable text.
 */
package com.selretro.fagonglvshi.model

class Notice {
    var id: String? = null
    var title: String? = null
    var remark: String? = null
    var createTime: String? = null
}
