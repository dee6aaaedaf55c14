/*
 * Shows a month calendar of workout days and a detail panel for one selected day. The title text
 * in the "MMMM yyyy" pattern drives the flow: forwardblock compares it with the current month to
 * enable or disable the next arrow, and cFF splits it to load that month's records into the shared
 * monthRecords. Previous and next clicks move month, then refreshCalendar rewrites the title,
 * rechecks the arrow, reloads records and rebuilds the AdCal grid. Tapping a cell stores its day
 * string in the static AdCal.currentDateCircle, fills the panel through SupData and rebuilds the
 * adapter; leaving or changing month resets that string to "Null".
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.AdCal
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SDOE_D
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.Of_TBLGS

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class CAL : AppCompatActivity(), View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set only by forwardblock; while false, onClick ignores the next arrow, so the calendar
     * cannot move past the current month.
     */
    var nextClick = false
    val bN = BN()
    var handler: Handler? = null
    /**
     * Kept on day 1 of the shown month, so the MONTH arithmetic below never overflows into a later
     * month, and handed to each new AdCal.
     */
    lateinit var month: GregorianCalendar
    lateinit var itemmonth: GregorianCalendar
    lateinit var items: ArrayList<String>
    internal lateinit var date: ArrayList<String>
    lateinit var SDOE_D: SDOE_D
    lateinit var adapter: AdCal

    companion object {
        // Workout records of the month shown in the calendar title
        lateinit var monthRecords: ArrayList<Of_TBLGS>
    }

    /**
     * ss must be in yyyy-MM-dd form, or parse throws ParseException; the same raw string is the
     * lookup key, and the date line is filled whether or not a record exists.
     */
    fun SupData(ss: String) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val setDate =
            SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(simpleDateFormat.parse(ss))
        val dayRecord: Of_TBLGS? = SDOE_D.GTBLFD(ss)
        if (dayRecord != null) {
            findViewById<TextViewRobotoMedium>(R.id.t_w_r_d_v).text = setDate
            // Only a nonzero c5 marks the day Completed, and only then is c6 shown as the
            // duration; otherwise both show None.
            if (dayRecord.c5 != 0) {
                findViewById<TextViewRobotoMedium>(R.id.t_w_r_s_v).text = "Completed"
                findViewById<TextViewRobotoMedium>(R.id.t_w_r_dr_v).text = dayRecord.c6
            } else {
                findViewById<TextViewRobotoMedium>(R.id.t_w_r_s_v).text = "None"
                findViewById<TextViewRobotoMedium>(R.id.t_w_r_dr_v).text = "None"
            }
        } else {
            findViewById<TextViewRobotoMedium>(R.id.t_w_r_d_v).text = setDate
            findViewById<TextViewRobotoMedium>(R.id.t_w_r_s_v).text = "None"
            findViewById<TextViewRobotoMedium>(R.id.t_w_r_dr_v).text = "None"
        }
    }

    /**
     * When BN.iC(this) is false the container is set to GONE, so it takes no layout space.
     */
    fun loadNativeAd(v: RelativeLayout) {
        if (BN.iC(this)) {
            BN.lNAd(v, this@CAL, this)
        } else {
            v.visibility = View.GONE
        }
    }

    /**
     * Needs SDOE_D set first, and a title with a space in it; a title without one makes
     * splitTitle[1] throw IndexOutOfBoundsException.
     */
    fun cFF() {
        monthRecords = ArrayList()
        if (monthRecords.size > 0)
            monthRecords.clear()
        val selectedMonth = findViewById<TextView>(R.id.Cal_title).text.toString()
        val splitTitle: List<String> = selectedMonth.split(" ")
        // The title is written by DateFormat under the default locale, which onCreate sets to US,
        // so index 0 is the English month name and index 1 the year.
        monthRecords = SDOE_D.GTBLMY(splitTitle[0], splitTitle[1])
    }

    /**
     * Both strings parse to the first day of their month, so only whole months are compared: a
     * title one month earlier than now enables the arrow, while a title equal to the current month
     * gives false and disables it.
     */
    @Throws(ParseException::class)
    fun forwardblock() {
        val currentCalendar = findViewById<TextView>(R.id.Cal_title).text.toString()
        val formatter = SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)
        val currentMonth = bN.gCDateCustomFormate("MMMM yyyy", System.currentTimeMillis())
        val date = formatter.parse(currentCalendar)
        val date1 = formatter.parse(currentMonth)
        if (date1.after(date)) {
            findViewById<AppCompatImageView>(R.id.nMnth)
                .setImageResource(R.drawable.ic_next_arrow)
            nextClick = true
        } else {
            findViewById<AppCompatImageView>(R.id.nMnth)
                .setImageResource(R.drawable.ic_next_arrow_disable)
            nextClick = false
        }
    }

    /**
     * At the last month of the year it moves to the first month of the next year on day 1;
     * otherwise only MONTH is raised by one.
     */
    protected fun nextMonth() {
        if (month[GregorianCalendar.MONTH] === month.getActualMaximum(GregorianCalendar.MONTH)) {
            month.set(month[GregorianCalendar.YEAR] + 1, month.getActualMinimum(GregorianCalendar.MONTH), 1)
        } else month.set(GregorianCalendar.MONTH, month[GregorianCalendar.MONTH] + 1)
    }

    /**
     * Order matters: SDOE_D must exist before cFF and SupData query it, and the title must be set
     * before forwardblock and cFF read it.
     */
    fun initViews() {
        SDOE_D = SDOE_D(this)
        setUpToolbar()
        BN.BottomUp(findViewById<View>(R.id.i_cCal), this)
        month = GregorianCalendar.getInstance() as GregorianCalendar
        month.set(GregorianCalendar.DAY_OF_MONTH, 1)
        itemmonth = month.clone() as GregorianCalendar
        items = ArrayList()
        findViewById<TextView>(R.id.Cal_title).text = DateFormat.format("MMMM yyyy", month)
        forwardblock()
        cFF()
        adapter = AdCal(this, month)
        findViewById<GridView>(R.id.GCal).adapter = adapter
        findViewById<TextView>(R.id.Cal_title).paint.shader = BN.gTV(
                resources.getColor(R.color.gradient3),
                resources.getColor(R.color.gradient2), 30f
            )
        oc()
        // On opening, the panel shows today's record and today's yyyy-MM-dd string becomes the
        // highlighted cell.
        val todayDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val ft = Calendar.getInstance()
        val currentDate = todayDateFormat.format(ft.time)
        SupData(currentDate)
        AdCal.currentDateCircle = SimpleDateFormat("yyyy-MM-dd").format(Date())
    }

    /**
     * Mirror of nextMonth: from the first month it moves to the last month of the previous year on
     * day 1.
     */
    protected fun previousMonth() {
        if (month[GregorianCalendar.MONTH] === month.getActualMinimum(GregorianCalendar.MONTH)) {
            month.set(month[GregorianCalendar.YEAR] - 1, month.getActualMaximum(GregorianCalendar.MONTH), 1)
        } else month.set(GregorianCalendar.MONTH, month[GregorianCalendar.MONTH] - 1)
    }

    fun oc() {
        findViewById<AppCompatImageView>(R.id.nMnth).setOnClickListener(this)
        findViewById<ImageView>(R.id.pMnth).setOnClickListener(this)
        findViewById<GridView>(R.id.GCal).onItemClickListener = this
        findViewById<ImageView>(R.id.bIc).setOnClickListener(this)
    }

    override fun onBackPressed() {
        // "Null" is the same value refreshCalendar uses to clear the highlight, so no selection
        // carries over to the next visit.
        AdCal.currentDateCircle = "Null"
        BN.DoExit(this)
    }

    override fun onClick(v: View?) {
        // A null view makes this throw rather than being ignored.
        when (v!!.id) {
            R.id.pMnth -> {
                previousMonth()
                refreshCalendar()
            }

            R.id.nMnth -> if (nextClick) {
                nextMonth()
                refreshCalendar()
            }

            R.id.bIc -> {
                AdCal.currentDateCircle = "Null"
                BN.DoExit(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cal)
        Locale.setDefault(Locale.US)
        initViews()
    }

    /**
     * position indexes AdCal.dayString, so that list must follow the grid's cell order and hold
     * yyyy-MM-dd strings that SupData can parse.
     */
    override fun onItemClick(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
        AdCal.currentDateCircle = AdCal.dayString[position]
        SupData(AdCal.dayString[position])
        adapter.notifyDataSetChanged()
        // A fresh adapter makes the grid redraw every cell with the new highlight.
        adapter = AdCal(this, month)
        findViewById<GridView>(R.id.GCal).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        loadNativeAd(findViewById(R.id.ADVCAL))
    }

    /**
     * Title, arrow state and records update at once; the grid rebuild and highlight reset run 300
     * ms later through a Handler on the calling thread's looper.
     */
    fun refreshCalendar() {
        findViewById<TextView>(R.id.Cal_title).text = DateFormat.format("MMMM yyyy", month)
        forwardblock()
        cFF()
        val delayForCircle: Long = 300
        Handler().postDelayed(
            {
                AdCal.currentDateCircle = "Null"
                adapter = AdCal(this@CAL, month)
                findViewById<GridView>(R.id.GCal).adapter = adapter
            },
            delayForCircle
        )
    }

    /**
     * Sets only the toolbar title text.
     */
    fun setUpToolbar() {
        findViewById<TextViewRobotoMedium>(R.id.tv_actc)
            .text = resources.getString(R.string.calendar)
    }
}
