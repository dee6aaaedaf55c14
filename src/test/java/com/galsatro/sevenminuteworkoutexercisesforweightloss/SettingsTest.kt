/*
 * Tests the settings screen: the voice instruction switch, the pickers for the four workout
 * sounds, and the rows of the second list that open other screens, a rating dialog or a share
 * chooser. Values are read back through Wsett with the app context, so each check sees what the
 * screen stored. List rows are tapped with real touch events, since the rows react to touches
 * rather than to performClick. Sound previews are observed through ShadowMediaPlayer's media info
 * provider. The second test removes the active network to check that the rows needing a connection
 * only show a toast.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.OAS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.WVA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.sett
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

class SettingsTest : AppTest() {
    private val w = Wsett()

    /** Taps row [pos] of the list, as a finger does. */
    private fun tap(rv: RecyclerView, pos: Int) {
        // Coordinates come from the child's bounds, which are relative to rv as dispatchTouchEvent
        // expects. A row that is not laid out makes the !! throw.
        val v = rv.layoutManager!!.findViewByPosition(pos)!!
        val x = v.left + v.width / 2f
        val y = v.top + v.height / 2f
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun click(d: Dialog, id: Int) {
        d.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Returns label and value texts in turn, so index 2k + 1 is the current sound of row k.
     */
    private fun sounds(a: Activity) = texts(a.findViewById<View>(R.id.rcWSS))

    private fun picker(a: Activity, row: Int): Dialog {
        tap(a.findViewById(R.id.rcWSS), row)
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Looks only at the child views currently attached, and returns the names whose radio button
     * is checked.
     */
    private fun checked(d: Dialog): List<String> {
        val rv = d.findViewById<RecyclerView>(R.id.v_rc)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { it.findViewById<RadioButton>(R.id.v_r).isChecked }
            .map { it.findViewById<TextView>(R.id.t).text.toString() }
    }

    @Test
    fun settingsStoreTheVoiceAndSoundsAndOpenTheOtherRows() {
        val ha = saveProfile()
        click(ha, R.id.set)
        val s = follow(ha)!!
        val voice = s.findViewById<SwitchCompat>(R.id.cbVOI)
        assertTrue(voice.isChecked)
        // Voice starts on; the switch turns it off, and ckInstct turns it back on and checks the
        // switch too.
        click(s, R.id.cbVOI)
        assertFalse(w.GSOUNDINSTRUCT(app))
        click(s, R.id.ckInstct)
        assertTrue(w.GSOUNDINSTRUCT(app) && voice.isChecked)

        assertEquals(
            listOf("Start sound", "Beep", "End sound", "Bell", "Workout sound", "Tick", "Last seconds sound", "Chime"),
            sounds(s)
        )
        val played = ArrayList<DataSource>()
        // Each prepared source is recorded and reported as a 100 ms clip, so a preview can be
        // prepared without a real file.
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(100, 0) }
        val d = picker(s, 1)
        assertEquals("Workout's end sound", d.findViewById<TextView>(R.id.v_t).text.toString())
        assertEquals(listOf("Bell"), checked(d))
        // Tapping row 4 both previews bn_whistle and moves the check to "Whistle"; OK then stores
        // 4.
        tap(d.findViewById(R.id.v_rc), 4)
        assertEquals(listOf(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.bn_whistle}")), played)
        assertEquals(listOf("Whistle"), checked(d))
        click(d, R.id.vRCOK)
        assertFalse(d.isShowing)
        assertEquals(4, w.GWES(app))
        // Index 3 is the value of row 1, the end sound.
        assertEquals("Whistle", sounds(s)[3])

        val other = s.findViewById<RecyclerView>(R.id.rcOther)
        assertEquals(listOf("Other apps", "Rate us", "Share app", "Privacy Policy", "Version", "1.0.4"), texts(other))
        // Rows 0 to 3 open OAS, the rating dialog, a share chooser ending with the package id, and
        // WVA.
        tap(other, 0)
        assertEquals(OAS::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        tap(other, 1)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rb_r).isShown)
        ShadowDialog.getLatestDialog().dismiss()
        tap(other, 2)
        val share = shadowOf(s).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("?id=" + app.packageName))
        tap(other, 3)
        assertEquals(WVA::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
    }

    @Test
    fun pickerKeepsTheStoredSoundUnlessOneIsTappedAndOfflineRowsOpenNothing() {
        // The value is stored before the screen starts, so the last-seconds picker opens with
        // "Ding" checked.
        w.SLTSS(app, 5)
        val s = start(sett::class.java)
        var d = picker(s, 3)
        assertEquals(listOf("Ding"), checked(d))
        click(d, R.id.vRCOK)
        assertEquals(5, w.GLTSS(app))
        d = picker(s, 3)
        // Tapping row 0 and then cancelling leaves the stored 5 and the listed "Ding" unchanged.
        tap(d.findViewById(R.id.v_rc), 0)
        click(d, R.id.vRCCa)
        assertEquals(5, w.GLTSS(app))
        assertEquals("Ding", sounds(s).last())

        click(s, R.id.cbVOI)
        // The voice switch state survives a new start of the screen.
        assertFalse(start(sett::class.java).findViewById<SwitchCompat>(R.id.cbVOI).isChecked)
        assertFalse(w.GSOUNDINSTRUCT(app))

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val other = s.findViewById<RecyclerView>(R.id.rcOther)
        for (row in listOf(0, 3)) {
            // Toasts are reset each round, so each row's own toast is the one being checked.
            ShadowToast.reset()
            tap(other, row)
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(s).nextStartedActivity)
        }
    }
}
