/*
 * Shows one exercise from the list that BN.EData(1) returns: its image, its name and its
 * instruction steps, with previous and next buttons to move through the list. onCreate runs
 * initViews, which picks the index cI from the "pos" extra, sets up the toolbar, queues the reveal
 * animation and wires the click listeners; sUp(false) then fills the views for cI. cI is the
 * shared state: onClick changes it and then calls sUp to redraw. On each resume the native ad goes
 * into ADV when BN.iC(this) is true; otherwise ADV is hidden.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.EGS
import java.util.ArrayList
import kotlin.math.hypot
import kotlinx.android.synthetic.main.activity_efowt.*

class IFOWT : AppCompatActivity(), View.OnClickListener{
    var AEGS: ArrayList<EGS> = ArrayList()
    // Index into AEGS of the exercise on screen. It stays 1000 when the intent has no extras, and
    // in that case AEGS stays empty and sUp only logs.
    var cI: Int? = 1000
    lateinit var lIN: ArrayList<String>

    fun loadNativeAd(v: RelativeLayout){
        if(BN.iC(this)){
            BN.lNAd(v, this, this)
        }else{
            v.visibility = View.GONE
        }
    }

    fun backHandle() {
        sImg.visibility = View.GONE
        back.visibility = View.GONE
    }

    fun initViews(){
        val bundle: Bundle? = intent.extras
        if (bundle!=null)
        {
            // getInt returns 0 when "pos" is absent but other extras exist, so the first exercise
            // is shown. The workout passes its index over all cycles, so it is taken within one.
            AEGS = BN.EData(1)
            // With 7 exercises, pos 9 gives 9 % 7 = 2. AEGS must not be empty here, because % by a
            // size of 0 throws ArithmeticException.
            cI= bundle.getInt("pos") % AEGS.size
        }
        setUpToolbar()
        rAnim()
        setClickListeners()
    }
    fun setClickListeners(){
        bIc.setOnClickListener(this)
        floatinNRl.setOnClickListener(this)
        floatinPRl.setOnClickListener(this)
    }

    // The default back handling runs first, and then the share icon and the back view are hidden.
    override fun onBackPressed() {
        super.onBackPressed()
        backHandle()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bIc -> {
                onBackPressed()
            }
            R.id.floatinNRl -> {
                // On the last index, Next only clamps cI and does not redraw. Otherwise cI moves
                // one step and the screen redraws without animation.
                if (cI!! >= AEGS.size - 1) {
                    cI = AEGS.size - 1
                } else {
                    cI = cI!! + 1
                    sUp(false)
                }
            }
            R.id.floatinPRl -> {
                // On index 0, Previous only clamps cI. Otherwise cI steps back and the screen
                // redraws.
                if (cI!! <= 0) {
                    cI = 0
                } else {
                    cI = cI!! - 1
                    sUp(false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_efowt)
        initViews()
        sUp(false)
    }

    override fun onResume() {
        super.onResume()
        loadNativeAd(ADV)
    }

    fun rAnim(){
        // post defers the block until libehindsupport has been laid out, so its right, bottom,
        // width and height hold real sizes instead of 0.
        libehindsupport.post(Runnable
        {
            // On older versions none of this block runs, so back and cardIFOWT keep the visibility
            // set in the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Check SDK Version of Android
                val mX: Int = (libehindsupport.right) / 2
                val mY: Int = (libehindsupport.bottom) / 2
                // This is the view's diagonal, which is larger than the distance from the centre
                // to any corner, so the reveal covers the whole view. For a 1080×1920 view it is
                // about 2203.
                val finalRadius: Double =
                        hypot(libehindsupport.width.toDouble(), libehindsupport.height.toDouble())

                val circularReveal = ViewAnimationUtils.createCircularReveal(
                        libehind,
                        mX,
                        mY,
                        0f,
                        finalRadius.toFloat()
                )
                back.visibility = View.VISIBLE
                circularReveal.start()
                cardIFOWT.animation = BN.AnimObj(this, R.anim.bottom_up)
                cardIFOWT.visibility = View.VISIBLE
            }
        })
    }

    fun sUp(animate: Boolean) {
        inWTli.removeAllViews()
        // 1000 is the default when no position came with the intent
        if (cI != 1000) {
            // With 7 items: index 0 hides Previous; index 6 hides Next; index 3 shows both. A
            // button that a case does not touch keeps its last state. With a single item, neither
            // button changes.
            if (cI!! != 0) {
                if (cI != AEGS.size - 1) {
                    floatinPRl.visibility = View.VISIBLE
                } else {
                    floatinNRl.visibility = View.INVISIBLE
                }
            }
            if (cI != AEGS.size - 1) {
                if (cI != 0) {
                    floatinNRl.visibility = View.VISIBLE
                } else {
                    floatinPRl.visibility = View.INVISIBLE
                }
            }
            if (AEGS.size > 0) {
                if (animate) {
                    eImg.animation = BN.AnimObj(this, R.anim.anim_slide_out_left)
                    eImg.visibility = View.GONE
                } else {
                    Glide.with(this@IFOWT).load(AEGS[cI!!].EI).into(eImg)
                }
                // When animate is true, the old image slides out and the new one slides in 300 ms
                // later. When it is false, the image loads at once and the delayed block does
                // nothing. Every call in this file passes false.
                Handler().postDelayed({
                    if (animate) {
                        Glide.with(this@IFOWT).load(AEGS[cI!!].EI).into(eImg)
                        eImg.animation = BN.AnimObj(this, R.anim.anim_slide_in_left)
                        eImg.visibility = View.VISIBLE
                    }
                }, 300)
                tEN.text = AEGS[cI!!].EN
                tEN.isSelected = true
                lIN = ArrayList()
                // Each ":"-separated piece becomes one row, so "a:b:c" gives three rows. The !!
                // throws if the field is null.
                val inss = AEGS[cI!!].ED!!.split(":").toTypedArray()
                for (i in inss) {
                    lIN.add(i)
                }
                for (instruction in lIN) {
                    // scInW is passed only for layout params because attachToRoot is false. Rows
                    // go into inWTli, which was cleared at the top of sUp, so rows from an earlier
                    // exercise do not pile up.
                    val instView = LayoutInflater.from(this@IFOWT).inflate(R.layout.slwit, scInW, false)
                    instView.findViewById<TextView>(R.id.inTxt).text = instruction
                    inWTli.addView(instView)
                }
            } else {
                BN.lD("Excercise Detail array is null", "EmptyArrayED")
            }
        } else {
            BN.lD("Excercise Detail array is null", "getting_null_intent_from_previous_activity")
        }
    }

    fun setUpToolbar() {
        tv_actc.text = resources.getString(R.string.HTD)
        sImg.setImageResource(R.drawable.ic_youtube)
        val iconParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL)
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        sImg.layoutParams = iconParams
        sImg.setPadding(
                -16,
                resources.getDimension(R.dimen._16).toInt(),
                -16,
                resources.getDimension(R.dimen._16).toInt()
        )
        sImg.visibility = View.INVISIBLE
    }
}
