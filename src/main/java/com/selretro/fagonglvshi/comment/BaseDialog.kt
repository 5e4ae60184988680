/*
 * Base for centred, full-width dialogs whose layout exists from construction. getView supplies the
 * layout id and initView wires it up; the superclass constructor calls both.
 */
package com.selretro.fagonglvshi.comment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

/**
 * 居中弹窗：构造时就加载 getView() 的布局并调用 initView()，
 * 所以子类的 setter 在 show() 之前就能找到控件
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getView())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        // The layout root is the first child of the content frame; giving it CENTER gravity keeps
        // a wrap-sized root centred inside the full-width window.
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        (root.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
        initView(context, root)
    }

    /**
     * 布局 id
     */
    abstract fun getView(): Int

    /**
     * 布局已加载，view 为布局根
     */
    abstract fun initView(context: Context, view: View)
}
