/*
 * Once a URI source finishes playing, resets and releases the player and clears the shared
 * reference to null.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.media.MediaPlayer
import kotlin.jvm.internal.Ref

/**
 * Releases uri audio after completion.
 */
internal class UriAudioCompletionListener(
    private val playerRef: Ref.ObjectRef<MediaPlayer>
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        mp.reset()
        mp.release()
        // A null Ref tells its holder to build a fresh player rather than touch this released one.
        playerRef.element = null
    }
}
