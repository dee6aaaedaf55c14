/*
 * Shows a single-choice list: each S_DSND entry's ST text labels a radio row inflated from
 * s_c_list. selectedPosition is the only selection state. A row click overwrites it, refreshes
 * every row so only that one is checked, and reports the index through oC.oc.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.OnSup.OC
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.S_DSND

import java.util.ArrayList

/**
 * An initial selectedPosition outside 0 until l.size - 1 leaves every row unchecked until the
 * first click.
 */
class s_sdAd(var c: Context,
             var l: ArrayList<S_DSND>,
             var selectedPosition: Int,
             var WREVol: Int,
             var oC: OC): RecyclerView.Adapter<s_sdAd.V>() {

    companion object {
        // Loads the native library before the shared Wsett is created
        init {
            System.loadLibrary("native-lib")
        }

        val nv_wsett:Wsett = Wsett()
    }

    val bN = BN()

    override fun getItemCount(): Int = l.size

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): V {

        val v = LayoutInflater.from(c).inflate(R.layout.s_c_list, p0, false)
        return V(v)
    }

    override fun onBindViewHolder(p0: V, p1: Int) {

        // Every bind sets the radio to true or false, so at most the row at selectedPosition shows
        // checked.
        p0.i.isChecked = selectedPosition == p1
        p0.t.text = l.get(p1).ST

        // The listener keeps the p1 of this bind. notifyDataSetChanged makes the visible rows
        // rebind against the new selectedPosition, so clicking row 2 while row 0 was selected
        // unchecks row 0 and checks row 2.
        p0.mainV.setOnClickListener({
            selectedPosition = p1
            notifyDataSetChanged()
            oC.oc(p1)
        })

    }

    class V(v: View): RecyclerView.ViewHolder(v){

        var t = v.findViewById<TextViewRobotoMedium>(R.id.t)
        var i = v.findViewById<RadioButton>(R.id.v_r)
        var mainV = v.findViewById<RelativeLayout>(R.id.mainV)
    }
}
