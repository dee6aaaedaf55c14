package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.content.DialogInterface

/**
 * DialogInterface.OnClickListener which dismisses the current dialog.
 */
internal object DismissDialogListener : DialogInterface.OnClickListener {
    /**
     * Stateless singleton, so one instance can serve any number of dialogs.
     * It closes the dialog whichever button (which) was pressed.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
