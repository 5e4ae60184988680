/*
 * Login screen with two modes, password login and SMS-code login, chosen by two tabs that set
 * loginType and show one input panel while hiding the other. sendSMS and login both check their
 * input fields first, then check the agreement checkbox; if it is unticked, a dialog offers to
 * tick it and then reruns the same method. Every request is composed with bindToLifecycle() and
 * RxUtils.applySchedulers(). After a successful login, the account and user id go into Configs.SP
 * and a refresh-user event is posted on the bus. The screen then either opens MainActivity or just
 * finishes, depending on which activities are still alive.
 */
package com.selretro.fagonglvshi.ui.login

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.base.AppManager
import android.comment.lib.common.event.BusProvider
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

import com.allen.library.shape.ShapeLinearLayout
import com.allen.library.shape.ShapeTextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BusEvent
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.AppSubscriber
import com.selretro.fagonglvshi.net.BaseResult
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.StyleString
import com.selretro.fagonglvshi.tools.StyleStringBuilder
import com.selretro.fagonglvshi.tools.UIUtils
import com.selretro.fagonglvshi.ui.MainActivity
import com.selretro.fagonglvshi.ui.RuleActivity
import com.selretro.fagonglvshi.ui.home.CallingActivity
import com.umeng.socialize.UMShareAPI

class LoginActivity : CommonActivity() {
    override fun contentViewId() = R.layout.activity_login
    override fun initData() {
    }

