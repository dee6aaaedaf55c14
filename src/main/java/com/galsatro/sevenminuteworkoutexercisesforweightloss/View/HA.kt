/*
 * Home screen activity that links its menu views to other screens, runs a ripple animation and
 * shows content fetched from Firebase Remote Config. When BN.iC reports true, onCreate starts four
 * fetches. Each fetch callback parses one JSON value into a list. The update and transfer lists
 * drive blocking dialogs, the quotes list supplies a random line that is shown and saved, and the
 * other-apps list feeds the exit dialog opened on back. onResume runs the update and transfer
 * checks again from those stored lists. A pending action saved under SP.OST is consumed once, when
 * the activity is created.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat

import com.bumptech.glide.Glide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.galsatro.sevenminuteworkoutexercisesforweightloss.BackDrops.EHSV
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.RippleBackground
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SP
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.OAGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.Transfer
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.Update

import java.util.Random

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener itself, so the single onClick below handles every view
 * registered in oc() by checking its id.
 */
class HA : AppCompatActivity(), View.OnClickListener {
    lateinit var spO: SP
    /**
     * Filled by the callUpdateservice callback, and updateCheck only reads its first entry.
     * onResume dereferences it with !!, so it has to stay non-null.
     */
    var updateArray: ArrayList<Update>? = ArrayList<Update>()
    /**
     * Filled by the transferapp callback, and transferCheck only reads its first entry. Like
     * updateArray, onResume dereferences it with !!.
     */
    var transferArray: ArrayList<Transfer>? = ArrayList<Transfer>()
    /**
     * Other-app entries parsed from "our_apps_1". Whether this list is empty decides if back opens
     * EDial or ends the process at once.
     */
    var oa: ArrayList<OAGS.OA> = ArrayList()
    var eI: Int = 0
    val bN = BN()
    /**
     * Set to true by rCall and exposed through getOsFlag and setOsFlag.
     */
    private var osFlag: Boolean = false

