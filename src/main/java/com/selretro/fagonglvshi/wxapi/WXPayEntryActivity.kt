/*
 * Receives WeChat's pay result, forwards it on the shared bus as an RxBusWx made of errCode and
 * errStr, and closes. handleIntent hands each launch intent to the SDK, which then calls onReq or
 * onResp.
 */
package com.selretro.fagonglvshi.wxapi

import android.app.Activity
import android.comment.lib.common.event.BusProvider
import android.content.Intent
import android.os.Bundle

import com.selretro.fagonglvshi.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat opens this activity with the pay answer; it posts RxBusWx (which the pay panel hears)
 * and closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id))
        // An intent the SDK cannot handle closes the page at once.
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls see it, since this activity may be
        // reused.
        setIntent(intent)
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Responses of other types are dropped and only close the page.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            BusProvider.getBus().post(RxBusWx(resp.errCode, resp.errStr))
        }
        finish()
    }
}