    /**
     * Tracks the login mode: 0 means password, 1 means SMS code. Only the two tab listeners change
     * it, and login() uses it to decide which fields to require and which endpoint to call.
     */
    private var loginType = 0   //登录方式

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = ""
        val button = findViewById<Button>(R.id.codeBtn)
        // sendSMS uses this lateinit helper, so it must be assigned before the code button can be
        // tapped. Reading it earlier throws UninitializedPropertyAccessException.
        countDownButtonHelper = CountDownButtonHelper(button, "获取验证码", "", 60, 1)
    }

    override fun bindEvent() {
        // Tab switch: the chosen tab's text grows to 20 and the other shrinks to 14. The matching
        // panel is shown, the other is set to GONE, and loginType is updated to match.
        findViewById<TextView>(R.id.btnAcLogin).setOnClickListener {
            findViewById<TextView>(R.id.btnAcLogin).setTextSize(20f)
            findViewById<TextView>(R.id.btnCodeLogin).setTextSize(14f)
            findViewById<ShapeLinearLayout>(R.id.codeView).visibility = View.GONE
            findViewById<ShapeLinearLayout>(R.id.passwordView).visibility = View.VISIBLE
            loginType = 0
        }
        findViewById<TextView>(R.id.btnCodeLogin).setOnClickListener {
            findViewById<TextView>(R.id.btnAcLogin).setTextSize(14f)
            findViewById<TextView>(R.id.btnCodeLogin).setTextSize(20f)
            findViewById<ShapeLinearLayout>(R.id.codeView).visibility = View.VISIBLE
            findViewById<ShapeLinearLayout>(R.id.passwordView).visibility = View.GONE
            loginType = 1
        }
        // The agreement checkbox is kept as the ImageView's selected state and starts unticked
        // here. sendSMS and login read only this flag to decide whether consent was given.
        findViewById<ImageView>(R.id.btnAgree).isSelected = false
        findViewById<ImageView>(R.id.btnAgree).setOnClickListener {
            findViewById<ImageView>(R.id.btnAgree).isSelected = !findViewById<ImageView>(R.id.btnAgree).isSelected
        }
        findViewById<ShapeTextView>(R.id.btnLogin).setOnClickListener { login() }
        findViewById<TextView>(R.id.btnForget).setOnClickListener { startActivity(Intent(ctx, ForgetActivity::class.java)) }
        findViewById<TextView>(R.id.btnRegister).setOnClickListener { startActivity(Intent(ctx, RegisterActivity::class.java)) }

        // Builds the consent sentence from four styled segments. The two bracketed titles are
        // clickable and open RuleActivity with "key" and "name" extras, which tell it which
        // agreement to show.
        val protocolText = StyleStringBuilder()
                .append(StyleString("我已阅读并同意")
                        .setTextColor(UIUtils.getColor(R.color.color_3)))
                .append(StyleString("《用户协议》")
                        .setTextColor(UIUtils.getColor(R.color.main))
                        .setClickable(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                val intent = Intent(ctx, RuleActivity::class.java)
                                intent.putExtra("key", "user_agreement")
                                intent.putExtra("name", "用户协议")
                                startActivity(intent, false)
                            }

                            // Keeps the link as plain coloured text: no underline and a
                            // transparent background, instead of the default link look.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = UIUtils.getColor(R.color.main)
                                ds.isUnderlineText = false
                                ds.bgColor = UIUtils.getColor(R.color.transparent)
                            }
                        }))
                .append(StyleString("和")
                        .setTextColor(UIUtils.getColor(R.color.color_3)))
                .append(StyleString("《隐私政策》")
                        .setTextColor(UIUtils.getColor(R.color.main))
                        .setClickable(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                val intent = Intent(ctx, RuleActivity::class.java)
                                intent.putExtra("key", "privacy_agreement")
                                intent.putExtra("name", "隐私政策")
                                startActivity(intent, false)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = UIUtils.getColor(R.color.main)
                                ds.isUnderlineText = false
                                ds.bgColor = UIUtils.getColor(R.color.transparent)
                            }
                        }))
        findViewById<TextView>(R.id.oneKeyLoginRule).text = protocolText.build()
        // Without LinkMovementMethod the ClickableSpans would not receive taps on the TextView.
        findViewById<TextView>(R.id.oneKeyLoginRule).movementMethod = LinkMovementMethod.getInstance()

        // Tapping the consent sentence also toggles the checkbox, so the text works as the
        // checkbox's label.
        findViewById<TextView>(R.id.oneKeyLoginRule).setOnClickListener {
            findViewById<ImageView>(R.id.btnAgree).isSelected = !findViewById<ImageView>(R.id.btnAgree).isSelected
        }

        findViewById<Button>(R.id.codeBtn).setOnClickListener { sendSMS() }
    }

    private lateinit var countDownButtonHelper: CountDownButtonHelper
    /**
     * Sends a verification code to the entered phone number. The order is: phone filled in, then
     * consent, then start the countdown and send the request.
     */
    private fun sendSMS() {
        if (findViewById<EditText>(R.id.tvAccount).text.isEmpty()) {
            toast("请填写手机号")
            return
        }
        if (!findViewById<ImageView>(R.id.btnAgree).isSelected) {
            // On "agree", onTrue ticks the box and calls sendSMS again. The consent check then
            // passes, so the dialog does not loop.
            MessageDialog(ctx).setLabel("提示")
                    .setMessage("请已阅读并同意《用户协议》和《隐私政策》")
                    .setLeftBtn("取消")
                    .setRightBtn("同意")
                    .setEvent(object : MessageDialog.Event {
                        override fun onTrue() {
                            findViewById<ImageView>(R.id.btnAgree).isSelected = true
                            sendSMS()
                        }
                    }).showView()
            return
        }
        // The countdown starts before the request is sent. Both failure paths below stop it, so
        // the user can ask for a new code without waiting out the timer.
        countDownButtonHelper.start(false)
        Configs.Http.api.sendCode(ArrayMap<String, Any>()
                .apply {
                    put("phone", findViewById<EditText>(R.id.tvAccount).text.toString())
                    put("flag", 1)
                }
        ).compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : XSubscriber<BaseResult>() {
                    override fun onSuccess(res: BaseResult) {
                        // Stops the countdown only when the server reports failure. The server's
                        // message is shown as a toast in both cases.
                        if (!res.isSuccess) countDownButtonHelper.stop(true)
                        toast(res.msg)
                    }

                    override fun onFail(error: NetError) {
                        super.onFail(error)
                        // onFail passes through to the base subscriber before stopping the
                        // countdown.
                        countDownButtonHelper.stop(true)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands activity results to UMShareAPI so the social SDK can complete any flow it started
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Hides the keyboard and validates the fields required by the current mode. It then checks
     * consent and calls the endpoint that matches loginType.
     */
    private fun login() {
        Kits.XKeyboard.hideKeyboard(findViewById<EditText>(R.id.tvAccount))
        val account = findViewById<EditText>(R.id.tvAccount).text.toString()
        val pwd = findViewById<EditText>(R.id.tvPassword).text.toString()
        if (account.isEmpty()) {
            toast("请输入手机号")
            return
        }
        // The password is required only in password mode, and the code field only in SMS mode. The
        // field for the hidden panel is ignored.
        if (pwd.isEmpty() && loginType == 0) {
            toast("请输入密码")
            return
        }
        if (findViewById<EditText>(R.id.tvCode).text.isEmpty() && loginType == 1) {
            toast("请输入密码")
            return
        }
        // Consent is checked after field validation, so the dialog only appears when the input is
        // otherwise complete. onTrue calls login() again, which validates the fields a second time
        // before sending.
        if (!findViewById<ImageView>(R.id.btnAgree).isSelected) {
            MessageDialog(ctx).setLabel("提示")
                    .setMessage("请已阅读并同意《用户协议》和《隐私政策》")
                    .setLeftBtn("取消")
                    .setRightBtn("同意")
                    .setEvent(object : MessageDialog.Event {
                        override fun onTrue() {
                            findViewById<ImageView>(R.id.btnAgree).isSelected = true
                            login()
                        }
                    }).showView()
            return
        }

        if (loginType == 0) {
            Configs.Http.api.login(ArrayMap<String, Any>().apply {
                put("phone", account)
                put("password", pwd)
            }).compose(bindToLifecycle())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(object : AppSubscriber<BaseTResult<User>>() {
                        override fun onSuccess(res: BaseTResult<User>) {
                            // toast returns Unit, so this line shows the server message and leaves
                            // onSuccess without storing anything.
                            if (!res.isSuccess) return toast(res.msg)
                            Configs.SP.put("account", account)
                            // If the response has no user or no id, an empty string is stored as
                            // the UID.
                            Configs.SP.setUID(res.data?.id ?: "")
                            BusProvider.getBus().post(BusEvent.buildRefreshUser())

                            // If neither MainActivity nor CallingActivity is alive, this screen
                            // starts MainActivity before finishing. Otherwise it only finishes and
                            // returns to the existing screen. Example: a login opened from a
                            // running MainActivity just closes.
                            if (!AppManager.isLive(MainActivity::class.java) && !AppManager.isLive(
                                            CallingActivity::class.java
                                    )
                            ) {

                                startActivity(Intent(ctx, MainActivity::class.java))
                                finish()
                            } else finish()
                        }
                    })
        } else {
            // The SMS branch sends the phone and the entered code. Its success handling matches
            // the password branch step for step.
            Configs.Http.api.loginBySms(ArrayMap<String, Any>().apply {
                put("phone", account)
                put("code", findViewById<EditText>(R.id.tvCode).text.toString())
            }).compose(bindToLifecycle())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(object : AppSubscriber<BaseTResult<User>>() {
                        override fun onSuccess(res: BaseTResult<User>) {
                            if (!res.isSuccess) return toast(res.msg)
                            Configs.SP.put("account", account)
                            Configs.SP.setUID(res.data?.id ?: "")
                            BusProvider.getBus().post(BusEvent.buildRefreshUser())

                            // Same navigation rule as the password branch: MainActivity is opened
                            // only when neither MainActivity nor CallingActivity is still alive.
                            if (!AppManager.isLive(MainActivity::class.java) && !AppManager.isLive(CallingActivity::class.java)) {

                                startActivity(Intent(ctx, MainActivity::class.java))
                                finish()
                            } else finish()
                        }
                    })
        }
    }
}