    /**
     * Sets a 3600-second minimum fetch interval and XML defaults, then fetches and activates. The
     * callback reads "our_apps_1" whether or not the task succeeded, so it gets either the
     * activated value or the default.
     */
    private fun allappservice() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this
        ) { task ->
            val jsonString = firebaseRemoteConfig.getString("our_apps_1")
            if (oa == null) {
                oa = ArrayList()
            }
            // Clearing first means a repeated callback replaces the list instead of appending
            // duplicate entries.
            if (oa.size > 0) {
                oa.clear()
            }
            try {
                run {
                    // Expects an object holding an "otherapps" array, where every element carries
                    // all six string keys. A missing key throws JSONException, which the catch
                    // below handles, so oa keeps only the entries parsed before the failure.
                    val rootObj = JSONObject(jsonString)
                    val mJsonArray = rootObj.getJSONArray("otherapps")
                    val length = mJsonArray.length()
                    var i = 0
                    while (i < length) {
                        val jsonObject = mJsonArray.getJSONObject(i)
                        val app_name = jsonObject.getString("app_name")
                        val app_desc = jsonObject.getString("app_desc")
                        val app_package_name = jsonObject.getString("app_package_name")
                        val app_short_url = jsonObject.getString("app_short_url")
                        val app_icon_url = jsonObject.getString("app_icon_url")
                        val app_feature_garphic = jsonObject.getString("app_feature_garphic")
                        // The loop index becomes the first argument as a string, so the third
                        // element gets "2".
                        val apps = OAGS.OA(
                                i.toString(),
                                app_name,
                                app_desc,
                                app_package_name,
                                app_short_url,
                                app_icon_url,
                                app_feature_garphic)
                        oa.add(apps)
                        i++
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the same fetch setup, reading "update_1", an object whose "update" array holds
     * version_code, update_type, update_title and update_text strings.
     */
    private fun callUpdateservice() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this
        ) { task ->
            val jsonString = firebaseRemoteConfig.getString("update_1")
            Log.e("moreApp_data", jsonString)
            if (updateArray == null) {
                updateArray = ArrayList()
            }
            // The list is cleared before each parse so a repeated callback doesn't stack old
            // entries under the new ones.
            if (updateArray!!.size > 0) {
                updateArray!!.clear()
            }
            try {
                run {
                    val rootObj = JSONObject(jsonString)
                    val mJsonArray = rootObj.getJSONArray("update")
                    val length = mJsonArray.length()
                    var i = 0
                    while (i < length) {
                        val root = mJsonArray.getJSONObject(i)
                        val version_code = root.getString("version_code")
                        val update_type = root.getString("update_type")
                        val update_title = root.getString("update_title")
                        val update_text = root.getString("update_text")
                        updateArray!!.add(Update(version_code, update_type, update_title, update_text))
                        i++
                    }
                }
                // updateCheck runs right away only when at least one entry was parsed. onResume
                // can run it again later from the same list.
                if (updateArray != null) {
                    if (updateArray!!.size > 0) {
                        Log.e("Water_Reminder_Activity", "::::UpdateList:::" + updateArray!!.size)
                        updateCheck(updateArray)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Registers this activity as the click listener for seven views, and onClick tells them apart
     * by view id.
     */
    fun oc() {
        findViewById<View>(R.id.rlS).setOnClickListener(this)
        findViewById<View>(R.id.ws).setOnClickListener(this)
        findViewById<View>(R.id.cal).setOnClickListener(this)
        findViewById<View>(R.id.ex).setOnClickListener(this)
        findViewById<View>(R.id.set).setOnClickListener(this)
        findViewById<View>(R.id.pf).setOnClickListener(this)
        findViewById<View>(R.id.nf).setOnClickListener(this)
    }

    /**
     * Must run before anything that touches spO, since spO is lateinit; onCreate calls it before
     * any other step.
     */
    private fun initialize() {
        spO = SP(this)
        BN.changeSVGtinttoOne(findViewById<AppCompatImageView>(R.id.start_next), this, resources.getColor(android.R.color.white))
        // READ_PHONE_STATE is requested with code 2001 only on API level 21 or lower.
        // onRequestPermissionsResult just forwards to super, so this class does nothing with the
        // result.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            if (!bN.hasPermissions(this, android.Manifest.permission.READ_PHONE_STATE)) {
                askPermissions(2001, android.Manifest.permission.READ_PHONE_STATE)
            }
        }
        // BN.pDial is shown only when the SP.RAPP counter is exactly 5 and SP.RAPPC is false, and
        // the counter is then reset to 0. A stored value of 6, for example, triggers nothing here.
        if (spO.getIntPrf(SP.RAPP) == 5) {
            if (!spO.getBooleanPrf(SP.RAPPC)) {
                BN.pDial(this, this)
                spO.setIntPrf(SP.RAPP, 0)
            }
        }
        // Follows the same pattern: SP.SAPP at exactly 9 with SP.SAPPC false shows BN.sAppD and
        // resets the counter to 0.
        if (spO.getIntPrf(SP.SAPP) == 9) {
            if (!spO.getBooleanPrf(SP.SAPPC)) {
                BN.sAppD(this)
                spO.setIntPrf(SP.SAPP, 0)
            }
        }
    }

    /**
     * Reads "quotes_1", an object whose "quotes" array holds objects with a "quotes" string. The
     * parsed list is local, so only the chosen quote outlives the callback.
     */
    private fun quotesservice() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this
        ) { task ->
            Log.e("quotesservice", "quotesservice")
            val jsonString = firebaseRemoteConfig.getString("quotes_1")
            Log.e("moreApp_data", jsonString)
            val quotesINS = ArrayList<OAGS.quotesIn>()
            try {
                run {
                    val rootObj = JSONObject(jsonString)
                    val mJsonArray = rootObj.getJSONArray("quotes")
                    val length = mJsonArray.length()
                    var i = 0
                    while (i < length) {
                        val jsonObject = mJsonArray.getJSONObject(i)
                        val quotes_text = jsonObject.getString("quotes")
                        quotesINS.add(OAGS.quotesIn(quotes_text))
                        i++
                    }
                }

                if (quotesINS.size > 0) {
                    // Picks an index in [0, size). With 4 quotes the result is 0 to 3, and the
                    // text is wrapped in spaced quotation marks.
                    val mNextInt = Random().nextInt(quotesINS.size)
                    findViewById<TextView>(R.id.dailyT).text = " \" " + quotesINS[mNextInt].quotes + " \""

                    // The displayed text is saved under SP.LT so that onCreate can show it when
                    // the fetches are skipped.
                    spO.setStringPrf(SP.LT, findViewById<TextView>(R.id.dailyT).text.toString())
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads "transfer_1", an object whose "transfer" array holds "enable", "transfer_title",
     * "transfer_text" and "link" strings. The "link" value becomes transfer_link.
     */
    private fun transferapp() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this
        ) { task ->
            val jsonString = firebaseRemoteConfig.getString("transfer_1")
            Log.e("moreApp_data", jsonString)
            if (transferArray == null) {
                transferArray = ArrayList()
            }
            if (transferArray != null) {
                if (transferArray!!.size > 0) {
                    transferArray!!.clear()
                }
            }

            try {
                run {
                    val rootObj = JSONObject(jsonString)
                    val mJsonArray = rootObj.getJSONArray("transfer")
                    val length = mJsonArray.length()
                    var i = 0
                    while (i < length) {
                        val root = mJsonArray.getJSONObject(i)
                        val enable = root.getString("enable")
                        val transfer_title = root.getString("transfer_title")
                        val transfer_text = root.getString("transfer_text")
                        val transfer_link = root.getString("link")
                        transferArray!!.add(Transfer(enable, transfer_title, transfer_text, transfer_link))
                        i++
                    }
                }
                // transferCheck runs immediately when entries were parsed, and onResume can run it
                // again.
                if (transferArray != null) {
                    if (transferArray!!.size > 0) {
                        transferCheck(transferArray)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the exit dialog from the exit_dialog layout. It is only filled and wired when oa has
     * entries; otherwise it shows with its progress bar and no click handlers. onBackPressed calls
     * it only when oa is non-empty.
     */
    fun EDial() {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.exit_dialog, null)
        val dialogBuilder = android.app.AlertDialog.Builder(this)
        dialogBuilder.setView(dialogView)
        val exit_progress_bar = dialogView.findViewById<ProgressBar>(R.id.exit_progress_bar)
        val exit_big_image = dialogView.findViewById<ImageView>(R.id.exit_big_image)
        val exit_image_icon = dialogView.findViewById<ImageView>(R.id.exit_image_icon)
        val exit_text_view_app_name = dialogView.findViewById<TextView>(R.id.exit_text_view_app_name)
        val exit_text_view_app_desc = dialogView.findViewById<TextView>(R.id.exit_text_view_app_desc)
        val btnInstall = dialogView.findViewById<TextView>(R.id.exit_btnInstall)
        val exit = dialogView.findViewById<TextView>(R.id.exit)
        val alertDialog = dialogBuilder.create()
        if (oa.size > 0) {
            exit_progress_bar.visibility = View.GONE
            // One random entry is chosen per dialog, and both button handlers capture that same
            // index. With 3 entries it is 0, 1 or 2.
            val mNextInt = Random().nextInt(oa.size)
            Glide.with(this).load(oa[mNextInt].app_icon_url).into(exit_image_icon)
            Glide.with(this).load(oa[mNextInt].app_feature_garphic).into(exit_big_image)
            exit_text_view_app_name.text = oa[mNextInt].app_name
            exit_text_view_app_desc.text = oa[mNextInt].app_desc
            // Install hands the chosen entry's short URL and package name to BN.redTPS and leaves
            // the dialog open.
            btnInstall.setOnClickListener { if (!isFinishing) BN.redTPS(this, oa[mNextInt].app_short_url, oa[mNextInt].app_package_name) }
            exit.setOnClickListener {
                if (!isFinishing) {
                    alertDialog.dismiss()
                    exAll()
                }
            }
        }
        // The isShowing check guards against calling show on a dialog that is already visible.
        if (!alertDialog.isShowing) {
            alertDialog.show()
        }
    }

    /**
     * Called from every onResume with the ADV container. When BN.iC is true, loading goes to
     * BN.lNAd; otherwise the container is hidden.
     */
    fun loadNativeAd(v: RelativeLayout) {
        if (BN.iC(this)) {
            BN.lNAd(v, this, this)
        } else {
            v.visibility = View.GONE
        }
    }

    /**
     * The vararg is passed straight through as the permissions array, and code is returned with
     * the result.
     */
    fun askPermissions(code: Int, vararg per: String) {
        ActivityCompat.requestPermissions(this, per, code)
    }

    /**
     * Stops the ripple animation that sAnim starts on bg_motion.
     */
    fun cAnim() {
        findViewById<RippleBackground>(R.id.bg_motion).stopRippleAnimation()
    }

    /**
     * finishAffinity closes this activity and those below it in the task, then System.exit(0) ends
     * the process.
     */
    fun exAll() {
        finishAffinity()
        System.exit(0)
        moveTaskToBack(true)
    }

    fun getOsFlag(): Boolean {
        return osFlag
    }

    fun setOsFlag(osFlag: Boolean) {
        this.osFlag = osFlag
    }

    /**
     * Back opens the exit dialog only when other-app entries have loaded and the activity is not
     * finishing. Otherwise it ends the process immediately.
     */
    override fun onBackPressed() {
        if (oa.size > 0 && !isFinishing) {
            EDial()
        } else {
            exAll()
        }
    }

    /**
     * rlS starts EMA directly with extras new=true and WTLS=false. Every other handled id only
     * picks a target class, and an unknown id leaves c null so nothing is launched.
     */
    override fun onClick(v: View?) {
        var c: Class<*>? = null
        when (v?.id) {
            R.id.rlS -> {
                val intent = Intent(this, EMA::class.java)
                intent.putExtra("new", true)
                intent.putExtra("WTLS", false)
                BN.throwsNAnimIntnet(this, this, intent, false)
            }

            // The pf view opens PRD when the SP.URP flag is true and PA otherwise.
            R.id.pf -> if (spO.getBooleanPrf(SP.URP)) {
                c = PRD::class.java
            } else {
                c = PA::class.java
            }

            R.id.cal -> c = CAL::class.java
            R.id.ex -> c = WTLA::class.java
            R.id.set -> c = sett::class.java
            R.id.ws -> c = wsett::class.java
            R.id.nf -> c = WRE::class.java
        }
        // Inside run, this refers to the Class, so the activity is passed as this@HA.
        c?.run {
            BN.throws(this@HA, this@HA, this)
        }
    }

    /**
     * When BN.iC is true, calls BN.sPD and sets osFlag; otherwise it ends the process through
     * exAll.
     */
    fun rCall() {
        if (BN.iC(this)) {
            BN.sPD(this)
            osFlag = true
        } else {
            exAll()
        }
    }

    /**
     * The order matters: layout first, then initialize so spO exists, then animation, listeners,
     * service stop, fetches and the pending-action dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h)
        initialize()
        // The launching intent must carry extras, because extras is dereferenced with !!. An
        // "anim" flag that is false or absent shows the three containers at once, while true hands
        // them to BN.rAnim. Both branches start the ripple.
        if (intent != null && !intent.extras!!.getBoolean("anim")) {
            sAnim()
            findViewById<RelativeLayout>(R.id.libehindsupport).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.libehind).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.haMain).setVisibility(View.VISIBLE)
        } else {
            sAnim()
            BN.rAnim(findViewById<RelativeLayout>(R.id.libehindsupport), findViewById<LinearLayout>(R.id.libehind), findViewById<LinearLayout>(R.id.haMain), this)
        }

        oc()
        BN.lD("isMyServiceRunning(EHSV)", "" + BN.isMyServiceRunning(EHSV::class.java, this))
        // Stops the EHSV service when BN.isMyServiceRunning reports it running.
        if (BN.isMyServiceRunning(EHSV::class.java, this)) {
            stopService(Intent(this, EHSV::class.java))
        }
        // The Remote Config fetches run only when BN.iC is true. Otherwise the last saved quote is
        // shown, and the literal string "null" counts as nothing saved and hides the view.
        if (BN.iC(this)) {
            callUpdateservice()
            transferapp()
            quotesservice()
            allappservice()
        } else {
            val lt = spO.getStringPrf(SP.LT)
            if (lt == "null") {
                findViewById<TextView>(R.id.dailyT).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.dailyT).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dailyT).text = lt
            }
        }


        // SP.OST holds a pending action: "rate", "share" or "message". For "message", SP.OSTL and
        // SP.OST become the dialog's two text arguments. Any other value shows nothing.
        if (spO.getStringPrf(SP.OST) != "null") {
            when (spO.getStringPrf(SP.OST)) {
                "rate" -> BN.pDial(this, this)
                "share" -> BN.sAppD(this)
                "message" -> {
                    val dialog = bN.AlDSTH(
                            this,
                            spO.getStringPrf(SP.OSTL)!!,
                            spO.getStringPrf(SP.OST)!!)
                    dialog.setPositiveButton(resources.getString(R.string.okay)) { dialog, _ -> dialog.dismiss() }
                    dialog.show()
                }
            }
            // Both keys are reset to "null" after handling, so the pending action fires on one
            // launch only.
            spO.setStringPrf(SP.OST, "null")
            spO.setStringPrf(SP.OSTL, "null")
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Repeats the update and transfer dialogs each time the activity resumes. On the first resume
     * both lists are empty unless a fetch callback has already finished.
     */
    override fun onResume() {
        super.onResume()
        loadNativeAd(findViewById(R.id.ADV))
        if (updateArray!!.size > 0) {
            updateCheck(updateArray)
        }
        if (transferArray!!.size > 0) {
            transferCheck(transferArray)
        }
    }

    fun sAnim() {
        findViewById<RippleBackground>(R.id.bg_motion).startRippleAnimation()
    }

    /**
     * Only the first transfer entry counts. An enable value of "0" suppresses the dialog, while
     * any other value shows a non-cancelable dialog.
     */
    fun transferCheck(transfer: ArrayList<Transfer>?) {
        if (transfer!!.size > 0) {
            val transfer_enable = transfer[0].enable
            val transfer_link = transfer[0].transfer_link
            val transfer_text = transfer[0].transfer_text
            val transfer_title = transfer[0].transfer_title
            if (transfer_enable != "0") {
                val dialog = bN.AlDSTH(this, transfer_text!!, transfer_title!!)
                dialog.setCancelable(false)
                dialog.setPositiveButton(resources.getString(R.string.transfer)) { dialog, _ ->
                    val myIntent = Intent(Intent.ACTION_VIEW)
                    // The transfer button opens transfer_link with ACTION_VIEW, and the exit
                    // button ends the process.
                    myIntent.data = Uri.parse(transfer_link)
                    startActivity(myIntent)
                }

                dialog.setNegativeButton(resources.getString(R.string.exit_caps)) { dialog, _ -> exAll() }
                dialog.show()
            }
        }

    }

    /**
     * Compares the installed versionCode with the first entry's version_code, which must be a
     * numeric string because only NameNotFoundException is caught here. With installed 12 and
     * remote "13" a dialog appears; with "12" nothing happens.
     */
    fun updateCheck(update: ArrayList<Update>?) {
        if (update!!.size > 0) {
            val update_text = update[0].update_text
            val update_title = update[0].update_title
            val update_type = update[0].update_type
            val version_code = update[0].version_code
            try {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                val current_version_code = pInfo.versionCode
                if (current_version_code < Integer.parseInt(version_code!!)) {
                    var dialog: AlertDialog.Builder
                    // Type "1" is optional, where Yes opens the store and No dismisses. Type "2"
                    // is forced, where Update opens the store and Exit ends the process. Any other
                    // type returns without showing a dialog.
                    when {
                        update_type == "1" -> {
                            dialog = bN.AlDSTH(this, update_text!!, update_title!!)
                            dialog.setCancelable(false)
                            dialog.setPositiveButton(resources.getString(R.string.y)) { dialog, id ->
                                val myIntent = Intent(Intent.ACTION_VIEW)
                                // The store page URL is built from this app's own package name.
                                myIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                                startActivity(myIntent)
                            }
                            dialog.setNegativeButton(resources.getString(R.string.n)) { dialog, id -> dialog.dismiss() }
                        }
                        update_type == "2" -> {
                            dialog = bN.AlDSTH(this, update_text!!, update_title!!)
                            dialog.setCancelable(false)
                            dialog.setPositiveButton(resources.getString(R.string.update_caps)) { dialog, id ->
                                val myIntent = Intent(Intent.ACTION_VIEW)
                                myIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                                startActivity(myIntent)
                            }
                            dialog.setNegativeButton(resources.getString(R.string.exit_caps)) { dialog, id -> exAll() }
                        }
                        else -> {
                            return
                        }
                    }
                    dialog.show()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

        }
    }
}
