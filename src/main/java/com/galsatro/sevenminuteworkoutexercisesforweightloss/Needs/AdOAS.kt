/*
 * Shows a list of OAGS.OA entries in a RecyclerView, one oas_layout row each. Each row has an icon
 * that Glide loads from app_icon_url, plus the name and description. A tap opens the app through
 * BN.openA when BN.isPIn reports its package as installed. Otherwise it hands the short URL and
 * package name to BN.redTPS.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoRegular
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.OAGS

/**
 * l is typed nullable, but every member force-unwraps it, so a null list throws as soon as
 * getItemCount runs.
 */
class AdOAS(var c: Context, var l: ArrayList<OAGS.OA>?) : RecyclerView.Adapter<AdOAS.V>() {
    override fun getItemCount(): Int {
        return l!!.size
    }

    override fun onBindViewHolder(holder: V, position: Int) {
        // A null app_icon_url throws here through !!, before any text is set.
        Glide.with(c).load(l!![position].app_icon_url!!).into(holder.appI)
        holder.appN.setText(l!![position].app_name)
        holder.appD.setText(l!![position].app_desc)
        holder.oasMain.setOnClickListener {
            // The tap does nothing when both app_short_url and app_package_name are null or empty.
            // If only one of them is set, the other is still passed on as it is.
            if (!TextUtils.isEmpty(l!![position].app_short_url) ||
                    !TextUtils.isEmpty(l!![position].app_package_name)) {
                if (BN.isPIn(l!![position].app_package_name, c)) {
                    BN.openA(c, l!![position].app_package_name)
                } else {
                    BN.redTPS(c, l!![position].app_short_url, l!![position].app_package_name)
                }
            }
        }
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): AdOAS.V {
        var view = LayoutInflater.from(c).inflate(R.layout.oas_layout, p0, false);
        return V(view)
    }

    class V(itemView:View) : RecyclerView.ViewHolder(itemView) {
        var appI = itemView.findViewById<ImageView>(R.id.appI)
        var appN = itemView.findViewById<TextViewRobotoMedium>(R.id.appN)
        var appD = itemView.findViewById<TextViewRobotoRegular>(R.id.appD)
        var appB = itemView.findViewById<TextViewRobotoMedium>(R.id.appB)
        var oasMain = itemView.findViewById<RelativeLayout>(R.id.oasMain)
    }
}
