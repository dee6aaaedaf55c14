/*
 * Tests stepping through exercise details with the previous and next buttons. shown drops the
 * first visible text and both arrow labels, leaving the exercise name and its steps; arrows tells
 * which of the two labels is visible, so [true, false] means only Previous is offered.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ExerciseDetailsTest : AppTest() {
    private fun shown(d: Activity) = texts(d).drop(1) - setOf("Previous", "Next")

    private fun arrows(d: Activity) = listOf("Previous", "Next").map { it in texts(d) }

    @Test
    fun detailsMoveWithinTheListAndStopAtItsEnds() {
        val home = saveProfile()
        click(home, R.id.ex)
        val list = follow(home)!!
        // Child 12 is the last of the 13 rows, Side Plank Right.
        list.findViewById<RecyclerView>(R.id.rcWTLA).getChildAt(12).performClick()
        idle()
        val d = follow(list)!!
        val image = d.findViewById<ImageView>(R.id.eImg)
        // The image arrives on real time, so each round sleeps and idles 20 ms, giving up after
        // 100 rounds, about 2 s.
        repeat(100) { if (image.drawable == null) { Thread.sleep(20); idle(20) } }
        assertNotNull(image.drawable)
        val right = listOf("Side Plank Right", "Lie on your right side resting on your forearm",
            "Lift your hips so your body is straight", "Hold the position")
        assertEquals(right, shown(d))
        assertEquals(listOf(true, false), arrows(d))
        // Next on the last exercise leaves it shown.
        click(d, R.id.floatinNRl)
        assertEquals(right, shown(d))

        click(d, R.id.floatinPRl)
        assertEquals("Side Plank Left", shown(d)[0])
        assertEquals(3, d.findViewById<LinearLayout>(R.id.inWTli).childCount)
        assertEquals(listOf(true, true), arrows(d))
        // Eleven more clicks go from Side Plank Left, index 11, to Jumping Jacks, index 0.
        repeat(11) { click(d, R.id.floatinPRl) }
        assertEquals(listOf("Jumping Jacks", "Stand with feet together and arms at your sides",
            "Jump, spreading your feet and raising your arms overhead", "Jump back to the start and repeat"), shown(d))
        assertEquals(listOf(false, true), arrows(d))
        // Previous on the first exercise leaves it shown.
        click(d, R.id.floatinPRl)
        assertEquals("Jumping Jacks", shown(d)[0])
        click(d, R.id.floatinNRl)
        assertEquals("Wall Sit", shown(d)[0])
        assertEquals(listOf(true, true), arrows(d))

        click(d, R.id.bIc)
        assertTrue(d.isFinishing)
    }
}
