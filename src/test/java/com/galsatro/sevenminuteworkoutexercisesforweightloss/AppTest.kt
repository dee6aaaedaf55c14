/*
 * Base of the Robolectric screen tests. The start, follow and click helpers idle the main looper
 * after acting, so work a screen posts has run before the test asserts, and texts gathers what is
 * visible. saveProfile chains them into the first-run profile flow, and Remote Config server
 * values are cleared after each test.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.PA
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** Shared host steps for the screen tests: start screens as the system would, click, wait, read texts. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Robolectric's MediaPlayer rejects a data source it has no media info for; this provider
     * gives every source one.
     */
    @Before
    fun host() {
        // The device plays every sound for 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    @After
    fun server() = FirebaseRemoteConfig.SERVER_VALUES.clear()

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setup() takes the screen through create, start and resume to visible; setClass points any
     * given intent at cls, so callers may pass a bare Intent() that carries only extras.
     */
    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { idle() }

    /** Starts the screen [from] asked the system for last, or null when it asked for none. */
    fun follow(from: Activity): Activity? {
        // Reading nextStartedActivity removes it from the shadow's queue, so a second follow does
        // not reopen the same screen.
        val next = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        idle()
    }

    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /**
     * Depth first in child order, skipping hidden views with everything under them and skipping
     * blank texts; an EditText is a TextView, so typed input is listed too.
     */
    fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    fun texts(a: Activity) = texts(a.window.decorView)

    /** Saves a first profile through the profile screen, as a new user does; returns the screen it opens. */
    fun saveProfile(name: String = "Ann", age: String = "30", cm: String = "170", kg: String = "65"): Activity {
        val pa = start(PA::class.java, Intent().putExtra("bIC", false))
        type(pa, R.id.cpN, name)
        type(pa, R.id.cpA, age)
        type(pa, R.id.cpH, cm)
        type(pa, R.id.cpW, kg)
        click(pa, R.id.svUI)
        return follow(pa)!!
    }
}
