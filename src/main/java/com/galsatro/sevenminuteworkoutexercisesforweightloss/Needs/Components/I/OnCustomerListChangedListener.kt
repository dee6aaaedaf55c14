/*
 * Declares one callback that receives an ArrayList of EGS items.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.EGS

interface OnCustomerListChangedListener {
    fun onNoteListChanged(lWT: ArrayList<EGS>)
}
