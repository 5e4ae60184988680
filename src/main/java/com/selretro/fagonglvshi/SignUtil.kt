package com.selretro.fagonglvshi

/**
 * The app hides the string it passes here. No decoder is written: the answer is always null
 * (MainActivity only logs it).
 */
object SignUtil {
    @JvmStatic
    fun decryptAES(content: String): String? = null
}
