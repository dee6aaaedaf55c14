/*
 * Runs a workout timer as a foreground service: a start countdown, then alternating exercise and
 * rest countdowns, each a CountDownTimer whose onFinish starts the next phase until the exercise
 * list in AEGS runs out. Every tick is broadcast to the UI through LocalBroadcastManager and also
 * drives beeps and spoken cues chosen from user settings. Progress lives in companion fields
 * (currentExc, CT, change, ROrE, milliLeft, sCD) that all methods read and write, so it outlasts
 * any one service instance. Clients bind through LocalBinder to call CDSS, SMS and the other
 * methods, and a local skip broadcast and an incoming call also steer the timer.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.BackDrops

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.speech.tts.TextToSpeech
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.MainView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.EGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.V_TBLGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.EMA

import java.util.Locale

class EHSV : Service() {
    val mBinder: LocalBinder = LocalBinder()
    /**
     * Pauses the timer when the phone starts ringing; other call states leave it running. onCreate
     * registers it and SMS removes it.
     */
    var phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                pT(false)
            }
            super.onCallStateChanged(state, incomingNumber)
        }
    }
    /**
     * Sound entries reloaded from BN.AllV on every tick; sound and uDARC pick a clip by an index
     * read from settings, so that index must lie within this list.
     */
    var lV = ArrayList<V_TBLGS>()

    /**
     * Set right after the next exercise is announced, so the following call to sound plays nothing
     * and does not talk over the speech; sound then clears it.
     */
    var skipNextSound = false
    // Runs the early finish of a countdown's last second; a pause or a new countdown drops it.
    val finishHandler = Handler()


    val NOTIFICATION_CHANNEL_ID = "channelForground"
    val NOTIFICATION_CHANNEL_NAME = "com.example.notificationdemo"

    /**
     * Handles the skip action. The condition reads as currentExc < AEGS.size - 1, or, during an
     * exercise (change false), currentExc < AEGS.size; otherwise the workout is reported complete.
     * CT counts ticks since the start, so under 10 means the start countdown is still running: it
     * jumps to the first exercise and sets CT to 11 so later skips take the other path. Otherwise
     * the timer is stopped, currentExc is advanced if a rest was running, and a rest countdown
     * starts.
     */
    val skipReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent!!.action.equals(INUDNE,false)) {
                if (currentExc < AEGS.size - 1 || !change && currentExc < AEGS.size) {
                    if (CT < 10) {
                        pT(true)
                        uDEXC(tEd)
                        CT = 11
                        currentS = 2
                    } else {
                        if (sCD != null) {
                            sCD!!.cancel()
                        }

                        if (change) {
                            currentExc++
                        }
                        uDRST(tRd)
                    }
                } else {
                    uDCMPLT()
                }
            }
        }
    }

    /**
     * Stops speech in progress; the engine itself is not shut down here.
     */
    fun mute() {
        if (null != t1) {
            if (t1!!.isSpeaking()) {
                t1!!.stop()
            }
        }

    }

    /**
     * Play/pause entry point: currentS is compared with BN.Companion.TIMER ordinals to start a
     * fresh countdown, resume from milliLeft, or pause. pT stores 1 and the start and resume paths
     * store 2.
     */
    fun CDSS() {
        if (BN.Companion.TIMER.START.ordinal == currentS) {
            // The START case runs an exercise-length countdown with exerciseNext false, so its end
            // leads into rest.
            sCD(tEd + tSett, false)
            currentS = 2
            uDPlayPau(true)
        } else if (BN.Companion.TIMER.RESUME.ordinal == currentS) {
            tRsum()
        } else if (BN.Companion.TIMER.PAUSE.ordinal == currentS) {
            pT(false)
        }
    }

    /**
     * Shuts the service down: pauses, stops listening for calls and drops the skip receiver, then
     * stops itself 300 ms later on a Handler bound to the calling thread's looper.
     */
    fun SMS() {
        pT(false)
        (getSystemService(TELEPHONY_SERVICE) as TelephonyManager)?.listen(
            phoneStateListener,
            PhoneStateListener.LISTEN_NONE
        )
        LocalBroadcastManager.getInstance(this).unregisterReceiver(skipReceiver)
        Handler().postDelayed(Runnable {
            stopSelf()
            stopForeground(true)
        }, 300)
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    @SuppressLint("ServiceCast")
    override fun onCreate() {
        super.onCreate()
        // The start countdown is fixed at 10 s; sCD later adds tSett and 25 ms on top.
        tSup = 10000L
        // Warm-up times are multiplied by 1000; MainView.getMainView() supplies the context for
        // every settings read here.
        tWup = nv_wsettS.GWUPT(MainView.getMainView()) * 1000.toLong()
        tWupR = nv_wsettS.GWUPRT(MainView.getMainView()) * 1000.toLong()
        tEd = BN.toLong(nv_wsettS.GWSETED(MainView.getMainView()))
        tRd = BN.toLong(nv_wsettS.GWSETRD(MainView.getMainView()))

        LocalBroadcastManager.getInstance(this).registerReceiver(skipReceiver, IntentFilter(INUDNE))
        (getSystemService(TELEPHONY_SERVICE) as TelephonyManager)?.listen(
            phoneStateListener,
            PhoneStateListener.LISTEN_CALL_STATE
        )
    }

    /**
     * Releases the text-to-speech engine; t1 is a companion field, so it would otherwise outlive
     * this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != t1) {
            t1?.stop()
            t1?.shutdown()
        }

        stopSelf()
    }

    /**
     * Each start posts the foreground notification and begins the start countdown, whose end moves
     * to the first exercise; the system does not restart the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showNotification()
        sCD(tSup + tSett, true)
        return START_NOT_STICKY
    }

    /**
     * Pause: cancels the timer and any pending early finish so no phase change fires while paused,
     * while milliLeft keeps the remaining time for tRsum. The running flag only goes to the UI
     * broadcast.
     */
    fun pT(running: Boolean) {
        if (null != sCD) {
            sCD!!.cancel()
        }
        finishHandler.removeCallbacksAndMessages(null)
        uDPlayPau(running)
        currentS = 1
    }

    /**
     * Starts a new timer, stored in sCD, of the given length plus 25 ms that ticks each second. On
     * finish it ends the workout if currentExc has passed the last index of AEGS, otherwise it
     * starts an exercise or a rest as exerciseNext says. E.g. 11000 ms becomes 11025, ticking at
     * about 11025, 10025 … 1025 ms.
     */
    fun sCD(timeCountInMilliSeconds: Long, exerciseNext: Boolean) {
        finishHandler.removeCallbacksAndMessages(null)
        sCD = object : CountDownTimer(timeCountInMilliSeconds + 25, 1000) {
            override fun onFinish() {
                if (currentExc > AEGS.size - 1) {
                    uDCMPLT()
                } else {
                    if (exerciseNext) {
                        uDEXC(tEd)
                    } else {
                        uDRST(tRd)
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                uDARC(millisUntilFinished)
                milliLeft = millisUntilFinished
                // Splits the remaining time, e.g. 75000 ms gives min 1 and sec 75 - 60 = 15.
                min = millisUntilFinished / 60000
                sec = millisUntilFinished / 1000 - min * 60
                // CT counts ticks across all phases and is never reset here; sound uses it to tell
                // the first countdown from later ones.
                CT++
                // finish the last second early instead of waiting for the timer
                if (milliLeft / 1000 == 1.toLong()) {
                    // At the 1025 ms tick of the example, 1025 / 1000 is 1, so the phase ends
                    // about 500 ms later instead of at the timer's own zero.
                    finishHandler.postDelayed({
                        sCD!!.cancel()
                        sCD!!.onFinish()
                    }, 500)
                }
            }
        }.start()
    }

    /**
     * Shows the ongoing notification and moves the service to the foreground with id 10. The
     * channel is created only from Android O, and both builders take their context from
     * MainView.getMainView(), which must be non-null here.
     */
    fun showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        }

        val strings =
            arrayOf<String?>("Workouts in progress", "Tap to return to the app")

        val inboxStyle = NotificationCompat.InboxStyle()
        for (i in 0..1) {
            inboxStyle.addLine(strings[i])
        }

        // Tapping opens EMA, reusing it when it is already on top of the stack.
        val resultIntent =
            Intent(this, EMA::class.java)
        resultIntent.putExtra("new ", false)
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val resultPendingIntent = PendingIntent.getActivity(
            this,
            0,
            resultIntent,
            0
        )

        val notificationBuilder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationCompat.Builder(
                MainView.getMainView()!!
            )
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Workout in progess")
                .setOngoing(true)
                .setSound(null).setAutoCancel(false)
                .setOnlyAlertOnce(true) else NotificationCompat.Builder(
                MainView.getMainView()!!
            )
                .setContentTitle("Workout in progess").setOngoing(true)
                .setOnlyAlertOnce(true).setAutoCancel(false)
        notificationBuilder.setContentText("Tap to return to the app")
            .setSmallIcon(R.drawable.icon_icon)
            .setStyle(inboxStyle)
            .setContentIntent(resultPendingIntent)
        startForeground(10, notificationBuilder.build())
    }

    /**
     * Picks the audio for one tick from t, the whole seconds left. The first call (CT 0) speaks
     * the start announcement. Later, t equal to the exercise setting plus one plays the clip
     * indexed by GWSS, t equal to the setting speaks the exercise name, 3, 2 and 1 play the
     * last-seconds clip, and after ten ticks other seconds may play a tick when t is within the
     * current phase's duration setting. The CT > 8 checks keep early start-countdown ticks out of
     * the first two cases.
     */
    fun sound(t: Float) {
        if (skipNextSound) {
            skipNextSound = false
        } else {
            if (0 != CT) {
                if (t == nv_wsettS.GWSETED(MainView.getMainView()).toFloat() + 1 && CT > 8) {
                    if (nv_wsettS.GSOUNDINDI(MainView.getMainView())) {
                        bn.pAdioRaw(
                            MainView.getMainView(),
                            lV[nv_wsettS.GWSS(MainView.getMainView())].c1!!,
                            0,
                            15
                        )
                    }
                } else if (t == nv_wsettS.GWSETED(MainView.getMainView()).toFloat() && CT> 8) {
                    if (nv_wsettS.GSOUNDINSTRUCT(MainView.getMainView()) && currentExc < AEGS.size && currentExc > 0) {
                        // uDEXC has already advanced currentExc, so the running exercise is at
                        // currentExc - 1; the currentExc > 0 check keeps that index valid.
                        speak("Do the exercise " + AEGS[currentExc -1].EN )
                    }
                } else if (t == 2.0f || t == 3.0f || t == 1.0f) {
                    if (nv_wsettS.GSOUNDINDI(MainView.getMainView())) {
                        bn.pAdioRaw(MainView.getMainView(), lV[nv_wsettS.GLTSS(MainView.getMainView())].c1!!, 0, 15)
                    }
                } else if (CT > 10) {
                    if (nv_wsettS.GSECTICK(MainView.getMainView())) {
                        if (t != 0.0f) {
                            if (change) {
                                if (t <= nv_wsettS.GWSETRD(this)) {
                                    bn.pAdioRaw(
                                        MainView.getMainView(),
                                        lV[nv_wsettS.GWS(MainView.getMainView())].c1!!,
                                        0,
                                        15
                                    )
                                }
                            } else {
                                if (t <= nv_wsettS.GWSETED(this)) {
                                    bn.pAdioRaw(
                                        MainView.getMainView(),
                                        lV[nv_wsettS.GWS(MainView.getMainView())].c1!!,
                                        0,
                                        15
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                if (nv_wsettS.GSOUNDINSTRUCT(MainView.getMainView())) {
                    speak("Workout will be started in 10 seconds " + "first" + " workout is " + "jumping jacks")
                }
            }
        }
    }

    fun speak(m: String) {
        mute()//If already playing , mute that
        // A new engine is built on each call. The text is queued only after init succeeds, so
        // speech starts a little later than the call. mute() stops any speech from the previous
        // engine first, and that engine is then shut down.
        t1?.shutdown()
        t1 = TextToSpeech(MainView.getMainView(),
            TextToSpeech.OnInitListener { status ->
                if (status != TextToSpeech.ERROR) {
                    t1!!.language = Locale.UK
                    t1!!.speak(m, TextToSpeech.QUEUE_ADD, null)
                }
            })
    }

    /**
     * Resumes from the saved milliLeft with no tSett padding. ROrE 0 (start countdown) or 3 (rest,
     * set by uDRST) means an exercise follows; 1 (set by uDEXC) means a rest follows.
     */
    fun tRsum() {
        if (ROrE == 0 || ROrE == 3) {
            sCD(milliLeft, true)
        } else {
            sCD(milliLeft, false)
        }
        currentS = 2
        uDPlayPau(true)
    }

    lateinit var UIintent: Intent
    lateinit var  broadcaster: LocalBroadcastManager
    /**
     * Skip action string, read once from settings when the service is created; onCreate registers
     * the receiver for it.
     */
    val INUDNE: String = nv_wsettS.INUDNE()
    /**
     * Per-tick UI update: broadcasts the remaining time and currentExc, refreshes lV, then picks
     * the tick's sound. During rest, the tick where t_t equals the rest setting plus one plays the
     * clip indexed by GWES instead of calling sound.
     */
    fun uDARC(millisUntilFinished: Long) {
        if (millisUntilFinished != 0.toLong()) {
            UIintent = Intent(nv_wsettS.INUDARC())
            broadcaster = LocalBroadcastManager.getInstance(this)
            UIintent.putExtra("long", millisUntilFinished)
            UIintent.putExtra("current", currentExc)
            broadcaster.sendBroadcast(UIintent)
            lV.clear()
            lV = BN.AllV(this)
            if (millisUntilFinished != 0.toLong()) {
                t_t = (millisUntilFinished / 1000).toFloat()
            } else {
                t_t = 0f
            }
            if (change ) {
                if (t_t == nv_wsettS.GWSETRD(MainView.getMainView()).toFloat() + 1 && CT > 8) {
                    if (nv_wsettS.GSOUNDINDI(MainView.getMainView())) {
                        bn.pAdioRaw(
                            MainView.getMainView(),
                            lV[nv_wsettS.GWES(MainView.getMainView())].c1!!,
                            0,
                            15
                        )
                    }
                } else {
                    sound(t_t)
                }
            } else {
                sound(t_t)
            }
        }
    }

    fun uDCMPLT() {
        UIintent = Intent(nv_wsettS.INCMPLT())
        broadcaster = LocalBroadcastManager.getInstance(this)
        broadcaster.sendBroadcast(UIintent)
    }

    /**
     * Starts an exercise: reports it to the UI with the index before the increment, starts a
     * countdown of the exercise length plus tSett that leads into rest, then advances currentExc.
     * A zero length does nothing.
     */
    fun uDEXC(millisUntilFinished: Long) {
        if (millisUntilFinished != 0.toLong()) {
            ROrE = 1
            UIintent = Intent(nv_wsettS.INUDEXC())
            broadcaster = LocalBroadcastManager.getInstance(this)
            UIintent.putExtra("long", millisUntilFinished)
            UIintent.putExtra("current", currentExc)
            broadcaster.sendBroadcast(UIintent)
            sCD(millisUntilFinished + tSett, false)
            change = false
            currentExc++

        }
    }

    fun uDPlayPau(running: Boolean) {
        UIintent = Intent(nv_wsettS.INUDPLAPUS())
        broadcaster = LocalBroadcastManager.getInstance(this)
        UIintent.putExtra("pause", running)
        broadcaster.sendBroadcast(UIintent)
    }

    /**
     * Starts a rest of the rest length plus tSett plus one more second, leading into an exercise,
     * and announces the exercise at currentExc, which uDEXC has already advanced. A zero length
     * does nothing.
     */
    fun uDRST(millisUntilFinished: Long) {

        if (millisUntilFinished != 0.toLong()) {
            ROrE = 3
            change = true
            UIintent = Intent(nv_wsettS.INUDRST())
            broadcaster = LocalBroadcastManager.getInstance(this)
            UIintent.putExtra("long", millisUntilFinished)
            UIintent.putExtra("current", currentExc)
            broadcaster.sendBroadcast(UIintent)
            sCD(millisUntilFinished + tSett + 1000, true)
            if (nv_wsettS.GSOUNDINSTRUCT(MainView.getMainView()) && currentExc < AEGS.size) {
                speak("Next excercise is " + AEGS[currentExc].EN)
                skipNextSound = true
            }
        }
    }

    val bn: BN = BN()
    /**
     * Reuses broadcaster, so an earlier uD* call must have set it; otherwise the lateinit access
     * throws.
     */
    fun v(milisecond: Long) {
        UIintent = Intent(nv_wsettS.INUVOICE())
        UIintent.putExtra("longM", milisecond)
        broadcaster.sendBroadcast(UIintent)
    }

    /**
     * Gives bound clients a direct reference to this service instance.
     */
    inner class LocalBinder : Binder() {
        val serviceInstance: EHSV
            get() = this@EHSV
    }

    companion object {
        /**
         * Loads native-lib when the companion is first initialised, before nv_wsettS is created.
         */
        init {
            System.loadLibrary("native-lib")
        }
        val nv_wsettS: Wsett = Wsett()

        /**
         * True during the start countdown and rests, false during an exercise; uDEXC and uDRST
         * switch it.
         */
        var change: Boolean = true
        var currentS: Int = 2
        var t1: TextToSpeech? = null
        var tSett: Long = 1000
        var tEd: Long = 0
        var tSup: Long = 0
        var AEGS = ArrayList<EGS>()
        var sCD: CountDownTimer? = null
        var tWup: Long = 0
        var tWupR: Long = 0
        var tRd: Long = 0
        var CT = 0
        var min: Long = 0
        var milliLeft: Long = 0
        var t_t = 0f
        var media: MediaPlayer? = null
        var currentExc = 0
        var ROrE = 0
        var sec: Long = 0
    }
}
