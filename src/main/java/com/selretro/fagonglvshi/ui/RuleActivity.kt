/*
 * Shows one of the server-held text pages in a WebView. The title comes from the launching intent,
 * initData picks the endpoint by the key extra, and the answer's content field is rendered as
 * HTML.
 */
package com.selretro.fagonglvshi.ui

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap

import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.net.AppSubscriber
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.UIUtils

/**
 * 协议 / 关于我们：extra "name" 为标题，"key" 选择内容
 * （user_agreement 用户协议，privacy_agreement 隐私政策，aboutus 关于我们）
 */
class RuleActivity : CommonActivity() {

    override fun contentViewId(): Int {
        return R.layout.rule_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("name") ?: ""
    }

    override fun bindEvent() {
    }

    override fun initData() {
        // Any other key, a missing one included, falls back to the user agreement.
        val request = when (intent.getStringExtra("key")) {
            "privacy_agreement" -> Configs.Http.api.getConceal()
            "aboutus" -> Configs.Http.api.getWe()
            else -> Configs.Http.api.getAgreement()
        }
        // bindToLifecycle ties the subscription to this screen's lifecycle.
        request.compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseTResult<ArrayMap<String, String>>>() {
                override fun onSuccess(res: BaseTResult<ArrayMap<String, String>>) {
                    // A failed answer shows the server message as a toast and leaves the page
                    // blank.
                    if (!res.isSuccess) {
                        toast(res.msg)
                        return
                    }
                    // A missing data map or content key renders an empty page and does not throw.
                    UIUtils.loadHtmlByWeb(findViewById<WebView>(R.id.mWebView), res.data?.get("content") ?: "")
                }
            })
    }
}
