/*
 * Shows an upgrade prompt from the upgrade_dialog layout and, when the user confirms, passes the
 * stored download path and APK name to DownloadTools. The chained setters only fill fields, and
 * those fields are read when OK is clicked, so they can be set any time before that. Both buttons
 * end by calling Event.start() and dismissing the dialog.
 */
package com.selretro.fagonglvshi.version

import android.Manifest
import android.comment.lib.tools.other.ToastHelper
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BaseDialog
import com.selretro.fagonglvshi.tools.PermissionsUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class UpgradeDialog(var ctx: RxAppCompatActivity) : BaseDialog(ctx) {
  private var downloadPath: String = ""
  private var message: String = ""
  private var apkName: String = ""
  private var event: Event? = null

  fun setDownloadPath(downloadPath: String): UpgradeDialog {
    this.downloadPath = downloadPath
    return this
  }

  fun setUpgradeMsg(message: String): UpgradeDialog {
    this.message = message
    // The safe call skips the text update when R.id.description isn't found, but the message is
    // still kept in the field.
    findViewById<TextView>(R.id.description)?.text = message
    return this
  }

  fun setApkName(apkName: String): UpgradeDialog {
    this.apkName = apkName
    return this
  }

  fun setEvent(event: Event): UpgradeDialog {
    this.event = event
    return this
  }

  override fun getView(): Int = R.layout.upgrade_dialog

  override fun initView(context: Context, view: View) {
    findViewById<TextView>(R.id.btnOk).setOnClickListener {
      // The download, Event.start() and dismissal all run inside the callback handed to
      // PermissionsUtils.request with WRITE_EXTERNAL_STORAGE, so they happen only when that helper
      // invokes it.
      PermissionsUtils.request(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
        ToastHelper.DEFAULT.show("后台下载中")
        DownloadTools.startDownLoad(context, downloadPath, context.getString(R.string.app_name), apkName)
        event?.start()
        this@UpgradeDialog.dismiss()
      }
    }
    findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
      // Cancel also calls Event.start(), so the listener gets the same call whether the user
      // accepts or declines.
      event?.start()
      this@UpgradeDialog.dismiss()
    }
  }

  interface Event {
    fun start()
  }
}
