package com.selretro.fagonglvshi.comment

import android.comment.lib.common.event.IBus

/**
 * App events on the bus. tag says what happened.
 */
class BusEvent(val tag: Int) : IBus.AbsEvent() {

    companion object {
        /** The logged-in user changed; MainActivity and MineFragment reload it. */
        const val REFRESH_USER = 0

        /** A call ended (push type "3"). The call screen hears it. */
        const val CALL_FINISH = 1

        @JvmStatic
        fun buildRefreshUser(): BusEvent = BusEvent(REFRESH_USER)

        @JvmStatic
        fun buildCallFinish(orderCode: String): BusEvent = BusEvent(CALL_FINISH)
    }
}
