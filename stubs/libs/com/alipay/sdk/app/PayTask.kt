// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK, not served here).
// Own code written from the callers: no payment channel is reached and nothing is ever paid; every order is
// answered as cancelled by the user (resultStatus "6001").
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {

    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "memo" to "用户取消", "result" to "")
}
