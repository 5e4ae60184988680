/*
 * A bottom dialog that collects a star score and a written review, merges them into the caller's
 * request parameters and posts them. When the server answers with success, it tells the Event
 * listener and closes. setEvent and setParams return the panel, so they can be chained before
 * show().
 */
package com.selretro.fagonglvshi.comment

import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.tools.other.ToastHelper
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView

import androidx.collection.ArrayMap

import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.net.AppSubscriber
import com.selretro.fagonglvshi.net.BaseResult

/**
 * 评价律师：打分 + 评价内容，提交 api/insertEvaluate（参数含 orderCode、lawyerId）
 */
class EvaluatePanel(ctx: Context) : BaseBottomDialog(ctx) {
    private var event: Event? = null
    /**
     * Starts empty, so submit works even if setParams was never called; the map is copied at
     * submit, not changed.
     */
    private var params: ArrayMap<String, Any> = ArrayMap()

    override fun getView() = R.layout.evaluate_panel

    override fun initView(context: Context, view: View) {
        findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener { submit() }
    }

    fun setEvent(event: Event): EvaluatePanel {
        this.event = event
        return this
    }

    fun setParams(params: ArrayMap<String, Any>): EvaluatePanel {
        this.params = params
        return this
    }

    private fun submit() {
        // toInt drops the fraction, so a rating of 0.5 counts as 0 and is rejected.
        val score = findViewById<RatingBar>(R.id.ratingBar).rating.toInt()
        val content = findViewById<EditText>(R.id.tvContent).text.toString().trim()
        if (score < 1) {
            ToastHelper.DEFAULT.show("请为律师打分")
            return
        }
        if (content.isEmpty()) {
            ToastHelper.DEFAULT.show("请填写评价内容")
            return
        }
        // Copying keeps score and content out of the caller's map, so a retry builds a fresh body.
        val map = ArrayMap<String, Any>(params)
        map["score"] = score
        map["content"] = content
        // The button stays disabled until an answer arrives, so a double tap cannot send two
        // reviews; both callbacks enable it again.
        findViewById<TextView>(R.id.btnSubmit).isEnabled = false
        Configs.Http.api.evaluateLawyer(map)
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseResult>() {
                override fun onSuccess(res: BaseResult) {
                    findViewById<TextView>(R.id.btnSubmit).isEnabled = true
                    ToastHelper.DEFAULT.show(res.msg)
                    if (res.isSuccess) {
                        event?.onResult()
                        dismiss()
                    }
                }

                override fun onFail(error: NetError) {
                    findViewById<TextView>(R.id.btnSubmit).isEnabled = true
                    super.onFail(error)
                }
            })
    }

    interface Event {
        fun onResult()
    }
}
