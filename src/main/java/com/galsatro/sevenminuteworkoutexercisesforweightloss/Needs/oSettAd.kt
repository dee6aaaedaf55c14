/*
 * Binds settings rows: each ISSLGS entry gives an icon resource d and a string resource s, which
 * fill a row inflated from o_sett_layout. onCreateViewHolder fills versionName before any bind can
 * read it. onBindViewHolder then replaces the last row's trailing icon with a text block that
 * shows that value.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.ISSLGS

import java.util.ArrayList

class oSettAd(var c: Context, var l: ArrayList<ISSLGS>): RecyclerView.Adapter<oSettAd.V>() {

    /**
     * Stays empty until the first holder is created, and only the final row displays it.
     */
    var versionName: String = ""

    override fun getItemCount(): Int = l.size

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): V {

        versionName = "1.0.4"
        val v = LayoutInflater.from(c).inflate(R.layout.o_sett_layout, p0, false)
        return V(v)
    }

    override fun onBindViewHolder(p0: V, p1: Int) {

        // The !! on d and s throws a NullPointerException if an entry leaves either one unset;
        // both text views get the same string.
        p0.iWSS.setImageResource(l.get(p1).d!!)
        p0.sWSS.text = c.resources.getString(l.get(p1).s!!)
        p0.t_WSS.text = c.resources.getString(l.get(p1).s!!)

        // The last row shows the version text instead of the icon
        if (p1 == l.size - 1){

            p0.iText.text = versionName
            Log.e("VERSION_NAME", versionName)
            // With 5 entries only p1 == 4 reaches here. The else branch must restore visibility
            // because a recycled holder may last have shown the final row.
            p0.iNWSS.visibility = View.GONE
            p0.iTextRl.visibility = View.VISIBLE
        } else {
            p0.iNWSS.visibility = View.VISIBLE
            p0.iTextRl.visibility = View.GONE
        }
    }

    class V(v: View): RecyclerView.ViewHolder(v){

        var iWSS = v.findViewById<ImageView>(R.id.iWSS)
        var sWSS = v.findViewById<TextViewRobotoMedium>(R.id.sWSS)
        var t_WSS = v.findViewById<TextViewRobotoMedium>(R.id.t_WSS)
        var iTextRl = v.findViewById<RelativeLayout>(R.id.iTextRl)
        var iText = v.findViewById<TextViewRobotoMedium>(R.id.iText)
        var iNWSS = v.findViewById<ImageView>(R.id.iNWSS)
        var mainRl_other = v.findViewById<RelativeLayout>(R.id.mainRl_other)
    }
}
