package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.V_TBLGS

import java.util.ArrayList

/**
 * Marks the row at index selectedPosition as checked; p picks the mode but every handled mode uses
 * the same rule.
 */
class v_rcAd(var c: Context,
             var l: ArrayList<V_TBLGS>,
             var p: Int,
             var selectedPosition: Int): RecyclerView.Adapter<v_rcAd.V>() {

    companion object {
        // Loads the native library before the shared Wsett is created
        init {
            System.loadLibrary("native-lib")
        }

        val nv_wsett: Wsett = Wsett()
    }

    override fun getItemCount(): Int = l.size

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): V {
        val v = LayoutInflater.from(c).inflate(R.layout.s_c_list, p0, false)
        return V(v)
    }

    override fun onBindViewHolder(p0: V, p1: Int) {

        // Only p values 0 to 3 check the radio; any other p leaves every row unchecked.
        p0.i.isChecked = false
        if (p == 0){

            if (selectedPosition == p1){
                p0.i.isChecked = true
            }

        }else if (p == 1){

            if (selectedPosition == p1){
                p0.i.isChecked = true
            }
        } else if (p == 2){

            if (selectedPosition == p1){
                p0.i.isChecked = true
            }
        }
        if (p == 3){

            if (selectedPosition == p1){
                p0.i.isChecked = true
            }
        }
        // Row label comes from the c2 field of each entry.
        p0.t.text = l.get(p1).c2
    }

    class V(v: View): RecyclerView.ViewHolder(v){

        var t = v.findViewById<TextViewRobotoMedium>(R.id.t)
        var i = v.findViewById<RadioButton>(R.id.v_r)
    }
}
