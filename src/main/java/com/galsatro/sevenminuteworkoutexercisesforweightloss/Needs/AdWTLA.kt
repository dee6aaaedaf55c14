/*
 * Binds a list of EGS entries to rows of the wtla_c_layout layout in a RecyclerView, with one row
 * per list element. Each row shows its 1-based place in the list, an image that Glide loads from
 * the entry's EI value, the entry's EN text, and two values read from a Wsett using the given
 * activity. Tapping a row passes its position and image view to oc.tranS.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I.ItemTouchHelperViewHolder
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I.OC
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I.OnCustomerListChangedListener
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I.OnStartDragListener
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoRegular
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.EGS

class AdWTLA(
    val c: Context,
    val a: Activity,
    var lWT: ArrayList<EGS>,
    var dragListener: OnStartDragListener,
    var listChangedListener: OnCustomerListChangedListener,
    var oc: OC
) :
    RecyclerView.Adapter<AdWTLA.V>() {

    private var mDragStartListener: OnStartDragListener? = null
    private var mListChangedListener: OnCustomerListChangedListener? = null
    val nv_wsett : Wsett = Wsett()
    /**
     * Looks up the row's views once, when the holder is created, so that every later bind reuses
     * them. onItemClear resets the row background to transparent.
     */
    class V(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {
        var mainRlWTLA : RelativeLayout = itemView.findViewById(R.id.mainRlWTLA)
        var eN: TextViewRobotoRegular = itemView.findViewById(R.id.eN)
        var eImg: ImageView = itemView.findViewById(R.id.eImg)
        var cE: TextViewRobotoMedium = itemView.findViewById(R.id.cE)
        var eS: TextViewRobotoMedium = itemView.findViewById(R.id.eS)
        var rS: TextViewRobotoMedium = itemView.findViewById(R.id.rS)
        override fun onItemSelected() {
        }

        override fun onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }

    }

    companion object {
        init {
            // Runs once, when the companion is first initialized, so the native library is loaded
            // before any code that needs it.
            System.loadLibrary("native-lib")
        }
    }

    override fun getItemCount(): Int {
        return lWT.size
    }

    override fun onBindViewHolder(holder: V, position: Int) {
        // Counter text: for example, position 2 in a list of 7 shows 3/7.
        holder.cE.text = "${position + 1}/${lWT.size}"
        Glide.with(c).load(lWT[position].EI).into(holder.eImg)
        holder.eN.text = lWT[position].EN
        // Both setting values are read again on each bind, so a row shows the current values
        // whenever it is rebound.
        holder.eS.text = " : " + nv_wsett.GWSETED(a)
        holder.rS.text = " : " + nv_wsett.GWSETRD(a)
        // The listener keeps the position passed to this bind, so a click reports that position
        // until the row is bound again.
        holder.mainRlWTLA.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                oc.tranS(position, holder.eImg)
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): V {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        return V(LayoutInflater.from(c).inflate(R.layout.wtla_c_layout, parent, false))
    }
}
