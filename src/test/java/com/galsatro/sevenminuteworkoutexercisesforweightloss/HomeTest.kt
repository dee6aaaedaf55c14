/*
 * Tests the home screen: its tiles, the daily quote, the update and transfer dialogs, the
 * launch-count prompts and the exit dialog. Remote Config answers are JSON strings put into
 * SERVER_VALUES under keys such as update_1 before the screen starts. leaves swaps in a security
 * manager so System.exit throws instead of ending the test JVM.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SP
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.*
import com.google.firebase.remoteconfig.FirebaseRemoteConfig.SERVER_VALUES
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

private const val TRANSFER =
    """{"transfer":[{"enable":"1","transfer_title":"Moved","transfer_text":"Find us here","link":"https://example.com/new"}]}"""

class HomeTest : AppTest() {
    /**
     * The store page of this app's package, which the update dialog's positive button opens.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.galsatro.sevenminuteworkoutexercisesforweightloss"

    private fun home() = start(HA::class.java, Intent().putExtra("anim", false))

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    private fun press(d: AlertDialog, which: Int) {
        d.getButton(which).performClick()
        idle()
    }

    /** Runs [act] and checks that it closes the app: its screens finish and the process is asked to exit. */
    private fun leaves(a: Activity, act: () -> Unit) {
        // checkPermission allows everything, so only exit is refused; checkExit throws before the
        // process can end.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        var exited = false
        try {
            act()
            idle()
        } catch (e: RuntimeException) {
            // The exception may come wrapped, so the cause chain is searched; any other
            // RuntimeException is rethrown and fails the test.
            exited = generateSequence<Throwable>(e) { it.cause }.any { it is SecurityException } || throw e
        } finally {
            // Reset in finally, so a failing act cannot leave exit blocked for later tests.
            System.setSecurityManager(null)
        }
        assertTrue(exited && a.isFinishing)
    }

    private fun update(version: String, type: String) =
        """{"update":[{"version_code":"$version","update_type":"$type","update_title":"New","update_text":"Get it"}]}"""

    @Test
    fun tilesOpenTheirScreens() {
        var ha = home()
        assertEquals(0, ha.findViewById<ViewGroup>(R.id.ADV).childCount)
        click(ha, R.id.pf)
        // With no profile saved the profile tile opens PA; after saveProfile it opens PRD.
        assertTrue(follow(ha) is PA)
        val tiles = mapOf(R.id.cal to CAL::class.java, R.id.ex to WTLA::class.java, R.id.set to sett::class.java,
            R.id.ws to wsett::class.java, R.id.nf to WRE::class.java)
        for ((id, cls) in tiles) {
            click(ha, id)
            assertEquals(cls, follow(ha)!!.javaClass)
        }
        saveProfile()
        ha = home()
        click(ha, R.id.pf)
        assertTrue(follow(ha) is PRD)
        click(ha, R.id.rlS)
        val ema = shadowOf(ha).nextStartedActivity
        assertEquals(EMA::class.java.name, ema.component!!.className)
        // new is read with default false and WTLS with default true, so a missing extra fails
        // either check.
        assertTrue(ema.getBooleanExtra("new", false) && !ema.getBooleanExtra("WTLS", true))
    }

    @Test
    fun quoteOfTheDayFromRemoteConfigAndStoredForOffline() {
        // The quote is shown as space, double quote, space, the text, space, double quote.
        SERVER_VALUES["quotes_1"] = """{"quotes":[{"quotes":"Move more"}]}"""
        assertTrue(texts(home()).containsAll(listOf(" \" Move more \"", "Start")))
        offline()
        // Once fetched the quote is stored, so offline the same text still shows, and the ad
        // container is gone.
        val ha = home()
        assertTrue(" \" Move more \"" in texts(ha))
        assertEquals(View.GONE, ha.findViewById<View>(R.id.ADV).visibility)
    }

    @Test
    fun offlineWithoutAStoredQuoteHidesItAndBackLeaves() {
        offline()
        val ha = home()
        // INVISIBLE, not GONE: the quote's place in the layout is kept.
        assertEquals(View.INVISIBLE, ha.findViewById<View>(R.id.dailyT).visibility)
        // Back with no other-apps list loaded leaves at once.
        leaves(ha) { ha.onBackPressed() }
    }

    @Test
    fun updateAndTransferDialogsWhenRemoteConfigAnnouncesThem() {
        SERVER_VALUES["update_1"] = update("6", "1")
        SERVER_VALUES["transfer_1"] = TRANSFER
        val ha = home()
        // Both dialogs are up together, update first; the destructuring fails if fewer than two
        // were shown.
        val (u, t) = ShadowDialog.getShownDialogs().map { it as AlertDialog }
        assertEquals(listOf("New", "Get it", "Moved", "Find us here"),
            listOf(u, t).flatMap { listOf(shadowOf(it).title, shadowOf(it).message) })
        // The transfer button opens its JSON link; the update button opens the store page.
        press(t, DialogInterface.BUTTON_POSITIVE)
        assertEquals("https://example.com/new", shadowOf(ha).nextStartedActivity.dataString)
        press(u, DialogInterface.BUTTON_POSITIVE)
        assertEquals(store, shadowOf(ha).nextStartedActivity.dataString)
    }

    @Test
    fun updateOnlyForANewerVersionAndAKnownTypeAndExitLeaves() {
        // Version 5, or version 6 with type 3, shows no dialog; version 6 with type 1 or 2 shows
        // one.
        for (u in listOf(update("5", "1"), update("6", "3"))) {
            SERVER_VALUES["update_1"] = u
            home()
            assertEquals(0, ShadowDialog.getShownDialogs().size)
        }
        SERVER_VALUES["update_1"] = update("6", "2")
        var ha = home()
        leaves(ha) { press(dialog(), DialogInterface.BUTTON_NEGATIVE) }
        // Without update_1 the latest dialog is the transfer one.
        SERVER_VALUES.remove("update_1")
        SERVER_VALUES["transfer_1"] = TRANSFER
        ha = home()
        leaves(ha) { press(dialog(), DialogInterface.BUTTON_NEGATIVE) }
    }

    @Test
    fun ratingPromptOnFifthLaunchAndShareOnNinth() {
        saveProfile()
        for (n in 1..10) {
            val shown = ShadowDialog.getShownDialogs().size
            launch()
            val new = ShadowDialog.getShownDialogs().drop(shown)
            when (n) {
                5 -> {
                    // Rated once, it is not asked again.
                    val d = new.single()
                    d.findViewById<RatingBar>(R.id.rb_r).rating = 4f
                    d.findViewById<View>(R.id.r_submit).performClick()
                    // Takes the activity the 4-star submit started off the queue.
                    shadowOf(app).nextStartedActivity
                }
                // The ninth launch adds only the share dialog.
                9 -> assertEquals(app.getString(R.string.bn_share_title), shadowOf(new.single() as AlertDialog).title)
                else -> assertEquals(emptyList<Any>(), new)
            }
        }
        // SP.SAPP holds 1 after the single rating.
        assertEquals(1, SP(app).getIntPrf(SP.SAPP))
    }

    @Test
    fun backShowsAnotherAppOnceTheListLoaded() {
        SERVER_VALUES["our_apps_1"] = otherApps(otherApp("Timer", "com.example.timer", "https://example.com/timer"))
        val ha = home()
        ha.onBackPressed()
        idle()
        val d = dialog()
        // The exit dialog offers an app from the loaded list, with its name and description.
        assertTrue(texts(d.window!!.decorView).containsAll(listOf("Timer", "About Timer")))
        d.findViewById<View>(R.id.exit_btnInstall).performClick()
        assertEquals("https://example.com/timer", shadowOf(ha).nextStartedActivity.dataString)
        // The dialog's exit button leaves the app.
        leaves(ha) { d.findViewById<View>(R.id.exit).performClick() }
    }
}
