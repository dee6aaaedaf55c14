/*
 * Shows a list of other apps read from a Firebase Remote Config JSON string. initViews runs the
 * bottom-up animation on cOAS, hides the toolbar title and styles the header text; it starts the
 * fetch only when BN.iC(this) is true. When the fetch completes, displayData parses the
 * "our_apps_1" value into OAGS.OA items, hides the progress bar and attaches an AdOAS adapter to
 * rcOAS. Both the back press and bIc go through BN.DoExit.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.AdOAS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.OAGS
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_oas.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OAS : AppCompatActivity() {
    lateinit var bN: BN
    fun loadNativeAd(v: RelativeLayout){
        if(BN.iC(this)){
            BN.lNAd(v, this, this)
        }else{
            v.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oas)
        initViews()
    }

    fun initViews(){
        BN.BottomUp(cOAS,this)
        bN = BN()
        setUpToolbar()
        lSup()
        setClickListeners()
    }

    override fun onResume() {
        super.onResume()
        loadNativeAd(ADVOAS)
    }

    fun lSup(){
        text2_osa.paint.shader =
            BN.gTV(resources.getColor(R.color.gradient3), resources.getColor(R.color.gradient1), 100f)
        // When BN.iC(this) is false, no fetch starts: the progress bar is never shown and the list
        // stays empty.
        if(BN.iC(this)){
            allappservice()
        }
    }

    override fun onBackPressed() {
       BN.DoExit(this)
    }

    fun setClickListeners(){
        bIc.setOnClickListener {
            BN.DoExit(this)
        }
    }

    private fun allappservice() {
        pStart()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Within 3600 seconds of a successful fetch, later fetches return the cached values
        // instead of contacting the server.
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The XML defaults give getString a value even when no fetch has succeeded.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The listener is bound to this activity and runs whether or not the fetch succeeded. In
        // either case displayData reads whatever values are active: fetched, cached or default.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task -> displayData() }
    }

    private fun displayData() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val otherApps = remoteConfig.getString("our_apps_1")
        val otherAppList: ArrayList<OAGS.OA> = ArrayList()
        if (otherAppList.size > 0) otherAppList.clear()
        try {
            // The expected shape is {"otherapps":[{"app_name":...,"app_desc":...,...}]}. An empty
            // or malformed string, or any entry missing one of the six keys, throws JSONException,
            // and the catch below then drops the whole list.
            val allApps: JSONObject = JSONObject(otherApps)
            val appArray: JSONArray = allApps.getJSONArray("otherapps")
            for (i in 0 until appArray.length()) {
                val appdata: JSONObject = appArray.getJSONObject(i)
                val appName: String = appdata.getString("app_name")
                val appDesc: String = appdata.getString("app_desc")
                val appPkgName: String = appdata.getString("app_package_name")
                val appURL: String = appdata.getString("app_short_url")
                val appIconUrl: String = appdata.getString("app_icon_url")
                val appFGUrl: String = appdata.getString("app_feature_garphic")
                // The loop index, as a string, becomes each item's first field.
                otherAppList.add(OAGS.OA(i.toString(), appName, appDesc, appPkgName, appURL, appIconUrl, appFGUrl))
            }
            pStop()
            // For an empty "otherapps" array, the progress bar is hidden and no adapter is set.
            if (otherAppList.size > 0) {
                rcOAS.layoutManager = LinearLayoutManager(this)
                rcOAS.adapter = AdOAS(this, otherAppList)
            }
        } catch (e: JSONException) {
            // On a parse failure the progress bar is still hidden, so the spinner does not stay on
            // screen.
            pStop()
            e.printStackTrace()
        }
    }

    fun setUpToolbar() {
        tv_actc.visibility = View.GONE
    }

    fun pStart() {
        progressOAS.visibility = View.VISIBLE
    }

    fun pStop() {
        progressOAS.visibility = View.GONE
    }
}
