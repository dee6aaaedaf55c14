/*
 * Gathers the app's loose helpers: date formatting, sound and vibration, reminder notifications,
 * BMI maths, workout time and exercise lists, view tweaks, navigation with transitions, share and
 * rate flows, and native ad loading. Instance methods need a BN object, while the companion holds
 * the statics and loads native-lib when BN is first initialised. Reminders tie several helpers
 * together. showProgressNotification posts on a silent channel, then vibrates through vb and plays
 * a system notification sound found by dRTL through pAdioUri. The BMI category list is rebuilt on
 * every call.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.EGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.ISSLGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.S_DSND
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.V_TBLGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.SA
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.jvm.internal.Ref

/**
 * Shared helpers: statics in the companion, the rest on an instance.
 */
class BN {

    /**
     * Seconds-resolution timestamp of the current clock, in the device's default locale and time
     * zone.
     */
    fun gCDate(): String = gCDateCustomFormate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())

    fun gCDateCustomFormate(p: String, ms: Long): String = SimpleDateFormat(p).format(Date(ms))

    fun gCDateCustomFormateFromDate(p: String, d: Date): String = SimpleDateFormat(p).format(d)

    /**
     * Parses s with the from pattern and formats it with the to pattern. A string that does not
     * match from throws ParseException.
     */
    fun oneFormateToAnother(from: String, to: String, s: String): String =
        SimpleDateFormat(to).format(SimpleDateFormat(from).parse(s)!!)

    /**
     * True when every listed permission is granted, so also true for an empty list.
     */
    fun hasPermissions(c: Context, vararg p: String): Boolean =
        p.all { ContextCompat.checkSelfPermission(c, it) == PackageManager.PERMISSION_GRANTED }

    fun AlDST(c: Context, m: String): AlertDialog.Builder = AlertDialog.Builder(c).setMessage(m)

    fun AlDSTH(c: Context, m: String, t: String): AlertDialog.Builder = AlDST(c, m).setTitle(t)

    /**
     * Plays a raw sound once from position s (ms); v is a music-stream volume index, -1 for full.
     */
    fun pAdioRaw(c: Context?, r: Int, s: Int, v: Int) {
        // The player is boxed in a Ref that the completion listener receives, so the listener
        // holds this same instance.
        val p = Ref.ObjectRef<MediaPlayer>()
        // When create returns null, the call ends quietly before any listener or volume is set.
        p.element = MediaPlayer.create(c, r) ?: return
        p.element.setOnCompletionListener(RawAudioCompletionListener(p))
        p.element.seekTo(s)
        play(p.element, c!!, v)
    }

    fun pAdioUri(u: Uri, c: Context, v: Int) {
        val p = Ref.ObjectRef<MediaPlayer>()
        p.element = MediaPlayer.create(c, u) ?: return
        p.element.setOnCompletionListener(UriAudioCompletionListener(p))
        play(p.element, c, v)
    }

    private fun play(m: MediaPlayer, c: Context, v: Int) {
        val max = (c.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Scales a volume index to 0..1 of the music stream's maximum. With a maximum of 15, v = 6
        // gives 0.4. A negative v, or one at or above the maximum, plays at 1.0.
        val volume = if (v < 0 || v >= max) 1f else v.toFloat() / max
        m.setVolume(volume, volume)
        m.setOnErrorListener(MediaErrorListener())
        m.start()
    }

    fun vb(c: Context) {
        (c.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(300)
    }

    fun showProgressNotification(c: Context, t: String, m: String, vibrate: Boolean, playSound: Boolean) {
        val nm = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. A channel created again with the same id keeps the
        // settings it already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Silent channel: the sound and the vibration below follow the reminder settings.
            val ch = NotificationChannel(REM_CH, c.getString(R.string.bn_reminders), NotificationManager.IMPORTANCE_HIGH)
            ch.setSound(null, null)
            nm.createNotificationChannel(ch)
        }
        // Tapping the notification starts SA. FLAG_IMMUTABLE is required for pending intents from
        // API 31.
        val pi = PendingIntent.getActivity(c, 0, Intent(c, SA::class.java), PendingIntent.FLAG_IMMUTABLE)
        // A random id below a million makes each reminder a new notification; two equal draws
        // would replace the earlier one.
        nm.notify(
            gRandomNumber(),
            NotificationCompat.Builder(c, REM_CH).setSmallIcon(R.drawable.icon_icon).setContentTitle(t)
                .setContentText(m).setContentIntent(pi).setAutoCancel(true).setSound(null).build()
        )
        if (vibrate) vb(c)
        if (playSound) {
            val w = Wsett()
            // Plays the device notification sound at the list index from w.GWRES, at the volume
            // from w.GWREVol. An index outside the list, or an empty list, plays nothing.
            dRTL(c).getOrNull(w.GWRES(c))?.let { pAdioUri(Uri.parse(it.SU), c, w.GWREVol(c)) }
        }
    }

    /**
     * (exercise + rest) x exercises per cycle x cycles, as wsett.CalAll shows it, e.g. "07:00 Min".
     */
    fun userTotolTime(e: Int, r: Int, cycles: Int, perCycle: Int): String {
        // Worked example: 30 s exercise plus 10 s rest, 13 per cycle and 1 cycle give 520 s. That
        // formats as 08:40, so it gets the Min suffix.
        val t = secToHrMin((e + r) * perCycle * cycles)
        // The colon count picks the unit: secToHrMin writes no colon under a minute, one under an
        // hour and two from an hour up.
        return t + when (t.split(":").size) {
            1 -> " Sec"
            2 -> " Min"
            else -> " Hour"
        }
    }

    fun BMI_fun(hCm: Float, wKg: Float): Double {
        // Height in metres, then kg / m² rounded to one decimal. For 170 cm and 65 kg: 65 / 2.89 =
        // 22.49, times 10 is 224.9, which rounds to 225, so the result is 22.5.
        val m = hCm / 100.0
        return Math.round(wKg / (m * m) * 10) / 10.0
    }

    fun categroy_bmi(bmi: Float): Color_Status_GS {
        val l = bmiCategories()
        // The first bound the value stays below picks the category. 24.9 is not below 15, 16 or
        // 18.5 but is below 25, so it gets index 3, Normal. Bounds are exclusive, so exactly 25
        // falls in the next category, and 40 or more falls through to the last entry.
        for (k in BMI_TOP.indices) if (bmi < BMI_TOP[k]) return l[k]
        return l[BMI_TOP.size]
    }

    /**
     * A fresh list on each call, in the same order as BMI_TOP's ranges.
     */
    fun set_color_BMI(c: Context): ArrayList<Color_Status_GS> = bmiCategories()

    /**
     * i places the needle in the middle of the category's arc on a 0..80 gauge.
     */
    private fun bmiCategories() = arrayListOf(
        Color_Status_GS(4, Color.parseColor("#1565C0"), "Very Severely Underweight", "< 15"),
        Color_Status_GS(13, Color.parseColor("#1E88E5"), "Severely Underweight", "15 - 16"),
        Color_Status_GS(22, Color.parseColor("#039BE5"), "Underweight", "16 - 18.5"),
        Color_Status_GS(38, Color.parseColor("#43A047"), "Normal", "18.5 - 25"),
        Color_Status_GS(54, Color.parseColor("#F9A825"), "Overweight", "25 - 30"),
        Color_Status_GS(63, Color.parseColor("#FB8C00"), "Obese Class I", "30 - 35"),
        Color_Status_GS(70, Color.parseColor("#E53935"), "Obese Class II", "35 - 40"),
        Color_Status_GS(77, Color.parseColor("#B71C1C"), "Obese Class III", ">= 40")
    )

    fun wssSup(c: Context) = arrayListOf(
        ISSLGS(R.drawable.bn_i_start, R.string.bn_wss_start),
        ISSLGS(R.drawable.bn_i_end, R.string.bn_wss_end),
        ISSLGS(R.drawable.bn_i_tick, R.string.bn_wss_tick),
        ISSLGS(R.drawable.bn_i_last, R.string.WLTS)
    )

    fun oSettSup(c: Context) = arrayListOf(
        ISSLGS(R.drawable.bn_i_apps, R.string.bn_o_apps),
        ISSLGS(R.drawable.bn_i_rate, R.string.bn_o_rate),
        ISSLGS(R.drawable.bn_i_share, R.string.bn_o_share),
        ISSLGS(R.drawable.bn_i_pp, R.string.pP),
        ISSLGS(R.drawable.bn_i_ver, R.string.bn_o_ver)
    )

    /**
     * Creates the folder if needed and writes n as PNG, which ignores the quality value. Returns
     * the result of compress. An IOException from opening the file propagates, and the stream is
     * closed in either case.
     */
    fun saveImgBitmap(b: Bitmap, d: File, n: String): Boolean {
        d.mkdirs()
        return FileOutputStream(File(d, n)).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun sW(a: Activity): Int = a.resources.displayMetrics.widthPixels

    fun sH(a: Activity): Int = a.resources.displayMetrics.heightPixels

    /**
     * Large and xlarge size classes both count, since the masked values rise from small through
     * normal and large to xlarge.
     */
    fun isTablet(c: Context): Boolean =
        (c.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * A new Random on each call, giving 0 to 999999.
     */
    fun gRandomNumber(): Int = Random().nextInt(1000000)

    companion object {
        // Runs when BN is first initialised, so a missing library fails that initialisation.
        init {
            System.loadLibrary("native-lib")
        }

        // The same id both creates the channel and addresses each notification to it.
        private const val REM_CH = "workoutReminder"
        // Exclusive upper bounds of the first seven categories from bmiCategories. That list must
        // stay one entry longer, its last entry holding everything from 40 up.
        private val BMI_TOP = floatArrayOf(15f, 16f, 18.5f, 25f, 30f, 35f, 40f)

        enum class TIMER { START, RESUME, PAUSE }

        // Takes the message first and the tag second, the reverse of Log.d.
        fun lD(m: String, t: String) {
            Log.d(t, m)
        }

        fun tD(c: Context, m: String) {
            Log.d(c.javaClass.simpleName, m)
        }

        fun tS(c: Context, m: String) {
            Toast.makeText(c, m, Toast.LENGTH_SHORT).show()
        }

        fun sBR(v: View, m: String) {
            Toast.makeText(v.context, m, Toast.LENGTH_SHORT).show()
        }

        // True only when an active network reports connected; having no active network gives false
        // through the null check.
        @Suppress("DEPRECATION")
        fun iC(c: Context): Boolean =
            (c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

        // Any lookup failure gives false, including a missing package and the exception that p!!
        // throws for a null name.
        fun isPIn(p: String?, c: Context): Boolean = try {
            c.packageManager.getPackageInfo(p!!, 0)
            true
        } catch (e: Exception) {
            false
        }

        fun openA(c: Context, p: String?) {
            // Starts the package only when it has a launch intent; a null p throws from the !!.
            c.packageManager.getLaunchIntentForPackage(p!!)?.let { c.startActivity(it) }
        }

        fun redTPS(c: Context, u: String?, p: String?) {
            // A null or empty u falls back to the Play Store page of package p.
            val url = if (TextUtils.isEmpty(u)) "https://play.google.com/store/apps/details?id=$p" else u
            c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        fun ST(a: Activity) {
            val i = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
                Intent.EXTRA_TEXT,
                a.getString(R.string.bn_share_text) + " https://play.google.com/store/apps/details?id=" + a.packageName
            )
            a.startActivity(Intent.createChooser(i, a.getString(R.string.bn_share_via)))
        }

        fun sMFE(c: Context, body: String, to: String, subject: String, f: Float) {
            // ACTION_SENDTO with a mailto: URI offers only apps that handle email.
            val i = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body)
            c.startActivity(Intent.createChooser(i, subject))
        }

        fun pDial(a: Activity, c: Context) {
            // The dialog and the rating value are boxed in Refs, so every listener built below
            // receives the same two objects.
            val d = Ref.ObjectRef<Dialog>()
            d.element = Dialog(a)
            d.element.setContentView(R.layout.bn_rate)
            val r = Ref.FloatRef()
            d.element.findViewById<RatingBar>(R.id.rb_r).onRatingBarChangeListener = RatingChangeListener(d, c, r)
            d.element.findViewById<View>(R.id.r_submit).setOnClickListener(RatingSubmitClickListener(c, r, d, a))
            d.element.findViewById<View>(R.id.r_close).setOnClickListener(DialogDismissClickListener(d))
            d.element.show()
        }

        fun sAppD(a: Activity) {
            val sp = SP(a)
            AlertDialog.Builder(a).setTitle(R.string.bn_share_title).setMessage(R.string.bn_share_msg)
                .setPositiveButton(R.string.bn_share_now, RateNowClickListener(sp, a))
                .setNegativeButton(R.string.bn_later, AppDialogLaterClickListener(sp))
                .show()
        }

        @Suppress("DEPRECATION")
        fun sPD(a: Activity) {
            val d = ProgressDialog(a)
            d.setMessage(a.getString(R.string.bn_wait))
            d.setButton(DialogInterface.BUTTON_NEGATIVE, a.getString(R.string.can_l), DismissOnlyClickListener)
            d.show()
        }

        fun throws(a: Activity, c: Context, cls: Class<*>) {
            c.startActivity(Intent(c, cls))
            // overridePendingTransition must follow startActivity to apply to that transition.
            a.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
        }

        fun throws_(a: Activity, c: Context, cls: Class<*>) {
            c.startActivity(Intent(c, cls))
            // An exit animation of 0 leaves the current activity still while the new one slides
            // up.
            a.overridePendingTransition(R.anim.bottom_up, 0)
        }

        fun throwsNAnimIntnet(a: Activity, c: Context, i: Intent, finish: Boolean) {
            c.startActivity(i)
            // 0, 0 turns the transition animation off. Finishing after the start keeps the new
            // activity on screen.
            a.overridePendingTransition(0, 0)
            if (finish) a.finish()
        }

        fun DoExit(a: Activity) {
            a.finish()
            // Set after finish, so the animation applies to the closing transition.
            a.overridePendingTransition(R.anim.fade_in, R.anim.bottom_down)
        }

        fun AnimObj(c: Context, r: Int): Animation = AnimationUtils.loadAnimation(c, r)

        fun BottomUp(v: View, c: Context) {
            val a = AnimObj(c, R.anim.bottom_up)
            a.setAnimationListener(EmptyAnimationListener())
            // Made visible before the animation starts, so the view is drawn while it slides in.
            v.visibility = View.VISIBLE
            v.startAnimation(a)
        }

        fun TopBottom(v: View, c: Context) {
            val a = AnimObj(c, R.anim.bottom_down)
            a.setAnimationListener(EmptyAnimationListener())
            // fillAfter keeps the view where the animation ends, since its visibility is never
            // changed.
            a.fillAfter = true
            v.startAnimation(a)
        }

        fun rAnim(anchor: View, reveal: View, slide: View, c: Context) {
            // Posted to the anchor's queue, so the runnable runs on the UI thread after the
            // current pass.
            anchor.post(RevealAnimationRunnable(anchor, reveal, slide, c))
        }

        /**
         * The view's background as a GradientDrawable of its own (a plain colour is turned into
         * one), or null for any other kind of background.
         */
        private fun gradientBackground(v: View): GradientDrawable? = when (val b = v.background) {
            is GradientDrawable -> b.mutate() as GradientDrawable
            is ColorDrawable -> GradientDrawable().also { it.setColor(b.color); v.background = it }
            else -> null
        }

        fun changeRadius(v: View, r: Float) {
            // Goes through gradientBackground, whose mutate keeps the change off other views
            // sharing the drawable's state. Backgrounds of any other kind are left alone.
            gradientBackground(v)?.cornerRadius = r
        }

        fun chnageStroke(v: View, w: Int, color: Int, dash: Float, gap: Float) {
            gradientBackground(v)?.setStroke(w, color, dash, gap)
        }

        fun changeSVGtinttoOne(v: ImageView, c: Context, color: Int) {
            // SRC_IN keeps only the image's shape: every visible pixel takes the given colour.
            v.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        // A horizontal gradient from x 0 to w; CLAMP extends the edge colours beyond that range.
        fun gTV(c1: Int, c2: Int, w: Float): Shader = LinearGradient(0f, 0f, w, 0f, c1, c2, Shader.TileMode.CLAMP)

        // Rejects blank text and the exact text "null"; "NULL" or " null " still pass.
        fun chNulN(s: String): Boolean = s.isNotBlank() && s != "null"

        // Under a minute just the number, then mm:ss, then h:mm:ss: 59 gives "59", 125 gives
        // "02:05" and 3725 gives "1:02:05".
        fun secToHrMin(sec: Int): String = when {
            sec < 60 -> "$sec"
            sec < 3600 -> String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60)
            else -> String.format(Locale.US, "%d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60)
        }

        // Multiplying by a Long keeps large second counts from overflowing Int.
        fun toLong(sec: Int): Long = sec * 1000L

        /**
         * The 13 exercises of one circuit, repeated for each cycle; instructions are ":"-separated.
         */
        fun EData(cycles: Int): ArrayList<EGS> {
            val l = ArrayList<EGS>()
            // Cycles are the outer loop and exercises the inner one. Two cycles give the 13
            // exercises in order twice, 26 items, and 0 or fewer cycles give an empty list.
            for (k in 0 until cycles) for (e in EXS) {
                val g = EGS()
                g.EN = e.first
                g.ED = e.second
                g.EI = e.third
                l.add(g)
            }
            return l
        }

        // Name, steps and image for each exercise, in the circuit order that EData repeats.
        private val EXS = listOf(
            Triple("Jumping Jacks", "Stand with feet together and arms at your sides:Jump, spreading your feet and raising your arms overhead:Jump back to the start and repeat", R.drawable.ex_jumping_jacks),
            Triple("Wall Sit", "Lean your back flat against a wall:Slide down until your knees are bent at a right angle:Hold the position", R.drawable.ex_wall_sit),
            Triple("Push-ups", "Start in a plank with hands under your shoulders:Lower your chest towards the floor:Push back up keeping your body straight", R.drawable.ex_push_up),
            Triple("Abdominal Crunches", "Lie on your back with knees bent:Lift your shoulders off the floor using your abs:Lower slowly and repeat", R.drawable.ex_crunch),
            Triple("Step-ups onto Chair", "Stand facing a sturdy chair:Step up with one foot, then the other:Step down and switch the leading leg", R.drawable.ex_step_up),
            Triple("Squats", "Stand with feet shoulder-width apart:Push your hips back and bend your knees:Stand back up and repeat", R.drawable.ex_squat),
            Triple("Triceps Dips on Chair", "Sit on the edge of a chair with hands beside your hips:Slide forward and bend your elbows to lower yourself:Push back up with your arms", R.drawable.ex_triceps_dip),
            Triple("Plank", "Rest on your forearms and toes:Keep your body in a straight line:Hold without letting your hips drop", R.drawable.ex_plank),
            Triple("High Knees Running in Place", "Run on the spot:Lift each knee to hip height:Keep a quick pace", R.drawable.ex_high_knees),
            Triple("Lunges", "Stand tall with feet together:Step forward and lower until both knees are bent:Push back and switch legs", R.drawable.ex_lunge),
            Triple("Push-up and Rotation", "Do one push-up:At the top, turn and raise one arm to the ceiling:Return and repeat on the other side", R.drawable.ex_push_up_rotation),
            Triple("Side Plank Left", "Lie on your left side resting on your forearm:Lift your hips so your body is straight:Hold the position", R.drawable.ex_side_plank_left),
            Triple("Side Plank Right", "Lie on your right side resting on your forearm:Lift your hips so your body is straight:Hold the position", R.drawable.ex_side_plank_right)
        )

        // Each raw sound is paired with its display name; AllV copies the pairs in this order into
        // c1 and c2.
        private val SOUNDS = listOf(
            R.raw.bn_beep to "Beep", R.raw.bn_bell to "Bell", R.raw.bn_tick to "Tick",
            R.raw.bn_chime to "Chime", R.raw.bn_whistle to "Whistle", R.raw.bn_ding to "Ding"
        )

        fun AllV(c: Context): ArrayList<V_TBLGS> {
            val l = ArrayList<V_TBLGS>()
            for (s in SOUNDS) {
                val v = V_TBLGS()
                v.c1 = s.first
                v.c2 = s.second
                l.add(v)
            }
            return l
        }

        fun dRTL(c: Context): ArrayList<S_DSND> {
            val l = ArrayList<S_DSND>()
            // Lists the device's notification sounds in cursor order. showProgressNotification
            // looks up a stored position in this list, so a change in the installed sounds can
            // shift which one plays.
            val m = RingtoneManager(c)
            m.setType(RingtoneManager.TYPE_NOTIFICATION)
            val cur = m.cursor
            while (cur.moveToNext()) {
                val s = S_DSND()
                s.ST = cur.getString(RingtoneManager.TITLE_COLUMN_INDEX)
                s.SU = m.getRingtoneUri(cur.position).toString()
                l.add(s)
            }
            // Closed only after the loop, because getRingtoneUri reads the manager's open cursor.
            cur.close()
            return l
        }

        // Splits a comma list and trims each item before comparing it with the string resource r,
        // so "A, B" matches both "A" and "B".
        private fun isDay(days: String, c: Context, r: Int): Boolean =
            days.split(",").map { it.trim() }.contains(c.getString(r))

        fun IsSun(days: String, c: Context) = isDay(days, c, R.string.sund)
        fun IsMon(days: String, c: Context) = isDay(days, c, R.string.mond)
        fun Istue(days: String, c: Context) = isDay(days, c, R.string.tued)
        fun IsWed(days: String, c: Context) = isDay(days, c, R.string.wedd)
        fun IsThu(days: String, c: Context) = isDay(days, c, R.string.thud)
        fun IsFri(days: String, c: Context) = isDay(days, c, R.string.frid)
        fun IsSat(days: String, c: Context) = isDay(days, c, R.string.satd)
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one indexes this
        // Sunday-first array.
        fun IsToday(days: String, c: Context) = isDay(days, c,
            intArrayOf(R.string.sund, R.string.mond, R.string.tued, R.string.wedd, R.string.thud, R.string.frid, R.string.satd)[Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1])

        // Turns 24-hour "HH:mm" into 12-hour time with a marker, so "14:05" becomes "02:05 PM". A
        // malformed time throws ParseException.
        fun fullToHalf(t: String): String =
            SimpleDateFormat("hh:mm a", Locale.US).format(SimpleDateFormat("HH:mm", Locale.US).parse(t)!!)

        // On newer Android versions only the caller's own services are listed.
        @Suppress("DEPRECATION")
        fun isMyServiceRunning(cls: Class<*>, c: Context): Boolean =
            (c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningServices(Int.MAX_VALUE)
                .any { it.service.className == cls.name }

        fun getPFName(): String = "SevenMinuteWorkout"

        fun lNAd(l: RelativeLayout, a: Activity, c: Context) {
            a.runOnUiThread(NativeAdLoaderRunnable(Ref.ObjectRef(), c, a, l))
        }

        fun lBADN(card: CardView, a: Activity, c: Context) {
            // Loads one native ad with the unit id from the string resource. A loaded ad goes to
            // BannerNativeAdLoadedListener and a failure goes to BannerAdFailedListener.
            AdLoader.Builder(c, c.getString(R.string.bn_nad_big))
                .forNativeAd(BannerNativeAdLoadedListener(a, card, c))
                .withAdListener(BannerAdFailedListener())
                .build()
                .loadAd(AdRequest.Builder().build())
        }

        // The asset views are registered before setNativeAd so the ad view can attach them. The
        // container p becomes visible only after the ad is filled.
        private fun fillAd(ad: NativeAd, v: NativeAdView, p: ViewGroup) {
            val h = v.findViewById<TextView>(R.id.nad_h)
            val b = v.findViewById<TextView>(R.id.nad_b)
            val cta = v.findViewById<Button>(R.id.nad_c)
            h.text = ad.headline
            b.text = ad.body
            cta.text = ad.callToAction
            v.setHeadlineView(h)
            v.setBodyView(b)
            v.setCallToActionView(cta)
            v.setNativeAd(ad)
            p.visibility = View.VISIBLE
        }

        fun populateUnifiedNativeAdView(ad: NativeAd, v: NativeAdView, p: ViewGroup) {
            fillAd(ad, v, p)
        }

        fun populateUnifiedNativeAdViewBig(ad: NativeAd, v: NativeAdView, p: ViewGroup) {
            // Set before filling. When there is no media content or video controller, no callback
            // is attached.
            ad.mediaContent?.videoController?.setVideoLifecycleCallbacks(VideoEndCallback())
            fillAd(ad, v, p)
        }
    }
}
