/*
 * Registers a new account by phone number: one button requests a verification code, and the submit
 * button checks the form and then posts a registration request. Agreement to the terms is stored
 * only as the selected flag of the btnAgree image. Tapping the image or the agreement line toggles
 * it. When the flag is unset, both getCode and submit show a dialog whose confirm button sets it
 * and runs the same method again. The countdown helper is a lateinit field created in initView, so
 * initView must run before getCode uses it.
 */
package com.selretro.fagonglvshi.ui.login

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.comment.lib.tools.Kits
import android.comment.lib.tools.other.CountDownButtonHelper
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap

import com.allen.library.shape.ShapeTextView
import com.blankj.utilcode.util.DeviceUtils
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.BaseResult
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.StyleString
import com.selretro.fagonglvshi.tools.StyleStringBuilder
import com.selretro.fagonglvshi.tools.UIUtils
import com.selretro.fagonglvshi.ui.RuleActivity

class RegisterActivity : CommonActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = ""

        val button = findViewById<Button>(R.id.codeBtn)
        // getCode starts this helper before sending the code request. It stops the helper when the
        // request fails or the server reports failure.
        countDownButtonHelper = CountDownButtonHelper(button, "获取验证码", "", 60, 1)
    }

    override fun bindEvent() {
        findViewById<Button>(R.id.codeBtn).setOnClickListener { getCode() }
        findViewById<ShapeTextView>(R.id.btnSubmit).setOnClickListener { submit() }
    }

    override fun initData() {
        // The agreement always starts unchecked here, so the user must agree again each time this
        // screen sets up its data.
        findViewById<ImageView>(R.id.btnAgree).isSelected = false
        findViewById<ImageView>(R.id.btnAgree).setOnClickListener {
            findViewById<ImageView>(R.id.btnAgree).isSelected =
                findViewById<ImageView>(R.id.btnAgree).isSelected.not()
        }
        // The consent line has four styled pieces. Only the two bracketed titles carry click
        // spans, and each opens RuleActivity with a document key and a display name.
        val builder =
            StyleStringBuilder().append(StyleString("我已阅读并同意").setTextColor(UIUtils.getColor(R.color.color_white)))
                .append(
                    StyleString("《用户协议》").setTextColor(UIUtils.getColor(R.color.color_white))
                        .setClickable(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                startActivity(Intent(ctx, RuleActivity::class.java).apply {
                                    putExtra("key", "user_agreement")
                                    putExtra("name", "用户协议")
                                }, false)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // 设置字体颜色
                                ds.color = UIUtils.getColor(R.color.white)
                                // 去掉下划线(false 去掉 true 保留)
                                ds.isUnderlineText = false
                                // The background is also made transparent, so the link paints
                                // nothing behind its text.
                                ds.bgColor = UIUtils.getColor(R.color.transparent)
                            }
                        })
                )
                .append(StyleString("和").setTextColor(UIUtils.getColor(R.color.color_white)))
                .append(
                    StyleString("《隐私政策》").setTextColor(UIUtils.getColor(R.color.colorPrimary))
                        .setClickable(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                startActivity(Intent(ctx, RuleActivity::class.java).apply {
                                    putExtra("key", "privacy_agreement")
                                    putExtra("name", "隐私政策")
                                }, false)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // 设置字体颜色
                                ds.color = UIUtils.getColor(R.color.white)
                                // 去掉下划线(false 去掉 true 保留)
                                ds.isUnderlineText = false
                                ds.bgColor = UIUtils.getColor(R.color.transparent)
                            }
                        })
                )

        findViewById<TextView>(R.id.oneKeyLoginRule).text = builder.build()
        // Without LinkMovementMethod the ClickableSpan onClick callbacks never fire, and tapping
        // the titles would do nothing.
        findViewById<TextView>(R.id.oneKeyLoginRule).movementMethod = LinkMovementMethod.getInstance()
        // Tapping the agreement line works like tapping btnAgree: it flips the same selected flag.
        findViewById<TextView>(R.id.oneKeyLoginRule).setOnClickListener {
            findViewById<ImageView>(R.id.btnAgree).isSelected =
                findViewById<ImageView>(R.id.btnAgree).isSelected.not()
        }
    }

    override fun contentViewId(): Int {
        return R.layout.activity_register
    }

    private lateinit var countDownButtonHelper: CountDownButtonHelper

    /**
     * The phone field is only checked for being empty. No format check is made before the code is
     * requested.
     */
    private fun getCode() {
        Kits.XKeyboard.hideKeyboard(findViewById<EditText>(R.id.tvAccount))
        if (findViewById<EditText>(R.id.tvAccount).text.toString().isEmpty()) {
            toast("请填写手机号")
            return
        }

        if (findViewById<ImageView>(R.id.btnAgree).isSelected.not()) {
            // Pressing confirm sets the flag and calls getCode again. The second pass skips this
            // dialog because the flag is now true. Pressing cancel changes nothing.
            MessageDialog(ctx).setLabel("提示")
                .setMessage("请已阅读并同意《用户协议》和《隐私政策》")
                .setLeftBtn("取消")
                .setRightBtn("同意")
                .setEvent(object : MessageDialog.Event {
                    override fun onTrue() {
                        findViewById<ImageView>(R.id.btnAgree).isSelected = true
                        getCode()
                    }
                }).showView()
            return
        }

        // The countdown starts before any reply arrives, which stops repeated taps while the
        // request is pending.
        countDownButtonHelper.start(false)
        Configs.Http.api.sendCode(ArrayMap<String, Any>().apply {
            put("phone", findViewById<EditText>(R.id.tvAccount).text.toString())
            put("flag", 2)
        })
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseResult>() {
                override fun onSuccess(res: BaseResult) {
                    // On a successful reply the countdown keeps running. The server message is
                    // shown whether the request succeeded or not.
                    if (res.isSuccess.not()) countDownButtonHelper.stop(true)
                    toast(res.msg)
                }

                override fun onFail(error: NetError) {
                    // The base class handles the error first, then the countdown stops so the user
                    // can request a code again.
                    super.onFail(error)
                    countDownButtonHelper.stop(true)
                }
            })
    }

    /**
     * The checks run in a fixed order: phone, code, password, confirmation, then agreement. The
     * first failure shows one message and returns, so the fields after it are not checked.
     */
    private fun submit() {
        Kits.XKeyboard.hideKeyboard(findViewById<EditText>(R.id.tvAccount))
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

        // The comparison is exact and case-sensitive. For example, "abc" against "abc " fails and
        // shows the mismatch message.
        if (password.equals(findViewById<EditText>(R.id.tvPassword1).text.toString()).not()) {
            toast("密码不一致")
            return
        }

        if (findViewById<ImageView>(R.id.btnAgree).isSelected.not()) {
            MessageDialog(ctx).setLabel("提示")
                .setMessage("请已阅读并同意《用户协议》和《隐私政策》")
                .setLeftBtn("取消")
                .setRightBtn("同意")
                .setEvent(object : MessageDialog.Event {
                    // Confirming runs submit again from the start, so every field is read and
                    // checked again before sending.
                    override fun onTrue() {
                        findViewById<ImageView>(R.id.btnAgree).isSelected = true
                        submit()
                    }
                }).showView()
            return
        }

        val map = ArrayMap<String, Any>()
        map.put("password", password)
        map.put("phone", phone)
        map.put("code", code)
        // The invite code is always included in the request, even when the field is empty.
        map.put("proCode", findViewById<EditText>(R.id.invite_code).text.toString())
        map.put("pushId", DeviceUtils.getUniqueDeviceId())
        // The submit button is disabled and the loading view shown to block double submission.
        // Both callbacks enable the button again and hide the loading view.
        findViewById<ShapeTextView>(R.id.btnSubmit).isEnabled = false
        showLoading("加载中")
        Configs.Http.api.register(map)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseTResult<User>>() {
                override fun onSuccess(res: BaseTResult<User>) {
                    toast(res.msg)
                    hideLoading()
                    findViewById<ShapeTextView>(R.id.btnSubmit).isEnabled = true
                    // The screen closes only on success. On failure the user stays on the form
                    // with the button enabled again, and the returned User is not read here.
                    if (res.isSuccess) {
                        finish()
                    }
                }

                override fun onFail(error: NetError) {
                    super.onFail(error)
                    findViewById<ShapeTextView>(R.id.btnSubmit).isEnabled = true
                    hideLoading()
                }
            })
    }
}
