/*
 * Runs the profile screen where the user enters name, age, gender, height, weight and an optional
 * photo, then saves them along with today's weight entry. Height switches between cm and
 * feet/inches, and weight between kg, lb and stones/pounds; kgC and hep rewrite the visible fields
 * whenever a unit is picked from the popup menus. A photo comes from the camera or the gallery
 * after permission checks, passes through UCrop, and is shown by Glide, which only then sets
 * photoUri. Saving runs saveProfile, then kgVal, then SUV, and each stage stops with a field error
 * if its input fails. When a stored profile exists, SUVG fills the screen from it and sets upd,
 * which changes back-button handling and adds a remove-photo option.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SP
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.UPGS
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.activity_p.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class PA : AppCompatActivity(), View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a gallery
     * result from a camera result.
     */
    val GALLERY_REQUEST = 3
    val CAMERA_REQUEST = 4
    /**
     * Uri of the photo on screen. Null means the gender placeholder is shown, and fSel and mSel
     * check this before swapping the placeholder.
     */
    var photoUri: Uri? = null
    val c: Context = this
    val bN: BN = BN()
    /**
     * Permissions checked with bN.hasPermissions: the camera path needs all three, the gallery
     * path only the two storage ones.
     */
    val CP = Manifest.permission.CAMERA
    val ESW = Manifest.permission.WRITE_EXTERNAL_STORAGE
    val ESR = Manifest.permission.READ_EXTERNAL_STORAGE
    /**
     * Permission request codes; onRequestPermissionsResult opens the camera for PCAM and the
     * gallery for PGAL.
     */
    val PCAM = 10
    val PGAL = 11
    /**
     * chG is the gender currently selected (true goes with the female placeholder, false with the
     * male one); chGN is the value loaded by SUVG, and chChng compares the two.
     */
    var chG: Boolean? = false
    var chGN: Boolean? = false
    /**
     * Current weight unit as a 1-based index into arKg (1 kg, 2 lb, 3 st/lb); kgp changes it only
     * after kgC has converted the shown value.
     */
    var kgInd: Int? = 1
    var kgIndOld: Int? = 1
    /**
     * Current height unit as a 1-based index into arHE: 1 for cm, 2 for feet and inches.
     */
    var heInd: Int? = 1
    /**
     * Name and age as last loaded or saved. chChng compares them with the edit fields, so they
     * stay null until SUVG or saveProfile sets them.
     */
    var cpn: String? = null
    var cpa: String? = null
    /**
     * Height and weight text handed to UPGS. Two-field units are packed as "whole.part", so 5 ft 8
     * in becomes "5.8" and 12 st 3 lb becomes "12.3", and SUVG splits them at the dot.
     */
    var hFnal: kotlin.String? = null
    var kgFnal: kotlin.String? = null
    var precision = DecimalFormat("0.000")
    /**
     * Holds the dialog created in p_Dial.
     */
    var dls: AlertDialog? = null
    lateinit var mCurrentPhotoPath: String
    lateinit var popupkg: PopupMenu
    lateinit var popuphe: PopupMenu
    /**
     * Height and weight unit indices as loaded by SUVG, kept apart from heInd and kgInd so that
     * chChng can see a unit change.
     */
    var popHeT: Int? = null
    var popKgT: Int? = null
    /**
     * Weight in kilograms that SUV writes to the day's entry, whatever unit the user chose.
     */
    var kg_local = 0f

    /**
     * Unit labels in index order. arHE[heInd - 1] and arKg[kgInd - 1] give the label shown beside
     * the field, so both arrays must be filled before SUVG, measureheset or measurekgset run.
     */
    lateinit var arHE: Array<String>
    lateinit var arKg: Array<String>
    lateinit var mups: ups
    lateinit var spO: SP
    /**
     * Set by SUVG once a stored profile is loaded; it switches back handling and the photo dialog
     * to their update forms.
     */
    var upd = false
    lateinit var hLi: LinearLayout
    lateinit var hli_pop: LinearLayout
    lateinit var dhIcon: ImageView
    lateinit var kLi: LinearLayout

    /**
     * The intent carries no output Uri, so the camera returns a small bitmap under the "data"
     * extra, which onActivityResult reads.
     */
    private fun openCamera() {
        startActivityForResult(
            Intent(
                MediaStore.ACTION_IMAGE_CAPTURE
            ),
            CAMERA_REQUEST
        )
    }


    /**
     * Opens the gallery when both storage permissions are held. Otherwise it asks for them under
     * PGAL, and onRequestPermissionsResult opens the gallery if the first result is not a denial.
     */
    private fun pickImage() {
        if (!bN.hasPermissions(
                this,
                ESW,
                ESR
            )
        ) {
            askPermissions(PGAL, ESR, ESW)
        } else {
            opGal()
        }
    }

    /**
     * photoUri is replaced only once Glide has loaded the new image; on a failed load the placeholder
     * is shown and photoUri keeps its old value. The two branches differ only in that placeholder.
     */
    private fun loadPhoto(uri: Uri) {
        if (chG!!) {
            Glide.with(this)
                .load(uri)
                .listener(object : RequestListener<Uri?, GlideDrawable?>,
                    SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        glideAnimation: GlideAnimation<in Bitmap?>?
                    ) {
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: Uri?,
                        target: Target<GlideDrawable?>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on and set the drawable on cpImg
                        // itself.
                        photoUri = uri
                        return false
                    }

                    override fun onException(
                        e: Exception?,
                        model: Uri?,
                        target: Target<GlideDrawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        BN.lD(
                            "" + e!!.message,
                            "errorMesssage"
                        )
                        // Returning false lets Glide go on to show the error drawable set below.
                        return false
                    }
                })
                .error(R.drawable.b_female)
                .into(cpImg)
        } else {
            Glide.with(this)
                .load(uri)
                .listener(object : RequestListener<Uri?, GlideDrawable?>,
                    SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        glideAnimation: GlideAnimation<in Bitmap?>?
                    ) {
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: Uri?,
                        target: Target<GlideDrawable?>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        photoUri = uri
                        return false
                    }

                    override fun onException(
                        e: Exception?,
                        model: Uri?,
                        target: Target<GlideDrawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        BN.lD(
                            "" + e!!.message,
                            "errorMesssage"
                        )
                        return false
                    }
                })
                .error(R.drawable.profile_pic)
                .into(cpImg)
        }
    }

    /**
     * UCrop reads uri and writes the crop into the cache directory under a name stamped with the
     * current time, so each crop gets its own file. The result comes back to onActivityResult
     * under UCrop.REQUEST_CROP.
     */
    private fun startCrop(uri: Uri) {
        val destinationFileName = "cropImg" + System.currentTimeMillis()
        val uCrop = UCrop.of(uri, Uri.fromFile(File(cacheDir, destinationFileName)))
        uCrop.useSourceImageAspectRatio()
        val options = UCrop.Options()
        // Bottom controls stay visible, and free-style cropping lets the user change the frame
        // ratio, starting from the source image's aspect ratio.
        options.setHideBottomControls(false)
        options.setFreeStyleCropEnabled(true)
        uCrop.withOptions(options)
        uCrop.start(this)
    }

    /**
     * Stores the profile as JSON and sets SP.URP, which makes initViews call SUVG on the next
     * visit. It then writes today's weight in kg through mups and moves on to the next screen. The
     * JSON is written before the weight entry, so it stays saved even if that write fails and the
     * toast is shown.
     */
    fun SUV(obj: UPGS) {
        val gson = Gson()
        val json = gson.toJson(obj)
        spO.setStringPrf(SP.UALL, json)
        spO.setBooleanPrf(SP.URP, true)
        // The day key is today's date as dd-MM-yyyy; the same date converted to yyyy-MM-dd
        // HH:mm:ss.SSS is passed as a second field.
        val date = bN.gCDateCustomFormate(
            "dd-MM-yyyy",
            System.currentTimeMillis()
        )
        val todayRecord = mups.gW_TR_D_(date)
        // Converts the entry to kg. lbToKg and stlbTokg also rewrite cpW with the kg figure, so
        // 150 lb leaves 68.04 in cpW.
        if (kgInd == 2) {
            lbToKg()
        }
        if (kgInd == 3) {
            stlbTokg()
        }
        if (kgInd == 1) {
            kg_local =
                cpW.text.toString().toFloat()
        }
        // A positive id on the returned record is taken as an existing entry for today, which is
        // updated; otherwise a new entry is added.
        if (todayRecord.id?.toInt()!! > 0) {
            val updatedRows = mups.uW_TR(
                todayRecord.id?.toInt()!!,
                kg_local,
                resources.getString(R.string.kg),
                date,
                bN.oneFormateToAnother(
                    "dd-MM-yyyy",
                    "yyyy-MM-dd HH:mm:ss.SSS",
                    date
                )
            )
            if (updatedRows > 0) {
                var intent: Intent
                // svUI reads R.string.upd only after SUVG, so a stored profile leads to PRD and a
                // first-time profile leads to HA.
                intent = if (svUI.text == resources.getString(R.string.upd)) {
                    Intent(this, PRD::class.java)
                } else {
                    Intent(this, HA::class.java)
                }
                intent.putExtra("anim", true)
                BN.throwsNAnimIntnet(this, this, intent, true)
            } else {
                BN.tS(this, resources.getString(R.string.wrongi))
            }
        } else {
            val id = mups.aW_TR(
                kg_local,
                resources.getString(R.string.kg),
                date,
                bN.oneFormateToAnother(
                    "dd-MM-yyyy",
                    "yyyy-MM-dd HH:mm:ss.SSS",
                    date
                )
            )

            if (id > 0) {
                var intent: Intent
                intent = if (svUI.text == resources.getString(R.string.upd)) {
                    Intent(this, PRD::class.java)
                } else {
                    Intent(this, HA::class.java)
                }
                intent.putExtra("anim", true)
                BN.throwsNAnimIntnet(this, this, intent, true)
            } else {
                BN.tS(this, resources.getString(R.string.wrongi))
            }
        }
    }

    /**
     * Fills the screen from the stored JSON. The saved and current copies (popKgT and kgInd,
     * popHeT and heInd, chGN and chG) get the same values, so chChng starts out false.
     */
    fun SUVG() {
        upd = true
        val gson = Gson()
        val upgs = gson.fromJson(spO.getStringPrf(SP.UALL), UPGS::class.java)
        // kgVal stores photoUri.toString(), which is the literal text "null" when no photo was
        // chosen, so that text is treated the same as an empty value.
        photoUri = if (!TextUtils.isEmpty(upgs.UI) && !upgs.UI.equals("null")) {
            Uri.parse(upgs.UI)
        } else {
            null
        }
        cpn = upgs.UN
        cpa = upgs.UA
        chGN = upgs.UG
        hFnal = upgs.UH
        kgFnal = upgs.UW
        popKgT = upgs.UMEAK
        popHeT = upgs.UMEAH
        kgInd = popKgT
        heInd = popHeT
        chG = chGN
        // Splits at the dot to get feet and inches or stones and pounds, so "5.8" gives 5 and 8.
        val hsplit: Array<String> = hFnal!!.split(".").toTypedArray()
        val wsplit: Array<String> = kgFnal!!.split(".").toTypedArray()
        if (arHE[heInd!! - 1] == resources.getString(R.string.cm)) {
            cpH.setText(hFnal)
            measureheset(heInd)
        } else {
            // A ft/in value with no dot sets neither the fields nor the unit label.
            if (hsplit.size > 1) {
                cpH1.setText(hsplit[0])
                cpH2.setText(hsplit[1])
                handlehe(heInd)
                measureheset(heInd)
            }
        }
        // kg and lb both use the single field and show the stored text whole; only st/lb is split
        // into two fields.
        if (arKg[kgInd!! - 1] == resources.getString(R.string.kg)) {
            cpW.setText(kgFnal)
            measurekgset(kgInd)
        } else {
            if (arKg[kgInd!! - 1] == resources.getString(R.string.lb)) {
                cpW.setText(kgFnal)
                measurekgset(kgInd)
            } else {
                if (wsplit.size > 1) {
                    cpW1.setText(wsplit[0])
                    cpW2.setText(wsplit[1])
                    handleKg(popKgT)
                    measurekgset(kgInd)
                }
            }
        }
        cpN.setText(cpn!!)
        cpA.setText(cpa!!)
        // photoUri is set above, before fSel or mSel runs, so with a stored photo they leave cpImg
        // alone and loadPhoto fills it.
        if (chGN!!) fSel() else mSel()
        if (photoUri != null) {
            loadPhoto(photoUri!!)
        } else {
            if (chG!!) {
                cpImg.setImageResource(R.drawable.b_female)
            } else {
                cpImg.setImageResource(R.drawable.profile_pic)
            }
        }
        // SUV and showSaveDialog test this label to tell an update from a first save.
        svUI.setText(resources.getString(R.string.upd))
    }

    fun aF() {
        BN.DoExit(this)
    }

    /**
     * When BN.iC is false, the ad holder becomes INVISIBLE, which hides it but keeps its space in
     * the layout.
     */
    fun loadNativeAd(v: RelativeLayout) {
        if (BN.iC(this)) {
            BN.lNAd(v, this, this)
        } else {
            v.visibility = View.INVISIBLE
        }
    }

    fun askPermissions(code: Int, vararg per: String) {
        ActivityCompat.requestPermissions(this, per, code)
    }

    /**
     * True when name, age, gender or a unit differs from the loaded or saved values; height and
     * weight numbers and the photo are not compared. Before any load or save, cpn is null, which
     * never equals the field text, so the result is then true.
     */
    fun chChng(): Boolean {
        return cpn != cpN.text.toString() || cpa != cpA.text.toString() || chG != chGN || popKgT != kgInd || popHeT != heInd
    }

    /**
     * Starts the camera when the camera permission and both storage permissions are held;
     * otherwise requests all three under PCAM.
     */
    fun chPC() {
        if (!bN.hasPermissions(
                this,
                CP,
                ESR,
                ESW
            )
        ) {
            askPermissions(
                PCAM,
                CP,
                ESR,
                ESW
            )
        } else {
            openCamera()
        }
    }

    /**
     * Asks whether to save before leaving. Yes saves when this is a first save or something
     * changed, then exits through aF; No exits without saving.
     */
    fun showSaveDialog() {
        val builder =
            bN.AlDST(this, resources.getString(R.string.eS))
        builder.setPositiveButton(resources.getString(R.string.y)) { dialog, which ->
            if (svUI.text != resources.getString(R.string.upd) || chChng()) {
                saveProfile()
                // A failed check leaves its error on the screen, which stays for it to be put right.
                if (!isFinishing) return@setPositiveButton
            }
            aF()
            dialog.dismiss()
        }
        builder.setNegativeButton(resources.getString(R.string.n)) { dialog, which ->
            dialog.dismiss()
            aF()
        }
        builder.show()
    }

    fun fSel() {
        cpM.setTextColor(resources.getColor(R.color.textcp))
        cpF.setTextColor(resources.getColor(R.color.colorPrimary))
        chG = true
        if (photoUri == null) {
            cpImg.setImageResource(R.drawable.b_female)
        }
    }

    /**
     * Inserts the camera bitmap into MediaStore under the title "Title" and returns the content
     * Uri from insertImage, which startCrop then hands to UCrop.
     */
    fun getU(c: Context, p: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        p.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        return Uri.parse(
            MediaStore.Images.Media.insertImage(
                c.contentResolver,
                p,
                "Title",
                null
            )
        )
    }

    /**
     * Weight layout by unit: 1 and 2 show the single field cpW, and 3 shows the stones/pounds pair
     * in secondkg. Any other value changes nothing.
     */
    fun handleKg(i: Int?) {
        if (i == 1 || i == 2) {
            cpW.setVisibility(View.VISIBLE)
            secondkg.visibility =
                View.GONE
        } else if (i == 3) {
            cpW.setVisibility(View.GONE)
            secondkg.visibility =
                View.VISIBLE
        }
    }

    /**
     * Height layout: 1 shows cpH and 2 shows the feet/inches pair in secondHe. Other values change
     * nothing.
     */
    fun handlehe(i: Int?) {
        if (i == 1) {
            cpH.setVisibility(View.VISIBLE)
            secondHe.visibility =
                View.GONE
        } else if (i == 2) {
            cpH.setVisibility(View.GONE)
            secondHe.visibility =
                View.VISIBLE
        }
    }

    /**
     * Switches the height unit and converts what is typed. It does not check heInd, so picking cm
     * while already in cm recomputes cpH from whatever the feet and inch fields hold, and leaves
     * cpH as is when both are empty.
     */
    fun hep(i: Int) {
        var flag = false
        var cm = 0.0
        var inch = 0.0
        when (i) {
            1 -> {
                if (!TextUtils.isEmpty(cpH1.text.toString())) {
                    // Uses 30.48 cm per foot and 2.54 cm per inch, so 5 ft 8 in gives 152.4 +
                    // 20.32 = 172.72.
                    cm = cpH1.text.toString().toDouble() * 30.48
                    flag = true
                }
                if (!TextUtils.isEmpty(cpH2.text.toString())) {
                    inch = cpH2.text.toString().toDouble() * 2.54
                    flag = true
                }
                if (flag) {
                    // Locale.US keeps the decimal point a dot, which the later toFloat parse and
                    // the split at "." in SUVG need.
                    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                    cpH.setText("" + df.format(cm + inch))
                }
                heInd = 1
                handlehe(heInd)
                measureheset(heInd)
                cpH.requestFocus()
            }
            2 -> {
                if (!TextUtils.isEmpty(cpH.text.toString())) {
                    // 170 cm is 66.93 inches, so floor(66.93 / 12) gives 5 feet and floor(66.93 -
                    // 60) gives 6 inches; fractions of an inch are dropped.
                    val inch2 = cpH.text.toString().toFloat() / 2.54
                    val feet = Math.floor(inch2 / 12).toInt()
                    val inchPart = Math.floor(cpH.text.toString().toFloat() / 2.54 - feet * 12).toInt()
                    cpH1.setText("" + feet)
                    if (inchPart.toString().length > 2) {
                        cpH2.setText("" + inchPart.toString().substring(0, 2))
                    } else {
                        cpH2.setText("" + inchPart)
                    }
                }
                heInd = 2
                handlehe(heInd)
                measureheset(heInd)
                cpH1.requestFocus()
            }
        }
    }

    /**
     * Order matters here: dhIcon and kLi are the anchors that popHe and popKg attach to, and arHE,
     * arKg and spO must exist before SUVG reads them.
     */
    fun initViews() {
        BN.BottomUp(mainPA, this)
        tv_actc.text = resources.getString(R.string.profile)
        hLi = findViewById<LinearLayout>(R.id.hli)
        hli_pop = findViewById<LinearLayout>(R.id.hli_pop)
        dhIcon = findViewById<ImageView>(R.id.dhIcon)
        kLi = findViewById<LinearLayout>(R.id.kli)
        mups = ups(this)
        popKg()
        popHe()
        arHE = arrayOf(
            resources.getString(R.string.cm),
            resources.getString(R.string.ft_in)
        )
        arKg = arrayOf(
            resources.getString(R.string.kg),
            resources.getString(R.string.lb),
            resources.getString(R.string.st_lb)
        )
        spO = SP(this)
        if (spO.getBooleanPrf(SP.URP)) {
            SUVG()
        }
        val b = intent.extras
        BN.changeRadius(svUI, 500f)
        // Highlights the gender button from chG, which is false (male) unless SUVG loaded another
        // value.
        if (chG!!) {
            cpF.setTextColor(resources.getColor(R.color.colorPrimary))
            cpM.setTextColor(resources.getColor(R.color.textcp))
        } else {
            cpM.setTextColor(resources.getColor(R.color.colorPrimary))
            cpF.setTextColor(resources.getColor(R.color.textcp))
        }
        // An extras bundle whose "bIC" is false or missing hides the back icon and the first title
        // and shows tv_actc1 instead. With no extras at all, the back icon stays.
        if (null != b && !b.getBoolean("bIC")) {
            bIc.visibility = View.GONE
            tv_actc.visibility = View.GONE
            tv_actc1.text = resources.getString(R.string.profile)
            tv_actc1.visibility = View.VISIBLE
        }
    }

    /**
     * Rewrites the weight fields from unit kgOld to unit kgNew, so kgp must call it before
     * updating kgInd. Picking the unit already in use converts nothing.
     */
    fun kgC(kgOld: Int, kgNew: Int) {
        when (kgOld) {
            1 -> {
                if (cpW.text.toString() != null && !TextUtils.isEmpty(cpW.text.toString())) {
                    if (kgNew == 2) {

                        // Rounds to two decimals by multiplying by 100, rounding and dividing by
                        // 100, so 70 kg gives 154.32 lb.
                        val kgCon =
                            Math.round(cpW.text.toString().toDouble() * 2.20462 * 100.0).toDouble()
                        cpW.setText("" + kgCon / 100)
                    }
                    if (kgNew == 3) {

                        // Uses 6.35029318 kg per stone. The whole part becomes stones, and the
                        // fraction times 14, cut to an integer, becomes pounds: 80 kg is 12.598
                        // st, so 12 st 8 lb.
                        val stlb = cpW.text.toString().toDouble() / 6.35029318
                        val s: Array<String> = stlb.toString().split(".").toTypedArray()
                        if (s.size > 1) {
                            cpW1.setText("" + s[0])
                            cpW2.setText("" + (14 * ("0." + s[1]).toDouble()).toInt().toString())
                        } else {
                            cpW1.setText("" + stlb)
                            cpW2.setText("0")
                        }
                    }
                } else {
                    // An empty weight clears every weight field, so nothing stale carries into the
                    // other unit.
                    cpW.setText("")
                    cpW1.setText("")
                    cpW2.setText("")
                }
            }
            2 -> {
                if (cpW.text.toString() != null && !TextUtils.isEmpty(cpW.text.toString())) {
                    if (kgNew == 1) {

                        // Uses 0.453592 kg per pound with the same two-decimal rounding, so 154 lb
                        // gives 69.85 kg.
                        val kgCon =
                            Math.round(cpW.text.toString().toDouble() * 0.453592 * 100.0).toDouble()
                        cpW.setText("" + kgCon / 100)
                    }
                    if (kgNew == 3) {

                        // 0.0714286 is about 1/14, so 160 lb gives 11.43, which becomes 11 st and
                        // 14 x 0.43 cut to 6 lb.
                        val stlb = cpW.text.toString().toDouble() * 0.0714286
                        val s: Array<String> = stlb.toString().split(".").toTypedArray()
                        if (s.size > 1) {
                            cpW1.setText("" + s[0])
                            cpW2.setText("" + (14 * ("0." + s[1]).toDouble()).toInt().toString())
                        } else {
                            cpW1.setText("" + stlb)
                            cpW2.setText("0")
                        }
                    }
                } else {
                    cpW.setText("")
                    cpW1.setText("")
                    cpW2.setText("")
                }
            }
            3 -> {
                val st = cpW1.text.toString()
                val lb = cpW2.text.toString()

                // an empty stone field leaves all fields as they are
                if (cpW1.text.toString() != null && !TextUtils.isEmpty(cpW1.text.toString())) {
                    if (cpW2.text.toString() != null && !TextUtils.isEmpty(cpW2.text.toString())) {
                        if (kgNew == 1) {

                            // Stones must be a whole number for toInt; 10 st 7 lb gives 63.50 +
                            // 3.18 = 66.68 kg.
                            val kgCon =
                                st.toInt().toDouble() * 6.35029318 + lb.toDouble() * 0.45359237
                            val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                            cpW.setText("" + df.format(kgCon))
                        }
                        if (kgNew == 2) {

                            // 10 st 7 lb gives 147.0 lb.
                            val stlbCon = st.toInt() * 14 + lb.toDouble()
                            cpW.setText("" + stlbCon)
                        }
                    } else {
                        // Stones without pounds clears all three fields.
                        cpW.setText("")
                        cpW1.setText("")
                        cpW2.setText("")
                    }
                }
            }
        }
    }

    /**
     * Checks the weight for the current unit, then builds UPGS and passes it to SUV. On a bad
     * value it marks the field and stops.
     */
    fun kgVal() {
        if (kgInd == 1 || kgInd == 2) {
            kgFnal = cpW.text.toString()
            // kg and lb need a value that passes BN.chNulN and does not parse to zero.
            if (BN.chNulN(kgFnal!!) && kgFnal!!.toFloat() != 0f) {
                SUV(
                    UPGS(
                        cpn,
                        photoUri.toString(),
                        cpa!!,
                        chG,
                        hFnal,
                        kgFnal,
                        kgInd,
                        heInd
                    )
                )
            } else {
                cpW.setError("Enter Weight")
                cpW.requestFocus()
            }
        } else if (kgInd == 3) {
            val st = cpW1.text.toString()
            val lb = cpW2.text.toString()
            // Stones must be non-zero; pounds must be filled in and may be 0, as in 12 st 0 lb.
            if (BN.chNulN(st)) {
                if (st.toInt() != 0) {
                    if (BN.chNulN(lb)) {

                        // Packed as "st.lb", so 12 st 0 lb becomes "12.0", which SUVG splits back
                        // into the two fields.
                        kgFnal = "$st.$lb"
                        SUV(
                            UPGS(
                                cpn,
                                photoUri.toString(),
                                cpa!!,
                                chG,
                                hFnal,
                                kgFnal,
                                kgInd,
                                heInd
                            )
                        )
                    } else {
                        cpW2.setError("Enter Weight")
                        cpW2.setText("")
                        cpW2.requestFocus()
                    }
                } else {
                    cpW1.setError("Enter Weight")
                    cpW1.setText("")
                    cpW1.requestFocus()
                }
            } else {
                cpW1.setError("Enter Weight")
                cpW1.requestFocus()
            }
        }
    }

    /**
     * kgC reads the old unit from kgInd, so it runs before kgInd is replaced. An index outside 1
     * to 3 returns before the unit label is touched.
     */
    fun kgp(i: Int) {
        when (i) {
            1 -> {
                kgC(kgInd!!, 1)
                kgInd = 1
                handleKg(kgInd)
            }
            2 -> {
                kgC(kgInd!!, 2)
                kgInd = 2
                handleKg(kgInd)
            }
            3 -> {
                kgC(kgInd!!, 3)
                kgInd = 3
                handleKg(kgInd)
            }
            else -> return
        }
        measurekgset(kgInd)
    }

    /**
     * Converts the lb value in cpW to kg rounded to two decimals, writes it back into cpW and
     * reads kg_local from that text, so kg_local carries the same rounding.
     */
    fun lbToKg() {
        val kgCon =
            Math.round(cpW.text.toString().toDouble() * 0.453592 * 100.0).toDouble()
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        cpW.setText("" + df.format(kgCon / 100))
        kg_local =
            cpW.text.toString().toFloat()
    }

    fun mSel() {
        cpM.setTextColor(resources.getColor(R.color.colorPrimary))
        cpF.setTextColor(resources.getColor(R.color.textcp))
        chG = false
        if (photoUri == null) {
            cpImg.setImageResource(R.drawable.profile_pic)
        }
    }

    /**
     * i must be 1 or 2, because arHE has two entries.
     */
    fun measureheset(i: Int?) {
        cpMesH.setText(arHE[i!! - 1])
    }

    /**
     * i must be 1 to 3, matching the entries of arKg.
     */
    fun measurekgset(i: Int?) {
        cpMesW.setText(arKg[i!! - 1])
    }

    /**
     * Every view here is routed to onClick. hLi and kLi are only assigned in initViews, so this
     * must run after it.
     */
    fun setClickListeners() {
        cpM.setOnClickListener(this)
        cpF.setOnClickListener(this)
        gimg.setOnClickListener(this)
        hLi.setOnClickListener(this)
        kLi.setOnClickListener(this)
        svUI.setOnClickListener(this)
        bIc.setOnClickListener(this)
        cpImg.setOnClickListener(this)
    }

    /**
     * Chains the photo flow: a gallery or camera result goes to startCrop, and the crop result
     * goes to loadPhoto.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var u: Uri? = null
        // A cancelled camera, gallery or crop screen leaves the current photo unchanged.
        if (resultCode == RESULT_CANCELED) {
            return
        }
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            if (data == null) return
            u = data.data
            if (u == null) return
            startCrop(u)
            return
        }
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            if (data == null) return
            // The camera returns only a bitmap, so getU stores it to get a Uri that UCrop can
            // read.
            val b = data.extras!!["data"] as Bitmap
            u = getU(applicationContext, b)
            startCrop(u)
            return
        }
        // cropped image result
        if (requestCode == UCrop.REQUEST_CROP) {
            loadPhoto(UCrop.getOutput(data!!)!!)
            return
        }
    }

    /**
     * In update mode, back leaves at once unless chChng reports a change. On a first-time profile
     * it asks for confirmation, and Yes calls moveTaskToBack, which sends the task to the
     * background instead of finishing the activity.
     */
    override fun onBackPressed() {
        if (upd) {
            if (chChng()) showSaveDialog() else aF()
        } else {
            val builder = bN.AlDST(
                this,
                resources.getString(R.string.exitMsg1)
            )
            builder.setNegativeButton(
                resources.getString(R.string.n)
            ) { dialog, which ->
                dialog.dismiss()
            }
            builder.setPositiveButton(resources.getString(R.string.y)) { dialog, which ->
                moveTaskToBack(
                    true
                )
            }
            builder.show()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cpM -> {
                mSel()
            }
            R.id.cpF -> {
                fSel()
            }
            R.id.kli -> {
                popupkg.show()
            }
            R.id.hli -> {
                popuphe.show()
            }
            R.id.gimg, R.id.cpImg -> {
                openDia()
            }
            R.id.svUI -> {
                saveProfile()
            }
            // Works like back in update mode, but with no stored profile chChng is true (cpn is
            // null), so the save dialog always appears.
            R.id.bIc -> {
                if (chChng()) {
                    showSaveDialog()
                } else {
                    aF()
                }
            }
            else -> {}
        }
    }

    /**
     * setContentView comes first because initViews reads views from the layout, and initViews runs
     * before setClickListeners because it assigns hLi and kLi.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_p)
        initViews()
        setClickListeners()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked for denial, so the camera branch checks all three
        // permissions again before opening.
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            p_Dial()
        } else {
            if (requestCode == PCAM) {
                if (bN.hasPermissions(
                        this,
                        CP,
                        ESR,
                        ESW
                    )
                ) {
                    openCamera()
                } else {
                    p_Dial()
                }
            } else if (requestCode == PGAL) {
                // The gallery opens whenever the first result is not a denial.
                opGal()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the ad is requested again each time the screen returns.
        loadNativeAd(ADVPA)
    }

    fun opGal() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(
            Intent.createChooser(intent, "Select Picture"),
            GALLERY_REQUEST
        )
    }

    /**
     * Offers camera, gallery or cancel. Once a stored profile is loaded (upd), it also offers
     * removing the photo, which moves cancel to index 3.
     */
    fun openDia() {
        lateinit var builder: AlertDialog.Builder
        if (!upd) {

            val items: Array<String?> = arrayOf(
                resources.getString(R.string.tCam),
                resources.getString(R.string.cFGal),
                resources.getString(R.string.can_l)
            )
            builder = AlertDialog.Builder(this)
            builder.setTitle("Add Photo")
            builder.setCancelable(true)
            // Camera and cancel fall through to the dismiss at the end; gallery dismisses first
            // and then returns.
            builder.setItems(items) { dialog, item ->
                when (item) {
                    0 -> chPC()
                    1 -> {
                        dialog.dismiss()
                        pickImage()
                        return@setItems
                    }
                    2 -> {
                    }
                    else -> return@setItems
                }
                dialog.dismiss()
            }
        } else {
            val items: Array<String?> = arrayOf(
                resources.getString(R.string.tCam),
                resources.getString(R.string.cFGal),
                resources.getString(R.string.rmovImg),
                resources.getString(R.string.can_l)
            )
            builder = AlertDialog.Builder(this)
            builder.setTitle("Add Photo")
            builder.setCancelable(true)
            builder.setItems(items) { dialog, item ->
                when (item) {
                    0 -> {
                        chPC()
                    }
                    1 -> {
                        dialog.dismiss()
                        pickImage()
                        return@setItems
                    }
                    2 -> {
                        // Clearing photoUri makes the next save store "null" and lets fSel and mSel
                        // swap the placeholder again.
                        photoUri = null
                        if (chG!!) {
                            cpImg.setImageResource(R.drawable.b_female)
                        } else {
                            cpImg.setImageResource(R.drawable.profile_pic)
                        }
                        return@setItems
                    }
                    3 -> {
                    }
                    else -> return@setItems
                }
                dialog.dismiss()
            }
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Shown when a permission is denied. Its button opens this app's details page in system
     * settings, reached through a package: Uri built from packageName.
     */
    fun p_Dial() {
        val builder1: AlertDialog.Builder? = bN.AlDST(
            this,
            "Please allow access of necessary permissions to " + resources.getString(R.string.app_name_caps) + " for it to run even better and faster."
        )
        if (builder1 != null) {
            builder1.setPositiveButton(resources.getString(R.string.setting)) { dialog, which ->
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts(
                    "package", packageName, null
                )
                intent.data = uri
                startActivity(intent)
            }
        }
        dls =
            builder1?.create()
        if (dls != null) {
            if (!dls!!.isShowing) {
                if (builder1 != null) {
                    builder1.show()
                }
            }
        }
    }

    /**
     * Builds the height unit menu anchored at dhIcon and styled through R.style.pop. The picked
     * title is matched against the cm and ft_in strings to call hep, and returning true marks the
     * click as handled.
     */
    fun popHe() {
        val wrapper: Context = ContextThemeWrapper(this, R.style.pop)
        popuphe = PopupMenu(wrapper, dhIcon)
        val inflater = popuphe.menuInflater
        inflater.inflate(R.menu.he, popuphe.menu)
        popuphe.setOnMenuItemClickListener { item ->
            val title = item.title
            if (title == resources.getString(R.string.cm)) {
                hep(1)
            } else if (title == resources.getString(R.string.ft_in)) {
                hep(2)
            }
            true
        }
    }

    /**
     * Builds the weight unit menu the same way, anchored at kLi, mapping the kg, lb and st_lb
     * titles to kgp 1, 2 and 3.
     */
    fun popKg() {
        val wrapper: Context = ContextThemeWrapper(this, R.style.pop)
        popupkg = PopupMenu(wrapper, kLi)
        val inflater = popupkg.menuInflater
        inflater.inflate(R.menu.kg, popupkg.menu)
        popupkg.setOnMenuItemClickListener { item ->
            val word = item.title
            if (word == resources.getString(R.string.kg)) {
                kgp(1)
            } else if (word == resources.getString(R.string.lb)) {
                kgp(2)
            } else if (word == resources.getString(R.string.st_lb)) {
                kgp(3)
            }
            true
        }
    }

    /**
     * Converts the stones and pounds fields to kg, writes the two-decimal result into cpW and
     * reads kg_local back from it, so 10 st 7 lb gives 66.68.
     */
    fun stlbTokg() {
        val st1 = cpW1.text.toString().toInt().toDouble()
        val lb1 = cpW2.text.toString().toDouble()
        val kgCon = st1 * 6.35029318 + lb1 * 0.45359237
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        cpW.setText("" + df.format(kgCon))
        kg_local = cpW.text.toString().toFloat()
    }

    /**
     * Checks the fields in order: name, then age present, non-zero and at least 2, then height for
     * the current unit. Only then does it call kgVal, which checks the weight and saves. The first
     * failure sets an error on its field, focuses it and stops.
     */
    fun saveProfile() {
        // cpn and cpa take the field text before any check, so afterwards chChng no longer sees
        // name or age as changed, even if the save stops.
        cpn = cpN.text.toString()
        cpa = cpA.text.toString()
        if (BN.chNulN(cpn!!)) {
            if (BN.chNulN(cpa!!)) {
                if (cpa!!.toInt() != 0) {
                    if (cpa!!.toInt() >= 2) {
                        if (heInd == 1) {
                            // In cm, the text must pass BN.chNulN, must not parse to zero and must
                            // exceed 30.
                            hFnal = cpH.text.toString()
                            if (BN.chNulN(hFnal!!)) {
                                if (hFnal!!.toFloat() != 0f) {
                                    if (hFnal!!.toFloat() > 30) {
                                        kgVal()
                                    } else {
                                        cpH.setError("Minumum 31 cm is required.")
                                        cpH.requestFocus()
                                    }
                                } else {
                                    cpH.setError("Invalid value")
                                    cpH.requestFocus()
                                }
                            } else {
                                cpH.setError("Enter Height")
                                cpH.requestFocus()
                            }
                        } else if (heInd == 2) {
                            val ft = cpH1.text.toString()
                            val inch = cpH2.text.toString()
                            val value = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                            if (BN.chNulN(ft)) {
                                // Feet must be a non-zero whole number for toInt. The total in cm
                                // is formatted with Locale.US and compared against 30.
                                val calFeet = ft.toDouble() * 30.48
                                if (ft.toInt() == 0) {
                                    cpH1.setError("Height value is not valid")
                                    cpH1.requestFocus()
                                    cpH1.setText("")
                                } else {
                                    if (BN.chNulN(inch)) {
                                        val calInch = inch.toDouble() * 2.54
                                        val totalcm = value.format(calFeet + calInch)
                                        if (totalcm.toFloat() > 30) {
                                            // Stored packed as "ft.inch", such as "5.8", which
                                            // SUVG splits back into the two fields.
                                            hFnal = "$ft.$inch"
                                            kgVal()
                                        } else {
                                            cpH1.setError("Minimum 0ft 11in height is required")
                                            cpH1.requestFocus()
                                            cpH1.setText("")
                                            cpH2.setText("")
                                        }
                                    } else {
                                        cpH2.setError("Enter Height")
                                        cpH2.setText("")
                                        cpH2.requestFocus()
                                    }
                                }
                            } else {
                                cpH1.setError("Enter Height")
                                cpH1.setText("")
                                cpH1.requestFocus()
                            }
                        }
                    } else {
                        cpA.setError("Age value is not valid.")
                        cpA.setText("")
                        cpA.requestFocus()
                    }
                } else {
                    cpA.error = "Enter Age"
                    cpA.setText("")
                    cpA.requestFocus()
                }
            } else {
                cpA.setError("Enter Age")
                cpA.setText("")
                cpA.requestFocus()
            }
        } else {
            cpN.error = "Enter Name"
            cpN.setText("")
            cpN.requestFocus()
        }
    }
}
