/*
 * Runs a six-digit PIN entry inside a bottom dialog. showView resets the slots and shows the
 * panel. The digit and clear buttons wired in initView all go through option, which uses the
 * isSelected flag of the TextViews p1 to p6 as a cursor marking the slot where the next digit
 * lands. Typing moves the cursor forward and clear moves it back. Filling p6 joins the six texts,
 * passes them to the listener's onResult and dismisses the dialog; type and listener are captured
 * by showView and read later by the click handlers.
 */
package com.selretro.fagonglvshi.view

import android.comment.lib.tools.other.ToastHelper
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BaseBottomDialog

/**
 * Bottom dialog whose only state besides its views is the type and listener stored by showView.
 */
class PayPasswordPanel : BaseBottomDialog {
    /**
     * Callback for the panel's outcome. cancel has an empty default, so an implementer only has to
     * supply onResult, which receives the six digits as one string.
     */
    interface DialogEvent {
        fun cancel() {}
        fun onResult(pwd: String);
    }
    companion object {
        const val TYPE_PWD = 0;
        const val TYPE_SET = 1;
    }
    /**
     * Read only in showView to pick the title; it has no effect on how digits are collected.
     */
    private var type: Int = TYPE_PWD;
    /**
     * Nullable, and every call site checks it, so a panel shown with null still closes normally
     * but reports nothing.
     */
    private var listener: DialogEvent? = null;

    constructor (context: Context):super(context){}

