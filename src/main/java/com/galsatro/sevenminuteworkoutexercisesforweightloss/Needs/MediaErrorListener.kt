package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.media.MediaPlayer

/**
 * MediaPlayer error listener stub.
 */
class MediaErrorListener : MediaPlayer.OnErrorListener {
    /**
     * Returning false marks the error as unhandled, so MediaPlayer then calls its completion
     * listener.
     */
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        return false
    }
}
