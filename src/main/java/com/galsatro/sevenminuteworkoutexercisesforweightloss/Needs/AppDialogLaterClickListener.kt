package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.DialogInterface

/**
 * Resets the SAPP counter and dismisses the dialog.
 */
internal class AppDialogLaterClickListener(
    private val prefs: SP
) : DialogInterface.OnClickListener {
    /**
     * Puts the SAPP counter back to zero.
     */
    override fun onClick(di: DialogInterface, which: Int) {
        prefs.setIntPrf(SP.SAPP, 0)
        di.dismiss()
    }
}
