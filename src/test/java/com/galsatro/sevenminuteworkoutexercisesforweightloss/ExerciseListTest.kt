/*
 * Tests the exercise list: its thirteen rows, opening a row's details, starting a workout, and how
 * saved workout settings show when the list is opened again from home. rows collects the visible
 * texts of each row view in order.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.EMA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.HA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.IFOWT
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.WTLA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.wsett
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ExerciseListTest : AppTest() {
    private fun rows(list: android.app.Activity): List<List<String>> {
        val rv = list.findViewById<RecyclerView>(R.id.rcWTLA)
        return (0 until rv.childCount).map { texts(rv.getChildAt(it)) }
    }

    @Test
    fun listFollowsTheSettingsAndOpensItsScreens() {
        val home = saveProfile()
        click(home, R.id.ex)
        var list = follow(home)!! as WTLA
        val names = listOf("Jumping Jacks", "Wall Sit", "Push-ups", "Abdominal Crunches", "Step-ups onto Chair",
            "Squats", "Triceps Dips on Chair", "Plank", "High Knees Running in Place", "Lunges",
            "Push-up and Rotation", "Side Plank Left", "Side Plank Right")
        // Row one reads "1/13", "Jumping Jacks", "Exercise (sec)", " : 30", "Rest (sec)", " : 10";
        // 30 and 10 are the seconds before any setting is changed.
        assertEquals(names.mapIndexed { i, n -> listOf("${i + 1}/13", n, "Exercise (sec)", " : 30", "Rest (sec)", " : 10") },
            rows(list))
        assertFalse(list.findViewById<View>(R.id.wupB_rl).isShown || list.findViewById<View>(R.id.wupA_rl).isShown)

        // Child 3 is Abdominal Crunches.
        list.findViewById<RecyclerView>(R.id.rcWTLA).getChildAt(3).performClick()
        idle()
        val details = follow(list)!!
        assertTrue(details is IFOWT)
        assertTrue(texts(details).contains("Abdominal Crunches"))

        click(list, R.id.bWTLA)
        val run = shadowOf(list).nextStartedActivity
        assertEquals(EMA::class.java.name, run.component!!.className)
        // Both extras are read with default false, so a missing one fails; the home start button
        // sends WTLS false instead.
        assertTrue(run.getBooleanExtra("new", false) && run.getBooleanExtra("WTLS", false))

        click(list, R.id.sImg)
        val settings = follow(list)!! as wsett
        // Two aIED clicks, one rIRD click and cbWABW checked turn the defaults 30 and 10 into 40
        // and 5, and show wupB_rl.
        repeat(2) { click(settings, R.id.aIED) }
        click(settings, R.id.rIRD)
        click(settings, R.id.cbWABW)
        click(settings, R.id.btnWSave)
        assertTrue(settings.isFinishing)

        // A fresh list screen is opened from home, so it reads the saved settings.
        click(home, R.id.ex)
        list = follow(home)!! as WTLA
        assertTrue(rows(list).all { it[3] == " : 40" && it[5] == " : 5" })
        assertTrue(list.findViewById<View>(R.id.wupB_rl).isShown && !list.findViewById<View>(R.id.wupA_rl).isShown)

        // Back starts home with anim true and finishes the list.
        list.onBackPressed()
        val back = shadowOf(list).nextStartedActivity
        assertEquals(HA::class.java.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("anim", false) && list.isFinishing)
    }
}
