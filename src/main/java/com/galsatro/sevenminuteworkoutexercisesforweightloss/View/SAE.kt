/*
 * Shows a text field whose contents are passed to BN.sMFE with the app_recipient address and an
 * error subject when the done icon is tapped. The text is sent only if it is longer than 12
 * characters and BN.iC(this) is true; otherwise BN.sBR shows a message on main_rl. The native ad
 * area is reloaded on every resume. Both Back and the bIc view end up in BN.DoExit.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R

class SAE : AppCompatActivity(), View.OnClickListener {
    // Lateint Vars
    lateinit var bN: BN
    //Methods
    fun loadNativeAd(v: RelativeLayout) {
        if (BN.iC(this)) {
            BN.lNAd(v, this, this)
        } else {
            v.visibility = View.INVISIBLE
        }
    }

    /**
     * Needs views from activity_sae, so it must run after setContentView. It sets up the toolbar
     * before attaching the listeners.
     */
    fun initViews() {
        val target = findViewById<View>(R.id.mainSEA)
        BN.BottomUp(target, this)
        bN = BN()
        setUpToolbar()
        setClickListeners()

    }

    fun setClickListeners() {
        findViewById<View>(R.id.bIc).setOnClickListener(this)
        findViewById<View>(R.id.sImg).setOnClickListener(this)
    }

    // oVer Rides
    override fun onBackPressed() {
        BN.DoExit(this)
    }

    override fun onClick(v: View?) {
        // Click handling is registered in setClickListeners only, for bIc and sImg, so v is always one of those.
        when (v!!.id) {
            R.id.bIc -> BN.DoExit(this)
            R.id.sImg -> {
                val er_et = findViewById<EditText>(R.id.er_et)
                val errortext = er_et.text.toString()

                // Needs at least 13 characters: 12 shows err_text_limit, while 13 goes on to the
                // BN.iC check.
                if (errortext.length > 12) {

                    if (BN.iC(this)) {
                        val errorRecipient = getString(R.string.app_recipient)
                        val errorSubject = getString(R.string.email_subject_send_error_title)
                        BN.sMFE(this, errortext, errorRecipient, errorSubject, 10f)
                    } else {
                        BN.sBR(findViewById<RelativeLayout>(R.id.main_rl), resources.getString(R.string.nI))

                    }
                } else {
                    BN.sBR(findViewById<RelativeLayout>(R.id.main_rl), resources.getString(R.string.err_text_limit))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sae)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        loadNativeAd(findViewById<RelativeLayout>(R.id.ADVSAE))
    }

    /**
     * Turns the toolbar's sImg into the send button by hiding tv_actc and showing sImg with the
     * done icon; setClickListeners then routes its taps to onClick.
     */
    fun setUpToolbar() {
        findViewById<View>(R.id.tv_actc).visibility = View.GONE
        findViewById<View>(R.id.sImg).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.sImg).setImageResource(R.drawable.ic_done)
    }
}
