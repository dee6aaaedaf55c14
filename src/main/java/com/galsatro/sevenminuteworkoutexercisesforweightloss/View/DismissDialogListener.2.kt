package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    /**
     * Shared by any dialog. It closes the dialog whichever button index i was pressed.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        return
    }
}
