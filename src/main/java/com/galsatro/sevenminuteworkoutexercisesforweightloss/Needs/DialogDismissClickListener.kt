/*
 * Dismisses a dialog held in a Ref.ObjectRef, which lets the dialog be assigned after this
 * listener is built.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Dismiss-only click listener.
 */
internal class DialogDismissClickListener(
    private val dialogRef: Ref.ObjectRef<Dialog>
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialogRef.element.dismiss()
    }
}
