// Stand-in for com.dueeeke.videoplayer.player.VideoView (dkplayer 3.x, not served here).
// Own code written from the callers: a plain view that keeps the url, the looping flag and the play state that
// setUrl/start/pause/release/setLooping set, and shows the controller it is given. It renders no video.
package com.dueeeke.videoplayer.player

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var playUrl: String? = null
    var isLooping: Boolean = false
    private var currentPlayState: Int = STATE_IDLE
    private var controller: View? = null

    init {
        setBackgroundColor(Color.BLACK)
    }

    fun setUrl(url: String?) {
        playUrl = url
        currentPlayState = STATE_IDLE
    }

    fun setVideoController(controller: View?) {
        this.controller?.let { removeView(it) }
        this.controller = controller
        if (controller != null) {
            addView(controller, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** Plays the set url; without one the state becomes STATE_ERROR. */
    fun start() {
        currentPlayState = if (playUrl.isNullOrEmpty()) STATE_ERROR else STATE_PLAYING
    }

    fun pause() {
        if (currentPlayState == STATE_PLAYING) currentPlayState = STATE_PAUSED
    }

    /** Lets go of the player; the view stays idle until it is started again. */
    fun release() {
        currentPlayState = STATE_IDLE
    }

    fun isPlaying(): Boolean = currentPlayState == STATE_PLAYING

    private companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
    }
}
