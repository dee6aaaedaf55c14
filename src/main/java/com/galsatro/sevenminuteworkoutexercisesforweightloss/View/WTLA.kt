/*
 * Shows a list screen with a toolbar, an ad slot and buttons that lead to other activities.
 * onCreate inflates the layout and sets up views, click listeners and the toolbar once. Each
 * onResume then rebuilds the RecyclerView from BN.EData(1) and reloads the ad, so data changed
 * elsewhere shows on return. The adapter calls back into tranS, which opens IFOWT with a
 * shared-element transition. Back press and the bIc button both go through exit.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.AdWTLA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I.OC
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I.OnCustomerListChangedListener
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I.OnStartDragListener
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.RecyclerItemClickListener
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.EGS

import kotlinx.android.synthetic.main.activity_wtl.*

class WTLA : AppCompatActivity(), OnStartDragListener, OnCustomerListChangedListener,
    OC, View.OnClickListener {

    // onStartDrag forwards to this, so it must be assigned before any drag starts, or Kotlin
    // throws UninitializedPropertyAccessException.
    lateinit var mItemTouchHelper: ItemTouchHelper

    // One instance per activity: sUp reads two visibility flags from it and writes the list size
    // back to it.
    val nv_wsett: Wsett = Wsett()

    // setContentView must come first, because the synthetic view properties used by initViews and
    // tSup need the inflated layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wtl)
        initViews()
        tSup()
    }

    fun initViews() {
        BN.BottomUp(etlscroll, this)
        BN.changeRadius(bWTLA, 500f)
        setClickListeners()
    }

    fun setClickListeners() {
        sImg.setOnClickListener(this)
        bWTLA.setOnClickListener(this)
        bIc.setOnClickListener(this)
    }


    // Runs only once, from onCreate; on resume, resumSetup just makes the toolbar visible again.
    fun tSup() {

        mainToolc.setBackgroundColor(resources.getColor(R.color.colorPrimary))

        sImg?.setImageResource(R.drawable.ic_setting)

        sImg?.visibility = View.VISIBLE

        tv_actc?.text = resources.getString(R.string.app_name_small)

    }

    companion object {
        /**
         * Runs once, when the class is first loaded and before any onCreate; an
         * UnsatisfiedLinkError is thrown if the library cannot be found.
         */
        init {
            System.loadLibrary("native-lib")
        }
    }

    override fun onNoteListChanged(lWT: ArrayList<EGS>) {
    }

    override fun onResume() {
        super.onResume()
        resumSetup()
        loadNativeAd(findViewById<RelativeLayout>(R.id.ADV))
    }

    // Replaces the default finish, so back navigation behaves exactly like the bIc button.
    override fun onBackPressed() {
        exit()
    }

    // When BN.iC returns false, the container is set to GONE, so the empty slot takes no space in
    // the layout.
    fun loadNativeAd(v: RelativeLayout) {

        if (BN.iC(this)) {
            BN.lNAd(v, this, this)
        } else v.visibility = View.GONE
    }

   override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        mItemTouchHelper.startDrag(viewHolder)
    }

    override fun tranS(i: Int, v: ImageView) {
        anTranS(IFOWT::class.java, v, i)
    }

    // For example, i = 3 on API 16+ gives extras pos = 3 and demo. On older devices the intent
    // carries no extras at all. The name "image" must match the target view's transitionName for
    // the shared-element animation to link up.
    fun <T> anTranS(c: Class<T>, v: View, i: Int) {
        val intent = Intent(this, c)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            intent.putExtra("demo", "demo")
            intent.putExtra("pos", i)
            val option = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this, v,
                "image"
            )
            startActivity(intent, option.toBundle())
        } else startActivity(intent)
    }

    override fun onClick(v: View?) {

        // Throws on a null view; only the three views registered in setClickListeners reach here.
        when (v!!.id) {

            R.id.bIc -> exit()

            R.id.sImg -> BN.throws_(this, this, wsett::class.java)


            // Passes false as the last argument of throwsNAnimIntnet, where exit passes true.
            R.id.bWTLA -> {

                val i = Intent(this, EMA::class.java)
                i.putExtra("new", true)
                i.putExtra("WTLS", true)
                BN.throwsNAnimIntnet(this, this, i, false)
            }
        }
    }

     fun exit() {
        val i = Intent(this, HA::class.java)
        i.putExtra("anim", true)
        BN.throwsNAnimIntnet(this, this, i, true)

    }

    // When BN.EData(1) is empty, STWE is not called and the RecyclerView keeps whatever adapter it
    // had before.
    fun sUp() {


        if (nv_wsett.GWUPA(this)) {
            wupA_rl.visibility = View.VISIBLE
        } else {
            wupA_rl.visibility = View.GONE
        }

        if (nv_wsett.GWUPB(this)) {
            wupB_rl.visibility = View.VISIBLE
        } else {
            wupB_rl.visibility = View.GONE
        }

        val mE = BN.EData(1)
        if (mE.size > 0) {
            // The stored value is the item count; for example, five items give STWE(this, 5).
            nv_wsett.STWE(this, mE.size)

            rcWTLA.layoutManager = LinearLayoutManager(this)
            // Declares that the RecyclerView's own size does not depend on how many items the
            // adapter holds.
            rcWTLA.setHasFixedSize(true)
            rcWTLA.adapter = AdWTLA(this, this, mE, this, this, this)

            rcWTLA.addOnItemTouchListener(
                RecyclerItemClickListener(
                    this,
                    object : RecyclerItemClickListener.OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {

                        }
                    })
            )


        }
    }


    fun resumSetup() {

        mainToolc.visibility = View.VISIBLE

        sUp()

    }

}
