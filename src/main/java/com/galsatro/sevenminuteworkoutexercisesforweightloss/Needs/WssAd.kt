/*
 * Shows a list of settings rows, one per ISSLGS in l, each with an icon and a label from a string
 * resource. For the first four rows it also shows a current value taken from lV. A Wsett method,
 * given the context, chooses which lV entry appears. Views come from the w_sound_sett layout and
 * are cached in V.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.ISSLGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.V_TBLGS

class WssAd(c: Context, l : ArrayList<ISSLGS>, lV : ArrayList<V_TBLGS>) : RecyclerView.Adapter<WssAd.V>() {

    var c: Context
    var l : ArrayList<ISSLGS>
    var lV : ArrayList<V_TBLGS>

    init {
        this.c = c
        this.l = l
        this.lV = lV
    }

    val nv_wsett = Wsett()
    override fun getItemCount(): Int { return l.size }

    override fun onBindViewHolder(holder: V, position: Int) {
        // Positions 0 to 3 each use a different Wsett index into lV; later positions leave sWssV
        // with whatever text the reused holder last had.
        if (position==0){
            holder.sWssV.text = lV[nv_wsett.GWSS(c)].c2
        }else if(position==1){
            holder.sWssV.text = lV[nv_wsett.GWES(c)].c2
        }else if(position==2){
            holder.sWssV.text = lV[nv_wsett.GWS(c)].c2
        }else if(position==3){
            holder.sWssV.text = lV[nv_wsett.GLTSS(c)].c2
        }
        // d and s must be set on every ISSLGS, since !! throws NullPointerException on null.
        holder.iWSS.setImageResource(l[position].d!!)
        holder.sWSS.text = c.resources.getString(l[position].s!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): V {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        var v = LayoutInflater.from(c).inflate(R.layout.w_sound_sett,parent,false)
        return V(v)
    }


    class V(itemView : View) : RecyclerView.ViewHolder(itemView) {
        var iWSS = itemView.findViewById<ImageView>(R.id.iWSS)
        var sWSS = itemView.findViewById<TextViewRobotoMedium>(R.id.sWSS)
        var sWssV = itemView.findViewById<TextViewRobotoMedium>(R.id.sWssV)
    }

    public companion object {

        init {
            System.loadLibrary("native-lib")
        }
    }
}
