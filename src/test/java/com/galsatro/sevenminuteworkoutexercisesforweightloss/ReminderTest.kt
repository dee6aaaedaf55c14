/*
 * Drives the reminder list WRE: adding, editing and deleting reminders, scheduling their daily
 * alarms, firing those alarms to check when a notification is posted, and storing the sound,
 * vibration and volume settings. A test content provider under the "media" authority supplies the
 * sound names from the companion list, and a MediaPlayer create listener records every player so
 * played() can report which sounds started. Day selections are read as seven-character strings,
 * Sunday first, built from which views carry the dy_gradient background. Most taps are followed by
 * idle(400) so that delayed UI work has run before the next assertion.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.Manifest
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.media.AudioManager
import android.net.Uri
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.BackDrops.REM_B
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.WRE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class ReminderTest : AppTest() {
    /** The device's notification sounds, as the media provider lists them. */
    class Sounds : ContentProvider() {
        override fun onCreate() = true
        /**
         * Only INTERNAL_CONTENT_URI gets rows, each with id i + 1 and the name repeated in the
         * next three columns. MatrixCursor.addRow needs the value count to match the projection,
         * so callers are expected to ask for exactly four columns.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(p).apply {
            if (u == MediaStore.Audio.Media.INTERNAL_CONTENT_URI) names.forEachIndexed { i, t -> addRow(arrayOf(i + 1L, t, t, t)) }
        }
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Kept in the companion because Robolectric builds the provider instance itself, so each test
     * sets the list before the query runs.
     */
    companion object { var names = listOf<String>() }
    /**
     * Filled by the create listener registered in sounds(), one shadow per MediaPlayer the app
     * creates.
     */
    private val players = ArrayList<ShadowMediaPlayer>()
    /**
     * DAY_OF_WEEK is 1 for Sunday, so this gives 0 for Sunday through 6 for Saturday, matching the
     * string positions used by marks.
     */
    private val today = Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1
    private val vibrator get() = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)

    @Before
    fun sounds() {
        names = listOf("Bell", "Chime")
        // Registering under "media" makes MediaStore queries resolve to Sounds instead of the real
        // media provider.
        Robolectric.setupContentProvider(Sounds::class.java, "media")
        ShadowMediaPlayer.setCreateListener { _, s -> players.add(s) }
    }

    /**
     * Duplicates are dropped, and the list is cleared after reading, so each call reports only the
     * sounds started since the previous call.
     */
    private fun played() = players.distinct().map { it.sourceUri.toString() }.also { players.clear() }
    /**
     * The Uri for row n of the Sounds cursor, so sound(1) is the first name in the list.
     */
    private fun sound(n: Int) = "content://media/internal/audio/media/$n"
    private fun rv(a: WRE, id: Int) = a.findViewById<RecyclerView>(id)
    /**
     * Throws if position i is not laid out as a view holder.
     */
    private fun row(a: WRE, i: Int) = rv(a, R.id.rc_wre).findViewHolderForAdapterPosition(i)!!.itemView
    private fun tap(v: View) = v.performClick().also { idle(400) }
    private fun tapDay(a: WRE, i: Int) = tap(rv(a, R.id.week_rv).findViewHolderForAdapterPosition(i)!!.itemView)
    private fun text(a: WRE, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** 1 for each highlighted day, Sunday first. */
    private fun marks(vs: List<View>) =
        vs.joinToString("") { if (shadowOf(it.background).createdFromResId == R.drawable.dy_gradient) "1" else "0" }
    private fun grid(a: WRE) = marks((0..6).map { rv(a, R.id.week_rv).findViewHolderForAdapterPosition(it)!!.itemView })
    private fun days(row: View) = marks(listOf(R.id.d1, R.id.d2, R.id.d3, R.id.d4, R.id.d5, R.id.d6, R.id.d7).map { row.findViewById(it) })

    /**
     * Sets the picker directly, without scrolling its wheels.
     */
    private fun time(a: WRE, h: Int, m: Int) = a.findViewById<TimePicker>(R.id.TimePicker).run { hour = h; minute = m }

    /** Adds a reminder at h:m, changing the preselected days by tapping [flip]. */
    private fun add(a: WRE, h: Int, m: Int, vararg flip: Int) {
        click(a, R.id.aiWRE)
        // The add dialog preselects today, so passing today in flip clears that preselection.
        flip.forEach { tapDay(a, it) }
        time(a, h, m)
        click(a, R.id.ok_water_intake_txt)
        idle(400)
    }

    @Test
    fun addEditAndDeleteAReminder() {
        val ha = saveProfile()
        click(ha, R.id.nf)
        val a = follow(ha) as WRE
        click(a, R.id.aiWRE)
        // For example, when today is Wednesday (3), only the fourth cell is marked: "0001000".
        assertEquals("0000000".replaceRange(today, today + 1, "1"), grid(a))
        // Tapping today clears the only chosen day, so saving shows error_txt and stores nothing.
        tapDay(a, today)
        click(a, R.id.ok_water_intake_txt)
        assertTrue(a.findViewById<View>(R.id.error_txt).isShown)
        assertTrue(ups(app).gWre().isEmpty())

        listOf(0, 3).forEach { tapDay(a, it) }
        time(a, 19, 5)
        click(a, R.id.ok_water_intake_txt)
        idle(400)
        assertFalse(a.findViewById<View>(R.id.reminder_time_pop_up).isShown)
        // 19:05 is listed in twelve-hour form as 07:05 PM.
        assertEquals(listOf("07:05", "PM"), texts(row(a, 0)).take(2))
        assertEquals("1001000", days(row(a, 0)))

        // Tapping a row opens the same popup in update mode, filled with that reminder's time and
        // days.
        tap(row(a, 0))
        assertEquals("Update", text(a, R.id.ok_water_intake_txt))
        assertEquals(19, a.findViewById<TimePicker>(R.id.TimePicker).hour)
        assertEquals("1001000", grid(a))
        tapDay(a, 6)
        time(a, 6, 30)
        click(a, R.id.ok_water_intake_txt)
        idle(400)
        assertEquals(1, rv(a, R.id.rc_wre).adapter!!.itemCount)
        assertEquals(listOf("06:30", "AM"), texts(row(a, 0)).take(2))
        val am = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Exactly one alarm remains after the update, and it now triggers at hour 6.
        assertEquals(6, Calendar.getInstance().apply { timeInMillis = am.scheduledAlarms.single().triggerAtTime }[Calendar.HOUR_OF_DAY])
        assertEquals("1001001", days(row(a, 0)))

        tap(row(a, 0))
        click(a, R.id.delete_reinder_time_rel)
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Do you want to remove Reminder?", shadowOf(d).message)
        // Declining the confirm keeps the reminder, while accepting removes the stored row, its
        // alarm and the list row, and closes the popup.
        tap(d.getButton(AlertDialog.BUTTON_NEGATIVE))
        assertEquals(1, ups(app).gWre().size)
        click(a, R.id.delete_reinder_time_rel)
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(ups(app).gWre().isEmpty())
        assertTrue(am.scheduledAlarms.isEmpty())
        assertEquals(0, rv(a, R.id.rc_wre).adapter!!.itemCount)
        assertFalse(a.findViewById<View>(R.id.reminder_time_pop_up).isShown)
    }

    @Test
    fun listShowsTwelveHourTimeAndEachChosenDay() {
        val a = start(WRE::class.java)
        click(a, R.id.aiWRE)
        // all_txt turns every day on, and a second tap turns them all off.
        tap(a.findViewById(R.id.all_txt))
        assertEquals("1111111", grid(a))
        tap(a.findViewById(R.id.all_txt))
        assertEquals("0000000", grid(a))
        click(a, R.id.ok_water_intake_txt)
        assertTrue(a.findViewById<View>(R.id.error_txt).isShown)
        click(a, R.id.cancle_water_intake_txt)
        idle(400)

        // Today is tapped first, so the final days do not depend on which day the test runs: here
        // "0110111", and "1001000" for the noon reminder.
        add(a, 0, 5, today, 1, 2, 4, 5, 6)
        add(a, 12, 0, today, 0, 3)
        // 0:05 is listed as 12:05 AM and 12:00 as 12:00 PM.
        assertEquals(listOf("12:05", "AM"), texts(row(a, 0)).take(2))
        assertEquals("0110111", days(row(a, 0)))
        assertEquals(listOf("12:00", "PM"), texts(row(a, 1)).take(2))
        assertEquals("1001000", days(row(a, 1)))
    }

    @Test
    fun alarmPostsTheReminderOnlyWhenEnabledAtItsTime() {
        // Waits until at most second 50, so the minute cannot roll over between reading now and
        // adding the reminder.
        while (Calendar.getInstance()[Calendar.SECOND] > 50) Thread.sleep(500)
        val now = Calendar.getInstance()
        val a = start(WRE::class.java)
        add(a, now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE])
        val am = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = am.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        // The alarm repeats daily and starts at the chosen minute, with seconds and milliseconds
        // zeroed.
        assertEquals(now.apply { set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis, alarm.triggerAtTime)
        assertEquals(REM_B::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Fires the first scheduled alarm and returns the total number of notifications posted so
        // far, so an unchanged count means nothing was posted.
        fun fire(): Int {
            am.fireAlarm(am.scheduledAlarms.first())
            idle(100)
            return nm.allNotifications.size
        }
        // Clears players created before the first fire.
        played()
        // With the default settings a notification is posted, the device vibrates and sound(1)
        // plays.
        assertEquals(1, fire())
        assertEquals("Workout Reminder", nm.allNotifications[0].extras.getString(Notification.EXTRA_TITLE))
        assertTrue(vibrator.isVibrating)
        assertEquals(listOf(sound(1)), played())

        // With vibration and sound both turned off, the notification is still posted, but nothing
        // vibrates or plays.
        click(a, R.id.WreVb)
        click(a, R.id.WreS)
        idle(400)
        assertEquals(2, fire())
        assertFalse(vibrator.isVibrating)
        assertEquals(emptyList<String>(), played())

        val sw = row(a, 0).findViewById<SwitchCompat>(R.id.wreS)
        // While the row's switch is off, firing posts nothing; switching it on again posts.
        tap(sw)
        assertEquals(2, fire())
        tap(sw)
        assertEquals(3, fire())
        tap(sw)
        // (hour + 1) % 24 wraps 23 to 0. The new reminder is for another minute, so firing still
        // adds nothing, and the first row's switch stays off after a new start.
        add(a, (now[Calendar.HOUR_OF_DAY] + 1) % 24, now[Calendar.MINUTE])
        assertEquals(3, fire())
        assertFalse(row(start(WRE::class.java), 0).findViewById<SwitchCompat>(R.id.wreS).isChecked)
        // Enabled at this time, but only on another day of the week.
        add(a, now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], today, (today + 1) % 7)
        assertEquals(3, fire())
    }

    @Test
    fun soundVibrateAndVolumeSettingsAreStored() {
        val a = start(WRE::class.java)
        val w = Wsett()
        // The first click turns vibration off. The second turns it on again with a 300 ms
        // vibration.
        click(a, R.id.WreVb)
        assertFalse(w.GWREVB(app))
        click(a, R.id.WreVb)
        assertTrue(w.GWREVB(app))
        assertEquals(300L, vibrator.milliseconds)
        click(a, R.id.WreS)
        assertFalse(w.GWRESS(app))

        click(a, R.id.WreCS)
        // Choosing a sound first asks for READ_EXTERNAL_STORAGE. The grant is then answered with
        // request code 5.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(a).lastRequestedPermission.requestedPermissions[0])
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        a.onRequestPermissionsResult(5, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val d = ShadowDialog.getLatestDialog()
        // The dialog lists its title, the provider's names in order, then Cancel and OK.
        assertEquals(listOf("Reminder sound", "Bell", "Chime", "Cancel", "OK"), texts(d.window!!.decorView))
        // Tapping position 1 previews sound(2), and OK stores that position.
        tap(d.findViewById<RecyclerView>(R.id.v_rc).findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(listOf(sound(2)), played())
        tap(d.findViewById(R.id.vRCOK))
        assertEquals(1, w.GWRES(app))
        click(a, R.id.WreS)
        assertTrue(w.GWRESS(app))
        // Turning sound back on plays the stored sound.
        assertEquals(setOf(sound(2)), played().toSet())

        val max = (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        click(a, R.id.WreRv)
        // The volume dialog opens at the music stream's maximum. A plus at the maximum and a minus
        // at 1 both show a limit toast.
        assertEquals("$max", text(a, R.id.txt_p))
        click(a, R.id.iWreVolP)
        assertEquals("Maximum limit reached", ShadowToast.getTextOfLatestToast())
        // From the maximum, max - 1 presses reach 1, and the last press hits the minimum toast.
        repeat(max) { click(a, R.id.iWreVolM) }
        assertEquals("Minimum limit reached", ShadowToast.getTextOfLatestToast())
        assertEquals("1", text(a, R.id.txt_p))
        // Cancelling keeps nothing, so the dialog reopens at the maximum.
        click(a, R.id.v_c)
        idle(400)
        click(a, R.id.WreRv)
        assertEquals("$max", text(a, R.id.txt_p))
        repeat(max - 1) { click(a, R.id.iWreVolM) }
        click(a, R.id.v_s)
        // Saving stores 1 and also sets the music stream to 1.
        assertEquals(1, w.GWREVol(app))
        assertEquals(1, (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC))
        val b = start(WRE::class.java)
        assertEquals("1", text(b, R.id.tWreVol))
        assertTrue(b.findViewById<SwitchCompat>(R.id.swich_wreVb).isChecked && b.findViewById<SwitchCompat>(R.id.swich_wreS).isChecked)
    }

    @Test
    fun scrollingKeepsEachSwitchAndSoundTurnsOnWithNoSounds() {
        // Rows are inserted directly with alternating switch values 0 and 1.
        repeat(20) { ups(app).aWRE("", "07:%02d".format(it), it % 2, "Sunday,") }
        names = emptyList()
        val a = start(WRE::class.java)
        rv(a, R.id.rc_wre).scrollBy(0, 5000)
        idle()
        // Views rebound while scrolling do not rewrite the stored switch values.
        assertEquals((0 until 20).map { it % 2 }, ups(app).gWre().map { it.WRES })
        click(a, R.id.WreS)
        // Even with no sounds in the provider, switching sound off and on again leaves it on.
        click(a, R.id.WreS)
        assertTrue(Wsett().GWRESS(app))
    }

    @Test
    fun deniedStorageOffersTheAppSettings() {
        val a = start(WRE::class.java)
        click(a, R.id.WreCS)
        // A denied result for request code 5 shows a dialog whose positive button opens this app's
        // details page in system settings.
        a.onRequestPermissionsResult(5, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        tap(d.getButton(AlertDialog.BUTTON_POSITIVE))
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.action)
        assertEquals("package:" + app.packageName, i.dataString)
    }
}
