/*
 * Tests the completion screen WCMPLT. The first test runs the whole path: it fills the first-run
 * profile form, saves to home, starts a workout and taps Next until a screen is queued, then
 * checks the completion texts, the logged row in SDOE_D, the PNG snapshot shared after the storage
 * permission is granted, and that back goes home. The second test starts WCMPLT directly with a
 * finished workout's extras and checks a refused permission and an unwritable snapshot folder.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SDOE_D
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.HA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.PA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.WCMPLT
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class WorkoutCompleteTest : AppTest() {
    /**
     * Kept in the order the screen requests them, since the arrays are compared element by
     * element.
     */
    private val storage = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

    @After
    fun leave() = leaveWorkout()

    @Test
    fun completedWorkoutIsLoggedSharedAndLeftForHome() {
        val pa = start(PA::class.java, Intent().putExtra("bIC", false))
        click(pa, R.id.cpF)
        mapOf(R.id.cpN to "Eve", R.id.cpA to "30", R.id.cpH to "165", R.id.cpW to "60").forEach { (id, v) -> type(pa, id, v) }
        click(pa, R.id.svUI)
        val ema = workout(follow(pa)!!, R.id.rlS)
        // Each Next gets 300 ms of looper time; peek leaves the queued completion start in place
        // for follow.
        while (shadowOf(ema).peekNextStartedActivity() == null) click(ema, R.id.w_next).also { idle(300) }
        val done = follow(ema) as WCMPLT

        // Both totals show the configured 08:40 (13 × (30 s + 10 s) = 520 s), not the few seconds
        // that skipping through took.
        assertEquals(listOf("Share", "13", "08:40 Min", "Eve", "Workout completed", "13", "Exercises", "08:40 Min", "Duration"), texts(done))
        assertEquals(R.drawable.b_female, shadowOf(done.findViewById<ImageView>(R.id.ImgBack).drawable).createdFromResId)
        // single() requires exactly one logged row.
        val row = SDOE_D(app).GTBL().single()
        val now = System.currentTimeMillis()
        assertEquals(listOf(SimpleDateFormat("dd MMMM yyyy").format(Date(now)), 1, "08:40 Min", SimpleDateFormat("yyyy-MM-dd").format(Date(now))),
            listOf("${row.c2} ${row.c3} ${row.c4}", row.c5, row.c6, row.cD))
        // fD must lie within the 60 s before now.
        assertTrue(now - SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(row.fD!!)!!.time in 0..60_000)

        click(done, R.id.sImg)
        assertArrayEquals(storage, shadowOf(done).lastRequestedPermission.requestedPermissions)
        shadowOf(app).grantPermissions(*storage)
        // After both permissions are granted, the result is fed in by hand with request code 3;
        // only then does the chooser start.
        done.onRequestPermissionsResult(3, storage, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        val chooser = shadowOf(done).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        // The read grant lets the receiving app open the content URI.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://$PKG.$PKG.provider/external/.SevenMinuteWorkout/goal_Image.png", uri.toString())
        val png = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // The mask with 0xff turns each signed byte into 0..255, so 0x89 compares as 137, not
        // -119; these four bytes begin the PNG signature.
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), png.take(4).map { it.toInt() and 0xff })

        done.onBackPressed()
        idle()
        // Back from the completion screen starts home and finishes this screen.
        assertEquals(HA::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
        assertTrue(done.isFinishing)
    }

    @Test
    fun shareNeedsStorageAndReportsASnapshotItCannotSave() {
        val done = start(WCMPLT::class.java, Intent().putExtra("anim", true).putExtra("w_cmplete", true).putExtra("total_T", "8:40 Min"))
        val snapshot = File(Environment.getExternalStorageDirectory(), ".SevenMinuteWorkout")

        click(done, R.id.sImg)
        // Without the grant, the tap only asks for permission: Robolectric records the request as
        // a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(done).nextStartedActivity.action)
        done.onRequestPermissionsResult(3, storage, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertNull(shadowOf(done).nextStartedActivity)
        // When refused, nothing is shared and the snapshot folder is not created.
        assertFalse(snapshot.exists())

        // Storage granted, but a file stands where the snapshot folder goes.
        shadowOf(app).grantPermissions(*storage)
        // A plain file at the folder's path keeps the snapshot from being saved, so the tap shows
        // wrongi and starts no chooser.
        snapshot.createNewFile()
        click(done, R.id.sImg)
        assertEquals(app.getString(R.string.wrongi), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(done).nextStartedActivity)
    }

    private companion object {
        const val PKG = "com.galsatro.sevenminuteworkoutexercisesforweightloss"
    }
}
