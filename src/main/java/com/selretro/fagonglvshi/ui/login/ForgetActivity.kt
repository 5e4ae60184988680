/*
 * Resets the login password. The user enters a phone number, requests an SMS code, then submits
 * that code with the new password typed twice. getCode starts the countdown on the code button
 * before sending the request. It stops the countdown early when the server rejects the request or
 * the network call fails, so the user can ask again. submit checks its fields in order and stops
 * at the first problem with a toast. It then posts the stored uid, phone, code and password, and
 * keeps the submit button disabled until a response arrives. The page closes only when the server
 * reports success.
 */
package com.selretro.fagonglvshi.ui.login

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.comment.lib.tools.other.CountDownButtonHelper
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import com.allen.library.shape.ShapeTextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.net.BaseResult

class ForgetActivity : CommonActivity() {
    /**
     * lateinit: initView assigns it, so getCode must not run before initView has set up the view.
     */
    private lateinit var countDownButtonHelper: CountDownButtonHelper

    override fun contentViewId(): Int {
        return R.layout.activity_forget
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = ""
        val btnSendMsg = findViewById<Button>(R.id.codeBtn)
        countDownButtonHelper = CountDownButtonHelper(btnSendMsg, "获取验证码", "", 60, 1)

    }

    override fun bindEvent() {
        findViewById<Button>(R.id.codeBtn).setOnClickListener {
            getCode()
        }
        findViewById<ShapeTextView>(R.id.btnSubmit).setOnClickListener {
            submit()
        }
    }

    override fun initData() {

    }

    private fun getCode() {
        if (findViewById<EditText>(R.id.tvAccount).text.toString().isEmpty()) {
            toast("请填写手机号")
            return
        }
        // The countdown starts before the request goes out; both failure paths below stop it
        // again.
        countDownButtonHelper.start(false)
        Configs.Http.api.sendCode(ArrayMap<String, Any>().apply {
            put("phone", findViewById<EditText>(R.id.tvAccount).text.toString())
            put("flag", 4)
        })
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseResult>() {
                override fun onSuccess(result: BaseResult) {
                    // A response that arrives but is not a success is treated like a failure for
                    // the countdown; its message is shown in either case.
                    if (!result.isSuccess) countDownButtonHelper.stop(true)
                    toast(result.msg)
                }

                override fun onFail(error: NetError) {
                    super.onFail(error)
                    countDownButtonHelper.stop(true)
                }
            })
    }

    private fun submit() {
        val phone = findViewById<EditText>(R.id.tvAccount).text.toString()
        if (phone.isEmpty()) {
            toast("请填写手机号")
            return
        }
        val code = findViewById<EditText>(R.id.tvCode).text.toString()
        if (code.isEmpty()) {
            toast("请填写验证码")
            return
        }
        val password = findViewById<EditText>(R.id.tvPassword).text.toString()
        if (password.isEmpty()) {
            toast("请设置登录密码")
            return
        }

        // The match is exact and case-sensitive, so "abc" and "abc " count as different.
        if (!TextUtils.equals(password, findViewById<EditText>(R.id.tvPassword1).text.toString())) {
            toast("密码不一致")
            return
        }
        val params = ArrayMap<String, Any>()
        // customerId comes from the stored uid, not from the form, and is sent alongside the phone
        // number the user typed.
        params["customerId"] = Configs.SP.uid
        params["password"] = password
        params["phone"] = phone
        params["code"] = code
        // The button stays disabled until one of the two callbacks turns it back on, which blocks
        // a second submit while the first is still in flight.
        findViewById<ShapeTextView>(R.id.btnSubmit).isEnabled = false
        showLoading("加载中")
        Configs.Http.api.forget(params).compose(bindToLifecycle()).compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseResult>() {
                override fun onSuccess(result: BaseResult) {
                    toast(result.msg)
                    hideLoading()
                    findViewById<ShapeTextView>(R.id.btnSubmit).isEnabled = true
                    // On a rejection the page stays open with the entered values, so the user can
                    // correct them and try again.
                    if (result.isSuccess) {
                        finish()
                    }
                }

                override fun onFail(error: NetError) {
                    super.onFail(error)
                    // A network failure turns the button back on but leaves the page open.
                    findViewById<ShapeTextView>(R.id.btnSubmit).isEnabled = true
                    hideLoading()
                }
            })
    }
}
