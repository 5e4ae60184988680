/*
 * Receives JPush SDK callbacks and turns a few of them into app actions. Custom messages are
 * parsed from JSON into PushData and routed by type. Type "1" brings up CallingActivity unless it
 * is already alive, then finishes WaitCallPage. Type "3" posts a call-finished bus event carrying
 * the order code. Type "2" and any other type do nothing. Tapping a notification also starts
 * CallingActivity. Each connection callback sets the device's unique id as the JPush alias, and
 * alias results go to JPushTagAliasHelper. The remaining callbacks only log.
 */
package com.selretro.fagonglvshi.jpush

import android.comment.lib.common.base.AppManager
import android.comment.lib.common.event.BusProvider
import android.comment.lib.log.XLog
import android.comment.lib.tools.other.GsonUtils
import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService
import com.blankj.utilcode.util.DeviceUtils
import com.selretro.fagonglvshi.comment.BusEvent
import com.selretro.fagonglvshi.model.PushData
import com.selretro.fagonglvshi.ui.home.CallingActivity
import com.selretro.fagonglvshi.ui.home.WaitCallPage

/**
 * 接收推送消息
 */
class JPushMsgService : JPushMessageService() {
    private val TAG = "PushMessageService"
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.e(TAG, "[onMessage] $customMessage")
        // A null message returns here and an empty one returns on the next line, so only non-empty
        // text reaches the JSON parse.
        val data = customMessage.message ?: return
        if (data.isNullOrEmpty()) return

        val pushData = GsonUtils.fromJson(data, PushData::class.java)
        when (pushData.type) {
            "1" -> { //来电提醒
                // The call screen is started only when no live instance exists, so a repeated push
                // does not launch it again; WaitCallPage is finished in either case.
                if (!AppManager.isLive(CallingActivity::class.java)) {
                    val intent = Intent(context, CallingActivity::class.java)
                    // NEW_TASK is required because the start comes from a service rather than an
                    // activity context. CLEAR_TOP brings an instance already in the task to the
                    // top by clearing the activities above it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
                AppManager.finishActivity(WaitCallPage::class.java)
            }
            "2" -> {
            }
            "3" -> { //通话结束
                // A missing orderCode is sent as an empty string, so subscribers always receive a
                // non-null code.
                BusProvider.getBus().post(BusEvent.buildCallFinish(pushData.orderCode ?: ""))
            }
        }
    }

    override fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageUnShow(context, message)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] $message")
        // Any failure to start the activity is caught and logged, so a notification tap does not
        // throw out of this callback.
        try {
            val intent = Intent(context, CallingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        } catch (throwable: Throwable) {
            XLog.e(TAG, throwable.message ?: "")
        }
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        // The action extra identifies which notification button was tapped; each known value only
        // logs.
        val nActionExtra = intent.extras?.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")

        //开发者根据不同 Action 携带的 extras 来做不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        when (nActionExtra) {
            "my_extra1" -> {
                Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
            }
            "my_extra2" -> {
                Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
            }
            "my_extra3" -> {
                Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
            }
            else -> {
                Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
            }
        }
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] $message")
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] $message")
    }

    override fun onRegister(context: Context, registrationId: String) {
        Log.e(TAG, "[onRegister] $registrationId")
        // The broadcast carries no extras; the registration id is only logged.
        val intent = Intent("com.jiguang.demo.register")
        context.sendBroadcast(intent)
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
        // isConnected is only logged, so this runs on every call, whether connected or not, and
        // resets the alias each time.
        val registrationID = JPushInterface.getRegistrationID(context)
        Log.e(TAG, "[onConnected  registrationID] $registrationID")
        val deviceId = DeviceUtils.getUniqueDeviceId()
        Log.e(TAG, "[onConnected  registrationID] $deviceId")
        // Sequence 0 tags this alias request; its outcome comes back through
        // onAliasOperatorResult.
        JPushInterface.setAlias(context, 0, deviceId)
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $cmdMessage")
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        // The helper sees the result first, then the base class handling runs.
        JPushTagAliasHelper.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }
}
