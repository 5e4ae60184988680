package com.selretro.fagonglvshi.tools

import android.app.Activity
import android.comment.lib.XConf
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.selretro.fagonglvshi.R
import com.yalantis.ucrop.UCrop

import java.io.File

object UIUtils {

    fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(XConf.context, colorRes)

    /**
     * Opens the dialer with the number filled in.
     */
    fun call(activity: Activity, phone: String) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Shows an HTML fragment, with pictures scaled to the view's width.
     */
    fun loadHtmlByWeb(webView: WebView, html: String) {
        val page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
                "<style>img{max-width:100%;height:auto;}</style></head><body>$html</body></html>"
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
    }

    /**
     * Starts uCrop on srcPath at the ratio ratioX:ratioY; the answer comes back to activity under
     * requestCode. Returns the path the cropped picture is written to.
     */
    fun startUCrop(srcPath: String, requestCode: Int, ratioX: Float, ratioY: Float, activity: Activity): String {
        val out = File(activity.cacheDir, "crop_${System.currentTimeMillis()}.jpg")
        UCrop.of(Uri.fromFile(File(srcPath)), Uri.fromFile(out))
            .withAspectRatio(ratioX, ratioY)
            .start(activity, requestCode)
        return out.absolutePath
    }

    /**
     * The empty-list view (include_empty_view) with text as its message.
     */
    fun buildEmptyView(inflater: LayoutInflater, ctx: Context, text: String): View {
        val view = inflater.inflate(R.layout.include_empty_view, null, false)
        view.findViewById<TextView>(R.id.tv_message)?.text = text
        return view
    }
}
