/*
 * Backs the service-agreement dialog. The service and privacy buttons each open RuleActivity with
 * a key and a title extra. Cancel calls AppManager.appExit. Confirm passes the clicked view's id
 * to simpleCallback. Cancel and confirm both close the dialog afterwards.
 */
package com.selretro.fagonglvshi.comment

import android.comment.lib.common.base.AppManager
import android.comment.lib.common.imp.ISimpleCallback
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.ui.RuleActivity

class ServiceNoticeDialog(context: Context,var simpleCallback : ISimpleCallback<Int>) : BaseDialog(context) {

    override fun getView() = R.layout.dialog_service_agreement


    override fun initView(context: Context, view: View) {
        findViewById<TextView>(R.id.btnService).setOnClickListener {
            val intent = Intent(context,RuleActivity::class.java)
            intent.putExtra("key","user_agreement")
            intent.putExtra("name","用户协议")
            context.startActivity(intent)
        }
        findViewById<TextView>(R.id.btnPrivacy).setOnClickListener {
            val intent = Intent(context,RuleActivity::class.java)
            intent.putExtra("key","privacy_agreement")
            intent.putExtra("name","隐私政策")
            context.startActivity(intent)
        }
        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            // Declining calls appExit and then dismisses, and the callback is never invoked on
            // this path.
            AppManager.appExit(context)
            dismiss()
        }
        findViewById<TextView>(R.id.btnOk).setOnClickListener {
            // it.id is always R.id.btnOk here, because this listener is set only on that button.
            simpleCallback.result(it.id)
            dismiss()
        }
    }
}
