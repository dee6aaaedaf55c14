package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.I

interface ItemTouchHelperViewHolder {
    /**
     * Paired with onItemClear; together they bracket one drag or swipe.
     */
    fun onItemSelected()
    /***
     * hoan thanh  keo tha
     */
    fun onItemClear()
}
