/*
 * When playback finishes, resets and releases the player and clears the shared reference, so its
 * holder sees null.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.media.MediaPlayer
import kotlin.jvm.internal.Ref

/**
 * Releases named raw audio after completion.
 */
internal class NamedRawAudioCompletionListener(
    private val playerRef: Ref.ObjectRef<MediaPlayer>
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        mp.reset()
        mp.release()
        // Nulling the Ref tells the holder this released player must not be used again.
        playerRef.element = null
    }
}
