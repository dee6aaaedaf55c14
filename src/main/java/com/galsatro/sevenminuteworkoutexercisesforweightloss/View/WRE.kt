/*
 * Runs a settings screen for workout reminders. The user can switch a reminder sound and vibration
 * on and off, pick the sound from a list dialog, set a volume in a slide-up panel, and add, edit
 * or delete timed reminders whose weekdays are chosen in a seven-cell grid. onCreate calls
 * initViews, which reads the stored switch states and volume through Wsett, loads the sound list
 * lDS and the reminder rows, and only then attaches every listener. WREVol is shared by the seek
 * bar, the plus and minus buttons, the volume keys and every sound preview, and only the v_s
 * button stores it. For reminders, OWRED fills week_array and sets popup to 0 (add) or 1 (edit).
 * saveReminder then combines popup, week_array and the hour and minute kept by onTimeChanged into
 * a stored row and a repeating daily alarm built by alarmIntent.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.Manifest
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galsatro.sevenminuteworkoutexercisesforweightloss.BackDrops.REM_B
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.s_sdAd
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups
import com.galsatro.sevenminuteworkoutexercisesforweightloss.OnSup.OC
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.Alaram_Model
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.S_DSND
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.V_TBLGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.WreGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.week_model

import kotlinx.android.synthetic.main.activity_wre.*

import java.sql.Time
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WRE : AppCompatActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        TimePicker.OnTimeChangedListener, SeekBar.OnSeekBarChangeListener, OC {

    /**
     * The switch states, the chosen sound index and the volume are written here with the
     * S-prefixed calls and read back with the G-prefixed calls.
     */
    val nv_wsett = Wsett()
    val bN = BN()
    /**
     * Working volume level, kept between 1 and media_max_volume by raiseVolume, lowerVolume and
     * onProgressChanged. It is also passed to every sound preview. It reaches the music stream and
     * storage only through the v_s button, and hideVolumePanel reloads the stored value.
     */
    var WREVol: Int = 0
    /**
     * Maximum index of STREAM_MUSIC, read once in initViews. It is the seek bar's max, the ceiling
     * raiseVolume checks, and the fallback that gVol returns when no volume is stored.
     */
    var media_max_volume: Int = 0
    private var mAudioManager: AudioManager? = null
    /**
     * Request code for the storage permission; onRequestPermissionsResult opens the sound dialog
     * only for a grant carrying this code.
     */
    val sPI = 5
    lateinit var d: Dialog
    /**
     * Sounds listed in the dialog and played as previews, taken from BN.dRTL. Both the stored
     * sound position and the index that oc receives are used as indexes into this list, so they
     * must be below its size.
     */
    var lDS = ArrayList<S_DSND>()
    lateinit var lV: ArrayList<V_TBLGS>
    /**
     * In-memory copies of the two stored switches; every place that changes one also writes it
     * through nv_wsett.
     */
    var GWREVB = true
    var GWRESS = true
    /**
     * Sound index picked in the dialog but not yet saved. oc sets it on each tap, and only the
     * dialog's OK button stores it.
     */
    var WRES: Int = 0
    /**
     * Builder and dialog that ask the user to open the app settings after a permission is denied.
     */
    var b: AlertDialog.Builder? = null
    var dls: AlertDialog? = null
    var select_time_reminder: String? = null
    /**
     * True only while the volume panel is open; onKeyDown lets the volume keys move WREVol only
     * while it is set.
     */
    var volControl: Boolean = false
    /**
     * Seven day labels from Sunday to Saturday. Grid position 0 to 6 in Table_Adapter_txt maps to
     * the same day.
     */
    var day_name = ArrayList<String>()
    /**
     * After OWRED runs this holds a single week_model. Every reader (the grid adapter,
     * toggleAllDays and the day flags in saveReminder) uses element 0.
     */
    var week_array = ArrayList<week_model>()

    /**
     * 0 for adding and 1 for editing. OWRED sets it and saveReminder branches on it.
     */
    var popup: Int = 0
    var oC: Int = 0

    /**
     * Row being edited. A tap on a row in hold assigns it before OWRED(1) runs; if OWRED(1) or the
     * popup-1 branch of saveReminder runs before that, the lateinit access throws.
     */
    lateinit var UWreGS: WreGS
    /**
     * Index of that row in lWre; OWRED(1) reads the row's day string from there.
     */
    internal var adper_postion: Int = 0

    /**
     * Hour (0 to 23) and minute from the picker. saveReminder builds the alarm time from these two
     * values.
     */
    var hours_time: Int = 0
    var minutes_time: Int = 0
    var arr = ArrayList<Alaram_Model>()
    /**
     * Reminder rows are added (aWRE), updated (uWREAll, uWRES), deleted (dWREAll) and listed
     * (gWre) through this object. The code treats a return value above 0 as success.
     */
    val mups = ups(this)

    /**
     * Rows shown in rc_wre. sLWRE replaces the list, and so does the delete confirmation in OWRED.
     */
    var lWre = ArrayList<WreGS>()
    lateinit var hold_ad: hold

    companion object {
        /**
         * Runs once, when the class is first initialised and before any instance exists.
         * System.loadLibrary throws UnsatisfiedLinkError if "native-lib" cannot be found.
         */
        init {
            System.loadLibrary("native-lib")
        }
    }

    /**
     * Order matters here. The audio manager and media_max_volume are set before gVol needs them,
     * the switches are set before their listeners exist, and setClickListeners runs last.
     */
    fun initViews() {
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Stream maximum, for example 15. It becomes the seek bar max and the ceiling for WREVol.
        media_max_volume = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        TimePicker.setDescendantFocusability(TimePicker.descendantFocusability)
        // Primes hours_time and minutes_time with the picker's current time, so saving without
        // moving the picker still has a valid time.
        onTimeChanged(TimePicker, TimePicker.currentHour, TimePicker.currentMinute)

        BN.BottomUp(mainWRE, this@WRE)

        // The order Sunday first must match the position checks in Table_Adapter_txt and the day
        // order in OWRED's week_model arguments.
        day_name.add(resources.getString(R.string.sun))
        day_name.add(resources.getString(R.string.mon))
        day_name.add(resources.getString(R.string.tue))
        day_name.add(resources.getString(R.string.wed))
        day_name.add(resources.getString(R.string.thu))
        day_name.add(resources.getString(R.string.fri))
        day_name.add(resources.getString(R.string.sat))

        // Seven columns, so the seven day labels fill one row.
        val gridSize = 7
        val mLayoutManager = GridLayoutManager(this@WRE, gridSize)
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        week_rv.layoutManager = mLayoutManager

        lV = BN.AllV(this)
        GWREVB = nv_wsett.GWREVB(this)


        // Setting isChecked here runs no sound or vibration, because onCheckedChanged is attached
        // only later, in setClickListeners.
        if (GWREVB) {
            swich_wreVb.isChecked = true
        } else {
            swich_wreVb.isChecked = false
        }

        GWRESS = nv_wsett.GWRESS(this)
        if (GWRESS) {
            swich_wreS.isChecked = true
        } else {
            swich_wreS.isChecked = false
        }

        // gVol falls back to media_max_volume, which was read above, when nothing is stored.
        WREVol = gVol()

        tWreVol.text = "" + WREVol

        lDS.clear()
        // Filled before sLWRE and before the listeners, so the first switch tap or sound-row tap
        // can index it.
        lDS = BN.dRTL(this)
        rc_wre.layoutManager = LinearLayoutManager(this@WRE)
        sLWRE()
        setUpToolbar()
        setClickListeners()
    }


    /**
     * Raises WREVol by one unless it is already at the maximum. For example, with a maximum of 15,
     * a level of 14 becomes 15, while a level of 15 only shows the maxL message.
     */
    fun raiseVolume() {
        val maxValue = WREVol + 1
        if (WREVol == media_max_volume) {
            BN.sBR(parentMainWRe, resources.getString(R.string.maxL))
        } else {
            WREVol = maxValue
            // Once showVolumePanel() has attached the listener, setting progress runs
            // onProgressChanged, which updates txt_p.
            s_v.progress = WREVol
        }
    }

    /**
     * Lowers WREVol by one, with 1 as the floor. A level of 2 becomes 1; a level of 1 only shows
     * the minL message.
     */
    fun lowerVolume() {
        val minValue = WREVol - 1
        if (WREVol == 1) {
            BN.sBR(parentMainWRe, resources.getString(R.string.minL))
        } else {
            WREVol = minValue
            s_v.progress = WREVol
        }
    }

    /**
     * Every click goes to onClick, both switches go to onCheckedChanged, and the picker goes to
     * onTimeChanged. OWRED later replaces the listener on delete_reinder_time_rel with its own.
     */
    fun setClickListeners() {
        bIc.setOnClickListener(this)
        v_c.setOnClickListener(this)
        v_s.setOnClickListener(this)
        v_l.setOnClickListener(this)
        v_m.setOnClickListener(this)

        WreRv.setOnClickListener(this)
        aiWRE.setOnClickListener(this)

        iWreVolP.setOnClickListener(this)
        iWreVolM.setOnClickListener(this)

        WreS.setOnClickListener(this)
        WreVb.setOnClickListener(this)
        swich_wreS.setOnCheckedChangeListener(this)
        swich_wreVb.setOnCheckedChangeListener(this)

        WreCS.setOnClickListener(this)
        delete_reinder_time_rel.setOnClickListener(this)

        ok_water_intake_txt.setOnClickListener(this)
        cancle_water_intake_txt.setOnClickListener(this)
        TimePicker.setOnTimeChangedListener(this)
        // With a click listener the overlay consumes taps, so touches on it do not reach the views
        // behind it.
        reminder_time_pop_up.setOnClickListener(this)
    }

    /**
     * Runs for user taps and also whenever onClick sets isChecked on one of these switches,
     * provided the state actually changes.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        when (compoundButton!!.id) {
            R.id.swich_wreS -> {
                if (isChecked) {
                    GWRESS = true
                    nv_wsett.SWRESS(this, true)
                    // An empty list is reloaded before indexing, because a sound can be previewed
                    // only if the stored position is below the list size.
                    if (lDS.size == 0) {
                        lDS = BN.dRTL(this)
                    }
                    val position = nv_wsett.GWRES(this)
                    // With no sound at that index (an empty list), the setting is stored but
                    // nothing plays.
                    if (lDS.size > position) {
                        // The !! throws if the entry's SU is null.
                        val s = lDS[position].SU!!
                        val alert: Uri = Uri.parse(s)
                        bN.pAdioUri(alert, this, WREVol)
                    }
                } else {
                    GWRESS = false
                    nv_wsett.SWRESS(this, false)
                }
            }
            R.id.swich_wreVb -> {
                if (isChecked) {
                    GWREVB = true
                    nv_wsett.SWREVB(this, true)
                    // Gives a sample vibration as feedback when the setting is turned on.
                    bN.vb(this)
                } else {
                    GWREVB = false
                    nv_wsett.SWREVB(this, false)
                }
            }
        }
    }

    /**
     * The !! throws on a null view. Ids without a branch do nothing.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.WreCS -> {
                // The sound list is read only with READ_EXTERNAL_STORAGE granted. Otherwise the
                // permission is requested with sPI, and onRequestPermissionsResult opens the
                // dialog after a grant.
                if (!bN.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    askPermissions(sPI, Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    // Reloaded on each open so the dialog shows the current sounds. An empty list
                    // opens no dialog.
                    lDS.clear()
                    lDS = BN.dRTL(this)
                    if (lDS.size > 0) {
                        showSoundDialog(nv_wsett.GWRES(this))
                    }
                }
            }
            R.id.WreVb -> {
                // A tap on the row sets the opposite of the switch's current state; setting
                // isChecked then also runs onCheckedChanged for swich_wreVb.
                if (swich_wreVb.isChecked) {
                    GWREVB = false
                    nv_wsett.SWREVB(this, false)
                    swich_wreVb.isChecked = false
                } else {
                    bN.vb(this@WRE)
                    GWREVB = true
                    nv_wsett.SWREVB(this, true)
                    swich_wreVb.isChecked = true
                }
            }
            // Opens the volume panel; the two lines after it step the working volume by one.
            R.id.WreRv -> showVolumePanel()
            R.id.iWreVolP -> raiseVolume()
            R.id.iWreVolM -> lowerVolume()
            R.id.WreS -> {
                if (swich_wreS.isChecked) {
                    GWRESS = false
                    nv_wsett.SWRESS(this, false)
                    swich_wreS.isChecked = false
                } else {
                    // Indexes lDS with the stored position, as loaded by initViews(); with no sound
                    // there (an empty list), nothing plays.
                    if (lDS.size > nv_wsett.GWRES(this)) {
                        val alert: Uri = Uri.parse(lDS[nv_wsett.GWRES(this)].SU!!)
                        bN.pAdioUri(alert, this, WREVol)
                    }
                    GWRESS = true
                    nv_wsett.SWRESS(this, true)
                    swich_wreS.isChecked = true
                }
            }
            R.id.v_c -> hideVolumePanel()
            R.id.ok_water_intake_txt -> saveReminder()
            R.id.cancle_water_intake_txt -> hideReminderPanel()
            R.id.v_s -> {
                // The only place where WREVol is applied to the music stream and stored. Flag 0
                // shows no system volume UI.
                mAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, WREVol, 0)
                tWreVol.setText("" + WREVol)
                nv_wsett.SWREVol(this, WREVol)
                hideVolumePanel()
            }
            R.id.v_m -> hideVolumePanel()
            // 0 opens the reminder panel in add mode.
            R.id.aiWRE -> OWRED(0)
            R.id.bIc -> E()
        }
    }

    /**
     * Back key, back press and toolbar icon all leave through here.
     */
    fun E() {
        BN.DoExit(this)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress 0 is ignored, so the seek bar never takes WREVol below 1, the same floor
        // lowerVolume keeps.
        if (progress > 0) {
            WREVol = progress
            txt_p.text = "" + progress
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Called with the index of the tapped sound, because this activity is passed to s_sdAd as its
     * OC listener. It previews that sound at WREVol and records the index in WRES for the OK
     * button. The size check covers only an empty list, so position must be below lDS.size.
     */
    override fun oc(position: Int) {
        if (lDS.size > 0) {
            val s = lDS[position].SU!!
            val alert: Uri = Uri.parse(s)
            bN.pAdioUri(alert, this, WREVol)
        }
        WRES = position
    }

    /**
     * The stored volume. A stored -1 means no volume has been saved yet, so the stream's maximum
     * is used.
     */
    fun gVol(): Int = nv_wsett.GWREVol(this).let { if (it == -1) media_max_volume else it }

    /**
     * Clears volControl so the volume keys stop moving WREVol, then hides v_m 300 ms later through
     * a Handler on the current thread's looper.
     */
    fun hideVolumePanel() {
        volControl = false
        // A volume not saved with v_s is dropped, so the panel reopens on the stored one.
        WREVol = gVol()
        Handler().postDelayed({ v_m.visibility = View.GONE }, 300)
        BN.TopBottom(v_l, this@WRE)
    }

    /**
     * The panel is hidden 300 ms after BN.TopBottom is called for its card.
     */
    fun hideReminderPanel() {
        Handler().postDelayed({ reminder_time_pop_up.setVisibility(View.GONE) }, 300)
        BN.TopBottom(reminder_time_pop_up_card, this@WRE)
    }

    /**
     * Only the first result is read. An empty array, as returned when the request is interrupted,
     * does nothing. A grant for sPI reloads the sounds and opens the dialog; a denial for any code
     * offers the settings screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == sPI) {
                    lDS.clear()
                    lDS = BN.dRTL(this)
                    if (lDS.size > 0) {
                        showSoundDialog(nv_wsett.GWRES(this))
                    }
                }
            } else {
                b = bN.AlDST(this@WRE, "Please allow access of necessary permissions to " + resources.getString(R.string.app_name_caps) + " for it to run even better and faster.")
                b?.setPositiveButton(resources.getString(R.string.setting)) { dialog, which ->
                    // Open app permission settings screen.
                    val intent = Intent()
                    // Opens this package's app details screen, where the user can grant the
                    // permission by hand.
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }

                dls = if (b != null) b!!.create() else null
                if (dls != null) {
                    if (!dls!!.isShowing) {
                        b?.show()
                    }
                }
            }
        }
    }

    /**
     * The pattern "kk" counts hours from 1 to 24, so hour 0 and minute 5 format as "24:05".
     */
    override fun onTimeChanged(timePicker: TimePicker?, hour: Int, minute: Int) {
        val tp = Time(hour, minute, 0)
        select_time_reminder = SimpleDateFormat("kk:mm").format(tp)
        // saveReminder builds the alarm time from these two fields, not from the formatted string.
        hours_time = hour
        minutes_time = minute
    }

    /**
     * Back goes through E, like the toolbar icon and the back key in onKeyDown.
     */
    override fun onBackPressed() {
        E()
    }

    /**
     * The ad is loaded again on every resume, including the first one after onCreate.
     */
    override fun onResume() {
        super.onResume()
        loadNativeAd(ADVWRE)
    }

    /**
     * When BN.iC(this) is false the container is made INVISIBLE, which keeps its layout space
     * instead of collapsing it the way GONE would.
     */
    fun loadNativeAd(v: RelativeLayout) {
        if (BN.iC(this)) {
            BN.lNAd(v, this@WRE, this)
        } else {
            v.visibility = View.INVISIBLE
        }
    }

    /**
     * Runtime requests exist only from API 23. Below that no request is made and no result
     * callback follows.
     */
    fun askPermissions(code: Int, vararg per: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(per, code)
        }
    }

    /**
     * setContentView must come before initViews, because initViews reaches every view through the
     * synthetic layout properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wre)
        // The default locale is forced to US before initViews() and any date formatting, so
        // SimpleDateFormat("EEE") in OWRED yields the English abbreviations "Sun" to "Sat" that
        // its when branches match, and "HH:mm" times use ASCII digits.
        Locale.setDefault(Locale.US)
        initViews()

    }

    /**
     * Returns true for every key, so the system handles none of them. Volume keys never change the
     * system volume on this screen, and they move WREVol only while the panel is open.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> E()
            KeyEvent.KEYCODE_VOLUME_UP -> if (volControl) {
                raiseVolume()
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> if (volControl) {
                lowerVolume()
            }
        }
        return true
    }


    /**
     * Sets volControl, shows the panel and loads the seek bar with WREVol. The max is set before
     * progress, because setProgress clamps to the current max, which by default is 100. The
     * listener is attached last.
     */
    fun showVolumePanel() {
        volControl = true
        v_m.visibility = View.VISIBLE
        v_l.visibility = View.VISIBLE
        BN.BottomUp(v_l, this)
        s_v.max = media_max_volume
        s_v.progress = WREVol
        txt_p.text = "" + WREVol
        // The thumb is the custom_thumb bitmap with the fixed text "1" drawn on it.
        s_v.thumb = writeOnDrawable(getBitmap(R.drawable.custom_thumb), "" + "1")
        s_v.setOnSeekBarChangeListener(this)
    }

    /**
     * Rasterises a drawable into a new ARGB_8888 bitmap at its intrinsic size. The drawable must
     * report a positive intrinsic width and height, or createBitmap throws.
     */
    private fun getBitmap(drawableRes: Int): Bitmap {
        val drawable = resources.getDrawable(drawableRes)
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Draws onto bm itself, so bm must be mutable; the bitmap from getBitmap is. With default left
     * alignment the text starts at the centre point and sits on it as its baseline, so a 40 by 40
     * bitmap gets its text drawn from (20, 20).
     */
    fun writeOnDrawable(bm: Bitmap, text: String): BitmapDrawable {
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        val canvas = Canvas(bm)
        val centerX = bm.width / 2
        val centerY = bm.height / 2
        canvas.drawText(text, centerX.toFloat(), centerY.toFloat(), paint)
        return BitmapDrawable(bm)
    }

    /**
     * Builds a new dialog on every call. Cancel closes it and leaves the stored sound unchanged;
     * OK stores WRES, which is the last index that oc recorded.
     */
    fun showSoundDialog(position: Int) {
        d = Dialog(this@WRE)
        d.setContentView(R.layout.v_rc)
        val rcLayoutCut = d.findViewById<RecyclerView>(R.id.v_rc)
        val dialogTxt = d.findViewById<TextView>(R.id.v_t)
        val cancelButton = d.findViewById<Button>(R.id.vRCCa)
        val okButton = d.findViewById<Button>(R.id.vRCOK)
        cancelButton.setOnClickListener {
            d.dismiss()
        }
        okButton.setOnClickListener {
            nv_wsett.SWRES(this, WRES)
            d.dismiss()
        }


        if (!d.isShowing) {
            rcLayoutCut.layoutManager = LinearLayoutManager(this)
            // getDimension already gives pixels: 100dp at a density of 2.0 is 200 px, and 200 +
            // 0.5 = 200.5 is truncated to 200 px.
            val heightPx = resources.getDimension(R.dimen._100) + 0.5f
            rcLayoutCut.layoutParams.height = heightPx.toInt()
            rcLayoutCut.requestLayout()
            // Starts from the stored index, so pressing OK without tapping a sound stores the same
            // value again.
            WRES = nv_wsett.GWRES(this)
            val a = s_sdAd(this@WRE, lDS, nv_wsett.GWRES(this@WRE), WREVol, this)
            // Scrolls so the stored selection is visible when the dialog opens.
            rcLayoutCut.scrollToPosition(WRES)
            dialogTxt.text = "Reminder sound"

            rcLayoutCut.adapter = a
            if (!d.isShowing) {
                d.show()
                // The animation style is applied to the dialog's window after show().
                d.window!!.setWindowAnimations(
                        R.style.DialogAnimation)
            }
        }
    }


    /**
     * Type 0 prepares an empty add form, type 1 loads the row in UWreGS for editing, and any other
     * value only shows the panel with the existing week_array.
     */
    fun OWRED(type: Int) {
        if (type == 0) {
            // add reminder
            popup = 0
            delete_reinder_time_rel.visibility = View.GONE
            ok_water_intake_txt.text = resources.getString(R.string.okay)


            // An add form starts with only today selected. On a Wednesday, for example, only the
            // fourth flag is true. A day text matching no branch leaves week_array empty, and then
            // the grid is not rebuilt.
            week_array.clear()
            val simpleDateformat = SimpleDateFormat("EEE") //日付から
            val date = Date()
            val dayOfTheWeek = simpleDateformat.format(date)//曜日を取得
            when (dayOfTheWeek) {
                "Sun" -> week_array.add(week_model(true, false, false, false, false, false, false))
                "Mon" -> week_array.add(week_model(false, true, false, false, false, false, false))
                "Tue" -> week_array.add(week_model(false, false, true, false, false, false, false))
                "Wed" -> week_array.add(week_model(false, false, false, true, false, false, false))
                "Thu" -> week_array.add(week_model(false, false, false, false, true, false, false))
                "Fri" -> week_array.add(week_model(false, false, false, false, false, true, false))
                "Sat" -> week_array.add(week_model(false, false, false, false, false, false, true))
            }

        } else if (type == 1) {
            try {
                // Reads each day from the row's WREWA string through the BN.IsX checks. Any
                // exception, including a null WREWA, is swallowed and leaves week_array as the
                // previous open left it.
                val reminderWeekDays = lWre[adper_postion].WREWA
                val sun = BN.IsSun(reminderWeekDays!!, this)
                val mon = BN.IsMon(reminderWeekDays, this)
                val tue = BN.Istue(reminderWeekDays, this)
                val wed = BN.IsWed(reminderWeekDays, this)
                val thu = BN.IsThu(reminderWeekDays, this)
                val fri = BN.IsFri(reminderWeekDays, this)
                val sat = BN.IsSat(reminderWeekDays, this)
                week_array.clear()
                week_array.add(week_model(sun, mon, tue, wed, thu, fri, sat))
            } catch (ignored: Exception) {
            }

            // update reminder
            popup = 1
            delete_reinder_time_rel.visibility = View.VISIBLE
            // Replaces any earlier listener with one that deletes the row now held in UWreGS.
            delete_reinder_time_rel.setOnClickListener {
                val genericAlertDST = bN.AlDST(this@WRE, "Do you want to remove Reminder?")
                genericAlertDST.setNegativeButton(resources.getString(R.string.n)) { dialog, _ -> dialog.dismiss() }
                genericAlertDST.setPositiveButton(resources.getString(R.string.y)) { di, i ->
                    if (mups.dWREAll(UWreGS.Id!!) > 0) {
                        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(alarmIntent(UWreGS.Id!!))
                        lWre.clear()
                        lWre = mups.gWre()
                        hold_ad = hold(this@WRE, lWre)
                        rc_wre.adapter = hold_ad
                        hideReminderPanel()
                    }
                    di.dismiss()
                }
                val dialog = genericAlertDST.create()
                dialog.window!!.attributes.windowAnimations = R.style.botomDialogAnimation
                dialog.show()
            }

            // The same OK view shows upd here; saveReminder tells the two modes apart by popup,
            // not by this text.
            ok_water_intake_txt.text = resources.getString(R.string.upd)


            if (UWreGS.WRET != null || TextUtils.isEmpty(UWreGS.WRET)) {
                // The pattern matches the "HH:mm" one that saveReminder passes to
                // bN.gCDateCustomFormateFromDate. A parse failure leaves the picker at its
                // previous time.
                val sdf = SimpleDateFormat("HH:mm")
                try {
                    val reminderTime = sdf.parse(UWreGS.WRET)
                    val cal = Calendar.getInstance()
                    cal.setTime(reminderTime)
                    TimePicker.currentHour = cal[Calendar.HOUR_OF_DAY]
                    TimePicker.currentMinute = cal[Calendar.MINUTE]
                } catch (e: ParseException) {
                }

            }
        }


        // A new grid adapter is set on each open, so it binds the week_array that was just filled.
        if (day_name.size > 0 && week_array.size > 0) {
            week_rv.adapter = Table_Adapter_txt(day_name)
        }
        reminder_time_pop_up.setVisibility(View.VISIBLE)
        BN.BottomUp(reminder_time_pop_up_card, this@WRE)
    }


    /**
     * The alarm of the reminder with this row id. The id is its request code, so saving the
     * reminder again updates the same alarm and deleting it can cancel that alarm.
     */
    fun alarmIntent(id: Int): PendingIntent = PendingIntent.getBroadcast(this, id, Intent(this, REM_B::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT)

    /**
     * Day texts are appended in the order Sun, Tue, Wed, Thu, Fri, Sat, Mon, each followed by a
     * comma. With Sunday and Monday chosen, the string is the sund text, a comma, the mond text
     * and a comma. If no day is chosen, only error_txt is shown and nothing is saved.
     */
    fun saveReminder() {
        var creationFlag = false
        for (i in week_array.indices) {
            val weeks = StringBuilder()
            if (week_array[i].sun_is_selcted) {
                weeks.append(resources.getString(R.string.sund) + ",")
                creationFlag = true
            }
            if (week_array[i].tue_is_selcted) {
                weeks.append(resources.getString(R.string.tued) + ",")
                creationFlag = true
            }
            if (week_array[i].wed_is_selcted) {
                weeks.append(resources.getString(R.string.wedd) + ",")
                creationFlag = true
            }
            if (week_array[i].thu_is_selcted) {
                weeks.append(resources.getString(R.string.thud) + ",")
                creationFlag = true
            }
            if (week_array[i].fri_is_selcted) {
                weeks.append(resources.getString(R.string.frid) + ",")
                creationFlag = true
            }
            if (week_array[i].sat_is_selcted) {
                weeks.append(resources.getString(R.string.satd) + ",")
                creationFlag = true
            }
            if (week_array[i].mon_is_selcted) {
                weeks.append(resources.getString(R.string.mond) + ",")
                creationFlag = true
            }
            if (!creationFlag) {
                error_txt.visibility = View.VISIBLE
            } else {
                error_txt.visibility = View.GONE
                arr.clear()

                if (popup == 0) {
                    // Today's date at the chosen hour and minute, with seconds and milliseconds
                    // set to 0. At 18:00, choosing 07:30 gives a time already past, and
                    // AlarmManager fires a past trigger time right away.
                    val calendar = Calendar.getInstance().clone() as Calendar
                    calendar.set(Calendar.HOUR_OF_DAY, hours_time)
                    calendar.set(Calendar.MINUTE, minutes_time)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    // The third argument, 1, sits where uWREAll passes the row's WRES, which the
                    // list shows as switched on when it is not 0. A new row therefore starts
                    // switched on.
                    val id = mups.aWRE(bN.gCDate(), bN.gCDateCustomFormateFromDate("HH:mm", calendar.time), 1, weeks.toString())
                    // The returned id is both the success test and the alarm request code. toInt
                    // keeps its low 32 bits.
                    val isSuccess = id > 0
                    if (isSuccess) {
                        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // Sends the broadcast to REM_B every 24 hours from the first trigger. The
                        // chosen days are kept only in the stored weeks string, not in the alarm.
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, alarmIntent(id.toInt()))
                        hideReminderPanel()
                        sLWRE()
                    } else {
                        BN.tS(this, resources.getString(R.string.wrongi))
                    }
                } else if (popup == 1) {
                    val calendar = Calendar.getInstance().clone() as Calendar
                    calendar.set(Calendar.HOUR_OF_DAY, hours_time)
                    calendar.set(Calendar.MINUTE, minutes_time)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    // Keeps the row's own WRES and rewrites its date, time and days.
                    val isSuccess = mups.uWREAll(UWreGS.Id!!, bN.gCDate(), bN.gCDateCustomFormateFromDate("HH:mm", calendar.time), UWreGS.WRES!!, weeks.toString()) > 0
                    if (isSuccess) {
                        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // The same PendingIntent replaces the reminder's earlier alarm.
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, alarmIntent(UWreGS.Id!!))
                        hideReminderPanel()
                        sLWRE()
                    } else {
                        BN.tS(this, resources.getString(R.string.wrongi))
                    }

                }
            }
        }

    }

    /**
     * Reloads all rows from storage and binds a new adapter. With no rows, rc_wre is hidden and
     * the old adapter stays set.
     */
    fun sLWRE() {
        lWre = mups.gWre()
        if (lWre.size > 0) {
            rc_wre.visibility = View.VISIBLE
            hold_ad = hold(this, lWre)
            rc_wre.adapter = hold_ad
        } else {
            rc_wre.visibility = View.GONE
        }
    }


    /**
     * Binds the seven day circles of the reminder panel. Position 0 to 6 maps Sunday to Saturday
     * onto the flags of week_array[0]. A tap toggles one flag and rebinds every cell.
     */
    inner class Table_Adapter_txt(private val dayNames: ArrayList<String>) : RecyclerView.Adapter<Table_Adapter_txt.MyViewHolder>() {
        override fun getItemCount(): Int {
            return dayNames.size
        }

        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            internal var week_txt: TextView = view.findViewById(R.id.week_txt)

        }


        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // If week_array is empty, indexing throws and the catch leaves the cell with its label
            // only.
            try {
                holder.week_txt.text = dayNames[position]
                // A selected day gets dy_gradient and colorPrimary; an unselected day gets the
                // grey border and cpview.
                if (position == 0) {
                    if (!week_array[0].sun_is_selcted) {
                        holder.week_txt.setBackgroundResource(R.drawable.circle_shape_border_grey)
                        holder.week_txt.setTextColor(resources.getColor(R.color.cpview))
                    } else {
                        holder.week_txt.setBackgroundResource(R.drawable.dy_gradient)
                        holder.week_txt.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                } else if (position == 1) {
                    if (!week_array[0].mon_is_selcted) {
                        holder.week_txt.setBackgroundResource(R.drawable.circle_shape_border_grey)
                        holder.week_txt.setTextColor(resources.getColor(R.color.cpview))
                    } else {
                        holder.week_txt.setBackgroundResource(R.drawable.dy_gradient)
                        holder.week_txt.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                } else if (position == 2) {
                    if (!week_array[0].tue_is_selcted) {
                        holder.week_txt.setBackgroundResource(R.drawable.circle_shape_border_grey)
                        holder.week_txt.setTextColor(resources.getColor(R.color.cpview))
                    } else {
                        holder.week_txt.setBackgroundResource(R.drawable.dy_gradient)
                        holder.week_txt.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                } else if (position == 3) {
                    if (!week_array[0].wed_is_selcted) {
                        holder.week_txt.setBackgroundResource(R.drawable.circle_shape_border_grey)
                        holder.week_txt.setTextColor(resources.getColor(R.color.cpview))
                    } else {
                        holder.week_txt.setBackgroundResource(R.drawable.dy_gradient)
                        holder.week_txt.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                }


                if (position == 4) {
                    if (!week_array[0].thu_is_selcted) {
                        holder.week_txt.setBackgroundResource(R.drawable.circle_shape_border_grey)
                        holder.week_txt.setTextColor(resources.getColor(R.color.cpview))
                    } else {
                        holder.week_txt.setBackgroundResource(R.drawable.dy_gradient)
                        holder.week_txt.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                } else if (position == 5) {
                    if (!week_array[0].fri_is_selcted) {
                        holder.week_txt.setBackgroundResource(R.drawable.circle_shape_border_grey)
                        holder.week_txt.setTextColor(resources.getColor(R.color.cpview))
                    } else {
                        holder.week_txt.setBackgroundResource(R.drawable.dy_gradient)
                        holder.week_txt.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                } else if (position == 6) {
                    if (!week_array[0].sat_is_selcted) {
                        holder.week_txt.setBackgroundResource(R.drawable.circle_shape_border_grey)
                        holder.week_txt.setTextColor(resources.getColor(R.color.cpview))
                    } else {
                        holder.week_txt.setBackgroundResource(R.drawable.dy_gradient)
                        holder.week_txt.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                }
                for (i in week_array.indices) {
                    // all_txt takes the filled rounded_gradient_all style only when all seven
                    // flags are set. toggleAllDays decides its action from this background.
                    if (week_array[0].sun_is_selcted &&
                            week_array[0].mon_is_selcted &&
                            week_array[0].tue_is_selcted &&
                            week_array[0].wed_is_selcted &&
                            week_array[0].thu_is_selcted &&
                            week_array[0].fri_is_selcted &&
                            week_array[0].sat_is_selcted
                    ) {
                        all_txt.setBackgroundResource(R.drawable.rounded_gradient_all)
                        all_txt.setTextColor(resources.getColor(R.color.colorPrimary))
                    } else {
                        all_txt.setBackgroundResource(R.drawable.rounded_border_all)
                        all_txt.setTextColor(resources.getColor(R.color.cpview))
                    }
                }
                // Flips this position's flag. notifyDataSetChanged then rebinds every cell, which
                // also restyles all_txt.
                holder.week_txt.setOnClickListener {
                    update_day_array(position)
                    notifyDataSetChanged()
                }
                // Reassigned on every bind; each assignment does the same thing.
                all_txt.setOnClickListener {
                    toggleAllDays(it)
                    notifyDataSetChanged()
                }
            } catch (ex: Exception) {
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dy_circle, parent, false)
            return MyViewHolder(itemView)
        }

        /**
         * Inverts the flag for pos. For example, pos 3 with Wednesday selected clears it. A pos
         * outside 0 to 6 changes nothing.
         */
        fun update_day_array(pos: Int) {
            if (pos == 0 && week_array[0].sun_is_selcted) {
                week_array[0].sun_is_selcted = false
            } else if (pos == 0 && !week_array[0].sun_is_selcted) {
                week_array[0].sun_is_selcted = true
            }
            if (pos == 1 && week_array[0].mon_is_selcted) {
                week_array[0].mon_is_selcted = false
            } else if (pos == 1 && !week_array[0].mon_is_selcted) {
                week_array[0].mon_is_selcted = true
            }
            if (pos == 2 && week_array[0].tue_is_selcted) {
                week_array[0].tue_is_selcted = false
            } else if (pos == 2 && !week_array[0].tue_is_selcted) {
                week_array[0].tue_is_selcted = true
            }
            if (pos == 3 && week_array[0].wed_is_selcted) {
                week_array[0].wed_is_selcted = false
            } else if (pos == 3 && !week_array[0].wed_is_selcted) {
                week_array[0].wed_is_selcted = true
            }
            if (pos == 4 && week_array[0].thu_is_selcted) {
                week_array[0].thu_is_selcted = false
            } else if (pos == 4 && !week_array[0].thu_is_selcted) {
                week_array[0].thu_is_selcted = true
            }
            if (pos == 5 && week_array[0].fri_is_selcted) {
                week_array[0].fri_is_selcted = false
            } else if (pos == 5 && !week_array[0].fri_is_selcted) {
                week_array[0].fri_is_selcted = true
            }
            if (pos == 6 && week_array[0].sat_is_selcted) {
                week_array[0].sat_is_selcted = false
            } else if (pos == 6 && !week_array[0].sat_is_selcted) {
                week_array[0].sat_is_selcted = true
            }
        }

    }

    /**
     * If all_txt shows the filled style, meaning every day is selected, all seven flags are
     * cleared; otherwise all are set. For example, with only Monday and Wednesday selected, a tap
     * selects all seven.
     */
    fun toggleAllDays(v: View) {
        // Drawable instances never compare equal, so compare their constant state, taken with the
        // same theme as the view's (a gradient's state is cached per theme)
        if (v.background?.constantState == getDrawable(R.drawable.rounded_gradient_all).constantState) {
            for (i in week_array.indices) {
                week_array[0].sun_is_selcted = false
                week_array[0].mon_is_selcted = false
                week_array[0].tue_is_selcted = false
                week_array[0].wed_is_selcted = false
                week_array[0].thu_is_selcted = false
                week_array[0].fri_is_selcted = false
                week_array[0].sat_is_selcted = false
            }
        } else {
            for (i in week_array.indices) {
                week_array[0].sun_is_selcted = true
                week_array[0].mon_is_selcted = true
                week_array[0].tue_is_selcted = true
                week_array[0].wed_is_selcted = true
                week_array[0].thu_is_selcted = true
                week_array[0].fri_is_selcted = true
                week_array[0].sat_is_selcted = true
            }
        }
    }


    /**
     * Lists the stored reminders. Each row shows its time, an on/off switch and seven day circles;
     * a tap on the row opens it for editing in OWRED(1).
     */
    inner class hold(val c: Context, var l: ArrayList<WreGS>) : RecyclerView.Adapter<hold.V>() {

        override fun onBindViewHolder(holder: V, position: Int) {
            val wret = l[position].WRET
            if (wret != null) {
                // WRET is converted with fullToHalf and split on spaces; it must contain at least
                // one space, or reading timeParts[1] throws.
                val timeParts = BN.fullToHalf(wret)!!.split(" ")
                holder.wreT.text = timeParts[0]
                holder.wreTH.text = timeParts[1]
            }
            BN.lD(l[position].WRES.toString(), ":::RR" + l[position].WRET)
            // The listener of the row this view showed before is removed first, so setting the
            // checked state does not write to that row.
            holder.wreS.setOnCheckedChangeListener(null)
            // A null WRES is shown as on; only 0 shows as off.
            if (l[position].WRES == null || l[position].WRES != 0) {
                holder.wreS.isChecked = true
            } else {
                holder.wreS.setChecked(false)
            }
            // Writes 1 or 0 to the in-memory row and stores it through uWRES. The position is the
            // one captured at bind time.
            holder.wreS.setOnCheckedChangeListener { _, isChecked ->
                l[position].WRES = if (isChecked) 1 else 0
                mups.uWRES(l[position].WRES!!, l[position].Id!!)
            }
            // The !! throws when a row has no WREWA. Circles d1 to d7 show Sunday to Saturday.
            val reminderWeekDays = l[position].WREWA
            if (BN.IsMon(reminderWeekDays!!, c)) {
                holder.d2.setBackgroundResource(R.drawable.dy_gradient)
            } else {
                holder.d2.setBackgroundResource(R.drawable.circle_shape_border_grey)
                BN.changeRadius(holder.d2, 50F)
            }
            if (BN.IsSun(reminderWeekDays, c)) {
                holder.d1.setBackgroundResource(R.drawable.dy_gradient)
            } else {
                holder.d1.setBackgroundResource(R.drawable.circle_shape_border_grey)
                BN.changeRadius(holder.d1, 50F)
            }
            if (BN.Istue(reminderWeekDays, c)) {
                holder.d3.setBackgroundResource(R.drawable.dy_gradient)
            } else {
                holder.d3.setBackgroundResource(R.drawable.circle_shape_border_grey)
                BN.changeRadius(holder.d3, 50F)
            }
            if (BN.IsWed(reminderWeekDays, c)) {
                holder.d4.setBackgroundResource(R.drawable.dy_gradient)
            } else {
                holder.d4.setBackgroundResource(R.drawable.circle_shape_border_grey)
                BN.changeRadius(holder.d4, 50F)
            }
            if (BN.IsThu(reminderWeekDays, c)) {
                holder.d5.setBackgroundResource(R.drawable.dy_gradient)
            } else {
                holder.d5.setBackgroundResource(R.drawable.circle_shape_border_grey)
                BN.changeRadius(holder.d5, 50F)
            }
            if (BN.IsFri(reminderWeekDays, c)) {
                holder.d6.setBackgroundResource(R.drawable.dy_gradient)
            } else {
                holder.d6.setBackgroundResource(R.drawable.circle_shape_border_grey)
                BN.changeRadius(holder.d6, 50F)
            }
            if (BN.IsSat(reminderWeekDays, c)) {
                holder.d7.setBackgroundResource(R.drawable.dy_gradient)
            } else {
                holder.d7.setBackgroundResource(R.drawable.circle_shape_border_grey)
                BN.changeRadius(holder.d7, 50F)
            }
            // UWreGS and adper_postion must both be set before OWRED(1), which reads them.
            holder.wre_l_main.setOnClickListener {
                UWreGS = l[position]
                adper_postion = position
                OWRED(1)
            }

        }

        override fun getItemCount(): Int {
            return l.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): V {
            // Inflated with the adapter's context c and attached to parent only by RecyclerView,
            // hence false.
            val v = LayoutInflater.from(c).inflate(R.layout.wre_l, parent, false)
            return V(v)
        }

        /**
         * Holds one row's views: two time texts, seven day circles, the switch and the clickable
         * root.
         */
        inner class V(v: View) : RecyclerView.ViewHolder(v) {
            var wreT: TextViewRobotoMedium = v.findViewById(R.id.wreT)
            var wreTH: TextViewRobotoMedium = v.findViewById(R.id.wreTH)

            var d1: TextViewRobotoMedium = v.findViewById(R.id.d1)
            var d2: TextViewRobotoMedium = v.findViewById(R.id.d2)
            var d3: TextViewRobotoMedium = v.findViewById(R.id.d3)
            var d4: TextViewRobotoMedium = v.findViewById(R.id.d4)
            var d5: TextViewRobotoMedium = v.findViewById(R.id.d5)
            var d6: TextViewRobotoMedium = v.findViewById(R.id.d6)
            var d7: TextViewRobotoMedium = v.findViewById(R.id.d7)

            var wreS: SwitchCompat = v.findViewById(R.id.wreS)
            var wre_l_main: RelativeLayout = v.findViewById(R.id.wre_l_main)
        }
    }

    /**
     * Colours the toolbar background and sets its title to the WRE string.
     */
    fun setUpToolbar() {
        mainToolc.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        tv_actc!!.text = resources.getString(R.string.WRE)
    }

}
