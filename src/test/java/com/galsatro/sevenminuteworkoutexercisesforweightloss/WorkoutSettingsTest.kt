/*
 * Tests the workout settings screen wsett opened from home: the steps and limits of the exercise,
 * rest and cycle counters, the total they give, saving and the back question, and the static time
 * texts and stored defaults in BN and Wsett. home saves a profile the first time a test uses it.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Activity
import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.TextView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.wsett
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class WorkoutSettingsTest : AppTest() {
    /**
     * Lazy, so every open() in a test reuses the same home screen.
     */
    private val home by lazy { saveProfile() }

    private fun open(): wsett {
        click(home, R.id.ws)
        return follow(home)!! as wsett
    }

    /** Exercise, rest, cycles, total and the before/after warm-up switches as shown. */
    private fun shown(s: wsett) = listOf(R.id.teD_Num, R.id.trD_Num, R.id.tNOC_C, R.id.tNOC_Mn)
        .map { s.findViewById<TextView>(it).text.toString() } +
        listOf(R.id.cbWABW, R.id.cbWAAW).map { s.findViewById<CheckBox>(it).isChecked.toString() }

    private fun clicks(s: Activity, id: Int, n: Int) = repeat(n) { click(s, id) }

    @Test
    fun settingsAreSavedAndTheTotalFollows() {
        var s = open()
        assertEquals(listOf("30 Sec", "10 Sec", "1", "08:40 Min", "false", "false"), shown(s))
        // Steps seen here: six taps take the exercise time from 30 to 60, so each step is 5 s; one
        // rest tap goes from 10 to 5; three cycle taps go from 1 to 4.
        clicks(s, R.id.aIED, 6)
        click(s, R.id.rIRD)
        clicks(s, R.id.aiNOC, 3)
        click(s, R.id.cbWAAW)
        // Total 4 × 13 × (60 + 5) = 3380 s = 56:20; checking the after-warm-up box does not change
        // it.
        assertEquals(listOf("60 Sec", "5 Sec", "4", "56:20 Min", "false", "true"), shown(s))
        click(s, R.id.aIRD)
        // 4 × 13 × (60 + 10) = 3640 s passes an hour, so the text turns to H:MM:SS with "Hour".
        assertEquals("1:00:40 Hour", shown(s)[3])
        click(s, R.id.btnWSave)
        assertTrue(s.isFinishing)

        s = open()
        assertEquals(listOf("60 Sec", "10 Sec", "4", "1:00:40 Hour", "false", "true"), shown(s))
        val w = Wsett()
        assertEquals("1:00:40 Hour", BN().userTotolTime(w.GWSETED(s), w.GWSETRD(s), w.GNOCNUM(s), w.GTWE(s)))
    }

    @Test
    fun countersStopAtTheirLimitsWithAMessage() {
        val s = open()
        clicks(s, R.id.rIED, 5)
        clicks(s, R.id.rIRD, 1)
        // Five taps (30 to 5) and one tap (10 to 5) reach both minimums; the total is 13 × 10 =
        // 130 s = 02:10.
        assertEquals(listOf("5 Sec", "5 Sec", "1", "02:10 Min"), shown(s).take(4))
        for (id in listOf(R.id.rIED, R.id.rIRD, R.id.rINOC)) {
            // Cleared first, so the assert sees this tap's toast and not one left over from an
            // earlier tap.
            ShadowToast.reset()
            click(s, id)
            assertEquals("Minimum limit reached", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(listOf("5 Sec", "5 Sec", "1"), shown(s).take(3))
        clicks(s, R.id.aIED, 59)
        clicks(s, R.id.aIRD, 59)
        clicks(s, R.id.aiNOC, 4)
        // 59 steps of 5 lift 5 to 300, and the cycles reach 5; the total is 5 × 13 × 600 = 39000 s
        // = 10:50:00.
        assertEquals(listOf("300 Sec", "300 Sec", "5", "10:50:00 Hour"), shown(s).take(4))
        for (id in listOf(R.id.aIED, R.id.aIRD, R.id.aiNOC)) {
            ShadowToast.reset()
            click(s, id)
            assertEquals("Maximum limit reached", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(listOf("300 Sec", "300 Sec", "5", "10:50:00 Hour"), shown(s).take(4))
    }

    @Test
    fun backAsksToSaveOnlyWhenSomethingChanged() {
        var s = open()
        click(s, R.id.aIED)
        click(s, R.id.rIED)
        // Going up and then down again leaves nothing changed, so back finishes without asking.
        s.onBackPressed()
        assertTrue(s.isFinishing)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        for (save in listOf(false, true)) {
            s = open()
            click(s, R.id.aiNOC)
            click(s, R.id.cbWABW)
            click(s, R.id.bIc)
            val d = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Do you want to save your changes?", shadowOf(d).message)
            d.getButton(if (save) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
            idle()
            assertTrue(s.isFinishing)
            val again = shown(open())
            // The cycles and the before-warm-up box show whether the change was kept: 2 and true
            // after Save, 1 and false after discarding.
            assertEquals(if (save) listOf("2", "true") else listOf("1", "false"), listOf(again[2], again[4]))
        }
    }

    @Test
    fun timeTextAndTotalRules() {
        // Under a minute, only the seconds; then MM:SS; from 3600, H:MM:SS. For example, 36309 =
        // 10 h 5 min 9 s.
        assertEquals(listOf("0", "59", "01:00", "59:59", "1:00:00", "10:05:09"),
            listOf(0, 59, 60, 3599, 3600, 36309).map { BN.secToHrMin(it) })
        // Same argument order as the saved-settings check above: 1 × 5 × (5 + 5) = 50 s, under a
        // minute, so the text ends in "Sec".
        assertEquals("50 Sec", BN().userTotolTime(5, 5, 1, 5))
    }

    @Test
    fun nativeSettingsDefaultsAndStores() {
        val s = home
        val w = Wsett()
        // The count defaults to 13, and STWE stores a new one.
        assertEquals(13, w.GTWE(s))
        w.STWE(s, 26)
        assertEquals(26, w.GTWE(s))
        // With a null context, these getters give their defaults.
        assertEquals(listOf(30, 10, 1, 0, 2, 3, 30, 10, 5, 1),
            listOf(w.GWSETED(null), w.GWSETRD(null), w.GWES(null), w.GWSS(null), w.GWS(null), w.GLTSS(null),
                w.GWUPT(null), w.GWUPRT(null), w.DEFD(), w.DEFINOC()))
        assertTrue(w.GSOUNDINDI(null) && w.GSECTICK(null) && w.GSOUNDINSTRUCT(null))
    }
}
