/*
 * Shares a local file into a WeChat chat through the WeChat open SDK. It registers the app id,
 * checks that WeChat is installed, picks a path form WeChat can read, attaches a 120×120 thumbnail
 * drawn from a drawable, and sends the request to the single-chat scene.
 */
package com.selretro.fagonglvshi.tools

import android.comment.lib.tools.other.ToastHelper
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.selretro.fagonglvshi.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File

object ShareUtils {

    /**
     * Sends a file to a WeChat chat, with the picture iconRes as its thumbnail. From WeChat
     * 7.0.13 on Android 7+, WeChat reads the file through the app's FileProvider.
     */
    fun shareFileToWechat(ctx: Context, file: File, iconRes: Int) {
        val appId = ctx.getString(R.string.wx_app_id)
        val api = WXAPIFactory.createWXAPI(ctx, appId, true)
        api.registerApp(appId)
        if (!api.isWXAppInstalled()) {
            ToastHelper.DEFAULT.show("您还未安装微信客户端")
            return
        }
        val fileObject = WXFileObject()
        fileObject.filePath =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && api.getWXAppSupportAPI() >= 0x27000D00) {
                val uri = FileProvider.getUriForFile(ctx, "com.selretro.fagonglvshi.fileProvider", file)
                // Read access goes to WeChat's package directly, because the Uri is handed over
                // through the SDK and not through an Intent with grant flags.
                ctx.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                uri.toString()
            } else {
                file.absolutePath
            }
        val message = WXMediaMessage(fileObject)
        message.title = file.name
        message.setThumbImage(thumb(ctx, iconRes))
        val req = SendMessageToWX.Req()
        // The timestamp keeps each transaction id distinct from earlier sends.
        req.transaction = "file" + System.currentTimeMillis()
        req.message = message
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    private fun thumb(ctx: Context, iconRes: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)
        // A missing drawable leaves the thumbnail as a blank, transparent bitmap.
        ContextCompat.getDrawable(ctx, iconRes)?.apply {
            setBounds(0, 0, 120, 120)
            draw(Canvas(bitmap))
        }
        return bitmap
    }
}