    override fun initView(context: Context, view: View) {
        // Back presses and outside taps cannot close the panel, so it closes only through the
        // cancel button or a completed six-digit entry.
        this.setCancelable(false);
        // Cancel notifies the listener before dismissing. The slots keep their digits until the
        // next showView clears them.
        findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            if(listener != null) listener!!.cancel();
            dismiss();
        }
        // Each digit button passes its digit as a one-character string, and btnClear passes the
        // word clear, which option treats as a backspace.
        findViewById<MaxLayout>(R.id.btn0).setOnClickListener { option("0") }
        findViewById<MaxLayout>(R.id.btn1).setOnClickListener { option("1") }
        findViewById<MaxLayout>(R.id.btn2).setOnClickListener { option("2") }
        findViewById<MaxLayout>(R.id.btn3).setOnClickListener { option("3") }
        findViewById<MaxLayout>(R.id.btn4).setOnClickListener { option("4") }
        findViewById<MaxLayout>(R.id.btn5).setOnClickListener { option("5") }
        findViewById<MaxLayout>(R.id.btn6).setOnClickListener { option("6") }
        findViewById<MaxLayout>(R.id.btn7).setOnClickListener { option("7") }
        findViewById<MaxLayout>(R.id.btn8).setOnClickListener { option("8") }
        findViewById<MaxLayout>(R.id.btn9).setOnClickListener { option("9") }
        findViewById<MaxLayout>(R.id.btnClear).setOnClickListener { option("clear") }
    }

    fun showView(type: Int, listener: DialogEvent?) {
        // A call while the panel is already showing is ignored entirely, so the type and listener
        // cannot be swapped during an entry.
        if(!isShowing) {
            this.type = type;
            this.listener = listener;
            findViewById<TextView>(R.id.tvTitle)?.setText(if(this.type == TYPE_PWD) "安全密码" else "设置安全密码")
            // Puts the cursor on the first slot. option works from the first selected slot it
            // finds and does nothing when no slot is selected.
            findViewById<TextView>(R.id.p1)?.isSelected = true;
            findViewById<TextView>(R.id.p2)?.isSelected = false;
            findViewById<TextView>(R.id.p3)?.isSelected = false;
            findViewById<TextView>(R.id.p4)?.isSelected = false;
            findViewById<TextView>(R.id.p5)?.isSelected = false;
            findViewById<TextView>(R.id.p6)?.isSelected = false;
            // Empties every slot so digits from a previous entry do not carry over into the new
            // one.
            findViewById<TextView>(R.id.p1)?.setText("")
            findViewById<TextView>(R.id.p2)?.setText("")
            findViewById<TextView>(R.id.p3)?.setText("")
            findViewById<TextView>(R.id.p4)?.setText("")
            findViewById<TextView>(R.id.p5)?.setText("")
            findViewById<TextView>(R.id.p6)?.setText("")
            show();
        }
    }

    /**
     * Key handler. It finds the cursor by testing p1 to p6 in order and acts on the first selected
     * slot.
     */
    private fun option(key: String) {
        // Clear empties the cursor slot and moves the cursor back one slot without emptying that
        // slot. The earlier digit stays visible until a typed digit overwrites it or another clear
        // empties it. Example: after typing 1, 2, 3 the cursor is on p4. A clear selects p3, which
        // still shows 3. Typing 9 then turns p3 into 9 and moves the cursor on to p4.
        if(key == "clear") {
            // On p1 there is no earlier slot to step back to, so the slot is emptied and the
            // cursor stays where it is.
            if(findViewById<TextView>(R.id.p1).isSelected) {
                findViewById<TextView>(R.id.p1).setText("");
                findViewById<TextView>(R.id.p1).isSelected = true;
                findViewById<TextView>(R.id.p2).isSelected = false;
                findViewById<TextView>(R.id.p3).isSelected = false;
                findViewById<TextView>(R.id.p4).isSelected = false;
                findViewById<TextView>(R.id.p5).isSelected = false;
                findViewById<TextView>(R.id.p6).isSelected = false;
            } else if(findViewById<TextView>(R.id.p2).isSelected) {
                findViewById<TextView>(R.id.p2).setText("");
                if(findViewById<TextView>(R.id.p2).text.isEmpty()) {
                    findViewById<TextView>(R.id.p1).isSelected = true;
                    findViewById<TextView>(R.id.p2).isSelected = false;
                    findViewById<TextView>(R.id.p3).isSelected = false;
                    findViewById<TextView>(R.id.p4).isSelected = false;
                    findViewById<TextView>(R.id.p5).isSelected = false;
                    findViewById<TextView>(R.id.p6).isSelected = false;
                }
            } else if(findViewById<TextView>(R.id.p3).isSelected) {
                findViewById<TextView>(R.id.p3).setText("");
                if(findViewById<TextView>(R.id.p3).text.isEmpty()) {
                    findViewById<TextView>(R.id.p1).isSelected = false;
                    findViewById<TextView>(R.id.p2).isSelected = true;
                    findViewById<TextView>(R.id.p3).isSelected = false;
                    findViewById<TextView>(R.id.p4).isSelected = false;
                    findViewById<TextView>(R.id.p5).isSelected = false;
                    findViewById<TextView>(R.id.p6).isSelected = false;
                }
            } else if(findViewById<TextView>(R.id.p4).isSelected) {
                findViewById<TextView>(R.id.p4).setText("");
                if(findViewById<TextView>(R.id.p4).text.isEmpty()) {
                    findViewById<TextView>(R.id.p1).isSelected = false;
                    findViewById<TextView>(R.id.p2).isSelected = false;
                    findViewById<TextView>(R.id.p3).isSelected = true;
                    findViewById<TextView>(R.id.p4).isSelected = false;
                    findViewById<TextView>(R.id.p5).isSelected = false;
                    findViewById<TextView>(R.id.p6).isSelected = false;
                }
            } else if(findViewById<TextView>(R.id.p5).isSelected) {
                findViewById<TextView>(R.id.p5).setText("");
                if(findViewById<TextView>(R.id.p5).text.isEmpty()) {
                    findViewById<TextView>(R.id.p1).isSelected = false;
                    findViewById<TextView>(R.id.p2).isSelected = false;
                    findViewById<TextView>(R.id.p3).isSelected = false;
                    findViewById<TextView>(R.id.p4).isSelected = true;
                    findViewById<TextView>(R.id.p5).isSelected = false;
                    findViewById<TextView>(R.id.p6).isSelected = false;
                }
            } else if(findViewById<TextView>(R.id.p6).isSelected) {
                findViewById<TextView>(R.id.p6).setText("");
                if(findViewById<TextView>(R.id.p6).text.isEmpty()) {
                    findViewById<TextView>(R.id.p1).isSelected = false;
                    findViewById<TextView>(R.id.p2).isSelected = false;
                    findViewById<TextView>(R.id.p3).isSelected = false;
                    findViewById<TextView>(R.id.p4).isSelected = false;
                    findViewById<TextView>(R.id.p5).isSelected = true;
                    findViewById<TextView>(R.id.p6).isSelected = false;
                }
            }
        } else {
            // A digit fills the cursor slot and moves the cursor to the next slot. For p1 to p5
            // that is all that happens.
            if(findViewById<TextView>(R.id.p1).isSelected) {
                findViewById<TextView>(R.id.p1).setText(key);
                findViewById<TextView>(R.id.p1).isSelected = false;
                findViewById<TextView>(R.id.p2).isSelected = true;
                findViewById<TextView>(R.id.p3).isSelected = false;
                findViewById<TextView>(R.id.p4).isSelected = false;
                findViewById<TextView>(R.id.p5).isSelected = false;
                findViewById<TextView>(R.id.p6).isSelected = false;
            } else if(findViewById<TextView>(R.id.p2).isSelected) {
                findViewById<TextView>(R.id.p2).setText(key);
                findViewById<TextView>(R.id.p1).isSelected = false;
                findViewById<TextView>(R.id.p2).isSelected = false;
                findViewById<TextView>(R.id.p3).isSelected = true;
                findViewById<TextView>(R.id.p4).isSelected = false;
                findViewById<TextView>(R.id.p5).isSelected = false;
                findViewById<TextView>(R.id.p6).isSelected = false;
            } else if(findViewById<TextView>(R.id.p3).isSelected) {
                findViewById<TextView>(R.id.p3).setText(key);
                findViewById<TextView>(R.id.p1).isSelected = false;
                findViewById<TextView>(R.id.p2).isSelected = false;
                findViewById<TextView>(R.id.p3).isSelected = false;
                findViewById<TextView>(R.id.p4).isSelected = true;
                findViewById<TextView>(R.id.p5).isSelected = false;
                findViewById<TextView>(R.id.p6).isSelected = false;
            } else if(findViewById<TextView>(R.id.p4).isSelected) {
                findViewById<TextView>(R.id.p4).setText(key);
                findViewById<TextView>(R.id.p1).isSelected = false;
                findViewById<TextView>(R.id.p2).isSelected = false;
                findViewById<TextView>(R.id.p3).isSelected = false;
                findViewById<TextView>(R.id.p4).isSelected = false;
                findViewById<TextView>(R.id.p5).isSelected = true;
                findViewById<TextView>(R.id.p6).isSelected = false;
            } else if(findViewById<TextView>(R.id.p5).isSelected) {
                findViewById<TextView>(R.id.p5).setText(key);
                findViewById<TextView>(R.id.p1).isSelected = false;
                findViewById<TextView>(R.id.p2).isSelected = false;
                findViewById<TextView>(R.id.p3).isSelected = false;
                findViewById<TextView>(R.id.p4).isSelected = false;
                findViewById<TextView>(R.id.p5).isSelected = false;
                findViewById<TextView>(R.id.p6).isSelected = true;
            } else if(findViewById<TextView>(R.id.p6).isSelected) {
                // The last slot keeps the cursor, so while the panel stays open, a further digit
                // overwrites p6 instead of running past the end.
                findViewById<TextView>(R.id.p6).setText(key);
                findViewById<TextView>(R.id.p1).isSelected = false;
                findViewById<TextView>(R.id.p2).isSelected = false;
                findViewById<TextView>(R.id.p3).isSelected = false;
                findViewById<TextView>(R.id.p4).isSelected = false;
                findViewById<TextView>(R.id.p5).isSelected = false;
                findViewById<TextView>(R.id.p6).isSelected = true;
                // Joins the six slot texts in order. With one digit per slot, this gives a
                // six-character string such as 123456.
                var pwd = "";
                pwd += findViewById<TextView>(R.id.p1).text;
                pwd += findViewById<TextView>(R.id.p2).text;
                pwd += findViewById<TextView>(R.id.p3).text;
                pwd += findViewById<TextView>(R.id.p4).text;
                pwd += findViewById<TextView>(R.id.p5).text;
                pwd += findViewById<TextView>(R.id.p6).text;
                // A six-character result goes to the listener and then the panel closes. A shorter
                // result, caused by any empty slot, shows a toast asking for six digits and leaves
                // the panel open.
                if(pwd.length == 6) {
                    if(listener != null) listener!!.onResult(pwd);
                    dismiss();
                } else {
                    ToastHelper.DEFAULT.show("请输入6位密码");
                }
            }
        }
    }

    /**
     * Layout resource holding the keypad buttons, the cancel button, the title and the six slots
     * p1 to p6 that this class looks up by id.
     */
    override fun getView(): Int = R.layout.pay_password_panel;
}
