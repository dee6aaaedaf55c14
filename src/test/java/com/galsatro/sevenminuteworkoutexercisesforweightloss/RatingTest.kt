/*
 * Tests the dialogs that HA shows when it is opened from a push whose type is "rate" or "share".
 * Each test saves a profile first, sends the push and launches the activity it starts, then takes
 * the latest dialog. The star rating picks both the label and where submit leads: under five stars
 * opens a feedback mail chooser, five stars opens the store page. Both set SP.RAPPC, while closing
 * the dialog changes nothing. The share dialog sets SP.SAPPC when accepted, and its "later" button
 * resets the counter SP.SAPP that a second push had raised to 2.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SP
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

class RatingTest : AppTest() {
    // A new SP is built on each access, so every read reflects the current stored values.
    private val sp get() = SP(app)

    /** Home opened from a push of [type], with the dialog it shows. */
    private fun pushed(type: String): Pair<android.app.Activity, Dialog> {
        openPush(JSONObject().put("type", type).put("title", "Hi"))
        // The activity started by the push is launched from that intent, and the dialog it shows
        // on opening is the latest one.
        return launch(shadowOf(app).nextStartedActivity) to ShadowDialog.getLatestDialog()
    }

    @Test
    fun starsSetTheLabelAndUnderFiveOpenTheFeedbackMail() {
        saveProfile()
        val (ha, d) = pushed("rate")
        val bar = d.findViewById<RatingBar>(R.id.rb_r)
        // Submitting with no stars only shows the er_rate toast and keeps the dialog open.
        d.findViewById<View>(R.id.r_submit).performClick()
        assertEquals(app.getString(R.string.er_rate), ShadowToast.getTextOfLatestToast())
        assertTrue(d.isShowing)
        // withIndex counts from 0, so the label at index i belongs to i + 1 stars.
        for ((stars, label) in listOf(R.string.r1, R.string.r2, R.string.r3, R.string.r4, R.string.r5).withIndex()) {
            bar.rating = stars + 1f
            assertEquals(app.getString(label), d.findViewById<TextView>(R.id.r_s).text.toString())
        }
        // Three stars, like any rating under five, close the dialog, set SP.RAPPC and open a
        // chooser that wraps a SENDTO mail intent.
        bar.rating = 3f
        d.findViewById<View>(R.id.r_submit).performClick()
        assertFalse(d.isShowing)
        assertTrue(sp.getBooleanPrf(SP.RAPPC))
        val chooser = shadowOf(ha).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("feedback@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("App feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun fiveStarsOpenTheStorePageAndLaterOnlyCloses() {
        saveProfile()
        var (ha, d) = pushed("rate")
        // Closing sets no flag and starts nothing, which is why the next push shows the dialog
        // again.
        d.findViewById<View>(R.id.r_close).performClick()
        assertFalse(d.isShowing || sp.getBooleanPrf(SP.RAPPC))
        assertNull(shadowOf(ha).nextStartedActivity)
        pushed("rate").let { ha = it.first; d = it.second }
        d.findViewById<RatingBar>(R.id.rb_r).rating = 5f
        d.findViewById<View>(R.id.r_submit).performClick()
        assertFalse(d.isShowing)
        assertTrue(sp.getBooleanPrf(SP.RAPPC))
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}",
            shadowOf(ha).nextStartedActivity.dataString)
    }

    @Test
    fun shareNowSharesTheStoreLinkAndLaterStartsTheCountAgain() {
        saveProfile()
        val ha = pushed("share").first
        var d = ShadowAlertDialog.getLatestAlertDialog()
        // The positive button closes the dialog, sets SP.SAPPC and starts a chooser whose SEND
        // text ends with the app's store link.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(d.isShowing)
        assertTrue(sp.getBooleanPrf(SP.SAPPC))
        val share = shadowOf(ha).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(" https://play.google.com/store/apps/details?id=${app.packageName}"))
        pushed("share")
        assertEquals(2, sp.getIntPrf(SP.SAPP))
        d = ShadowAlertDialog.getLatestAlertDialog()
        // The negative button resets SP.SAPP from 2 to 0.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(d.isShowing)
        assertEquals(0, sp.getIntPrf(SP.SAPP))
    }
}
