/*
 * After playback completes, resets and releases the player and nulls the shared reference so no
 * one reuses it.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.media.MediaPlayer
import kotlin.jvm.internal.Ref

/**
 * Releases raw audio after completion.
 */
internal class RawAudioCompletionListener(
    private val playerRef: Ref.ObjectRef<MediaPlayer>
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        mp.reset()
        mp.release()
        // The holder checks this Ref, so null marks the player as gone.
        playerRef.element = null
    }
}
