/*
 * Shows the workout-complete screen. initViews fills the exercise count and duration labels and,
 * when the launching intent carries w_cmplete set to true, stores one Of_TBLGS row for the current
 * time through SDOE_D. If the SP.URP preference is set, supView reads the saved profile JSON and
 * loads its photo with Glide. The share icon captures the scroll view's content as a bitmap, saves
 * it to external storage and opens a chooser, asking for storage permissions first if needed. Back
 * and the close icon both go through exitInit, which shows a loaded interstitial before exit() or
 * leaves at once.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.gson.Gson
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SDOE_D
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SP
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.Of_TBLGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.UPGS
import java.io.File

class WCMPLT : AppCompatActivity(), View.OnClickListener {
    lateinit var SDOE_D: SDOE_D
    lateinit var spO: SP
    /**
     * The write and read permissions are checked together in onClick and requested together under
     * PRWS.
     */
    val ESW = Manifest.permission.WRITE_EXTERNAL_STORAGE
    val ESR = Manifest.permission.READ_EXTERNAL_STORAGE
    /**
     * Request code that routes the permission result to the PRWS branch of
     * onRequestPermissionsResult.
     */
    val PRWS = 3
    val nv_wsett = Wsett()
    /**
     * Set from the profile's UI string in supView, then set again by the Glide listener once the
     * load succeeds.
     */
    var photoUri: Uri? = null
    /**
     * Read with !! in sImg, so it must be non-null by then. supView assigns it from upgs.UG just
     * before calling sImg.
     */
    var UGV: Boolean? = false
    val bN = BN()
    /**
     * Stays null until lAd's load succeeds, and is cleared again once the ad shows or fails to
     * show, so later exits skip the ad.
     */
    private var interstitialAd: InterstitialAd? = null

    private fun sImg(uri: Uri, v: ImageView) {
        // The error drawable follows UGV: true gives b_female and false gives profile_pic. Glide
        // shows it in v when the URI fails to load.
        val glideRequestManager = if (UGV!!) {
            Glide.with(this).load(uri).error(R.drawable.b_female)
        } else {
            Glide.with(this).load(uri).error(R.drawable.profile_pic)
        }
        glideRequestManager
            .listener(object : SimpleTarget<Bitmap>(), RequestListener<Uri, GlideDrawable> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    glideAnimation: GlideAnimation<in Bitmap>?
                ) {
                }

                override fun onException(
                    e: Exception?,
                    model: Uri?,
                    target: Target<GlideDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failure itself, so the error drawable
                    // is still placed in v.
                    return false
                }

                override fun onResourceReady(
                    resource: GlideDrawable?,
                    model: Uri?,
                    target: Target<GlideDrawable>?,
                    isFromMemoryCache: Boolean,
                    isFirstResource: Boolean
                ): Boolean {
                    // photoUri changes only after a successful load. Returning false still lets Glide
                    // put the image into v.
                    photoUri = uri
                    return false
                }
            })
            .into(v)
    }

    fun loadNativeAd(v: CardView) {
        // The card is filled through BN.lBADN only when BN.iC returns true. Otherwise it is hidden
        // so no empty space is left.
        if (BN.iC(this@WCMPLT)) {
            BN.lBADN(v, this, this)
        } else
            v.visibility = View.GONE
    }

    fun loadSecondNativeAd(v: RelativeLayout) {
        if (BN.iC(this@WCMPLT)) {
            BN.lNAd(v, this, this)
        } else
            v.visibility = View.GONE
    }

    // Requesting Storage Permissions
    fun askPermissions(code: Int, vararg per: String) {
        // The outcome arrives in onRequestPermissionsResult with the same code.
        ActivityCompat.requestPermissions(this, per, code)
    }

    fun exit() {
        val iIn = Intent(this@WCMPLT, HA::class.java)
        // HA is started with the extra anim set to true.
        iIn.putExtra("anim", true)
        BN.throwsNAnimIntnet(this, this@WCMPLT, iIn, true)
    }

    /**
     * With a loaded ad, leaving waits for the dismiss or failed-to-show callback, which calls
     * exit(). Without one, the screen leaves at once.
     */
    fun exitInit() {
        if (interstitialAd != null) {
            interstitialAd?.show(this)
        } else {
            exit()
        }
    }

    fun initViews() {
        // Both lateinit fields are set first, because supView and the completion insert below read
        // them and would throw if they were still unset.
        spO = SP(this)
        this@WCMPLT.SDOE_D = SDOE_D(this)

        val tv1 = findViewById<TextView>(R.id.wDurationback)
        // Both back labels get a gradient shader between gradient3 and gradient2. The third
        // argument is 150f here and 100f for the count label.
        tv1.paint.shader = BN.gTV(
            resources.getColor(R.color.gradient3),
            resources.getColor(R.color.gradient2),
            300f / 2
        )
        val tv2 = findViewById<TextView>(R.id.wNumback)
        tv2.paint.shader = BN.gTV(
            resources.getColor(R.color.gradient3),
            resources.getColor(R.color.gradient2),
            200f / 2
        )
        setUpToolbar()
        oc()
        // The duration is computed once from four Wsett values and reused for both duration labels
        // and the stored row.
        val wT = bN.userTotolTime(
            nv_wsett.GWSETED(this),
            nv_wsett.GWSETRD(this),
            nv_wsett.GNOCNUM(this),
            nv_wsett.GTWE(this)
        )

        // we're setting total exercise number here
        val num1 = findViewById<TextView>(R.id.wNumback)
        // The shown count is GNOCNUM times 13. For example, 3 gives "39". The front label below
        // uses the same formula.
        num1.text = (nv_wsett.GNOCNUM(this) * 13).toString()

        // we're setting workout duration here
        val duration1 = findViewById<TextView>(R.id.wDurationback)
        duration1.text = wT.toString()

        // we're setting total exercise number here
        val num2 = findViewById<TextView>(R.id.wNum)
        num2.text = (nv_wsett.GNOCNUM(this) * 13).toString()

        // we're setting workout duration here
        val duration2 = findViewById<TextView>(R.id.wDuration)
        duration2.text = wT.toString()

        // A launch without extras throws here. A missing w_cmplete key reads as false, so nothing
        // is stored.
        if (intent != null) {
            val extras = intent.extras
                ?: throw NullPointerException()
            val isComplete: Boolean = extras.getBoolean("w_cmplete")
            if (isComplete) {
                val tblgs = Of_TBLGS()
                // One timestamp feeds every date field, so day, month name, year and both full
                // dates describe the same instant.
                val cTm = System.currentTimeMillis()
                tblgs.c2 = bN.gCDateCustomFormate("dd", cTm)
                tblgs.c3 = bN.gCDateCustomFormate("MMMM", cTm)
                tblgs.c4 = bN.gCDateCustomFormate("yyyy", cTm)
                tblgs.c5 = 1
                tblgs.c6 = wT
                tblgs.cD = bN.gCDateCustomFormate("yyyy-MM-dd", cTm)
                tblgs.fD = bN.gCDateCustomFormate("yyyy-MM-dd HH:mm:ss.SSS", cTm)
                // The row is built only on a completed workout, and c6 carries the same wT shown
                // on screen.
                this@WCMPLT.SDOE_D.ITBL(tblgs)
            }}

        // The profile header is filled only when this preference is true.
        if (spO.getBooleanPrf(SP.URP))
            supView()
    }

    fun lAd() {
        val adRequest = AdRequest.Builder().build()

        // Called only when BN.iC is true. Until the ad loads, interstitialAd stays null and back goes
        // straight out.
        InterstitialAd.load(this, resources.getString(R.string.WCQ), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                // The callback is attached as soon as the ad exists, so every show path ends in
                // exit().
                setFullScreenContentCallback()
            }

            private fun setFullScreenContentCallback() {
                interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.")
                        exit()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d("TAG", "The ad failed to show.")
                        // Clearing the field before exit() keeps exitInit from trying this ad
                        // again.
                        interstitialAd = null
                        exit()
                    }

                    override fun onAdShowedFullScreenContent() {
                        // The reference is dropped once shown. Leaving then happens in
                        // onAdDismissedFullScreenContent.
                        interstitialAd = null
                        Log.d("TAG", "The ad was shown.")
                    }
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                interstitialAd = null
            }
        })
    }

    fun oc() {
        findViewById<ImageView>(R.id.bIc).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.sImg).setOnClickListener(this)
    }

    override fun onBackPressed() {
        exitInit()
    }

    override fun onClick(v: View?) {
        if (v == null)
            throw NullPointerException()
        when (v.id) {
            R.id.bIc -> exitInit()
            // If either permission is missing, both are requested and sharing waits for the
            // callback. Otherwise sharing starts at once.
            R.id.sImg -> if (!bN.hasPermissions(
                    this,
                    ESW, ESR
                )
            )
                askPermissions(
                    PRWS,
                    ESR, ESW
                )
            else
                shareTarget()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wcmplt)
        initViews()

        // The interstitial is requested only when BN.iC returns true, so without it back always
        // leaves at once.
        if (BN.iC(this))
            lAd()
    }

    // Permission callback
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PRWS -> {
                // Like the click, sharing needs every requested permission granted.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    shareTarget()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both native ad slots are refreshed on every resume, not only at creation.
        loadNativeAd(findViewById(R.id.ADVWCMPLT))
        loadSecondNativeAd(findViewById(R.id.ADVWCMPLT1))
    }

    fun shareTarget() {
        try {
            val view: View =
                (findViewById<NestedScrollView>(R.id.scrollBack)!!.
                getChildAt(0)).apply {
                // The drawing cache gets a white background so transparent areas come out white in
                // the saved PNG.
                isDrawingCacheEnabled = true
                setDrawingCacheBackgroundColor(resources.getColor(R.color.white))
            }
            val bm: Bitmap = view.drawingCache
            // Target folder is a dot-prefixed directory under the external storage root, named by
            // BN.getPFName().
            val f = File("" + Environment.getExternalStorageDirectory().toString() + "/.${BN.getPFName()}/")
            // The chooser opens only when saving reports success. A false result does nothing
            // visible.
            if (bN.saveImgBitmap(bm, f, "goal_Image.png")) {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "image/png"
                // The authority is the package name, a dot, the package name again and
                // ".provider". For package a.b that gives "a.b.a.b.provider", which must match the
                // declared provider.
                val uri = FileProvider.getUriForFile(
                    this@WCMPLT,
                    applicationContext.packageName +".${packageName}" + ".provider", File(
                        f,
                        "goal_Image.png"
                    )
                )
                share.putExtra(Intent.EXTRA_STREAM, uri)
                // The receiving app gets read access to the content URI only through this flag.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(share, "Share Image"))
            }
        } catch (e: Exception) {
            // Any failure while capturing, saving or sharing ends here, and the wrongi string is
            // passed to BN.tS.
            val string = resources.getString(R.string.wrongi)
            BN.tS(this@WCMPLT, string)
        }
    }

    fun supView() {
        /**
         * Gson by Google is required for this operation
         */
        val gson: Gson = Gson()
        // SP.UALL holds the profile as JSON. Malformed text makes Gson throw here.
        val upgs: UPGS = gson.fromJson(spO.getStringPrf(SP.UALL), UPGS::class.java)
        // Uri.parse throws on a null UI, so a stored profile must include it.
        photoUri = Uri.parse(upgs.UI)
        val mNView: TextView = findViewById(R.id.nameBack)
        mNView.text = upgs.UN
        // UGV must be set before sImg, which reads it with !! to pick the fallback image.
        UGV = upgs.UG

        sImg(photoUri ?: throw NullPointerException(), findViewById(R.id.ImgBack))
    }

    fun setUpToolbar() {
        // The toolbar shows the share icon and hides tv_actc.
        findViewById<AppCompatImageView>(R.id.sImg).apply {
            setImageResource(R.drawable.ic_share_white)
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_actc).visibility = View.GONE
    }

    // Loads the native library
    companion object {
        init {
            // Runs once when the class is first loaded, before any instance exists. A missing
            // library throws UnsatisfiedLinkError.
            System.loadLibrary("native-lib")
        }
    }
}
