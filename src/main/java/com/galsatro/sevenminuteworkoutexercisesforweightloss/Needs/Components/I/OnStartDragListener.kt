package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I

import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a row pass its holder to whoever starts the drag.
 */
interface OnStartDragListener {
    /**
     * Called when a view is requesting a start of a drag.
     * @param viewHolder The holder of the view to drag.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
