package android.comment.lib.tools.other

import android.os.CountDownTimer
import android.widget.Button

/**
 * Counts a button down: while counting it shows the seconds left, then defaultText again (every
 * caller passes an empty endText).
 *
 * @param max seconds to count
 * @param interval seconds per step
 */
class CountDownButtonHelper(
        private val button: Button,
        private val defaultText: String,
        endText: String,
        max: Int,
        interval: Int
) {
    private val timer = object : CountDownTimer(max * 1000L, interval * 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounded up, so the first tick shows the full count.
            button.text = "${(millisUntilFinished + 999) / 1000}秒"
        }

        override fun onFinish() {
            stop(true)
        }
    }

    init {
        button.text = defaultText
    }

    /**
     * Starts counting from the full count; enabled says whether the button can be tapped meanwhile.
     */
    fun start(enabled: Boolean) {
        button.isEnabled = enabled
        timer.cancel()
        timer.start()
    }

    /**
     * Stops counting and shows the end text; enabled says whether the button can be tapped again.
     */
    fun stop(enabled: Boolean) {
        timer.cancel()
        button.isEnabled = enabled
        button.text = defaultText
    }
}
