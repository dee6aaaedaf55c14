/*
 * Tests the profile details screen: profile values, BMI with its category and gauge needle, and
 * the weight log with its chart and its current, heaviest and lightest values. Weights go in
 * through a dialog of two number pickers, whole and tenths, with an optional date and a kg or lb
 * switch. turn calls the picker's change listener by hand because NumberPicker.setValue does not
 * notify it; chart reads back each entry with its formatted x label.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.Gauge
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.PA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.PRD
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ProfileDetailsTest : AppTest() {
    private fun details(cm: String = "170", kg: String = "65"): PRD {
        val ha = saveProfile(cm = cm, kg = kg)
        click(ha, R.id.pf)
        return follow(ha) as PRD
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The user turns a picker to [v]; the picker tells its listener, as a scroll does. */
    private fun turn(a: Activity, id: Int, v: Int) {
        val p = a.findViewById<NumberPicker>(id)
        val old = p.value
        p.value = v
        // The old value is read before the change, as a real scroll reports it.
        shadowOf(p).onValueChangeListener.onValueChange(p, old, v)
    }

    /** Adds a weight through the dialog: whole and decimal part, on the date [y]-[m]-[d] when given. */
    private fun addWeight(prd: PRD, whole: Int, dec: Int, y: Int? = null, m: Int = 0, d: Int = 0) {
        click(prd, R.id.addWeight)
        turn(prd, R.id.int_numberpicker, whole)
        turn(prd, R.id.float_numberpicker, dec)
        if (y != null) {
            click(prd, R.id.date_txt)
            val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
            // DatePicker months are zero-based, so m - 1: month 4 is April.
            dialog.updateDate(y, m - 1, d)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        click(prd, R.id.ok_txt)
        idle(300)
    }

    private fun chart(prd: PRD): List<Pair<String, Float>> {
        val c = prd.findViewById<LineChart>(R.id.mChart)
        val set = c.data.dataSets[0]
        // Each x goes through the axis formatter, giving a label such as 01 Apr.
        return (0 until set.entryCount).map { set.getEntryForIndex(it) }
            .map { c.xAxis.valueFormatter.getFormattedValue(it.x) to it.y }
    }

    @Test
    fun detailsShowTheProfileAndAddingTodaysWeightUpdatesIt() {
        val prd = details()
        // 65 / 1.7² = 22.49, shown as 22.5 and Normal with needle 38; the one stored weight is
        // current, heaviest and lightest at once.
        assertTrue(texts(prd).containsAll(listOf("Ann", "170 cm", "65 kg", "22.5", "Normal")))
        assertEquals(38f, prd.findViewById<Gauge>(R.id.gauge1).value)
        assertEquals(List(3) { "65.0 kg" }, listOf(R.id.value_current, R.id.value_heviest, R.id.value_Lighest).map { text(prd, it) })

        click(prd, R.id.addWeight)
        // The dialog opens on the last weight, 65 and 0.
        assertEquals(listOf(65, 0), listOf(R.id.int_numberpicker, R.id.float_numberpicker).map { prd.findViewById<NumberPicker>(it).value })
        click(prd, R.id.ok_txt)
        idle(300)
        assertEquals(View.GONE, prd.findViewById<View>(R.id.weight_tracker_rel).visibility)
        addWeight(prd, 70, 5)
        assertEquals(View.GONE, prd.findViewById<View>(R.id.weight_tracker_rel).visibility)
        // 70.5 / 1.7² = 24.39, shown as 24.4, still Normal.
        assertEquals(listOf("70.5 kg", "24.4", "Normal", "70.5 kg", "70.5 kg", "70.5 kg"),
            listOf(R.id.weightV, R.id.bmiValue, R.id.bmiStatus, R.id.value_current, R.id.value_heviest, R.id.value_Lighest).map { text(prd, it) })
        assertEquals(listOf(70.5f), chart(prd).map { it.second })
        // Still one entry: saving for a day replaces that day's weight, including the 65 the
        // profile stored.
        assertEquals(1, ups(app).gW_TR().size)
    }

    @Test
    fun bmiCategoryChangesAtEachBound() {
        val prd = details(cm = "100", kg = "50")
        val categories = listOf("Very Severely Underweight" to 4f, "Severely Underweight" to 13f, "Underweight" to 22f,
            "Normal" to 38f, "Overweight" to 54f, "Obese Class I" to 63f, "Obese Class II" to 70f, "Obese Class III" to 80f)
        // At 100 cm the BMI equals the weight in kg, so tenths of BMI give the weight directly;
        // each bound is tried at bound - 1 and at bound, e.g. 149 as 14.9 is Very Severely
        // Underweight and 150 as 15.0 Severely Underweight, so a bound belongs to the upper
        // category.
        for ((k, bound) in listOf(150, 160, 185, 250, 300, 350, 400).withIndex()) for (bmi in listOf(bound - 1, bound)) {
            addWeight(prd, bmi / 10, bmi % 10)
            val (category, needle) = categories[if (bmi < bound) k else k + 1]
            assertEquals(listOf("${bmi / 10}.${bmi % 10}", category), listOf(text(prd, R.id.bmiValue), text(prd, R.id.bmiStatus)))
            // The needle is one value per category, the same for both values tried in it; the
            // category is the failure message.
            assertEquals(category, needle, prd.findViewById<Gauge>(R.id.gauge1).value)
        }
    }

    @Test
    fun weightsOfPastDaysAreChartedInDateOrder() {
        val prd = details()
        val before = System.currentTimeMillis()
        click(prd, R.id.addWeight)
        click(prd, R.id.date_txt)
        val picker = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        // maxDate falls between the dialog opening and now, so no future day can be chosen; cancel
        // then closes the dialog.
        assertTrue(picker.maxDate in before..System.currentTimeMillis())
        click(prd, R.id.cancle_txt)

        // Last year, so both dates come before today's entry.
        val y = Calendar.getInstance()[Calendar.YEAR] - 1
        addWeight(prd, 72, 0, y, 4, 10)
        // 1 April is entered after 10 April, yet the chart is in date order.
        addWeight(prd, 71, 0, y, 4, 1)
        val today = SimpleDateFormat("dd MMM").format(Date())
        val shown = chart(prd)
        assertEquals(listOf("01", "10", today.take(2)), shown.map { it.first.take(2) })
        assertEquals(listOf(71f, 72f, 65f), shown.map { it.second })
        assertEquals(today, shown.last().first)
        // Current is the latest by date, today's 65, not the last one added; heaviest is 72.
        assertEquals(listOf("65.0 kg", "72.0 kg", "65.0 kg"),
            listOf(R.id.value_current, R.id.value_heviest, R.id.value_Lighest).map { text(prd, it) })
        // The earliest entry is stored as dd-MM-yyyy and as a midnight timestamp.
        assertEquals(listOf("01-04-$y", "$y-04-01 00:00:00.000"), ups(app).gW_TR()[0].let { listOf(it.W_TR_D, it.W_TR_DF) })
    }

    @Test
    fun poundsAreStoredAsKilogramsAndZeroIsRejected() {
        val prd = details()
        click(prd, R.id.addWeight)
        val pickers = { listOf(R.id.int_numberpicker, R.id.float_numberpicker).map { prd.findViewById<NumberPicker>(it).value } }
        click(prd, R.id.unit_text_lb)
        // At about 2.2046 lb per kg, 65 kg is 143.30 lb: 143 and 3.
        assertEquals(listOf(143, 3), pickers())
        turn(prd, R.id.int_numberpicker, 100)
        turn(prd, R.id.float_numberpicker, 0)
        click(prd, R.id.unit_txt_kg)
        // 100.0 lb is 45.36 kg, shown as 45 and 4.
        assertEquals(listOf(45, 4), pickers())
        click(prd, R.id.unit_text_lb)
        // Back in lb it converts the rounded 45.4, not the first 100: 45.4 × 2.2046 = 100.09, so
        // 100 and 1.
        assertEquals(listOf(100, 1), pickers())
        click(prd, R.id.ok_txt)
        // Saved while in lb, the 100.1 shown is stored as 100.1 / 2.2046 = 45.4 kg.
        assertEquals(listOf("45.4 kg", "45.4 kg"), listOf(text(prd, R.id.value_current), text(prd, R.id.weightV)))
        // Reopened and untouched, OK saves the weight the pickers show.
        click(prd, R.id.addWeight)
        click(prd, R.id.ok_txt)
        assertEquals("45.4 kg", text(prd, R.id.value_current))

        addWeight(prd, 0, 0)
        assertEquals("Zero is not a valid weight", ShadowToast.getTextOfLatestToast())
        // The dialog stays open and the log keeps its single 45.4 entry.
        assertEquals(View.VISIBLE, prd.findViewById<View>(R.id.weight_tracker_rel).visibility)
        assertEquals(45.4f, ups(app).gW_TR().single().W_TR_W)
    }

    /** Also under a comma-decimal locale, where the conversions still read their own results back. */
    @Test
    @Config(qualifiers = "de-rDE")
    fun imperialProfileIsShownAndKeptInItsUnits() {
        val pa = start(PA::class.java, Intent().putExtra("bIC", false))
        type(pa, R.id.cpN, "Bo")
        type(pa, R.id.cpA, "50")
        // Each anchor opens a popup menu, and the unit is picked by item id as a tap would.
        for ((anchor, item) in listOf(R.id.hli to R.id.ft_in, R.id.kli to R.id.lb)) {
            click(pa, anchor)
            ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        }
        type(pa, R.id.cpH1, "5")
        type(pa, R.id.cpH2, "10")
        type(pa, R.id.cpW, "150")
        click(pa, R.id.svUI)
        val ha = follow(pa)!!
        click(ha, R.id.pf)
        val prd = follow(ha) as PRD
        // 150 lb = 68.04 kg and 5 ft 10 in = 70 in = 1.778 m, so BMI 68.04 / 1.778² = 21.52.
        assertEquals(listOf("5'' 10' ft.in", "150 lb", "21.5", "68.04 kg"),
            listOf(R.id.heightV, R.id.weightV, R.id.bmiValue, R.id.value_current).map { text(prd, it) })
        click(prd, R.id.addWeight)
        // The dialog offers the last weight to its one decimal: 68.0, not 68.4.
        assertEquals(listOf(68, 0), listOf(R.id.int_numberpicker, R.id.float_numberpicker).map { prd.findViewById<NumberPicker>(it).value })

        addWeight(prd, 75, 0)
        // 75.0 kg × 2.2046 = 165.35 lb and 75 / 1.778² = 23.72, shown as 23.7.
        assertEquals(listOf("165.35 lb", "23.7"), listOf(text(prd, R.id.weightV), text(prd, R.id.bmiValue)))
    }
}
