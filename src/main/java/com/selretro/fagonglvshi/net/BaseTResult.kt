/*
 * Result with a typed payload; by default success also needs non-null data, and a missing payload
 * marks failure and writes an error text into msg.
 */
package com.selretro.fagonglvshi.net

open class BaseTResult<T> : BaseResult() {

    var data: T? = null

    override fun isSuccess(): Boolean {
        return isSuccess(true)
    }

    fun isSuccess(checkData: Boolean): Boolean {
        var result = false
        if (checkData) {
            if (super.isSuccess()) {
                data?.also { result = true } ?: run { msg = "data is empty" }
            }
        } else {
            result = super.isSuccess()
        }
        return result
    }
}
