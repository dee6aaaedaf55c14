/*
 * Declares one callback taking an integer and an ImageView.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I

import android.widget.ImageView

interface OC {
    fun tranS(i: Int, v: ImageView)
}
