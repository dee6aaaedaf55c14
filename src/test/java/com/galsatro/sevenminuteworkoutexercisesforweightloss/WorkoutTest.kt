/*
 * Drives the exercise screen EMA together with its EHSV service. workout() plays the start from a
 * host button and keeps the controller in workoutScreen, so leaveWorkout can end a workout still
 * attached after each test and a rebuilt screen can be reached. The tests follow the phases (a 10
 * s countdown, then each exercise and the rest before the next) through every cycle, and check
 * pause, Next, quitting, a screen rebuilt midway and the sound dialog.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.BackDrops.EHSV
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.ArcProgress
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.EMA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.HA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.WCMPLT
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.WTLA
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech

/** The workout screen last started, so a test that stops midway can still leave it the app's way. */
var workoutScreen: ActivityController<EMA>? = null

/** Starts a workout from [host]'s [button] as the system does: the screen, the service it starts, then its bind. */
fun AppTest.workout(host: Activity, button: Int): EMA {
    click(host, button)
    // Created only, so the binder below is registered before start, resume and visible run.
    val screen = Robolectric.buildActivity(EMA::class.java, shadowOf(host).nextStartedActivity).create()
    // startCommand(0, 1) delivers the queued service start with flags 0 and start id 1.
    val service = Robolectric.buildService(EHSV::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    // From here on, Robolectric hands this binder to any bindService call for EHSV.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EHSV::class.java), service.get().onBind(service.intent))
    // idle() lets the work the screen posted while starting run before the test goes on.
    return screen.start().postCreate(null).resume().visible().get().also { workoutScreen = screen; idle() }
}

fun leaveWorkout() {
    // Acts only while EMA.isEHSV is set; otherwise, or when no screen is kept, nothing happens.
    if (EMA.isEHSV != null) workoutScreen?.get()?.bToR(0)
}

class WorkoutTest : AppTest() {
    @After
    fun leave() = leaveWorkout()

    /**
     * For example "2/13 Next : Wall Sit" during a rest.
     */
    private fun phase(a: Activity) = listOf(R.id.currentEP, R.id.nextE).joinToString(" ") { a.findViewById<TextView>(it).text }
    /**
     * For example "4/5": 4 s left of a 5 s rest.
     */
    private fun ring(a: Activity) = a.findViewById<ArcProgress>(R.id.arPro).let { "${it.progress.toInt()}/${it.max}" }
    private fun icon(a: Activity) = shadowOf(a.findViewById<ImageView>(R.id.w_s_s).drawable).createdFromResId
    /**
     * 300 ms lets the move to the next phase finish before a check.
     */
    private fun next(a: Activity) = click(a, R.id.w_next).also { idle(300) }
    private fun quit(a: Activity) {
        click(a, R.id.w_previous)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun workoutRunsEveryExerciseOfEveryCycleThenCompletes() {
        val ha = saveProfile()
        // 5 s exercise, 5 s rest and 2 cycles give 26 steps and a total of 26 × 10 = 260 s, shown
        // as 04:20.
        Wsett().run { WSETED(ha, 5); WSETRD(ha, 5); NOCNUM(ha, 2) }
        val ema = workout(ha, R.id.rlS)
        val seen = mutableListOf(phase(ema))
        fun run(ms: Long) = repeat((ms / 500).toInt()) {
            idle(500)
            // Sampled every 500 ms; a phase is recorded when its text changes, until the
            // completion screen is queued.
            if (shadowOf(ema).peekNextStartedActivity() == null && seen.last() != phase(ema)) seen += phase(ema)
        }
        run(1000)
        // 1 s in: the countdown, with 10 of 10 left on the ring.
        assertEquals(listOf("Sound", "0/26", "Jumping Jacks", "10", "00:02 / 04:20 Min", "Quit", "Pause/Play", "Next"), texts(ema))
        assertEquals("10/10", ring(ema))
        run(10500)
        assertEquals(listOf("Sound", "1/26", "Jumping Jacks", "5", "Quit", "Pause/Play", "Next"), texts(ema))
        assertEquals("5/5", ring(ema))
        run(7500)
        // 19 s in: the rest before exercise 2, carrying its number and the next exercise's name.
        assertEquals(listOf("Sound", "2/26", "Next : Wall Sit", "Rest", "4", "00:14 / 04:20 Min", "Quit", "Pause/Play", "Next"), texts(ema))
        assertEquals("4/5", ring(ema))
        run(61_500)
        assertEquals("00:01:05 / 04:20 Min", ema.findViewById<TextView>(R.id.userT).text)
        // 329 s in all, more than the 10 s countdown plus the 260 s workout.
        run(248_500)

        val names = BN.EData(2).map { it.EN }
        // Expected: the countdown, then each of the 26 exercises, each but the last followed by a
        // rest carrying the next exercise's number and name.
        val phases = listOf("0/26 Jumping Jacks") + (1..26).flatMap { i ->
            listOf("$i/26 ${names[i - 1]}") + if (i < 26) listOf("${i + 1}/26 Next : ${names[i]}") else listOf()
        }
        assertEquals(phases, seen)
        val done = shadowOf(ema).nextStartedActivity
        assertEquals(WCMPLT::class.java.name, done.component!!.className)
        assertTrue(done.getBooleanExtra("w_cmplete", false))
        assertEquals("04:20 Min", done.getStringExtra("total_T"))
        // Completion also stops the service.
        assertEquals(EHSV::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun pauseResumesTheSameSecondAndNextSkipsUpToTheLastExercise() {
        val ha = saveProfile()
        Wsett().run { WSETED(ha, 5); WSETRD(ha, 5) }
        val ema = workout(ha, R.id.rlS)
        idle(1000)
        click(ema, R.id.w_s_s)
        // Paused at 1 s: 3.4 s later the countdown still shows 10, and the play icon is shown.
        idle(3400)
        assertEquals("10", texts(ema)[3])
        assertEquals(R.drawable.ic_play_arrow__24dp, icon(ema))
        click(ema, R.id.w_s_s)
        idle(400)
        assertEquals(R.drawable.ic_pause, icon(ema))
        idle(1000)
        // 400 ms after resuming plus 1 s more, it reads 9, so the countdown went on from where it
        // stopped.
        assertEquals("9", texts(ema)[3])

        // Next ends the countdown, then an exercise; in a rest it skips the exercise to come.
        next(ema)
        assertEquals("1/13 Jumping Jacks", phase(ema))
        next(ema)
        assertEquals("2/13 Next : Wall Sit", phase(ema))
        next(ema)
        assertEquals("3/13 Next : Push-ups", phase(ema))
        // Nine more taps from rest 3 reach rest 12; 7 s outlasts the 5 s rest and runs into
        // exercise 12.
        repeat(9) { next(ema) }
        idle(7000)
        assertEquals("12/13 Side Plank Left", phase(ema))
        next(ema)
        assertEquals("13/13 Next : Side Plank Right", phase(ema))
        assertEquals(null, shadowOf(ema).peekNextStartedActivity())
        // Rest 13 runs out by itself into the last exercise, and Next there completes the workout.
        idle(7000)
        assertEquals("13/13 Side Plank Right", phase(ema))
        next(ema)
        assertEquals(WCMPLT::class.java.name, shadowOf(ema).nextStartedActivity.component!!.className)
    }

    @Test
    fun pauseOrNextJustAfterTheLastSecondHoldsThePhaseAndEachCueShutsTheLastVoice() {
        val ha = saveProfile()
        Wsett().run { WSETED(ha, 5); WSETRD(ha, 5) }
        val ema = workout(ha, R.id.rlS)
        // Kept so the test can check later that it has been shut down.
        val voice = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // The pause lands just after the countdown's last second.
        idle(9300)
        click(ema, R.id.w_s_s)
        idle(2000)
        // After 2 s paused, it is still the countdown: the pause held back the change to the first
        // exercise.
        assertEquals("0/13 Jumping Jacks", phase(ema))
        click(ema, R.id.w_s_s)
        idle(1500)
        assertEquals("1/13 Jumping Jacks", phase(ema))
        idle(4200)
        // By now, the voice taken at the start has been shut down.
        assertTrue(shadowOf(voice).isShutdown)
        // Next just after the exercise's last second: the rest runs its full length.
        next(ema)
        idle(1000)
        // Rest 2, not rest 3: this Next did not also skip the exercise after the rest.
        assertEquals("2/13 Next : Wall Sit", phase(ema))
    }

    @Test
    fun backOrPreviousAsksToQuitAndReturnsWhereTheWorkoutStarted() {
        val ha = saveProfile()
        var ema = workout(ha, R.id.rlS)
        idle(2000)
        ema.onBackPressed()
        idle()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.cEx), shadowOf(ask).message)
        // No closes the question and the workout goes on; nothing is started.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle(3000)
        assertEquals("9", texts(ema)[3])
        assertEquals(null, shadowOf(ema).peekNextStartedActivity())
        quit(ema)
        val home = shadowOf(ema).nextStartedActivity
        assertEquals(HA::class.java.name, home.component!!.className)
        // Quitting a workout started from home returns there with w_cmplete false and stops the
        // service.
        assertFalse(home.getBooleanExtra("w_cmplete", true))
        assertEquals(EHSV::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        click(ha, R.id.ex)
        val list = follow(ha)!!
        ema = workout(list, R.id.bWTLA)
        idle(1000)
        assertEquals(listOf("0/13", "Jumping Jacks", "10"), texts(ema).drop(1).take(3))
        quit(ema)
        // When the workout was started from the exercise list WTLA, quitting returns to that list.
        assertEquals(WTLA::class.java.name, shadowOf(ema).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWorkoutScreenTurnedMidwayGoesOnWhereItWasAndOpensTheCompletionOnce() {
        val ema = workout(saveProfile(), R.id.rlS)
        idle(12_000)
        click(ema, R.id.w_s_s)
        idle(1000)
        // The timer value at the moment of pausing.
        val paused = ema.findViewById<TextView>(R.id.timerT).text.toString().toInt()
        ema.recreate()
        idle()
        // One tap on the turned screen plays the paused workout on from where it was.
        val turned = workoutScreen!!.get()
        click(turned, R.id.w_s_s)
        idle(2400)
        // One tap resumes; 2.4 s later, in the first exercise, the timer is 2 below the paused
        // value.
        assertEquals("1/13 Jumping Jacks ${paused - 2}", phase(turned) + " " + turned.findViewById<TextView>(R.id.timerT).text)
        EMA.isEHSV!!.uDCMPLT()
        idle()
        assertEquals(WCMPLT::class.java.name, shadowOf(ema).nextStartedActivity.component!!.className)
        // The second read is null: the completion screen was started only once, not by both the
        // old and the rebuilt screen.
        assertNull(shadowOf(ema).nextStartedActivity)
    }

    @Test
    fun soundDialogStoresTheBoxesAsShownAndTheServiceFollowsThem() {
        val ha = saveProfile()
        val ema = workout(ha, R.id.rlS)
        val voice = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // onInit with SUCCESS makes the service speak the start cue.
        shadowOf(voice).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("Workout will be started in 10 seconds first workout is jumping jacks", shadowOf(voice).lastSpokenText)

        fun dialog(vararg rows: Int): List<Boolean> {
            click(ema, R.id.sImg)
            val d = ShadowDialog.getLatestDialog()
            rows.forEach { d.findViewById<View>(it).performClick() }
            // The boxes are read in the same order as stored().
            return listOf(R.id.ea_dial_tick_cb, R.id.ea_dial_SI_cb, R.id.ea_dial_vI_cb).map { d.findViewById<CheckBox>(it).isChecked }
        }
        val stored = { Wsett().run { listOf(GSECTICK(app), GSOUNDINDI(app), GSOUNDINSTRUCT(app)) } }
        assertEquals(listOf(false, true, true), dialog(R.id.rl_tick))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ea_dial_c).performClick()
        // rl_tick unchecked the first box, but closing with ea_dial_c stored nothing, so all three
        // stay true.
        assertEquals(listOf(true, true, true), stored())
        // Reopened, the dialog shows the stored values again; rl_inst unchecks the third box.
        assertEquals(listOf(true, true, false), dialog(R.id.rl_inst))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ea_dial_s).performClick()
        // ea_dial_s stores the boxes exactly as shown.
        assertEquals(listOf(true, true, false), stored())

        // The dialog paused the workout; once resumed, the rest no longer speaks the next exercise.
        click(ema, R.id.w_s_s)
        idle(400)
        next(ema)
        next(ema)
        assertEquals("2/13 Next : Wall Sit", phase(ema))
        // Still the same TextToSpeech instance: reaching this rest made no new voice.
        assertSame(voice, ShadowTextToSpeech.getLastTextToSpeechInstance())
        quit(ema)
    }
}
