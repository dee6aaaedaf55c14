/*
 * Drives the on-screen workout player, whose timing runs in the EHSV service that this screen
 * starts, binds to and stops. The service and this screen share state through EHSV's static fields
 * (phase, exercise index, count and exercise list) and through the static isEHSV binding. Updates
 * arrive as local broadcasts: tick, rest start, exercise start, play/pause and completion.
 * updateReceiver maps each one onto the progress arc, the timer, the labels and the exercise
 * image. The required order is: initViews in onCreate builds mSIn and registers the receiver,
 * onResume binds, and a quit or completion goes through bToR. bToR leaves the workout first and
 * then resets the static state.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.app.ActivityManager
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.galsatro.sevenminuteworkoutexercisesforweightloss.BackDrops.EHSV
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.MainView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.V_TBLGS
import kotlinx.android.synthetic.main.activity_em.*

class EMA : AppCompatActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // Intent aimed at EHSV. initViews sets it in onCreate, so it is ready before onResume binds
    // with it. startService, bindService and stopService all use this same Intent.
    lateinit var mSIn: Intent
    var wOutSound = 0
    // Built again on each askForNext call and sent through broadcasterA.
    lateinit var UIintentA: Intent
    lateinit var broadcasterA: LocalBroadcastManager
    // Replaced with the result of BN.AllV in initViews.
    var lV = ArrayList<V_TBLGS>()
    val nv_wsett = Wsett()
    // Action strings read from Wsett. The receiver compares each incoming action against them to
    // choose a branch.
    val INUDARC = nv_wsett.INUDARC()
    val INUDRST = nv_wsett.INUDRST()
    val INUDEXC = nv_wsett.INUDEXC()
    val INUVOICE = nv_wsett.INUVOICE()
    val INUDPLAPUS = nv_wsett.INUDPLAPUS()
    val INUDNEXTS = nv_wsett.INUDNEXTS()
    val INCMPLT = nv_wsett.INCMPLT()
    val INCHECKI = nv_wsett.INCHECKI()
    // Set in initViews from bn.userTotolTime. sUserT appends it after the slash, and lvAll passes
    // it on as total_T.
    lateinit var userValue: String
    // True when the screen reopens onto a running workout. The next tick then redraws the icon,
    // the arc maximum and the exercise labels once, and clears the flag.
    var firstFNoti: Boolean = false
    val bn = BN()
    // Taken from the WTLS extra. lvAll uses it to pick the screen to return to after a quit.
    var from = false
    // Length of the start countdown. sUserT also uses it as its formatting threshold.
    val initT: Int = 10
    // Holds a loaded interstitial until it is shown or fails to show. It is null when no ad is
    // ready, and EDial then leaves at once.
    private var interstitialAd: InterstitialAd? = null

    // s1: voice instructions, s2: sound indicator, s3: seconds tick
    var s1 = true
    var s2 = true
    var s3 = true

    companion object {
        // Loads the 'native-lib' library.
        init {
            // Runs once, when the class is first loaded, before any instance exists.
            System.loadLibrary("native-lib")
        }

        /**
         * Shared bound service, or null before binding and after lvAll. Every call through it uses
         * ?. or a null check.
         */
        var isEHSV : EHSV? = null

        /**
         * A single static connection object. unbindService must receive the same object that
         * bindService got, so onResume, onDestroy and lvAll all refer to this one instance.
         */
        private val serviceConnection : ServiceConnection = object : ServiceConnection{

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                bind(service)
            }

            override fun onServiceDisconnected(className: ComponentName) {

            }
        }

        /**
         * Casts the binder to EHSV.LocalBinder. A binder of any other type throws
         * ClassCastException.
         */
        fun bind(service: IBinder) {
            isEHSV = (service as EHSV.LocalBinder).serviceInstance
        }
    }

    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    // One receiver handles every registered action. Only the first action that matches is handled.
    val updateReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action.equals(INUDARC)) {
                var aValue : Float
                // The "long" extra is in milliseconds and defaults to 10 ms when it is absent. For
                // example, 29999 becomes 29 seconds by integer division at the next step.
                val timeLeft: Int = intent.extras!!.getLong("long", 10L).toInt()
                val current: Int = intent.extras!!.getInt("current", 0)
                // A time of zero skips the division and shows 0 directly.
                if(timeLeft != 0){
                    aValue = (timeLeft /1000).toFloat()
                }else{
                    aValue = 0f
                }
                // A value above the configured length plus one shows as 0. With a 30 second
                // exercise, 31 shows 0 and 30 stays 30. Exercise phases check against the exercise
                // setting, rest phases (change true) against the rest setting and the start
                // countdown (ROrE 0) against its own initT.
                if (!EHSV.change) {
                    aValue = if (aValue >= EHSV.nv_wsettS.GWSETED(MainView.getMainView()) + 1) {
                        0f
                    } else {
                        aValue
                    }
                }else{
                    aValue = if (aValue >= (if (EHSV.ROrE == 0) initT else EHSV.nv_wsettS.GWSETRD(MainView.getMainView())) + 1) {
                        0f
                    } else {
                        aValue
                    }
                }
                // While EHSV.CT is under 10, every tick redraws. After that, a tick redraws only
                // when its value does not exceed the length of the current phase.
                if(EHSV.CT < 10){
                    arPro.setProgress(aValue)
                    timerT.text = "${aValue.toInt()}"
                }else {
                    // Not the last 10 seconds
                    if (!EHSV.change) {
                        if (aValue.toInt() <= nv_wsett.GWSETED(this@EMA) ) {
                            arPro.setProgress(aValue)

                            timerT.text = "${aValue.toInt()}"
                        }
                    } else {
                        if (aValue.toInt() <= nv_wsett.GWSETRD(this@EMA) ) {
                            arPro.setProgress(aValue)
                            timerT.text = "${aValue.toInt()}"
                        }
                    }
                }
                // The total-time line is visible during rest, or while CT is 10 or less. It is
                // hidden at all other times.
                if( EHSV.CT <= 10 || EHSV.change) {
                    userT.visibility = View.VISIBLE
                    sUserT(EHSV.CT)
                }else{
                    userT.visibility = View.INVISIBLE
                }
                if (firstFNoti) {
                    // Phase state 3 shows the play arrow. Any other state shows pause.
                    if (EHSV.currentS == 3) {
                        w_s_s.setImageDrawable(resources.getDrawable(R.drawable.ic_play_arrow__24dp))
                    } else {
                        w_s_s.setImageDrawable(resources.getDrawable(R.drawable.ic_pause))
                    }
                    if (!EHSV.change) {
                        // A negative current selects index 0. Otherwise the index comes from
                        // EHSV.currentExc minus one, because during exercise the count already
                        // includes the exercise shown. For example, currentExc 3 shows AEGS[2].
                        val c = if(current < 0){
                            0
                        }else{
                            EHSV.currentExc - 1
                        }
                        arPro.setMax(nv_wsett.GWSETED(this@EMA) )
                        ExcSupV(c)
                    } else {
                        arPro.setMax(nv_wsett.GWSETRD(this@EMA))
                        // During rest the index is currentExc itself, so the next exercise is
                        // shown. For example, currentExc 3 shows AEGS[3].
                        val c = if(current < 0){
                            0
                        }else{
                            EHSV.currentExc
                        }
                        ExcSupVRest(c)
                        rs_lblV()
                    }
                    firstFNoti = false
                }
            } else if (intent.action.equals(INUDRST)) {
                //Set Progress Max and animate it from the zero every time
                arPro.setMax(intent.extras!!.getLong("long").toInt() / 1000)
                // A negative current is clamped to 0 before it is passed to ExcSupVRest.
                val current = intent.extras!!.getInt("current", 0)
                rs_lblV()
                arPro.setMax(nv_wsett.GWSETRD(this@EMA))
                val c = if(current < 0){
                    0
                }else{
                    current
                }

                ExcSupVRest(c)
                userT.visibility = View.VISIBLE
                // Count at the start of rest, computed from the settings. For example, currentExc
                // 3 with a 30 s exercise and a 10 s rest gives 3 × (30 + 10) = 120.
                EHSV.CT =
                    EHSV.currentExc * (nv_wsett.GWSETED(this@EMA) + nv_wsett.GWSETRD(
                        this@EMA))
                sUserT(EHSV.CT)
            } else if (intent.action.equals(INUDEXC)) {
                //Set Progress Max and animate it from the zero every time
                arPro.setMax(intent.extras!!.getLong("long").toInt() / 1000)
                // The exercise index comes straight from the extra, with no clamp, and defaults to
                // 0.
                val current = intent.extras!!.getInt("current", 0)
                rs_lblG()
                userT.visibility = View.INVISIBLE
                ExcSupV(current)
            } else if (intent.action.equals(INUDPLAPUS)) {
                // A true pause extra shows the pause icon. A false or missing extra shows the play
                // arrow.
                if (intent.extras!!.getBoolean("pause", false)
                ) {
                    w_s_s.setImageDrawable(resources.getDrawable(R.drawable.ic_pause))
                } else {
                    w_s_s.setImageDrawable(resources.getDrawable(R.drawable.ic_play_arrow__24dp))
                }
            } else if (intent.action.equals(INUDNEXTS)) {

            } else if (intent.action.equals(INCMPLT)) {
                // Completion leaves through bToR with destination 1, which opens WCMPLT with the
                // total time.
                bToR(1)
            }

        }
    }

    // Sends the INUDNE action to the service, shows the pause icon and sets phase state 2. Media
    // that is not playing is then started again.
    fun askForNext() {
        UIintentA = Intent(nv_wsett.INUDNE())
        broadcasterA = LocalBroadcastManager.getInstance(this)
        broadcasterA.sendBroadcast(UIintentA)
        w_s_s.setImageDrawable(resources.getDrawable(R.drawable.ic_pause))
        EHSV.currentS = 2
        if (EHSV.media != null) {
            if (!EHSV.media!!.isPlaying){
                if(EHSV.media != null) {
                    // Seeks to the current position before start, so playback goes on from where
                    // it stopped.
                    EHSV.media?.seekTo(EHSV.media?.currentPosition!!)
                }
                EHSV.media?.start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_em)
        // A screen rebuilt with saved state, as on rotation, reopens onto the running workout
        // instead of starting it again.
        if (savedInstanceState != null) intent.putExtra("new", false)
        initViews()
    }

    // Reads the GWS setting, binds (BIND_AUTO_CREATE creates EHSV if it is not running) and loads
    // the native ad each time the screen comes to the front.
    override fun onResume() {
        super.onResume()
        wOutSound = nv_wsett.GWS(this)
        bindService(mSIn,serviceConnection,Context.BIND_AUTO_CREATE)
        loadNativeAd(findViewById(R.id.ADVEMA))
    }

    // A screen destroyed without quitting, as on rotation, lets go of its receiver and binding.
    // The service runs on under its notification, which opens the workout again.
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
        try {
            // unbindService throws when there is no binding, for example after lvAll has already
            // unbound. That exception is swallowed.
            unbindService(serviceConnection)
        } catch (e: java.lang.Exception) {
        }
        super.onDestroy()
    }

    // Sets up the whole screen. It must run before onResume, because mSIn is lateinit and onResume
    // binds with it.
    fun initViews() {
        mSIn = Intent(baseContext, EHSV::class.java)
        lV.clear()
        lV = BN.AllV(this)
        setUpToolbar()
        setClickListeners()
        // Replaces the shared exercise list, which the service and ExcSupV then index into.
        EHSV.AEGS = BN.EData(nv_wsett.GNOCNUM(this@EMA))
        s3 = nv_wsett.GSECTICK(this)
        s1 = nv_wsett.GSOUNDINSTRUCT(this)
        s2 = nv_wsett.GSOUNDINDI(this)
        userValue = bn.userTotolTime(
            nv_wsett.GWSETED(this@EMA),
            nv_wsett.GWSETRD(this@EMA),
            nv_wsett.GNOCNUM(this@EMA),
            nv_wsett.GTWE(this@EMA)
        )
        val intent_o = intent
        if (intent_o != null) {
            // The !! throws if the screen is opened with no extras at all.
            val bundle = intent_o.extras!!
            from = bundle.getBoolean("WTLS", false)
            // A new workout shows the first exercise with the arc maximum at initT. It then sets
            // state 2 and starts the service. A reopened workout waits for the first tick, using
            // firstFNoti.
            if (bundle.getBoolean("new", false)) {
                ExcSupV(0)
                arPro.setMax(initT)
                EHSV.currentS = 2
                baseContext.startService(mSIn)
                firstFNoti = false

            } else {
                firstFNoti = true
            }
        }
        BN.rAnim(libehindsupport, libehind, mainCEMA, this@EMA)


        // One receiver is registered once per action, and the single unregisterReceiver in lvAll
        // or onDestroy removes all of them together.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            updateReceiver,
            IntentFilter(INUDARC)
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
            updateReceiver,
            IntentFilter(INUDRST)
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
            updateReceiver,
            IntentFilter(INUDEXC)
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
            updateReceiver,
            IntentFilter(INUDPLAPUS)
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
            updateReceiver,
            IntentFilter(INUDNEXTS)
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
            updateReceiver,
            IntentFilter(INCMPLT)
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
            updateReceiver,
            IntentFilter(INUVOICE)
        );

        // Phase state 1 draws the saved value EHSV.t_t at once, with the play arrow, instead of
        // waiting for a tick. The exercise or rest layout is chosen by EHSV.change.
        if (EHSV.currentS == 1) {
            if (!EHSV.change) {
                arPro.setMax(nv_wsett.GWSETED(this@EMA) )
                // When currentExc is 0 no exercise has started, so no image or label is set.
                if (EHSV.currentExc > 0) {
                    ExcSupV(EHSV.currentExc - 1)
                }
                arPro.setProgress(EHSV.t_t)
                timerT.text = "${EHSV.t_t.toInt()}"
                w_s_s.setImageDrawable(resources.getDrawable(R.drawable.ic_play_arrow__24dp))
            } else {
                w_s_s.setImageDrawable(resources.getDrawable(R.drawable.ic_play_arrow__24dp))
                arPro.setMax(nv_wsett.GWSETRD(this@EMA))
                rs_lblV()
                ExcSupVRest(EHSV.currentExc)
                arPro.setProgress(EHSV.t_t)
                timerT.text = "${EHSV.t_t.toInt()}"
            }

        }
        // The interstitial for the quit dialog is requested only when BN.iC returns true.
        if (BN.iC(this)) {
            lAd()

        }
    }


    // Hides the rest label, and only touches it when it is visible.
    fun rs_lblG() {
        if (rs_lbl.getVisibility() == View.VISIBLE) {
            rs_lbl.setVisibility(View.INVISIBLE)
        }
    }


    // Shows the rest label unless the screen is finishing, in which case it only logs.
    fun rs_lblV() {
        if(!isFinishing){
            rs_lbl.setVisibility(View.VISIBLE)
        }else{
            BN.lD("Activity is finishing", "Activity is finishing rs_lblV")
        }

    }

    // Back does not leave at once. It pauses and asks through EDial.
    override fun onBackPressed() {
        EDial()
    }


    // The format depends on EHSV.CT, not on the argument. Every caller here passes EHSV.CT, so the
    // two agree. Below initT (10), an extra 0 follows "00:".
    fun sUserT(elapsedSeconds: Int) {

        if(EHSV.CT < initT){
            userT.text =  "00:0" + BN.secToHrMin(elapsedSeconds) + " / " + userValue
        }else{
           userT.text =  "00:" + BN.secToHrMin(elapsedSeconds) + " / " + userValue
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.sImg -> {
                showSoundSettingsDialog()
            }

            // Calls mute and pT(false), then opens IFOWT on the exercise on screen. That is
            // currentExc during rest and currentExc minus one during exercise, and nothing opens
            // while currentExc is 0. Media is paused even when no service is bound.
            R.id.sImg2 -> {
                if (isEHSV != null) {
                    isEHSV?.mute()
                    isEHSV?.pT(false)
                    if (EHSV.change) {
                        anTranS(
                            IFOWT::class.java,
                            eImgR,
                            EHSV.currentExc
                        )
                    } else {
                        if (EHSV.currentExc > 0)
                            anTranS(
                                IFOWT::class.java,
                                eImgR,
                                EHSV.currentExc - 1
                            )
                    }
                }

                EHSV.media?.pause()

            }

            R.id.w_next -> {
                // Waits 300 ms, then asks the service for the next step.
                Handler().postDelayed(Runnable {
                    askForNext()
                }, 300)

            }

            R.id.w_previous -> {
                EDial()
            }

            R.id.w_s_s -> {
                // After 400 ms, EHSV's CDSS is called, but only while a service is bound.
                Handler().postDelayed(Runnable {
                    if (isEHSV != null) {
                        isEHSV?.CDSS()
                    }
                }, 400)
            }
        }
    }

    // Calls pT(false), then opens a non-cancelable dialog with three rows. Tapping a row flips
    // both its checkbox and the matching s field. Save writes all three to storage and Cancel only
    // closes.
    fun showSoundSettingsDialog(){
        if(!isFinishing){
            isEHSV?.pT(false)
            val dB =  Dialog(this)
            dB.setContentView(R.layout.ea_dial_layout)
            dB.setCancelable(false)
            val soundIndicatorCB = dB.findViewById<CheckBox>(R.id.ea_dial_SI_cb)
            val soundInstructionCB = dB.findViewById<CheckBox>(R.id.ea_dial_vI_cb)
            val tickCB = dB.findViewById<CheckBox>(R.id.ea_dial_tick_cb)

            val soundInstructionRL = dB.findViewById<RelativeLayout>(R.id.rl_inst)
            val soundIndicatorRL = dB.findViewById<RelativeLayout>(R.id.rl_indi )
            val tickRL = dB.findViewById<RelativeLayout>(R.id.rl_tick)

            val cancel = dB.findViewById<Button>(R.id.ea_dial_c)
            val save = dB.findViewById<Button>(R.id.ea_dial_s)
            // The checkboxes and s1 to s3 start from the stored settings.
            val tRB =  nv_wsett.GSECTICK(this)
            if(tRB){
                tickCB.isChecked = true
            }else{
                tickCB.isChecked = false
            }
            val sRB = nv_wsett.GSOUNDINDI(this)
            if(sRB){
                soundIndicatorCB.isChecked = true
            }else{
                soundIndicatorCB.isChecked = false
            }
            val vSB = nv_wsett.GSOUNDINSTRUCT(this)
            if(vSB){
                soundInstructionCB.isChecked = true
            }else{
                soundInstructionCB.isChecked = false
            }
            // s3, s2 and s1 are set to match the checkboxes, so a Save without any taps writes
            // back the same values.
            s3 = tRB; s2 = sRB; s1 = vSB
            cancel.setOnClickListener{
                dB.dismiss()
            }
            // Only Save writes s1 to s3.
            save.setOnClickListener{
                dB.dismiss()
                nv_wsett.SSECTICK(this@EMA,s3)
                nv_wsett.SSOUNDINDI(this@EMA,s2)
                nv_wsett.SSOUNDINSTRUCT(this@EMA,s1)
            }
            soundInstructionRL.setOnClickListener {
                s1 = soundInstructionCB.isChecked.not()
                soundInstructionCB.isChecked = s1
            }
            soundIndicatorRL.setOnClickListener {
                s2 = soundIndicatorCB.isChecked.not()
                soundIndicatorCB.isChecked = s2
            }
            tickRL.setOnClickListener {
                s3 = tickCB.isChecked.not()
                tickCB.isChecked = s3
            }
            if(!dB.isShowing()){
                dB.show()
            }
        }

    }

    // Maps each dialog checkbox id to its s field: SI to s2, vI to s1 and tick to s3.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(buttonView!!.id){
            R.id.ea_dial_SI_cb-> s2 = isChecked
            R.id.ea_dial_vI_cb->  s1 = isChecked
            R.id.ea_dial_tick_cb -> s3 = isChecked
        }
    }

    // The sound and timer are paused before asking. Quit shows a loaded interstitial and leaves
    // from its dismiss or failed-to-show callback, and otherwise leaves straight away.
    fun EDial() {
        isEHSV?.mute()
        EHSV.media?.pause()
        isEHSV?.pT(false)
        // The builder comes from bn.AlDST with the cEx text. It is shown only when it is not null
        // and the screen is not finishing.
        val builder = bn.AlDST(this@EMA, resources.getString(R.string.cEx))
        builder

            .setPositiveButton(
                resources.getString(R.string.q)
            )
            { _, _ ->
                if (interstitialAd != null) {
                    interstitialAd!!.show(this)
                } else {
                    bToR(0)
                }
            }
            .setNegativeButton(
                resources.getString(R.string.can_l_caps)
            )
            { dialog, _ ->
                dialog.dismiss()
                // Cancel resumes media from its current position. Nothing here restarts the timer.
                EHSV.media?.seekTo(EHSV.media?.currentPosition!!)
                EHSV.media?.start()
            }
        if (builder != null && !isFinishing) builder.show()
    }

    // Shows the image for the given index and its name in nextE. When the index is at or past the
    // list size, nextE is hidden instead. The counter reads currentExc over the list size, for
    // example 3/12.
    fun ExcSupV(index: Int?) {
        if(!isFinishing){
            eImgR.setImageDrawable(resources.getDrawable(EHSV.AEGS[index!!].EI!!))
            if (index < EHSV.AEGS.size) {
                nextE.text = EHSV.AEGS[index].EN
            } else {
                nextE.visibility = View.INVISIBLE
            }
            // The counter uses the shared EHSV.currentExc, not the index argument.
            currentEP.text =
                "${EHSV.currentExc}/${EHSV.AEGS.size}"
            if (currentEP.visibility != View.INVISIBLE) {
                currentEP.visibility = View.VISIBLE
            }
        }else{
            BN.lD("Activity is finishing", "Activity is finishing ExcSupV")
        }
    }


    // Layout for rest. It shows the image at the index and "Next : " with its name. The counter is
    // one ahead of currentExc, so after exercise 3 of 12 it shows 4/12.
    fun ExcSupVRest(index: Int) {
        if(!isFinishing){
            eImgR.setImageDrawable(resources.getDrawable(EHSV.AEGS[index].EI!!))
            if (index < EHSV.AEGS.size) {
                nextE.text = "Next : ${EHSV.AEGS[index].EN}"
            } else {
                nextE.visibility = View.INVISIBLE
            }
            currentEP.text = "${EHSV.currentExc + 1}/${EHSV.AEGS.size}"
        }else{
            BN.lD("Activity is finishing", "Activity is finishing ExcSupV")
        }
    }
    // The container is filled by BN.lNAd when BN.iC returns true, and hidden otherwise.
    fun loadNativeAd(contain: RelativeLayout){

            if(BN.iC(this)){
                BN.lNAd(contain,this, this)

            }else{
                contain.visibility =  View.INVISIBLE
            }

    }
    // Opens class c with a shared-element transition from v. The name "image" must match the
    // transitionName of the view in the target layout.
    fun <T>anTranS(c:Class<T>,v:View,pos:Int){
        val intent =  Intent(this,c)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The demo and pos extras are put only on JELLY_BEAN and later. Older versions start
            // the screen with no extras.
            intent.putExtra("demo", "demo");
            intent.putExtra("pos", pos);
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this@EMA,
                v,
                "image"
            )
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent)
        }
    }

    // All five controls send their clicks to onClick on this screen.
    fun setClickListeners() {
        w_s_s.setOnClickListener(this)
        w_next.setOnClickListener(this)
        w_previous.setOnClickListener(this)
        sImg.setOnClickListener(this)
        sImg2.setOnClickListener(this)
    }

    // Resets the shared EHSV fields to start values: state 2, times at 0, tSett 1000 ms, exercise
    // and count 0, an empty list, ROrE 0 and change true. A later new workout therefore begins on
    // the start countdown.
    fun toInit() {
        EHSV.currentS = 2
        EHSV.milliLeft = 0L
        EHSV.min = 0L
        EHSV.sec = 0L
        EHSV.tEd = 0L
        EHSV.tRd = 0L
        EHSV.tSup = 0L
        EHSV.tSett = 1000L;
        EHSV.currentExc = 0;
        EHSV.CT = 0;
        EHSV.AEGS.clear()
        EHSV.ROrE = 0;
        EHSV.change = true;
    }

    // lvAll runs first, while from and userValue still hold the values needed for the next screen.
    // Only then does toInit clear the shared workout state.
    fun bToR(destination: Int) {
        lvAll(destination)
        toInit()
    }



    // When a service is bound, this calls SMS, drops the receiver, stops and unbinds the service
    // and clears isEHSV. It then starts the destination screen.
    fun lvAll(destination: Int) {
        if (isEHSV != null) {
            isEHSV!!.SMS()
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
            if (mSIn != null) {
                baseContext.stopService(mSIn)
                // Errors from unbindService, for example when no binding is active, are swallowed.
                if(serviceConnection != null){
                    try {
                        unbindService(serviceConnection)
                    }catch (e: java.lang.Exception){

                    }

                }else{
                    BN.tD(this@EMA,"mc null")
                }
            } else {
                BN.tD(this@EMA,"msIn null")
            }
            isEHSV = null
        }
        // Destination 1 opens WCMPLT. Any other value opens HA when from is false and WTLA when it
        // is true.
        val intent : Intent =  if (destination == 1) {
                Intent(this@EMA, WCMPLT::class.java)
            } else {
                if (!from) {
                    Intent(this@EMA, HA::class.java)
                } else {
                    Intent(this@EMA, WTLA::class.java)
                }
            }
        intent.putExtra("anim",true)

        // Only the completion route carries total_T. Every route sets anim and w_cmplete.
        if(destination ==1){
            intent.putExtra("w_cmplete", true);
            intent.putExtra("total_T", userValue);
        }else{
            intent.putExtra("w_cmplete", false)
        }

        startActivity(intent)
    }

    // Requests an interstitial with the unit id from the EXQ string. Callbacks set interstitialAd
    // to the ad on success and to null on failure.
    fun lAd() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            this,
            resources.getString(R.string.EXQ),
            adRequest,
            object : InterstitialAdLoadCallback() {

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                }

                // The callbacks are attached as soon as the ad loads, so that a later show in
                // EDial leads to bToR.
                override fun onAdLoaded(mInterstitialAd: InterstitialAd) {
                    interstitialAd = mInterstitialAd
                    setFullScreenContentCallback()


                }
            })
    }

    private fun setFullScreenContentCallback() {
        interstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            // Leaving the workout waits until the ad is closed or has failed to show.
            override fun onAdDismissedFullScreenContent() {
                Log.d("TAG", "The ad was dismissed.")
                bToR(0)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                Log.d("TAG", "The ad failed to show.")
                interstitialAd = null
                bToR(0)
            }

            // Clearing the reference once the ad shows means the same ad is never shown twice.
            override fun onAdShowedFullScreenContent() {
                interstitialAd = null



                Log.d("TAG", "The ad was shown.")
            }
        }
    }

    // Hides bIc and tv_actc and shows the two toolbar buttons, sImg with the music icon. sImg
    // opens the sound dialog and sImg2 opens the IFOWT screen through onClick.
    fun setUpToolbar(){
        bIc.visibility = View.INVISIBLE
        tv_actc.visibility = View.INVISIBLE
        sImg.visibility = View.VISIBLE
        sImg2.visibility = View.VISIBLE
        sImg.setImageDrawable(resources.getDrawable(R.drawable.ic_music))
    }

}
