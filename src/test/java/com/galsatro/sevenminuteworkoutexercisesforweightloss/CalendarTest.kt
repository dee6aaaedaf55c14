/*
 * Tests the workout calendar against rows written straight into the local table before any screen
 * opens. Each test reads the month title, the selected day's panel and the text colour of day
 * cells, and pages months with the arrow buttons; a white day number marks a completed workout in
 * the shown month and year, and the next arrow shows its disabled drawable on the current month.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Activity
import android.graphics.Color
import android.widget.GridView
import android.widget.TextView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.AdCal
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SDOE_D
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.Of_TBLGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.CAL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarTest : AppTest() {
    private fun fmt(p: String, c: Calendar) = SimpleDateFormat(p, Locale.US).format(c.time)

    /**
     * With dayOfMonth the day is set before the month is shifted, so day(-1, 16) is always the
     * 16th of last month; the time of day stays that of now.
     */
    private fun day(months: Int, dayOfMonth: Int? = null) = Calendar.getInstance().apply {
        if (dayOfMonth != null) set(Calendar.DAY_OF_MONTH, dayOfMonth)
        add(Calendar.MONTH, months)
    }

    /** Logs a finished workout the way WCMPLT does. */
    private fun record(c: Calendar, time: String, done: Int = 1) {
        val b = BN()
        // All date strings come from one instant, so day, month name, year and both full dates
        // always agree.
        val ms = c.timeInMillis
        val t = Of_TBLGS()
        t.c2 = b.gCDateCustomFormate("dd", ms)
        t.c3 = b.gCDateCustomFormate("MMMM", ms)
        t.c4 = b.gCDateCustomFormate("yyyy", ms)
        // One test passes done = 0 for a day, and the calendar then leaves that day unmarked.
        t.c5 = done
        t.c6 = time
        t.cD = b.gCDateCustomFormate("yyyy-MM-dd", ms)
        t.fD = b.gCDateCustomFormate("yyyy-MM-dd HH:mm:ss.SSS", ms)
        SDOE_D(app).ITBL(t)
    }

    private fun title(a: Activity) = a.findViewById<TextView>(R.id.Cal_title).text.toString()

    private fun cell(a: Activity, date: String): TextView {
        val g = a.findViewById<GridView>(R.id.GCal)
        // indexOf finds the cell's position in the month's date list; minus firstVisiblePosition
        // it becomes a child index, since the grid only has views for visible cells.
        return g.getChildAt(AdCal.dayString.indexOf(date) - g.firstVisiblePosition).findViewById(R.id.calDay)
    }

    private fun tapDay(a: Activity, date: String) {
        val g = a.findViewById<GridView>(R.id.GCal)
        val p = AdCal.dayString.indexOf(date)
        // Calls the grid's item-click listener as a tap on that cell would.
        g.performItemClick(g.getChildAt(p - g.firstVisiblePosition), p, p.toLong())
        idle()
    }

    private fun panel(a: Activity) = listOf(R.id.t_w_r_d_v, R.id.t_w_r_s_v, R.id.t_w_r_dr_v)
        .map { a.findViewById<TextView>(it).text.toString() }

    /**
     * createdFromResId tells which resource the arrow's drawable was loaded from.
     */
    private fun nextDisabled(a: Activity) =
        shadowOf(a.findViewById<android.widget.ImageView>(R.id.nMnth).drawable).createdFromResId ==
            R.drawable.ic_next_arrow_disable

    @Test
    fun calendarShowsTheLoggedWorkouts() {
        val today = day(0)
        val last = day(-1, 15)
        val open = day(-1, 16)
        record(today, "8:40 Min")
        record(last, "3:20 Min")
        record(open, "0:40 Min", 0)
        val ha = saveProfile()
        click(ha, R.id.cal)
        val cal = follow(ha)!!
        assertEquals(fmt("MMMM yyyy", today), title(cal))
        assertEquals(listOf(fmt("dd MMMM yyyy", today), "Completed", "8:40 Min"), panel(cal))
        assertEquals(Color.WHITE, cell(cal, fmt("yyyy-MM-dd", today)).currentTextColor)
        assertTrue(nextDisabled(cal))

        // A day of this month with nothing logged: the 1st, or the 2nd when today is the 1st.
        val free = day(0, if (today.get(Calendar.DAY_OF_MONTH) == 1) 2 else 1)
        assertFalse(cell(cal, fmt("yyyy-MM-dd", free)).currentTextColor == Color.WHITE)
        tapDay(cal, fmt("yyyy-MM-dd", free))
        assertEquals(listOf(fmt("dd MMMM yyyy", free), "None", "None"), panel(cal))

        click(cal, R.id.pMnth)
        // The extra 300 ms lets delayed work from the month change run before the title is read.
        idle(300)
        assertEquals(fmt("MMMM yyyy", last), title(cal))
        assertFalse(nextDisabled(cal))
        assertEquals(Color.WHITE, cell(cal, fmt("yyyy-MM-dd", last)).currentTextColor)
        tapDay(cal, fmt("yyyy-MM-dd", last))
        assertEquals(listOf(fmt("dd MMMM yyyy", last), "Completed", "3:20 Min"), panel(cal))
        // A day logged but not completed keeps nothing of the day shown before.
        tapDay(cal, fmt("yyyy-MM-dd", open))
        assertEquals(listOf(fmt("dd MMMM yyyy", open), "None", "None"), panel(cal))

        // From last month, the first click returns to this month and the second must not go past
        // it.
        click(cal, R.id.nMnth)
        click(cal, R.id.nMnth)
        idle(300)
        assertEquals(fmt("MMMM yyyy", today), title(cal))
        assertTrue(nextDisabled(cal))
    }

    @Test
    fun monthsWrapAcrossYearsAndOnlyTheShownYearIsMarked() {
        val now = day(0)
        val yearAgo = day(-12)
        record(yearAgo, "7:00 Min")
        val cal = start(CAL::class.java)
        // MONTH is zero-based, so MONTH + 1 clicks back land in December of last year: in March
        // (2), three clicks give February, January, December.
        repeat(now.get(Calendar.MONTH) + 1) { click(cal, R.id.pMnth) }
        idle(300)
        assertEquals("December ${now.get(Calendar.YEAR) - 1}", title(cal))
        // One click forward from December wraps to January of this year.
        click(cal, R.id.nMnth)
        idle(300)
        assertEquals("January ${now.get(Calendar.YEAR)}", title(cal))
        // MONTH further clicks return to the current month: in March, February then March.
        repeat(now.get(Calendar.MONTH)) { click(cal, R.id.nMnth) }
        idle(300)
        assertEquals(fmt("MMMM yyyy", now), title(cal))
        // The same day a year earlier is logged under the same month name but another year.
        assertFalse(cell(cal, fmt("yyyy-MM-dd", now)).currentTextColor == Color.WHITE)
    }
}
