/*
 * Runs a settings screen for a workout: number of cycles, exercise seconds, rest seconds and two
 * checkboxes, all loaded from and saved through nv_wsett. initViews sets the text sizes, fills the
 * views from storage and only then attaches listeners, so the stored checkbox states do not fire
 * onCheckedChanged. The on-screen text is the working state: each +/- click parses the current
 * view text with checkNum, writes it back and then recomputes the total time in CalAll. Leaving
 * through back or the toolbar icon goes through sD, which either exits or asks whether to save.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import kotlinx.android.synthetic.main.activity_wsett.*

class wsett : AppCompatActivity(),View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    // Mirror cbWAAW and cbWABW through onCheckedChanged and are what saveAll stores, while sD
    // reads the checkboxes themselves.
    var WUPA = false
    var WUPB = false
    val Msec = " Sec"
    val Mmin = " Min"
    val Mhour = " Hour"
    // Placeholders; initViews replaces both with pixel sizes from dimens before setupView formats
    // any text.
    var textSize1 = 14
    var textSize2 = 6
    val bN = BN()
    val nv_wsett = Wsett()

    companion object {
        init {
            System.loadLibrary("native-lib")
        }
    }

    // Back does not call super, so leaving the screen depends on what sD decides.
    override fun onBackPressed() {
        sD()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView!!.id) {
            R.id.cbWAAW -> WUPA = isChecked
            R.id.cbWABW -> WUPB = isChecked
        }

    }

    // CalAll at the end runs after every branch, including the toolbar icon and the save button.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.bIc ->sD()
            R.id.btnWSave -> saveAll()
            // Decrements cycles by DEFINOC unless the value is 1, which shows the minL message
            // instead.
            R.id.rINOC -> {
                // tNOC_C holds a bare number with no unit, so toInt works on it directly.
                val currval = tNOC_C.text.toString().toInt()
                if (currval == 1)
                    BN.sBR(mainWsett, resources.getString(R.string.minL))
                else if (currval == 300)
                    BN.sBR(mainWsett, resources.getString(R.string.maxL))
                else {
                    val newval = currval - nv_wsett.DEFINOC()
                    tNOC_C.text = "" + newval
                }
            }
            // Increments only while the value is below 5; at 5 or more the maxL message is shown.
            R.id.aiNOC -> {
                val currval = tNOC_C.text.toString().toInt()
                if (currval < 5) {
                    val newval = currval + nv_wsett.DEFINOC()
                    tNOC_C.text = "" + newval
                } else
                    BN.sBR(mainWsett, resources.getString(R.string.maxL))
            }
            R.id.aIED -> {
                // teD_Num holds text such as "30 Sec", so checkNum keeps the part before the first
                // space.
                val currval = checkNum(teD_Num.text.toString())
                if (currval == 300)
                    BN.sBR(mainWsett, resources.getString(R.string.maxL))
                else {
                    val newval = currval + nv_wsett.DEFD()
                    formate_e_EDNUM("" + newval, Msec)
                }
            }
            R.id.rIED -> {
                val currval = checkNum(teD_Num.text.toString())
                // Decrements only when above 5; otherwise the minL message is shown.
                if (currval > 5) {
                    val newval = currval - nv_wsett.DEFD()
                    formate_e_EDNUM("" + newval, Msec)
                }
                else BN.sBR(mainWsett, resources.getString(R.string.minL))
            }
            R.id.aIRD -> {
                // Same stepping as the exercise duration, applied to the rest duration view
                // trD_Num.
                val currval = checkNum(trD_Num.text.toString())
                if (currval == 300)
                    BN.sBR(mainWsett, resources.getString(R.string.maxL))
                else {
                    val newval = currval + nv_wsett.DEFD()
                    formate_e_RDNUM("" + newval, Msec)
                }
            }
            R.id.rIRD -> {
                val currval = checkNum(trD_Num.text.toString())
                if (currval > 5) {
                    val newval = currval - nv_wsett.DEFD()
                    formate_e_RDNUM("" + newval, Msec)
                }
                else BN.sBR(mainWsett, resources.getString(R.string.minL))
            }
        }
        CalAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wsett)
        initViews()

    }

    fun sD() {
        // The five on-screen values are compared with the stored ones; only if all match does it
        // exit without asking.
        val EDD = checkNum(teD_Num.text.toString())
        val RDD = checkNum(trD_Num.text.toString())
        val numm = checkNum(tNOC_C.text.toString())
        val AfterW = cbWAAW.isChecked
        val BeforeW = cbWABW.isChecked
        BN.lD("afterr",""+nv_wsett.GWUPA(this)+":::"+AfterW)
        BN.lD("before",""+nv_wsett.GWUPB(this)+":::"+BeforeW)
        BN.lD("eDD",""+nv_wsett.GWSETED(this)+":::"+EDD)
        BN.lD("rDD",""+nv_wsett.GWSETRD(this)+":::"+RDD)
        BN.lD("nummmm",""+nv_wsett.GNOCNUM(this)+":::"+numm)
        if ((nv_wsett.GWUPA(this) == AfterW)&&(nv_wsett.GWUPB(this) == BeforeW)&&(nv_wsett.GWSETED(this) == EDD)&&(nv_wsett.GWSETRD(this) == RDD)&&(nv_wsett.GNOCNUM(this) == numm))
            BN.DoExit(this)
        else {
            val msg = resources.getString(R.string.exitMsg)
            val alert = bN.AlDST(this, msg)
            // Yes saves, and saveAll then calls BN.DoExit itself; No calls BN.DoExit without
            // saving.
            alert.setPositiveButton(resources.getString(R.string.y), DialogInterface.OnClickListener { dialog, which -> saveAll() })
            alert.setNegativeButton(resources.getString(R.string.n), DialogInterface.OnClickListener { dialog, which -> BN.DoExit(this) })
            alert.show()
        }
    }

    fun CalAll() {
        val TEDD = teD_Num.text.toString()
        val TRDD = trD_Num.text.toString()
        // Example: 30 Sec exercise and 10 Sec rest give 40; if GTWE returns 12 and cycles are 3,
        // the total is 40 × 12 × 3 = 1440 seconds.
        val secondsPerExercise = checkNum(TEDD) + checkNum(TRDD)
        val totEDRP = secondsPerExercise * nv_wsett.GTWE(this)
        val LastNoc = tNOC_C.text.toString().toInt()
        val totalSeconds = totEDRP * LastNoc
        setNOC_MN(totalSeconds)
    }


    fun checkNum(num: String): Int {
        // Throws NumberFormatException if the text before the first space is not an integer.
        return num.split(" ")[0].toInt()
    }

    fun checkMHS(value: String): Int {
        // split always returns at least one part, so a string without ":" gives 1.
        return value.split(":").size
    }

    // The number gets textSize1 and colorPrimary, and the unit suffix gets the smaller textSize2
    // and textcp. For "30" and " Sec", the spans cover 0..2 and 0..4 of their own strings before
    // concatenation.
    fun formate_e_EDNUM(num: String, Nth: String) {
        val Nch = SpannableString(num)
        Nch.setSpan(AbsoluteSizeSpan(textSize1), 0, num.length, 0)
        Nch.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorPrimary)),
            0,
            num.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val Nth2 = SpannableString(Nth)
        Nth2.setSpan(AbsoluteSizeSpan(textSize2), 0, Nth.length, 0)
        Nth2.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.textcp)),
            0,
            Nth.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val design = TextUtils.concat(Nch, Nth2)
        teD_Num.text = design
    }

    fun formate_e_RDNUM(num: String, Nth: String) {
        val Nch = SpannableString(num)
        Nch.setSpan(AbsoluteSizeSpan(textSize1), 0, num.length, 0)
        Nch.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorPrimary)),
            0,
            num.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The suffix text is always Msec, and Nth is used only for the span ends; callers pass
        // Msec, so the lengths match.
        val Nth2 = SpannableString(Msec)
        Nth2.setSpan(AbsoluteSizeSpan(textSize2), 0, Nth.length, 0)
        Nth2.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.textcp)),
            0,
            Nth.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val design = TextUtils.concat(Nch, Nth2)
        trD_Num.text = design
    }

    // Order matters: text sizes must be set before setupView formats values, and setupView must
    // run before setClickListeners.
    fun initViews() {
        BN.BottomUp(mainWsett,this)
        textSize1 =resources.getDimensionPixelSize(R.dimen._14)
        textSize2 =resources.getDimensionPixelSize(R.dimen._8)
        setUpToolbar()
        setupView()
        setClickListeners()
        loadNativeAd(ADVWSett)
    }

    fun setClickListeners() {
        bIc.setOnClickListener(this)
        aiNOC.setOnClickListener(this)
        rINOC.setOnClickListener(this)
        aIED.setOnClickListener(this)
        rIED.setOnClickListener(this)
        aIRD.setOnClickListener(this)
        rIRD.setOnClickListener(this)
        btnWSave.setOnClickListener(this)
        cbWABW.setOnCheckedChangeListener(this)
        cbWAAW.setOnCheckedChangeListener(this)
    }

    // The three values are parsed from the views, so unsaved edits on screen are what gets stored.
    fun saveAll() {
        val EDD = checkNum(teD_Num.text.toString())
        val RDD = checkNum(trD_Num.text.toString())
        val numm = checkNum(tNOC_C.text.toString())
        nv_wsett.WSETED(this,EDD)
        nv_wsett.WSETRD(this, RDD)
        nv_wsett.SWUPA(this, WUPA)
        nv_wsett.SWUPB(this, WUPB)
        nv_wsett.NOCNUM(this,numm)
        BN.DoExit(this)
    }

    fun setNOC_MN(totalSeconds: Int) {
        val cvtHrMs = BN.secToHrMin(totalSeconds)
        // The number of ":"-separated parts tells which unit to show
        val stHOn = checkMHS(cvtHrMs)
        var hOm = ""
        // Example: a result such as "2:05" splits into 2 parts and gets " Min". A count above 3
        // returns early and leaves the previous text.
        if (stHOn == 0 || stHOn == 1) {
            hOm = Msec
        } else if (stHOn == 2) {
            hOm = Mmin
        } else if (stHOn == 3) {
            hOm = Mhour
        } else {
            return
        }
        tNOC_Mn.text = cvtHrMs + hOm
    }

    fun setupView() {
        // Cycles are shown without a unit, unlike the two durations, which get " Sec" through the
        // formatters.
        tNOC_C.text = "" + nv_wsett.GNOCNUM(this)
        formate_e_EDNUM("" + nv_wsett.GWSETED(this), Msec)
        formate_e_RDNUM("" + nv_wsett.GWSETRD(this), Msec)
        // Selected state is set on all three text views.
        tNOC_Mn.isSelected = true
        teD_Num.isSelected = true
        trD_Num.isSelected = true
        // The listeners are attached later in setClickListeners(), so setting isChecked here does not reach
        // onCheckedChanged. WUPA and WUPB must be copied from storage directly.
        WUPB = nv_wsett.GWUPB(this)
        if (WUPB)
            cbWABW.isChecked = true
        WUPA = nv_wsett.GWUPA(this)
        if (WUPA)
            cbWAAW.isChecked = true
        // Fills tNOC_Mn once at startup; after that it updates on each click.
        CalAll()

    }
    // When BN.iC is false, the ad container is made INVISIBLE, which keeps its layout space.
    fun loadNativeAd(v:RelativeLayout) {
        if (BN.iC(this))
           BN.lNAd(v,this,this)
        else
            v.visibility =View.INVISIBLE
    }
    // Colours the toolbar and sets its title.
    fun setUpToolbar(){
        mainToolc.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        tv_actc.text = resources.getText(R.string.workout_setting)

    }

}
