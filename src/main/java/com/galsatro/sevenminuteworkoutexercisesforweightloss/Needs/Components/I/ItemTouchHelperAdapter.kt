/*
 * Adapter callbacks for dismissing one item or moving it between positions.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I

interface ItemTouchHelperAdapter {
    fun onItemDismiss(position: Int)
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
