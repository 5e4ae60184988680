package com.selretro.fagonglvshi.net

/**
 * A list answer: {code, msg, data: [T]}.
 */
open class BaseListResult<T> : BaseResult() {
    var data: MutableList<T>? = null
}
