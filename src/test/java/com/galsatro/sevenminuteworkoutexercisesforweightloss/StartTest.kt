/*
 * Tests the start path through the splash screen SA: where it hands over on the first and on later
 * runs, how an opened OneSignal push restarts the app and leaves a dialog on home, and how long
 * the splash waits online and offline. openPush feeds the app's open handler directly, and launch
 * plays any intent through the splash and returns the screen that was opened.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.View
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SP
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.*
import com.onesignal.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** Opens a push notification carrying [data] through the handler the app registered. */
fun openPush(data: JSONObject?) = OneSignal.deliverOpened(OSNotificationOpenResult().apply {
    // Only the payload's additionalData is filled, so the handler sees [data] as the push's custom
    // JSON, or null for a push without any.
    notification = OSNotification().apply { payload = OSNotificationPayload().apply { additionalData = data } }
})

fun AppTest.offline() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

/** The app started from the launcher, through the splash screen to the screen it opens. */
fun AppTest.launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): Activity {
    // 4000 ms covers the online wait, which ends between 3900 and 4100 ms in the splash test
    // below; follow must then find a started screen.
    val sa = start(SA::class.java, intent)
    idle(4000)
    return follow(sa)!!
}

class StartTest : AppTest() {
    /**
     * A getter, so every read builds a fresh SP on the app and sees values stored since the last
     * read.
     */
    private val sp get() = SP(app)

    @Test
    fun firstStartThenHomeOnceAProfileIsSaved() {
        val sa = start(SA::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue("Version 1.0.4" in texts(sa))
        idle(4000)
        val pa = follow(sa)!!
        // With no profile yet, the splash opens the profile screen with bIC false and finishes
        // itself.
        assertTrue(pa is PA && !pa.intent.getBooleanExtra("bIC", true) && sa.isFinishing)
        assertTrue(saveProfile() is HA)
        val ha = launch()
        assertTrue(ha is HA && ha.intent.getBooleanExtra("anim", false))
        // After the two launches above, RAPP and SAPP both read 2.
        assertEquals(2, sp.getIntPrf(SP.RAPP))
        assertEquals(2, sp.getIntPrf(SP.SAPP))
    }

    @Test
    fun pushOpensHomeWithItsDialog() {
        saveProfile()
        for (type in listOf("rate", "share", "message")) {
            openPush(JSONObject().put("type", type).put("title", "Hello"))
            // The push restarts the app from the splash with FLAG_ACTIVITY_CLEAR_TASK rather than
            // opening home directly.
            val next = shadowOf(app).nextStartedActivity
            assertEquals(SA::class.java.name, next.component!!.className)
            assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertTrue(launch(next) is HA)
            // Each type leaves its own dialog on home: the rate layout holding rb_r, an alert
            // titled bn_share_title, or an alert whose message is the push title.
            when (type) {
                "rate" -> assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rb_r) != null)
                "share" -> assertEquals(app.getString(R.string.bn_share_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
                else -> assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            }
        }
        // A type without a title opens the app all the same.
        openPush(JSONObject().put("type", "rate"))
        assertTrue(launch(shadowOf(app).nextStartedActivity) is HA)
        // Afterwards the stored OST value is the text "null".
        assertEquals("null", sp.getStringPrf(SP.OST))
    }

    @Test
    fun pushWithoutAUsableTypeOpensNothing() {
        saveProfile()
        openPush(null)
        openPush(JSONObject().put("title", "Hello"))
        openPush(JSONObject().put("type", "").put("title", "Hello"))
        // One check covers the three pushes above: the first start any of them queued would show
        // here.
        assertNull(shadowOf(app).nextStartedActivity)
        // An unknown type restarts the app but shows nothing, and is used up.
        openPush(JSONObject().put("type", "promo").put("title", "Hello"))
        val shown = ShadowDialog.getShownDialogs().size
        launch(shadowOf(app).nextStartedActivity)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals("null", sp.getStringPrf(SP.OST))
    }

    /** Runs the main looper until [ms] after [from] (uptime); setting a screen up moves the clock too. */
    private fun idleTo(from: Long, ms: Long) = idle(from + ms - SystemClock.uptimeMillis())

    @Test
    fun splashWaitsForTheAdOnlyOnlineAndGoesOnWithoutIt() {
        var t = SystemClock.uptimeMillis()
        val sa = start(SA::class.java)
        assertEquals(View.VISIBLE, sa.findViewById<View>(R.id.progresbar).visibility)
        // Measured from t, which was read before the screen was set up: online, nothing has
        // started at 3900 ms, and the profile screen has started by 4100 ms.
        idleTo(t, 3900)
        assertNull(shadowOf(sa).nextStartedActivity)
        idleTo(t, 4100)
        assertTrue(follow(sa) is PA)

        offline()
        t = SystemClock.uptimeMillis()
        // Built by hand instead of through start, so the test keeps the controller for pause and
        // resume.
        val controller = Robolectric.buildActivity(SA::class.java).setup()
        // Offline, the progress bar is INVISIBLE and the wait is 3 s.
        assertEquals(View.INVISIBLE, controller.get().findViewById<View>(R.id.progresbar).visibility)
        // Leaving the splash screen drops its wait; coming back starts it again in full.
        idleTo(t, 2000)
        controller.pause()
        idle(2000)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        t = SystemClock.uptimeMillis()
        controller.resume()
        // A fresh 3 s is counted from the resume, not the 1 s that was left at the pause: nothing
        // at 2900 ms, the profile screen at 3100 ms.
        idleTo(t, 2900)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        idleTo(t, 3100)
        assertTrue(follow(controller.get()) is PA)
    }
}
