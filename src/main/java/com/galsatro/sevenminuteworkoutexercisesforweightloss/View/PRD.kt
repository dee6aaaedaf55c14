/*
 * Runs a profile screen that reads a saved UPGS record from preferences as JSON, shows its image,
 * name, height and weight in their chosen units, works out BMI from centimetres and kilograms, and
 * places it on a gauge with a coloured status text. Below that it shows the latest, heaviest and
 * lightest recorded weights and a line chart of all weight records, all read through the ups
 * helper held in mups. An overlay with two number pickers, a kg/lb toggle and a date field lets
 * the user add or overwrite the weight for one day. The weight is stored in kilograms, the profile
 * JSON is rewritten in its own weight unit, and the profile, figures and chart are redrawn. Calls
 * follow a fixed order: onCreate sets the layout before initViews fills the views, and Bottom3
 * must run before ChartSup because the chart's Y range comes from the max and min fields it sets,
 * while arKg is only filled by SUVG and current_w_unit is shared by the unit toggles, rstWDia and
 * the save handler.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.Gson
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Color_Status_GS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.CircleImageView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.EbizzNumberPicker
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.Gauge
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoRegular
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SP
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.UPGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.W_TR

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PRD : AppCompatActivity(), View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * Parsed from the profile's UI string in SUVG and handed to sImgsup for loading.
     */
    var photoUri: Uri? = null
    /**
     * Copied from the profile in SUVG; sImgsup reads it with !! to choose the fallback drawable,
     * b_female when true and profile_pic when false.
     */
    var UG: Boolean? = false
    /**
     * Unit of the numbers in the pickers: rstWDia sets kg, the two unit labels switch it, and the
     * OK handler converts to kilograms only when it equals the lb string.
     */
    var current_w_unit: String? = null
    /**
     * Height unit labels, picked with the 1-based UMEAH from the profile: 1 gives cm, 2 gives
     * ft_in_user.
     */
    lateinit var arHE: Array<String>
    /**
     * Weight unit labels, picked with the 1-based UMEAK: 1 kg, 2 lb, 3 st_lb_user. The save
     * handler also indexes it directly, so it relies on SUVG having run.
     */
    lateinit var arKg: Array<String>
    lateinit var mups: ups
    lateinit var spO: SP
    /**
     * Replaced by each ChartSup call with the list from mups.gW_TR(); a record's position in this
     * list becomes its x value on the chart.
     */
    var weightRecords: ArrayList<W_TR> = ArrayList()
    var currentkg = 0.0f
    /**
     * BMI from the last SUVG call, shown as text and passed to categroy_bmi for the status and the
     * gauge position.
     */
    var mBmiValue = 0.0f
    /**
     * Heaviest and lightest stored weights, set by Bottom3 and read by ChartSup for the Y axis
     * range.
     */
    var max = 0.0f
    var min = 0.0f
    /**
     * Filled by BMIChart from set_color_BMI.
     */
    var BMI_COLOR: ArrayList<Color_Status_GS> = ArrayList()

    val bN = BN()
    /**
     * Copies of the picker values, kept by onValueChange and the unit toggles; the OK handler
     * reads the pickers again before it uses them.
     */
    var weightWhole: Int? = 0
    var weightFraction: Int? = 0
    /**
     * Builds the screen once after setContentView. rstWDia first puts the dialog's date and unit
     * to today and kg, BMIChart configures the gauge before SUVG moves it, and SUVG runs only when
     * SUV has set URP, so with URP unset no profile JSON is read and the profile views keep their
     * layout text. Bottom3 and ChartSup then fill the weight figures and chart from mups.
     */
    fun initViews() {
        BN.BottomUp(findViewById<NestedScrollView>(R.id.scrollPRD), this@PRD)
        spO = SP(this@PRD)
        mups = ups(this@PRD)
        rstWDia()
        findViewById<TextView>(R.id.date_txt).paint.shader = BN.gTV(resources.getColor(R.color.gradient3), resources.getColor(R.color.gradient2), 30f)
        setUpToolbar()
        setClickListeners()
        BMIChart()
        findViewById<TextViewRobotoRegular>(R.id.value_current).paint.shader = BN.gTV(resources.getColor(R.color.gradient3), resources.getColor(R.color.gradient2), 70f)
        BN.changeRadius(findViewById<RelativeLayout>(R.id.bmi_status_li), 10f)
        BN.chnageStroke(findViewById(R.id.bmi_status_li), 2, resources.getColor(R.color.colorPrimary), 0f, 0f)
        findViewById<TextViewRobotoMedium>(R.id.height).paint.shader = BN.gTV(resources.getColor(R.color.gradient3), resources.getColor(R.color.gradient1), 60f)
        findViewById<TextViewRobotoMedium>(R.id.weight).paint.shader = BN.gTV(resources.getColor(R.color.gradient3), resources.getColor(R.color.gradient1), 60f)

        if (spO.getBooleanPrf(SP.URP)) {
            SUVG()
        }

        Bottom3()
        ChartSup()
    }

    /**
     * Reads the profile JSON stored under SP.UALL and redraws image, name, height, weight and BMI
     * from it. Height and weight are brought to centimetres and kilograms before bN.BMI_fun is
     * called, then categroy_bmi gives the status text, its colour and the gauge target. It runs
     * from initViews and again after each successful save, so the weight text and BMI end up
     * matching the stored JSON.
     */
    private fun SUVG() {
        val uPGS = Gson().fromJson<UPGS>(spO.getStringPrf(SP.UALL), UPGS::class.java)
        UG = uPGS.UG


        photoUri = Uri.parse(uPGS.UI)
        sImgsup(photoUri!!, findViewById<CircleImageView>(R.id.ImgePRD))

        arHE = arrayOf(resources.getString(R.string.cm), resources.getString(R.string.ft_in_user))
        arKg = arrayOf(resources.getString(R.string.kg), resources.getString(R.string.lb), resources.getString(R.string.st_lb_user))

        var heightUnit: String = ""
        var weightUnit: String = ""

        // A UMEAH above the array size skips the height text and leaves heightUnit empty, which
        // sends the BMI work into the conversion branch below.
        if (uPGS.UMEAH!! <= arHE.size) {
            heightUnit = arHE[uPGS.UMEAH!! - 1]
            if (heightUnit == resources.getString(R.string.ft_in_user)) {
                // ft_in_user heights are kept as feet and inches joined by '.', so a UH of 5.8 is
                // shown as 5'' 8' followed by the unit label.
                var heightValues = uPGS.UH!!.split(".")
                findViewById<TextViewRobotoMedium>(R.id.heightV).text = heightValues[0] + "'' " + heightValues[1] + "' " + heightUnit
            } else {
                findViewById<TextViewRobotoMedium>(R.id.heightV).text = uPGS.UH + " " + heightUnit
            }
        }
        // Same 1-based lookup for the weight unit; the weight text is UW as stored plus its label.
        if (uPGS.UMEAK!! <= arKg.size) {
            weightUnit = arKg[uPGS.UMEAK!! - 1]
            findViewById<TextViewRobotoMedium>(R.id.weightV).text = uPGS.UW + " " + weightUnit
        }

        findViewById<TextViewRobotoMedium>(R.id.usetName).text = "" + uPGS.UN
        // BMI calculations

        if (heightUnit == resources.getString(R.string.cm) && weightUnit == resources.getString(R.string.kg)) {

            mBmiValue = bN.BMI_fun(
                uPGS.UH!!.toFloat(),
                uPGS.UW!!.toFloat()
            ).toFloat()

            findViewById<TextViewRobotoRegular>(R.id.bmiValue).text = "" + mBmiValue

        } else {
            var heightCM = 0.0f
            // A UH with a '.' is read as feet and inches: 5.8 gives 30.48 × 5 + 2.54 × 8 = 172.72
            // cm, while a UH without one is used as it stands. DecimalFormat with US symbols keeps
            // two decimals and a '.' separator, so toFloat can parse the text whatever the device
            // locale.
            val heightValues = uPGS.UH.toString().split(".")
            if (heightValues.size > 1) {
                val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                val cm1 = 30.48 * heightValues[0].toDouble() + 2.54 * heightValues[1].toDouble()
                val cmFinal = df.format(cm1)
                heightCM = cmFinal.toFloat()
            } else if (heightValues.size == 1) {
                val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                val cm1 = heightValues[0].toDouble()
                val cmFinal = df.format(cm1)
                heightCM = cmFinal.toFloat()
            }

            var UWWW = 0.0f
            // Pounds to kilograms, rounded to one decimal: 150 lb × 0.453592 = 68.0388, which
            // becomes 68.0.
            if (weightUnit == resources.getString(R.string.lb)) {
                UWWW = (Math.round((uPGS.UW!!.toFloat() * 0.453592).toFloat() * 10.0) / 10.0).toFloat()
            } else if (weightUnit == resources.getString(R.string.kg)) {
                UWWW = uPGS.UW!!.toFloat()
            } else {
                // Any other unit is read as stone and pounds joined by '.': 11.4 gives 6.35029318
                // × 11 + 0.45359237 × 4 = 71.6676, formatted to 71.67 kg.
                val weightValues = uPGS.UW!!.split(".")
                if (weightValues.size > 1) {
                    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                    val kg = 6.35029318 * weightValues[0].toInt() + 0.45359237 * weightValues[1].toFloat()
                    UWWW = df.format(kg).toFloat()
                } else if (weightValues.size == 1) {
                    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                    val kg = weightValues[0].toDouble()
                    UWWW = df.format(kg).toFloat()
                }
            }

            mBmiValue = bN.BMI_fun(heightCM, UWWW).toFloat()

            findViewById<TextViewRobotoRegular>(R.id.bmiValue).text = "" + mBmiValue

        }

        // The returned entry carries the status text, its colour and i; the gauge moves to i,
        // except for Obese Class III, which is pinned at 80.
        var color_status_gs = bN.categroy_bmi(mBmiValue)

        findViewById<TextViewRobotoMedium>(R.id.bmiStatus).text = color_status_gs.status
        findViewById<TextViewRobotoMedium>(R.id.bmiStatus).setTextColor(color_status_gs.color)

        if (color_status_gs.status.equals("Obese Class III")) {
            findViewById<Gauge>(R.id.gauge1).moveToValue(80f)
        } else {
            findViewById<Gauge>(R.id.gauge1).moveToValue(color_status_gs.i.toFloat())
        }


    }

    /**
     * Loads the URI into the view with Glide, falling back to an error drawable chosen by UG. Both
     * listeners return false from onResourceReady and onException, so Glide still hands the image
     * or the error drawable to the view itself; onException only passes the message to BN.lD. The
     * SimpleTarget onResourceReady bodies are empty because the object serves as a request
     * listener, and into(v) is what binds the request to the view.
     */
    private fun sImgsup(imgURI: Uri, v: ImageView) {
        val listener = if (UG!!) {
            Glide.with(this).load(imgURI).error(R.drawable.b_female).listener(object : SimpleTarget<Bitmap?>(), RequestListener<Uri, GlideDrawable> {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap?>?) {
                }

                override fun onResourceReady(resource: GlideDrawable?, model: Uri?, target: Target<GlideDrawable>?,
                                             isFromMemoryCache: Boolean,
                                             isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onException(e: Exception?, model: Uri?, target: Target<GlideDrawable>?,
                                         isFirstResource: Boolean): Boolean {
                    BN.lD("" + e!!.message, "errorMesssage")
                    return false
                }
            })
        } else {
            Glide.with(this).load(imgURI).error(R.drawable.profile_pic).listener(object : SimpleTarget<Bitmap?>(), RequestListener<Uri, GlideDrawable> {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap?>?) {
                }

                override fun onResourceReady(resource: GlideDrawable?, model: Uri?, target: Target<GlideDrawable>?,
                                             isFromMemoryCache: Boolean,
                                             isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onException(e: Exception?, model: Uri?, target: Target<GlideDrawable>?,
                                         isFirstResource: Boolean): Boolean {
                    BN.lD("" + e!!.message, "errorMesssage")
                    return false
                }
            })
        }
        listener.into(v)
    }

    var dateArrymChart: ArrayList<Date> = ArrayList()

    /**
     * Wraps the entries in one unlabeled LineDataSet whose point values print with one decimal,
     * styles its line and hollow circles, and sets it as the chart's only data.
     */
    private fun setChartData(entries: ArrayList<Entry>) {

        val set1: LineDataSet = LineDataSet(entries, "")
        set1.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return String.format("%.1f", value)
            }
        }
        set1.setDrawIcons(false)
        set1.color = resources.getColor(R.color.btn_drak_blue)
        set1.setCircleColor(resources.getColor(R.color.btn_drak_blue))
        set1.setCircleHoleColor(resources.getColor(R.color.white))
        set1.setLineWidth(1f)
        set1.setCircleRadius(5f)
        set1.setDrawCircleHole(true)
        set1.setCircleHoleRadius(2f)
        set1.setFormSize(15f)
        set1.setValueTextSize(9f)
        val dataSets: ArrayList<ILineDataSet> = ArrayList()

        dataSets.clear()
        dataSets.add(set1)
        val data: LineData = LineData(dataSets)

        findViewById<LineChart>(R.id.mChart).setData(data)
    }

    /**
     * Sets the gauge's display width from bN.sW and eight divider start angles with their sizes,
     * then makes it visible. initViews calls this before SUVG, so these settings are in place when
     * SUVG calls moveToValue.
     */
    fun BMIChart() {
        findViewById<Gauge>(R.id.gauge1).setDisplayWidth(bN.sW(this))
        findViewById<Gauge>(R.id.gauge1).setDividerStartAngle1(180)
        findViewById<Gauge>(R.id.gauge1).setDividerStartAngle2(200)
        findViewById<Gauge>(R.id.gauge1).setDividerStartAngle3(220)
        findViewById<Gauge>(R.id.gauge1).setDividerStartAngle4(240)
        findViewById<Gauge>(R.id.gauge1).setDividerStartAngle5(290)
        findViewById<Gauge>(R.id.gauge1).setDividerStartAngle6(315)
        findViewById<Gauge>(R.id.gauge1).setDividerStartAngle7(330)
        findViewById<Gauge>(R.id.gauge1).setDividerStartAngle8(345)
        findViewById<Gauge>(R.id.gauge1).setDividerSize1(22)
        findViewById<Gauge>(R.id.gauge1).setDividerSize2(22)
        findViewById<Gauge>(R.id.gauge1).setDividerSize3(22)
        findViewById<Gauge>(R.id.gauge1).setDividerSize4(90)
        findViewById<Gauge>(R.id.gauge1).setDividerSize5(30)
        findViewById<Gauge>(R.id.gauge1).setDividerSize6(16)
        findViewById<Gauge>(R.id.gauge1).setDividerSize7(16)
        findViewById<Gauge>(R.id.gauge1).setDividerSize8(16)
        findViewById<Gauge>(R.id.gauge1).visibility = View.VISIBLE

        BMI_COLOR = bN.set_color_BMI(this)
    }

    /**
     * Shows the newest record's weight with a kg label, since this screen's save handler stores
     * kilograms, followed by the heaviest and lightest weights from mups.
     */
    fun Bottom3() {
        var latestWT: W_TR?
        latestWT = mups.gW_TR_D_lates()
        // With no records the current value text keeps what it had, while max and min are still
        // read.
        if (latestWT != null) {
            findViewById<TextViewRobotoRegular>(R.id.value_current).text = "" + latestWT.W_TR_W + " " + resources.getString(R.string.kg)
        }
        // ChartSup reads max and min for the Y axis range, so Bottom3 has to run before it, both
        // in initViews() and through closeWDia on save.
        max = mups.maxKg()
        min = mups.minkg()

        findViewById<TextViewRobotoRegular>(R.id.value_heviest).text = max.toString() + " " + resources.getString(R.string.kg)
        findViewById<TextViewRobotoRegular>(R.id.value_Lighest).text = min.toString() + " " + resources.getString(R.string.kg)

    }

    /**
     * Rebuilds the weight chart from the records mups.gW_TR returns. Each record adds one label
     * and each entry uses the record's index as x, so IndexAxisValueFormatter maps an x value back
     * to the right label. With no records the chart is left untouched, so a chart drawn earlier
     * stays on screen.
     */
    fun ChartSup() {

        weightRecords.clear()
        weightRecords = mups.gW_TR()
        for (x in weightRecords) {
            BN.lD("::Date::", "" + x.W_TR_D)
        }
        if (weightRecords.size > 0) {
            // Drops any highlight and the old data before the new set is added.
            findViewById<LineChart>(R.id.mChart).highlightValues(null);
            findViewById<LineChart>(R.id.mChart).invalidate();
            findViewById<LineChart>(R.id.mChart).clear();
            val labels: ArrayList<String> = ArrayList()
            val vals: ArrayList<Entry> = ArrayList<Entry>()

            for (e in 0 until weightRecords.size) {
                // W_TR_D begins with day and month as written by the date field in dd-MM-yyyy
                // form, so text starting 05-03 gives the label 05 Mar in an English locale; the
                // month name follows the device's default locale.
                val daysOfWeek =
                    weightRecords[e].W_TR_D!!.split("-")
                val day = daysOfWeek[0]
                val month = daysOfWeek[1]

                val outFormat: SimpleDateFormat =
                    SimpleDateFormat("MMM") // the month name
                var cal =
                    Calendar.getInstance()
                // Day 1 first, so on the 29th to 31st a shorter month does not roll into the next.
                cal.set(Calendar.DAY_OF_MONTH, 1)
                cal.set(
                    Calendar.MONTH,
                    month.toInt() - 1
                ) // 0 for jan, 1 for feb . . . 11 for dec
                val monthName: String = outFormat.format(cal.time)
                labels.add("$day $monthName")

                if (!weightRecords[e].W_TR_W!!.equals("0")) {
                    vals.add(Entry(e.toFloat(), weightRecords[e].W_TR_W!!.toFloat()))
                }
            }

            findViewById<LineChart>(R.id.mChart).setTouchEnabled(true)

            findViewById<LineChart>(R.id.mChart).setDrawGridBackground(false)
            findViewById<LineChart>(R.id.mChart).getDescription().setEnabled(false)
            findViewById<LineChart>(R.id.mChart).setPinchZoom(true)

            findViewById<LineChart>(R.id.mChart).setScaleYEnabled(false)
            findViewById<LineChart>(R.id.mChart).setScaleXEnabled(false)

            findViewById<LineChart>(R.id.mChart).setBorderColor(resources.getColor(R.color.bg_color))
            findViewById<LineChart>(R.id.mChart).getLegend().setEnabled(false)
            setChartData(vals)
            val xAxis: XAxis = findViewById<LineChart>(R.id.mChart).getXAxis()
            xAxis.setAvoidFirstLastClipping(true)
            xAxis.setAxisLineColor(resources.getColor(R.color.text_hint_color))
            xAxis.setTextColor(resources.getColor(R.color.text_hint_color))
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            // x starts at 0, the index of the first record.
            xAxis.setAxisMinimum(0f)
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            xAxis.setGranularityEnabled(true)

            val leftYAxis: YAxis = findViewById<LineChart>(R.id.mChart).getAxisLeft()

            leftYAxis.setInverted(false)
            leftYAxis.removeAllLimitLines()
            leftYAxis.setTextColor(resources.getColor(R.color.text_hint_color))
            leftYAxis.setDrawZeroLine(false)
            leftYAxis.setDrawGridLines(true)
            leftYAxis.setGranularityEnabled(true)
            leftYAxis.setDrawAxisLine(false)
            // Six labels spread evenly between the axis minimum and maximum set below.
            leftYAxis.setLabelCount(6, true)
            // With more than three records the axis starts at the lightest weight, otherwise at 0;
            // the top is 5 above the heaviest, so a max of 80 gives 85.
            leftYAxis.setAxisMinValue(if (weightRecords.size > 3) min else 0f)
            leftYAxis.setAxisMaxValue(max + 5)

            findViewById<LineChart>(R.id.mChart).getXAxis().setValueFormatter(IndexAxisValueFormatter(labels))

            val rightAxis: YAxis = findViewById<LineChart>(R.id.mChart).getAxisRight()
            rightAxis.setEnabled(false)

        }
    }

    /**
     * Opens a date picker on today's date with later days blocked by maxDate, and writes the
     * choice into date_txt with zero padding, so day 5 of month index 2 gives 05-03 followed by
     * the year. That text is what the OK handler uses to find a record for the day.
     */
    fun DTPicker() {
        val myCalendar = Calendar.getInstance()
        val year = myCalendar[Calendar.YEAR]
        val month = myCalendar[Calendar.MONTH]
        val day = myCalendar[Calendar.DAY_OF_MONTH]

        val datePickerDialog = DatePickerDialog(
            this@PRD,
            R.style.DialogTheme,
            DatePickerDialog.OnDateSetListener { view, selectedYear, monthOfYear, dayOfMonth ->
                var dd = ""
                dd = if (dayOfMonth <= 9) {
                    "0$dayOfMonth"
                } else {
                    "" + dayOfMonth
                }
                // the picker's month is 0-based, the date text uses dd-MM-yyyy
                var mm = ""
                mm = if (monthOfYear + 1 <= 9) {
                    "0" + (monthOfYear + 1)
                } else {
                    "" + (monthOfYear + 1)
                }
                val yyyy = "" + selectedYear

                findViewById<TextView>(R.id.date_txt).setText("$dd-$mm-$yyyy")

            }, year, month, day
        )

        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()

        datePickerDialog.show()
    }

    /**
     * Stores the profile as JSON and sets URP, so initViews() fills the profile section on the next start.
     */
    fun SUV(obj: UPGS) {
        val userd = Gson().toJson(obj)
        spO.setStringPrf(SP.UALL, userd)
        spO.setBooleanPrf(SP.URP, true)
    }

    /**
     * Every clickable view here goes to onClick and both pickers go to onValueChange.
     */
    fun setClickListeners() {
        findViewById<ImageView>(R.id.bIc).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.sImg).setOnClickListener(this)
        findViewById<ImageView>(R.id.addWeight).setOnClickListener(this)
        findViewById<TextView>(R.id.cancle_txt).setOnClickListener(this)
        findViewById<TextView>(R.id.ok_txt).setOnClickListener(this)
        findViewById<TextView>(R.id.unit_text_lb).setOnClickListener(this)
        findViewById<TextView>(R.id.unit_txt_kg).setOnClickListener(this)
        findViewById<TextView>(R.id.date_txt).setOnClickListener(this)

        findViewById<EbizzNumberPicker>(R.id.int_numberpicker).setOnValueChangedListener(this)
        findViewById<EbizzNumberPicker>(R.id.float_numberpicker).setOnValueChangedListener(this)

    }

    /**
     * Called from onResume, so the ad area is requested again each time the screen comes back;
     * when BN.iC gives false the container is hidden instead.
     */
    fun loadNativeAd(v: RelativeLayout) {
        if (BN.iC(this)) {
            BN.lNAd(v, this, this)
        } else {
            v.visibility = View.GONE
        }
    }

    /**
     * Hides the weight overlay: the card gets BN.TopBottom at once and weight_tracker_rel is set
     * to GONE 300 ms later. rstWDia then puts the date back to today and the unit to kg, and
     * Bottom3 rereads the latest, heaviest and lightest weights; the chart is redrawn by the OK
     * handler's ChartSup, not here.
     */
    fun closeWDia() {
        Handler().postDelayed({ findViewById<RelativeLayout>(R.id.weight_tracker_rel).visibility = View.GONE }, 300)
        BN.TopBottom(findViewById(R.id.weight_dialog_card), this@PRD)
        rstWDia()
        Bottom3()
    }

    /**
     * Puts the dialog back to kg and today's date in dd-MM-yyyy and highlights the kg label; the
     * picker values stay as they are.
     */
    fun rstWDia() {
        current_w_unit = resources.getString(R.string.kg)
        findViewById<TextView>(R.id.date_txt).setText(bN.gCDateCustomFormate("dd-MM-yyyy", System.currentTimeMillis()))
        findViewById<TextView>(R.id.unit_txt_kg).setTextColor(resources.getColor(R.color.colorPrimary))
        findViewById<TextView>(R.id.unit_text_lb).setTextColor(resources.getColor(R.color.textcp))
    }

    /**
     * Prefills the pickers from the latest weight to one decimal, so "72.5" gives 72 and 5 and
     * "68.04" gives 68 and 0. A weight with no "." leaves the pickers unchanged.
     */
    fun showWDia() {

        val tracker = mups.gW_TR_D_lates()
        if (tracker != null) {
            val lastRecordedWeight = (Math.round(tracker.W_TR_W!! * 10) / 10.0).toString().split(".")
            if (lastRecordedWeight.size > 1) {
                findViewById<EbizzNumberPicker>(R.id.int_numberpicker).value = lastRecordedWeight[0].toInt()
                findViewById<EbizzNumberPicker>(R.id.float_numberpicker).value = lastRecordedWeight[1].toInt()
            }
        }
        findViewById<RelativeLayout>(R.id.weight_tracker_rel).visibility = View.VISIBLE
        BN.BottomUp(findViewById(R.id.weight_dialog_card), this@PRD)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The toolbar's back icon starts HA with anim set to true, while onBackPressed passes
            // false.
            R.id.bIc -> {
                val it = Intent(this@PRD, HA::class.java)
                it.putExtra("anim", true);
                startActivity(it)
            }
            // The edit icon prepared in setUpToolbar hands over to PA through BN.throws_.
            R.id.sImg -> {
                BN.throws_(
                    this@PRD,
                    this,
                    PA::class.java
                )
            }
            R.id.addWeight -> showWDia()
            R.id.cancle_txt -> closeWDia()
            R.id.ok_txt -> {

                // The weight is what the pickers show, prefilled by showWDia or turned by the
                // user. The picker values are joined as text, for example 72 and 5 give 72.5.
                weightWhole = findViewById<EbizzNumberPicker>(R.id.int_numberpicker).value
                weightFraction = findViewById<EbizzNumberPicker>(R.id.float_numberpicker).value
                val weightToSAVE = ("" + weightWhole + "." + weightFraction).toFloat()

                // Pickers at 0 and 0 give 0.0, which is refused with the zeronotvalid message; the
                // overlay stays open but ChartSup below still runs.
                if (weightToSAVE==0.0f){
                    BN.sBR(findViewById(R.id.weight_dialog_card),resources.getString(R.string.zeronotvalid))
                }else {
                    // Values entered in lb are stored as kg with one decimal: 160.5 lb × 0.453592
                    // = 72.8015, saved as 72.8.
                    var UWWW = weightToSAVE
                    if (current_w_unit == resources.getString(R.string.lb)) {
                        UWWW = (Math.round((weightToSAVE * 0.453592).toFloat() * 10.0) / 10.0).toFloat()
                    }

                    // The W_TR found for the chosen date text decides the path: an id above 0 is
                    // updated through uW_TR, anything else is added through aW_TR. Both get the
                    // weight in kg, the kg label, the date text and the same date in yyyy-MM-dd
                    // HH:mm:ss.SSS form, and count as done when they return more than 0.
                    var latestWT: W_TR? = mups.gW_TR_D_(findViewById<TextView>(R.id.date_txt).text.toString())
                    if (latestWT!!.id!! > 0) {
                        if (mups.uW_TR(
                                latestWT!!.id!!,
                                UWWW,
                                resources.getString(R.string.kg),
                                findViewById<TextView>(R.id.date_txt).text.toString(),
                                bN.oneFormateToAnother(
                                    "dd-MM-yyyy", "yyyy-MM-dd HH:mm:ss.SSS",
                                    findViewById<TextView>(R.id.date_txt).text.toString()
                                )
                            ) > 0
                        ) {
                            // The profile takes the weight of the newest record, which is not the
                            // one just saved when an earlier date was chosen.
                            latestWT = mups.gW_TR_D_lates()
                            if (latestWT != null) {
                                findViewById<TextViewRobotoRegular>(R.id.value_current).text = "" + latestWT.W_TR_W + " " + resources.getString(R.string.kg)
                                var uPGS = Gson().fromJson<UPGS>(spO.getStringPrf(SP.UALL), UPGS::class.java)

                                // The profile JSON is rewritten with that weight in the profile's
                                // own unit; a UMEAK other than 1, 2 or 3 leaves the JSON
                                // unchanged.
                                if (uPGS.UMEAK != null && uPGS.UMEAK!! == 1) {

                                    SUV(
                                        UPGS(
                                            uPGS.UN,
                                            uPGS.UI,
                                            "" + uPGS.UA,
                                            uPGS.UG,
                                            uPGS.UH,
                                            "" + latestWT.W_TR_W!!,
                                            uPGS.UMEAK,
                                            uPGS.UMEAH
                                        )
                                    )

                                    var weightUnit: String = arKg[0]
                                    findViewById<TextViewRobotoMedium>(R.id.weightV).text = "" + latestWT.W_TR_W + " " + weightUnit


                                } else if (uPGS.UMEAK != null && uPGS.UMEAK!! == 2) {

                                    // Kilograms to pounds with two decimals: 72.8 × 2.20462 =
                                    // 160.4963, stored as 160.5.
                                    val weightKG = latestWT.W_TR_W!!.toDouble()
                                    val weightLb =
                                        1.0 * Math.round(2.20462 * weightKG * 100) / 100.00

                                    SUV(
                                        UPGS(
                                            uPGS.UN,
                                            uPGS.UI,
                                            "" + uPGS.UA,
                                            uPGS.UG,
                                            uPGS.UH,
                                            "" + weightLb,
                                            2,
                                            uPGS.UMEAH
                                        )
                                    )

                                    var weightUnit: String = arKg[1]
                                    findViewById<TextViewRobotoMedium>(R.id.weightV).text = "" + weightLb + " " + weightUnit

                                } else if (uPGS.UMEAK != null && uPGS.UMEAK!! == 3) {

                                    var imperial = ""
                                    val weightKG = latestWT.W_TR_W!!.toDouble()
                                    // Kilograms to stone.pound text: 72.8 / 6.35029318 = 11.464,
                                    // so 11 stone, and 0.464 × 14 = 6.5 is cut to 6 pounds, giving
                                    // 11.6.
                                    val weightLbSt = weightKG / 6.35029318

                                    val values = "" + weightLbSt
                                    val parts = values.split(".")
                                    if (parts.size > 1) {
                                        val stone = "0." + parts[1]
                                        val pound = stone.toDouble() * 14
                                        imperial = parts[0] + "." + pound.toInt()

                                    } else {
                                        imperial = weightLbSt.toString() + ".0"
                                    }

                                    SUV(
                                        UPGS(
                                            uPGS.UN,
                                            uPGS.UI,
                                            "" + uPGS.UA,
                                            uPGS.UG,
                                            uPGS.UH,
                                            "" + imperial,
                                            3,
                                            uPGS.UMEAH
                                        )
                                    )
                                    var weightUnit: String = arKg[2]
                                    findViewById<TextViewRobotoMedium>(R.id.weightV).text = "" + imperial + " " + weightUnit


                                }
                            }
                            // SUVG reloads from the JSON just written, so the weight text and BMI
                            // shown match what was stored.
                            SUVG()
                        } else {
                            // A save that returns 0 or less shows wrongi, and the overlay still
                            // closes below.
                            BN.tS(this@PRD, resources.getString(R.string.wrongi))
                        }

                    } else {
                        // Same profile refresh as the update path, run once aW_TR has added a new
                        // record for the date.
                        if (mups.aW_TR(
                                UWWW,
                                resources.getString(R.string.kg),
                                findViewById<TextView>(R.id.date_txt).text.toString(),
                                bN.oneFormateToAnother(
                                    "dd-MM-yyyy", "yyyy-MM-dd HH:mm:ss.SSS",
                                    findViewById<TextView>(R.id.date_txt).text.toString()
                                )
                            ) > 0
                        ) {
                            latestWT = mups.gW_TR_D_lates()
                            if (latestWT != null) {
                                findViewById<TextViewRobotoRegular>(R.id.value_current).text = "" + latestWT.W_TR_W + " " + resources.getString(R.string.kg)
                                var uPGS = Gson().fromJson<UPGS>(spO.getStringPrf(SP.UALL), UPGS::class.java)

                                if (uPGS.UMEAK != null && uPGS.UMEAK!! == 1) {

                                    SUV(
                                        UPGS(
                                            uPGS.UN,
                                            uPGS.UI,
                                            "" + uPGS.UA,
                                            uPGS.UG,
                                            uPGS.UH,
                                            "" + latestWT.W_TR_W!!,
                                            uPGS.UMEAK,
                                            uPGS.UMEAH
                                        )
                                    )

                                    var weightUnit: String = arKg[0]
                                    findViewById<TextViewRobotoMedium>(R.id.weightV).text = "" + latestWT.W_TR_W + " " + weightUnit


                                } else if (uPGS.UMEAK != null && uPGS.UMEAK!! == 2) {

                                    val weightKG = latestWT.W_TR_W!!.toDouble()
                                    val weightLb =
                                        1.0 * Math.round(2.20462 * weightKG * 100) / 100.00

                                    SUV(
                                        UPGS(
                                            uPGS.UN,
                                            uPGS.UI,
                                            "" + uPGS.UA,
                                            uPGS.UG,
                                            uPGS.UH,
                                            "" + weightLb,
                                            2,
                                            uPGS.UMEAH
                                        )
                                    )

                                    var weightUnit: String = arKg[1]
                                    findViewById<TextViewRobotoMedium>(R.id.weightV).text = "" + weightLb + " " + weightUnit

                                } else if (uPGS.UMEAK != null && uPGS.UMEAK!! == 3) {

                                    var imperial = ""
                                    val weightKG = latestWT.W_TR_W!!.toDouble()
                                    val weightLbSt = weightKG / 6.35029318

                                    val values = "" + weightLbSt
                                    val parts = values.split(".")
                                    if (parts.size > 1) {
                                        val stone = "0." + parts[1]
                                        val pound = stone.toDouble() * 14
                                        imperial = parts[0] + "." + pound.toInt()

                                    } else {
                                        imperial = weightLbSt.toString() + ".0"
                                    }

                                    SUV(
                                        UPGS(
                                            uPGS.UN,
                                            uPGS.UI,
                                            "" + uPGS.UA,
                                            uPGS.UG,
                                            uPGS.UH,
                                            "" + imperial,
                                            3,
                                            uPGS.UMEAH
                                        )
                                    )
                                    var weightUnit: String = arKg[2]
                                    findViewById<TextViewRobotoMedium>(R.id.weightV).text = "" + imperial + " " + weightUnit


                                }


                            }
                            SUVG()
                        } else {
                            BN.tS(this@PRD, resources.getString(R.string.wrongi))
                        }

                    }

                    // Runs after both paths, whether or not the save succeeded.
                    closeWDia()
                }

                // Runs after every OK tap, including a refused zero, so the chart picks up any new
                // or changed record.
                ChartSup()
            }
            R.id.unit_text_lb -> {
                findViewById<TextView>(R.id.unit_text_lb).setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<TextView>(R.id.unit_txt_kg).setTextColor(resources.getColor(R.color.textcp))
                // The unit is switched before the conversion, so it stays lb even when setting the
                // pickers throws.
                current_w_unit = resources.getString(R.string.lb)
                // Converts the current reading from kg to lb with one decimal and loads it back
                // into the pickers and weightWhole and weightFraction, for example 70.5 becomes
                // 155.4, shown as 155 and 4.
                val posss = Math.round(2.20462 * ("" + findViewById<EbizzNumberPicker>(R.id.int_numberpicker).value + "." + findViewById<EbizzNumberPicker>(R.id.float_numberpicker).value).toDouble() * 10) / 10.0
                val split = posss.toString().split(".")
                if (split.size == 2) {
                    try {
                        findViewById<EbizzNumberPicker>(R.id.int_numberpicker).value = split[0].toInt()
                        findViewById<EbizzNumberPicker>(R.id.float_numberpicker).value = split[1].toInt()
                        weightWhole = split[0].toInt()
                        weightFraction = split[1].toInt()

                    } catch (e: Exception) {
                        BN.lD("" + e.message, "EEEEEEEEEEEEEEEEEEEEE")
                    }
                }
            }
            R.id.unit_txt_kg -> {
                findViewById<TextView>(R.id.unit_txt_kg).setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<TextView>(R.id.unit_text_lb).setTextColor(resources.getColor(R.color.textcp))
                // As with lb, the unit changes before the conversion and stays kg if the picker
                // update throws.
                current_w_unit = resources.getString(R.string.kg)
                // Converts the current reading from lb to kg with one decimal, for example 155.4
                // becomes 70.5, shown as 70 and 5.
                val posss = Math.round(0.453592 * ("" + findViewById<EbizzNumberPicker>(R.id.int_numberpicker).value + "." + findViewById<EbizzNumberPicker>(R.id.float_numberpicker).value).toDouble() * 10) / 10.0
                val split = posss.toString().split(".")
                if (split.size == 2) {
                    try {
                        findViewById<EbizzNumberPicker>(R.id.int_numberpicker).value = split[0].toInt()
                        findViewById<EbizzNumberPicker>(R.id.float_numberpicker).value = split[1].toInt()
                        weightWhole = split[0].toInt()
                        weightFraction = split[1].toInt()
                    } catch (e: Exception) {
                        BN.lD("" + e.message, "EEEEEEEEEEEEEEEEEEEEE")
                    }
                }
            }
            R.id.date_txt -> DTPicker()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews() looks up views, so it has to follow setContentView.
        setContentView(R.layout.activity_prd)

        initViews()
    }

    override fun onBackPressed() {

        val it = Intent(this@PRD, HA::class.java)
        it.putExtra("anim", false);
        BN.throwsNAnimIntnet(this@PRD, this, it, true)
    }

    /**
     * The ad area is refreshed on every resume, not only on first start.
     */
    override fun onResume() {
        super.onResume()
        loadNativeAd(findViewById<RelativeLayout>(R.id.ADVPA))
    }

    /**
     * Keeps the last user-chosen picker values in weightWhole and weightFraction.
     */
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        when (picker.id) {
            R.id.int_numberpicker -> weightWhole = newVal
            R.id.float_numberpicker -> weightFraction = newVal
        }
    }

    /**
     * Turns the shared toolbar's sImg into a visible edit icon, which onClick sends to PA, and
     * titles the screen with the profile string.
     */
    fun setUpToolbar() {
        findViewById<AppCompatImageView>(R.id.sImg).setImageResource(R.drawable.ic_edit)
        findViewById<AppCompatImageView>(R.id.sImg).visibility = View.VISIBLE
        findViewById<TextViewRobotoMedium>(R.id.tv_actc).text = resources.getString(R.string.profile)

    }
}
