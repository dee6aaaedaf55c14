/*
 * Runs the launch screen: it grows the logo's height with an animator, fades in the app name after
 * a second, raises two stored counters up to fixed caps, and shows the version name. When
 * BN.iC(this) is true, onCreate starts an interstitial load, and the result is kept in
 * interstitialAd. Every onResume posts a delayed runnable on h, which onPause cancels. That
 * runnable shows the loaded ad if there is one; otherwise it calls movingT. The ad's dismiss and
 * show-failure callbacks also call movingT, so the next screen is reached with or without an ad.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SP
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R

@Suppress(
    "DEPRECATION",
    "unused",
    "LocalVariableName"
)
class SA : AppCompatActivity() {
    //splash screen
    var duration: Long = 2500
    /**
     * Length in ms of the logo height animation started in moving().
     */
    var animDuration: Long = 1500

    lateinit var bN: BN
    lateinit var spO: SP
    var lAd: Boolean = false

    /**
     * Set only when a load succeeds. It is cleared on load failure, when the ad is shown, or when
     * it fails to show, so the onResume runnable treats null as "navigate now".
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Only handler whose callbacks onPause clears; the fade-in posted in moving() uses a separate
     * Handler and is not cancelled.
     */
    val h = Handler()

    private fun moving() {
        val availableHeight = bN.sH(this) - 100
        val image = findViewById<ImageView>(R.id.img_splashicon)
        image.visibility = View.VISIBLE

        // The end height is bN.sH(this) minus 100, minus twice splashlogoheight. For example, 1900
        // and a 300 px dimension give 1800 - 600 = 1200.
        val animator = ValueAnimator.ofInt(0, availableHeight - (resources.getDimension(R.dimen.splashlogoheight).toInt() * 2))

        animator.addUpdateListener { valueAnimator ->
            val animatedHeight = valueAnimator.animatedValue as Int
            // Each frame assigns layoutParams back to the view, because setting them triggers a
            // new layout with the animated height.
            val lps = findViewById<View>(R.id.img_splashicon).layoutParams
            lps.height = animatedHeight
            findViewById<View>(R.id.img_splashicon).layoutParams = lps
        }

        animator.duration = animDuration
        animator.start()
        // Runs 1000 ms after the start, independently of the animator. The new params replace any
        // rules from the layout file and set a raw 130 px top margin.
        Handler().postDelayed({
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            params.setMargins(0, 130, 0, 0)
            findViewById<View>(R.id.tv_appname).layoutParams = params
            val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)
            findViewById<View>(R.id.tv_appname).visibility = View.VISIBLE
            findViewById<View>(R.id.tv_appname).startAnimation(animation)
        }, 1000)
    }

    /**
     * Must run after setContentView because it looks up mainSA. RAPP grows by one per launch until
     * it reaches 5, and SAPP until it reaches 9; for example, RAPP 4 becomes 5 and then stays
     * there.
     */
    fun init() {
        bN = BN()
        spO = SP(this)
        val view: RelativeLayout = findViewById(R.id.mainSA)
        BN.changeRadius(view, 0f)
        if (bN.isTablet(this)) {
            duration = 3000
            animDuration = 2500
            animDuration = 1500
        }
        if (spO.getIntPrf(SP.RAPP) < 5) {
            spO.setIntPrf(SP.RAPP, spO.getIntPrf(SP.RAPP) + 1)
        }

        if (spO.getIntPrf(SP.SAPP) < 9) {
            spO.setIntPrf(SP.SAPP, spO.getIntPrf(SP.SAPP) + 1)
        }
    }


    fun lAd() {
        Log.e("ads_loads", "ads_loads")
        val adRequest = AdRequest.Builder().build()
        // The load is asynchronous; the ad is shown only if it arrives before the onResume
        // runnable fires, otherwise that run goes straight to movingT.
        InterstitialAd.load(this, resources.getString(R.string.FSA), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.e("onAdFailedToLoad", "${loadAdError.message} : ${loadAdError.code}")
                interstitialAd = null
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                setFullScreenContentCallback()
            }

            // Installed as soon as the ad loads, so that both dismissal and show failure lead on
            // to movingT instead of leaving the user on this screen.
            private fun setFullScreenContentCallback() {
                interstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.")
                        // After an ad, navigation happens here, when the ad is dismissed, or when it
                        // fails to show.
                        movingT()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.e("errorfiled", "The ad failed to show.")
                        // An ad that cannot show is dropped and navigation goes on without it.
                        interstitialAd = null
                        movingT()
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Cleared once shown so a later run of the onResume runnable does not try
                        // to show the same ad again.
                        interstitialAd = null
                        Log.d("TAG", "The ad was shown.")
                    }
                }
            }
        })
    }

    // methods
    fun movingT() {
        val intent: Intent
        if (spO.getBooleanPrf(SP.URP)) {
            intent = Intent(this, HA::class.java)
            intent.putExtra("anim", true)
        } else {
            intent = Intent(this, PA::class.java)
            intent.putExtra("bIC", false)
        }
        BN.throwsNAnimIntnet(this, this, intent, true)
    }

    // Over rideds
    override fun onBackPressed() {
    }

    /**
     * setContentView must come first, because init, moving and versioncode all look up views. The
     * progress bar appears and the ad load starts only when BN.iC(this) is true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_s)
        init()
        moving()
        versioncode()
        if (BN.iC(this)) {
            findViewById<ProgressBar>(R.id.progresbar).visibility = View.VISIBLE
            lAd()
        } else {
            Log.e("no_internet", "no internet")
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the pending navigation runnable so it cannot fire in the background; onResume
        // posts a fresh one with the full delay.
        h.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Waits 4000 ms when BN.iC(this) is true, which gives the load from onCreate time to
        // finish, and 3000 ms otherwise. The wait restarts on every resume.
        if (BN.iC(this)) {
            h.postDelayed(object : Runnable {
                override fun run() {
                    if (interstitialAd != null) {
                        interstitialAd!!.show(this@SA)
                    } else {
                        movingT()
                    }
                }

            }, 4000)
        } else {
            h.postDelayed(object : Runnable {
                override fun run() {
                    movingT()
                }

            }, 3000)
        }

    }

    /**
     * Shows "Version " followed by the package's versionName; if the lookup throws, the label is
     * hidden instead.
     */
    fun versioncode() {
        try {
            val pInfo = this.packageManager.getPackageInfo(this.packageName, PackageManager.GET_ACTIVITIES)
            findViewById<TextView>(R.id.tv_version).text = "Version " + pInfo.versionName
        } catch (e: Exception) {
            findViewById<TextView>(R.id.tv_version).visibility = View.GONE
        }

    }


}
