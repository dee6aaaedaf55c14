/*
 * A single shared object that dismisses whatever dialog it is attached to, whichever button was
 * pressed.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.DialogInterface

/**
 * Simple dismiss-only dialog click listener.
 */
internal object DismissOnlyClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
