/*
 * Builds the date strings behind a month grid and draws one cell for each. The constructor fills
 * the shared dayString list starting on the calendar's first weekday. getView reads that list by
 * position and compares each date with three things: the workout dates snapshotted at
 * construction, today, and currentDateCircle. Both companion fields are shared by every instance,
 * so building a new adapter replaces the list an older one reads.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.CAL

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Month grid for CAL: whole weeks from the one holding day 1 to the one holding the last day, so
 * the first and last rows can show greyed days of the months around it. Days with a row in
 * CAL.monthRecords are filled green and the day in currentDateCircle gets an orange ring.
 */
class AdCal(private val context: Context, month: GregorianCalendar) : BaseAdapter() {

    companion object {
        // "yyyy-MM-dd" of the marked day, or "Null" for none
        var currentDateCircle = "Null"
        // "yyyy-MM-dd" of every grid cell, by position
        var dayString = ArrayList<String>()
    }

    private val df = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val today = df.format(Date())
    private val shownMonth = SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(month.time)
    private val workoutDays = CAL.monthRecords.map { it.cD }.toSet()

    init {
        // A copy, so stepping through the days never moves the caller's calendar.
        val day = month.clone() as GregorianCalendar
        day.set(Calendar.DAY_OF_MONTH, 1)
        // Cells before day 1. If the 1st is a Wednesday (4) and weeks start on Sunday (1), this
        // gives (4 - 1 + 7) % 7 = 3. The +7 keeps the result non-negative when weeks start on
        // Monday (2) and the 1st is a Sunday (1): (1 - 2 + 7) % 7 = 6.
        val leading = (day.get(Calendar.DAY_OF_WEEK) - day.firstDayOfWeek + 7) % 7
        // Rounds leading cells plus month days up to whole weeks: 3 + 31 = 34 gives (34 + 6) / 7 *
        // 7 = 35 cells.
        val cells = (leading + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7
        day.add(Calendar.DAY_OF_MONTH, -leading)
        dayString = ArrayList()
        repeat(cells) {
            dayString.add(df.format(day.time))
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
    }

    override fun getCount(): Int = dayString.size

    override fun getItem(position: Int): Any = dayString[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v = convertView ?: LayoutInflater.from(context).inflate(R.layout.cal_item, parent, false)
        val date = dayString[position]
        val done = date in workoutDays
        val marked = date == currentDateCircle
        val t = v.findViewById<TextView>(R.id.calDay)
        // Characters from index 8 on are the day of the month, and toInt drops the leading zero,
        // so a date ending in -05 shows 5.
        t.text = date.substring(8).toInt().toString()
        t.setBackgroundResource(
            when {
                done && marked -> R.drawable.cal_done_marked
                done -> R.drawable.cal_done
                marked -> R.drawable.cal_marked
                else -> 0
            }
        )
        t.setTextColor(
            when {
                // Order matters here: days outside the shown month stay grey even when done, and a
                // done day is white even if it is today.
                !date.startsWith(shownMonth) -> Color.parseColor("#BDBDBD")
                done -> Color.WHITE
                date == today -> Color.parseColor("#1E88E5")
                else -> Color.parseColor("#212121")
            }
        )
        t.setTypeface(null, if (date == today) Typeface.BOLD else Typeface.NORMAL)
        return v
    }
}
