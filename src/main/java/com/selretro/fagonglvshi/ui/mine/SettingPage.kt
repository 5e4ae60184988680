/*
 * Settings screen with a back button, a title and a fixed version label. It links to password
 * reset, to setting a payment password and to two agreement pages. It also has logout and
 * account-deletion actions. Each network call goes through Configs.Http.api and is bound to this
 * activity's lifecycle. Logout and deletion both ask for confirmation in a MessageDialog and then
 * follow the same exit path: clear Configs.SP, have AppManager finish SettingPage and
 * MainActivity, and start LoginActivity. Deletion takes that path only when the server reports
 * success.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.base.AppManager
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.net.AppSubscriber
import com.selretro.fagonglvshi.net.BaseResult
import com.selretro.fagonglvshi.ui.MainActivity
import com.selretro.fagonglvshi.ui.RuleActivity
import com.selretro.fagonglvshi.ui.login.ForgetActivity
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.selretro.fagonglvshi.view.PayPasswordPanel

class SettingPage : CommonActivity() {

    override fun contentViewId(): Int {
        return R.layout.activity_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "设置"
    }

    override fun initData() {
    }

    override fun bindEvent() {
        findViewById<LinearLayout>(R.id.btnPwd).setOnClickListener {
            startActivity(Intent(ctx, ForgetActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.btnSafePwd).setOnClickListener {
            // The panel is opened in TYPE_SET mode, and the entered password arrives in onResult,
            // which sends it to updateSafePassword.
            PayPasswordPanel(ctx).showView(PayPasswordPanel.TYPE_SET, object : PayPasswordPanel.DialogEvent {
                override fun onResult(pwd: String) {
                    Configs.Http.api
                        .updateSafePassword(Configs.Http.params().apply {
                            put("password", pwd)
                            // The user id is read from Configs.SP when the password is submitted,
                            // so the request depends on that stored session not having been
                            // cleared.
                            put("userId", Configs.SP.uid)
                            put("type", 2)
                        })
                        .compose(bindToLifecycle())
                        .compose(RxUtils.applySchedulers())
                        .subscribe(object : XSubscriber<BaseResult>() {
                            // The server's msg is shown as given, whether or not the result
                            // reports success.
                            override fun onSuccess(res: BaseResult) {
                                toast(res.msg)
                            }

                        })
                }

                // Dismissing the panel sends nothing.
                override fun cancel() {
                }
            })
        }

        // The version text is a fixed literal set here in bindEvent, not read from the package
        // info.
        findViewById<TextView>(R.id.tvVersion).text = "v4.1.2"

        findViewById<LinearLayout>(R.id.btnUser).setOnClickListener {
            Intent(ctx, RuleActivity::class.java).apply {
                // Both agreement buttons open RuleActivity and differ only in the "key" and "name"
                // extras. startActivity(it, false) is CommonActivity's two-argument overload.
                putExtra("key", "user_agreement")
                putExtra("name", "用户协议")
            }.let { startActivity(it, false) }
        }

        findViewById<LinearLayout>(R.id.btnPrivacy).setOnClickListener {
            Intent(ctx, RuleActivity::class.java).apply {
                putExtra("key", "privacy_agreement")
                putExtra("name", "隐私政策")
            }.let { startActivity(it, false) }
        }

        findViewById<LinearLayout>(R.id.btnLogout).setOnClickListener {
            MessageDialog(ctx)
                .setEvent(object : MessageDialog.Event {
                    override fun onTrue() {
                        // Stored settings are cleared before LoginActivity starts. Finishing
                        // SettingPage and MainActivity first means Back from the login screen
                        // cannot return to them.
                        Configs.SP.clear()
                        AppManager.finishActivity(SettingPage::class.java)
                        AppManager.finishActivity(MainActivity::class.java)
                        Intent(ctx, LoginActivity::class.java).apply {
                            startActivity(this)
                        }
                    }
                }).setMessage("是否确认退出账号")
                .setRightBtn("退出")
                .showView()
        }

        findViewById<LinearLayout>(R.id.btnUnRegister).setOnClickListener {
            MessageDialog(ctx)
                .setEvent(object : MessageDialog.Event {
                    override fun onTrue() {
                        Configs.Http.api.deleteCustomer()
                            .compose(bindToLifecycle())
                            .compose(RxUtils.applySchedulers())
                            .subscribe(object : AppSubscriber<BaseResult>() {
                                override fun onSuccess(res: BaseResult) {
                                    if (res.isSuccess) {
                                        Configs.SP.clear()
                                        AppManager.finishActivity(SettingPage::class.java)
                                        AppManager.finishActivity(MainActivity::class.java)
                                        Intent(ctx, LoginActivity::class.java).apply {
                                            startActivity(this)
                                        }
                                    } else {
                                        toast(res.msg)
                                    }
                                }
                            })
                    }
                }).setMessage("是否确认注销账号")
                .setRightBtn("注销")
                .showView()
        }
    }
}
