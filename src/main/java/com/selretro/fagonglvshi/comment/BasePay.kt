package com.selretro.fagonglvshi.comment

import android.annotation.SuppressLint
import android.app.Activity
import android.comment.lib.XConf
import android.comment.lib.common.event.BusProvider

import com.alipay.sdk.app.PayTask
import com.selretro.fagonglvshi.wxapi.RxBusWx
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Starts a payment with the order the server made: WeChat Pay answers later on the bus
 * (RxBusWx, from wxapi.WXPayEntryActivity), Alipay through the listener.
 */
object BasePay {

    /**
     * The server's order: WeChat's fields, and in result Alipay's order string.
     */
    class Result(
        val appid: String,
        val partnerid: String,
        val noncestr: String,
        val sign: String,
        val prepayid: String,
        val timestamp: String,
        val result: String
    )

    interface PayResultListener {
        fun paySuccess(payType: String)
        fun payError(msg: String)
        fun payCancel()
    }

    /**
     * When WeChat cannot be opened (not installed, or the order is incomplete) the failure is
     * posted at once, so the pay panel does not wait for an answer that never comes.
     */
    fun wxPay(r: Result) {
        val api = WXAPIFactory.createWXAPI(XConf.context, r.appid)
        api.registerApp(r.appid)
        val req = PayReq()
        req.appId = r.appid
        req.partnerId = r.partnerid
        req.prepayId = r.prepayid
        req.nonceStr = r.noncestr
        req.timeStamp = r.timestamp
        req.packageValue = "Sign=WXPay"
        req.sign = r.sign
        if (!api.sendReq(req)) {
            BusProvider.getBus().post(RxBusWx(BaseResp.ErrCode.ERR_COMM, "：无法打开微信支付"))
        }
    }

    /**
     * PayTask blocks, so it runs on a worker thread; the listener hears the answer on the main
     * thread. resultStatus "9000" is paid, "6001" cancelled by the user.
     */
    @SuppressLint("CheckResult")
    fun aliPay(act: Activity, r: Result, l: PayResultListener) {
        Flowable.fromCallable { PayTask(act).payV2(r.result, true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it["resultStatus"]) {
                    "9000" -> l.paySuccess("2")
                    "6001" -> l.payCancel()
                    else -> l.payError(it["memo"] ?: "支付失败")
                }
            }, {
                l.payError(it.message ?: "支付失败")
            })
    }
}
