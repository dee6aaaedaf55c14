/*
 * Runs a settings screen. onCreate inflates the layout, and initViews then builds the shared
 * helpers, sets the cbVOI switch, wires the listeners, styles the toolbar and fills two lists. A
 * tap on a row of the first list opens a picker dialog through vLay. Pressing OK there writes the
 * chosen index through one of four Wsett setters and refreshes that list. A tap on a row of the
 * second list is sent by its position to a BN call. The Wsett instance, bN and lV are shared by
 * the lists and the dialog, so initViews must finish before either is used.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.RecyclerItemClickListener
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.WssAd
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.oSettAd
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.v_rcAd
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.V_TBLGS

/**
 * The activity is its own click and checked-change listener, so every registered view reports to
 * onClick or onCheckedChanged here.
 */
class sett : AppCompatActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Assigned in initViews; sUpLay and the dialog's item taps call through it, so it must be set
     * before either runs.
     */
    lateinit var bN: BN
    val nv_wsett: Wsett = Wsett()
    /**
     * The single list that backs both WssAd and every picker adapter; picker positions index
     * straight into it in vLay.
     */
    lateinit var lV: ArrayList<V_TBLGS>
    /**
     * Kept as a field so the OK handler in vLay can refresh the first list after a value is
     * written.
     */
    lateinit var wssAd: WssAd
    fun loadNativeAd(v: RelativeLayout) {
        // When BN.iC returns false, the container is hidden rather than left empty.
        if (BN.iC(this)) {
            BN.lNAd(v, this, this)
        } else {
            v.visibility = View.GONE
        }
    }

    fun initViews() {
        this.bN = BN()
        // lV and bN are assigned before sUpLay at the end of this method, because both adapters
        // are built from them.
        BN.BottomUp(findViewById<NestedScrollView>(R.id.mainscroll), this)
        this.lV = BN.AllV(this)
        findViewById<SwitchCompat>(R.id.cbVOI).buttonDrawable =
            resources.getDrawable(R.drawable.selector_check)
        // The switch is set from the stored value before setClickListeners() attaches its listener, so this
        // initial load never writes the setting back.
        findViewById<SwitchCompat>(R.id.cbVOI).isChecked = this.nv_wsett.GSOUNDINSTRUCT(this)
        setClickListeners()
        setUpToolbar()
        sUpLay()
    }

    fun setClickListeners() {
        // This listener also fires on programmatic changes, so the isChecked assignment in onClick
        // triggers onCheckedChanged and passes the same value to SSOUNDINSTRUCT a second time.
        findViewById<SwitchCompat>(R.id.cbVOI).setOnCheckedChangeListener(this)
        findViewById<ImageView>(R.id.bIc).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.settWRE).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ckInstct).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.settWWS).setOnClickListener(this)
    }

    /**
     * Back press and the bIc icon both end in BN.DoExit.
     */
    override fun onBackPressed() {
        BN.DoExit(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        this.nv_wsett.SSOUNDINSTRUCT(this, isChecked)
    }

    override fun onClick(v: View?) {
        // A null view throws here; every listener registered in setClickListeners() passes a non-null view.
        when (v!!.id) {
            R.id.bIc -> BN.DoExit(this)
            R.id.ckInstct -> {
                // Tapping the ckInstct row flips the value from GSOUNDINSTRUCT, stores it, and
                // then moves the switch to match.
                val should = !this.nv_wsett.GSOUNDINSTRUCT(this)
                this.nv_wsett.SSOUNDINSTRUCT(this, should)
                findViewById<SwitchCompat>(R.id.cbVOI).isChecked = should
            }
            R.id.settWRE -> BN.throws_(this, this, WRE::class.java)
            R.id.settWWS -> BN.throws_(this, this, wsett::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.activity_sett)
        this.initViews()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * This runs on both gaining and losing focus, since hasFocus is not checked, so loadNativeAd
     * is called on every focus change.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        loadNativeAd(findViewById<RelativeLayout>(R.id.ADVSett))
    }

    fun sUpLay() {
        findViewById<RecyclerView>(R.id.rcWSS).layoutManager = LinearLayoutManager(this)
        this.wssAd = WssAd(
            this,
            this.bN.wssSup(this),
            this.lV
        )
        findViewById<RecyclerView>(R.id.rcWSS).adapter = this.wssAd
        findViewById<RecyclerView>(R.id.rcOther).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcOther).adapter = oSettAd(
            this,
            this.bN.oSettSup(this)
        )
        findViewById<RecyclerView>(R.id.rcWSS)
            .addOnItemTouchListener(
                RecyclerItemClickListener(
                    this,
                    object : RecyclerItemClickListener.OnItemClickListener {
                        // The row position goes to vLay unchanged, so row order in WssAd decides
                        // which setting each picker edits.
                        override fun onItemClick(view: View, position: Int) {
                            this@sett.vLay(position)
                        }
                    })
            )
        findViewById<RecyclerView>(R.id.rcOther)
            .addOnItemTouchListener(
                RecyclerItemClickListener(
                    this,
                    object : RecyclerItemClickListener.OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {
                            // Rows 1 and 2 always return early. Rows 0 and 3 return only when
                            // BN.iC is true, and otherwise reach the sBR call below. Any other row
                            // does nothing.
                            when (position) {
                                0 -> {
                                    if (BN.iC(this@sett)) {
                                        BN.throws_(
                                            this@sett,
                                            this@sett,
                                            OAS::class.java
                                        )
                                        return
                                    }
                                }
                                1 -> {
                                    BN.pDial(this@sett, this@sett)
                                    return
                                }
                                2 -> {
                                    BN.ST(this@sett)
                                    return
                                }
                                3 -> {
                                    if (BN.iC(this@sett)) {
                                        BN.throws_(
                                            this@sett,
                                            this@sett,
                                            WVA::class.java
                                        )
                                        return
                                    }
                                }
                                else -> return
                            }
                            // Reached only when a page needing a connection is opened offline
                            BN.sBR(
                                findViewById<LinearLayout>(R.id.mainLi),
                                resources.getString(R.string.nI)
                            )
                        }
                    })
            )
    }

    fun setUpToolbar() {
        findViewById<RelativeLayout>(R.id.mainToolc)
            .setBackgroundColor(resources.getColor(R.color.colorPrimary))
        findViewById<TextViewRobotoMedium>(R.id.tv_actc).text = resources.getText(R.string.setting)
    }

    // Shows the sound picker for the setting at row i: 0 start, 1 end, 2 workout, 3 last seconds
    fun vLay(i: Int) {
        // Captured by the OK handler and the item-tap listener below. It starts at the adapter's
        // selectedPosition and changes on each tap.
        var v_rc = 0
        val d = Dialog(this)
        d.setContentView(R.layout.v_rc)
        val soundList = d.findViewById<RecyclerView>(R.id.v_rc)
        val t = d.findViewById<TextViewRobotoMedium>(R.id.v_t)
        val cancelButton = d.findViewById<Button>(R.id.vRCCa)
        val okButton = d.findViewById<Button>(R.id.vRCOK)

        cancelButton.setOnClickListener {
            d.dismiss()
        }

        okButton.setOnClickListener {
            // Rows 0 to 2 map to SWSS, SWES and SWS, and row 3 is handled just below. Any other i
            // writes nothing.
            when (i) {
                0 -> this.nv_wsett.SWSS(this, v_rc)
                1 -> this.nv_wsett.SWES(this, v_rc)
                2 -> this.nv_wsett.SWS(this, v_rc)
            }

            if (i == 3) {
                this.nv_wsett.SLTSS(this, v_rc)
            }
            // Redraws the first list so its rows show the value just stored.
            this.wssAd.notifyDataSetChanged()
            d.dismiss()
        }
        soundList.layoutManager = LinearLayoutManager(this)
        var valueRowAdapter: v_rcAd? = null
        // Only i from 0 to 3 sets an adapter. For any other value, valueRowAdapter stays null and
        // the !! below throws.
        when (i) {
            0 -> {
                t.text = "Workout's start sound"
                valueRowAdapter =
                    v_rcAd(
                        this,
                        this.lV,
                        i,
                        this.nv_wsett.GWSS(this)
                    )
            }
            1 -> {
                t.text = "Workout's end sound"
                valueRowAdapter =
                    v_rcAd(
                        this,
                        this.lV,
                        i,
                        this.nv_wsett.GWES(this)
                    )
            }
            2 -> {
                t.text = "Workout's sound"
                valueRowAdapter =
                    v_rcAd(
                        this,
                        this.lV,
                        i,
                        this.nv_wsett.GWS(this)
                    )
            }
        }
        if (i == 3) {
            t.text = getString(R.string.WLTS)
            valueRowAdapter =
                v_rcAd(
                    this,
                    this.lV,
                    i,
                    this.nv_wsett.GLTSS(this)
                )
        }
        soundList.adapter = valueRowAdapter
        // Seeds the pending choice from the stored value. For example, if GWES returns 2 for row
        // 1, pressing OK without a tap writes 2 back through SWES.
        v_rc = valueRowAdapter!!.selectedPosition
        if (!d.isShowing) {
            d.show()
        }
        // The animation style is applied after show, on the dialog's window.
        d.window!!.setWindowAnimations(R.style.DialogAnimation)
        soundList.addOnItemTouchListener(
            RecyclerItemClickListener(
                this,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Plays the sound from lV at the tapped position, passing 0 and the volume
                        // from GWREVol, as a preview before anything is saved.
                        this@sett.bN.pAdioRaw(
                            this@sett,
                            this@sett.lV[position].c1!!,
                            0,
                            this@sett.nv_wsett.GWREVol(
                                this@sett
                            )
                        )
                        // Records the tap and rebuilds the adapter with the tap as its selection,
                        // so the highlight moves. For example, tapping position 4 for row 1 and
                        // then pressing OK calls SWES with 4.
                        v_rc = position
                        valueRowAdapter = v_rcAd(
                            this@sett,
                            this@sett.lV,
                            i,
                            position
                        )
                        soundList.adapter = valueRowAdapter
                    }
                })
        )
    }

    companion object {
        /**
         * Loads native-lib when the class is first initialized, before any instance exists. If the
         * library cannot be found, System.loadLibrary throws UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("native-lib")
        }
    }
}
