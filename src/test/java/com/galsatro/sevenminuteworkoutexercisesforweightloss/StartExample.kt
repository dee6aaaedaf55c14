/*
 * Plays the app's start as the launcher would: each round builds the activity the current intent
 * names, runs the looper 5 s, prints that screen's class and texts, then follows the activity it
 * started.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of a start: launches the manifest's launcher activity with the real Application and
 * follows each screen it opens, printing the screen and its visible texts. Run: see README.
 */
class StartExample : AppTest() {
    @Test
    fun start() {
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        repeat(2) {
            val activity = Robolectric.buildActivity(
                Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
            idle(5000)
            println("== ${activity.javaClass.simpleName}")
            texts(activity).forEach { println("   $it") }
            // The Elvis return ends the test as soon as a screen starts nothing.
            intent = shadowOf(activity).nextStartedActivity ?: return
        }
    }
}
