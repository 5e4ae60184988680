/*
 * Small static helpers grouped by topic: closing the soft keyboard, and adding two doubles through
 * their decimal string forms.
 */
package android.comment.lib.tools

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import java.math.BigDecimal

object Kits {
    object XKeyboard {
        /**
         * Closes the soft keyboard of the view's window.
         */
        fun hideKeyboard(view: View) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flags 0, rather than HIDE_IMPLICIT_ONLY, closes the keyboard even when the user
            // opened it explicitly.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Each operand is built from its toString form, so BigDecimal gets the short decimal Kotlin
     * prints instead of the double's full binary expansion.
     */
    object XArith {
        /**
         * Exact decimal sum: 0.1 + 0.2 gives 0.3.
         */
        fun add(a: Double, b: Double): Double =
                BigDecimal(a.toString()).add(BigDecimal(b.toString())).toDouble()
    }
}
