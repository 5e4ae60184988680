/*
 * Screen for withdrawing the user's balance to a chosen account. initData loads the user, shows
 * the balance, shows the password-setup button only when no withdrawal password exists, and sends
 * users whose certification flag is not "1" away from the screen. bindEvent wires the method
 * picker, the submit button and the password-setup button. submit checks the form, builds the
 * request, makes sure a withdrawal password exists, then asks for it and posts the withdrawal. The
 * shared user field carries safePassword between initData, setSafePwd and submit.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.comment.lib.ui.picker.ActionSheetTools
import android.comment.lib.ui.picker.OnItemClickListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.shape.ShapeTextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.model.HomeCate
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.BaseResult
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.view.PayPasswordPanel

class CashOutPage : CommonActivity() {

    /**
     * Created lazily, so the action sheet helper is only built on the first tap of the method
     * picker.
     */
    private val actionSheetTools by lazy { ActionSheetTools() }


    /**
     * Stays null until queryUser succeeds; submit treats a null user like one without a password
     * and prompts for setup.
     */
    var user: User? = null


    override fun contentViewId(): Int = R.layout.cash_out_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).setText("提现")
    }

    override fun bindEvent() {

        // The chosen label is written into chooseType, and submit later matches that exact text to
        // pick the request key, so these labels and the branches in submit must stay identical.
        findViewById<TextView>(R.id.chooseType).setOnClickListener {

            val cates = arrayOf<HomeCate>(
                HomeCate().apply {
                    name = "微信提现"
                },
                HomeCate().apply {
                    name = "支付宝提现"
                }
            )


            actionSheetTools.showBottomSelectView(
                ctx,
                "选择提现方式",
                cates.toMutableList(),
                object : OnItemClickListener<HomeCate> {
                    override fun onItemResult(data: HomeCate) {
                        findViewById<TextView>(R.id.chooseType).text = data.name
                        // The hint built here is reused by submit as the toast text when the
                        // account field is empty.
                        findViewById<EditText>(R.id.tvAccount).hint = "请填写" + data.name + "帐号"
                    }
                }
            )

        }

        findViewById<ShapeTextView>(R.id.btnSubmit).setOnClickListener {
            submit()
        }

        findViewById<LinearLayout>(R.id.btnSetting).setOnClickListener {
            setSafePwd()
        }
    }


    /**
     * Shows the panel in set mode and sends the new password with the stored uid and type 2. On
     * success the password is cached on user and the button hidden, so the next submit skips the
     * setup prompt. If user is still null, nothing is cached, and submit keeps prompting.
     */
    private fun setSafePwd() {
        PayPasswordPanel(ctx).showView(PayPasswordPanel.TYPE_SET, object : PayPasswordPanel.DialogEvent {
            override fun onResult(pwd: String) {
                Configs.Http.api.updateSafePassword(Configs.Http.params().apply {
                    put("password", pwd)
                    put("userId", Configs.SP.uid)
                    put("type", 2)
                }).compose(bindToLifecycle())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(object : XSubscriber<BaseResult>() {
                        override fun onSuccess(res: BaseResult) {
                            toast(res.msg)
                            if (res.isSuccess) {
                                user?.safePassword = pwd
                                findViewById<LinearLayout>(R.id.btnSetting).visibility = View.GONE
                            }
                        }
                    })
            }
        })
    }


    private fun submit() {

        if (findViewById<TextView>(R.id.chooseType).text.length == 0) {
            toast("请选择提现方式")
            return
        }
        if (findViewById<EditText>(R.id.tvAccount).text.length == 0) {
            toast(findViewById<EditText>(R.id.tvAccount).hint.toString())
            return
        }
        if (findViewById<EditText>(R.id.tvPrice).text.length == 0) {
            toast("请填写提现金额")
            return
        }
        // The map is built before the password panel opens; the callback captures it and adds the
        // password only once it is entered.
        val params = Configs.Http.params()
        params["type"] = "2"
        params["price"] = findViewById<EditText>(R.id.tvPrice).text.toString()
        // Only the two picker labels add an account field, either weixin or alipay; any other text
        // adds neither.
        when (findViewById<TextView>(R.id.chooseType).text.toString()) {
            "微信提现" -> {
                params["weixin"] = findViewById<EditText>(R.id.tvAccount).text.toString()
            }

            "支付宝提现" -> {
                params["alipay"] = findViewById<EditText>(R.id.tvAccount).text.toString()
            }
        }

        // The return means the withdrawal is not resumed after setup; the user must tap submit
        // again once setSafePwd has succeeded.
        if (user?.safePassword.isNullOrEmpty()) {
            MessageDialog(ctx)
                .setMessage("需要先设置提现密码")
                .setLeftBtn("再想想")
                .setRightBtn("去设置")
                .setEvent(object : MessageDialog.Event {
                    override fun onTrue() {
                        setSafePwd()
                    }
                }).showView()
                return
        }
        PayPasswordPanel(ctx).showView(PayPasswordPanel.TYPE_PWD, object : PayPasswordPanel.DialogEvent {
            override fun onResult(pwd: String) {

                // The loading indicator is hidden in both onSuccess and onFail, so either outcome
                // clears it.
                showLoading("加载中")
                params["password"] = pwd
                Configs.Http.api.withdrawCustomerMoney(
                    params
                ).compose(bindToLifecycle())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(object : XSubscriber<BaseResult>() {
                        override fun onSuccess(res: BaseResult) {
                            hideLoading()
                            if (res.isSuccess) {
                                // The server message is shown when present, otherwise a fixed
                                // success text, and the screen closes.
                                toast(res.msg ?: "提交成功")
                                finish()
                            } else {
                                // Without a server message, the toast includes the response code,
                                // e.g. a code of 500 gives a text ending in "API500".
                                toast(res.msg ?: "提交失败：API${res.code}")
                            }

                        }

                        override fun onFail(error: NetError) {
                            // The base failure handling runs first, then the indicator is hidden
                            // so it does not stay on screen.
                            super.onFail(error)
                            hideLoading()
                        }
                    })
            }

            // Closing the panel sends nothing; no loading was shown yet, so there is nothing to
            // undo.
            override fun cancel() {

            }
        })

    }

    override fun initData() {
        Configs.Http.api.queryUser()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseTResult<User>>() {
                override fun onSuccess(res: BaseTResult<User>) {
                    if (res.isSuccess) {
                        user = res.data

                        // Shows "0.00" when either the user or its price is null.
                        findViewById<TextView>(R.id.tvMoney).text = "￥" + (user?.price ?: "0.00")
                        findViewById<LinearLayout>(R.id.btnSetting).visibility = if (user?.safePassword.isNullOrEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        // Any flag other than "1", including a null user, opens the dialog; "2"
                        // and "3" get their own messages and every other value the default one.
                        if ("1" != user?.certificationFlag) {
                            val info = when (user?.certificationFlag) {
                                "2" -> "已提交审核，请耐心等待"
                                "3" -> "审核已驳回，请重新认证"
                                else -> "请实名认证后提现"
                            }
                            MessageDialog(ctx)
                                .setMessage(info)
                                .setLeftBtn("再想想")
                                .setRightBtn("去认证")
                                .setEvent(object : MessageDialog.Event {
                                    // Opens the certification screen and closes this one, so the
                                    // user returns to a fresh load.
                                    override fun onTrue() {
                                        startActivity(Intent(ctx, AuthActivity::class.java))
                                        finish()
                                    }

                                    // Declining also closes the screen, so an uncertified user
                                    // cannot stay here.
                                    override fun onCancel() {
                                        super.onCancel()
                                        finish()
                                    }

                                }).showView()

                        }
                    } else {
                        // On a failed query, user stays null, and the balance and button keep
                        // their layout defaults.
                        toast(res.msg)
                    }
                }

            })

    }
}
